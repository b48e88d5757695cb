package com.obnolix.databasehelper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt SQLite file shipped in the assets; onCreate makes no schema, so the asset copy
 * must exist before any query runs.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	 
	//The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.obnolix.helloandroid/databases/";
 
	private static String DB_NAME = "kanjis.db";

    private static final int DATABASE_VERSION = 2;

    private SQLiteDatabase mDataBase; 
	private final Context mContext;
	private boolean mNeedUpdate = false;
	
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);	
        // From API 17 the data directory comes from ApplicationInfo; older releases use the fixed
        // /data/data/<package> layout. DB_PATH is static, so each construction overwrites it for
        // all instances.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
	    else
	        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		this.mContext = context;	
		// The copy runs before getReadableDatabase so the version check and onUpgrade act on the
		// copied asset rather than on an empty file.
		copyDataBase();
		this.getReadableDatabase();
	}	

	/**
	 * Does nothing unless mNeedUpdate is true; nothing in this class sets it, so the flag has to be
	 * raised elsewhere first.
	 */
	public void updateDataBase() throws IOException {
        if (mNeedUpdate) {          
            File dbFile = new File(DB_PATH + DB_NAME);      
            if (dbFile.exists())
                dbFile.delete();

            copyDataBase();

            mNeedUpdate = false;
        }
    }
	
	/**
	 * Check database
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
	    File dbFile = new File(DB_PATH + DB_NAME);
	    return dbFile.exists();
	}
 
	/**
	 * If it doens't exists, copy the database from assets directory
	 */
	private void copyDataBase(){	 
		boolean dbExist = checkDataBase();
	 
		// An existing file is kept as is, so a newer asset only reaches devices that have no
		// database file yet.
		if(!dbExist){
			//By calling this method an empty database will be created into the default system path
	        this.getReadableDatabase();
	        this.close();
	        try {
	            copyDBFile();
	        } catch (IOException e) {
	        	// A failed copy throws an Error, not an exception, so ordinary catch blocks for
	        	// Exception will not catch it.
	        	throw new Error("ErrorCopyingDataBase");
	        }
	    }	 
	}
	
	/**
	 * Copy the database from assets directory
	 */
	private void copyDBFile() throws IOException {
	    InputStream mInput = mContext.getAssets().open(DB_NAME);	            
	    OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);        	    
	    byte[] mBuffer = new byte[1024];
	    int mLength;
	    // read returns -1 at end of stream; the loop also stops on a zero-length read.
	    while ((mLength = mInput.read(mBuffer))>0)
	          mOutput.write(mBuffer, 0, mLength);
	    
	    mOutput.flush();
	    mOutput.close();
	    mInput.close();		    
	}
	 
	/**
	 * Open database.
	 * @return true if it was opened, false if it doesn't
	 * @throws SQLException
	 */
	public boolean openDataBase() throws SQLException {
	    String mPath = DB_PATH + DB_NAME;
	    // CREATE_IF_NECESSARY makes an empty database if the file is missing, so a true result
	    // does not mean the asset was copied.
	    mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	    return mDataBase != null;
	}

	@Override
	public synchronized void close() {
	    if(mDataBase != null)
	        mDataBase.close();
	    super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("database", "Versión DB "+newVersion);
		// Only version 1 is patched, to rewrite the stroke data of four kanji rows; any other
		// oldVersion is left unchanged.
		if (oldVersion == 1) {
			Log.d("database", "Se actualiza");
			db.execSQL("update kanji set trazos='27,81 78,78 198,63;18,138 81,135 231,111;114,21 120,66 167,154 180,189 138,183;42,219 47,234 70,259 183,264' where _id=7;");
			db.execSQL("update kanji set trazos='21,96 71,96 207,81;108,21 117,66 156,145 204,186 159,177;38,210 43,229 78,260 175,268' where _id=11;");
			db.execSQL("update kanji set trazos='108,21 99,87 87,210 159,267 204,165;30,93 156,93;18,159 162,159' where _id=36;");
			db.execSQL("update kanji set trazos='30,147 123,111 243,90 270,141 243,186 171,174;183,30 180,90;87,42 93,93 153,270' where _id=37;");
		}
	}
}
