/*
 * Wraps one table row generically: column values are held as strings in a ContentValues keyed by
 * column name and bound to a table name. All reads and writes go through one static SQLiteDatabase
 * opened on first use by initDatabase. Rows are loaded by id in a constructor, or as lists through
 * carga and its getAll/getBy wrappers, which yield new objects for the same table. save inserts or
 * updates depending on whether a row with the held "id" already exists.
 */
package com.obnolix.learnexperiment.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolix.databasehelper.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class Persistent {                        
	private static DataBaseHelper dh;
	private static SQLiteDatabase db;
	private ContentValues values = new ContentValues();
	private String table = "";

	public Persistent(Context ctx, String tabla) {
		initDatabase(ctx);
		table = tabla;
	}

	public Persistent(Context ctx, String tabla, int id) {
		initDatabase(ctx);
		table = tabla;
		
		// Copies each column of the matched row into values as a string. If no row matches, values
		// stays empty, so exist() later returns false and save inserts.
		Cursor c = db.rawQuery("select * from "+tabla+" where id="+id, null); 
		  if (c.moveToFirst()) {
	          //Recorremos el cursor hasta que no haya más registros
	          do {
	        	  for(int i=0; i<c.getColumnCount(); i++) {
			            this.set(c.getColumnName(i), c.getString(i));			
	        	  }
	          } while(c.moveToNext());
	      }
	      
	      if (c != null && !c.isClosed()) {
	            c.close();
	      }
		
	}
	
	/**
	 * Does not open the database; carga uses it for result rows after the static db has already
	 * been set.
	 */
	public Persistent(String tabla) {
		table = tabla;
	}

	/**
	 * Each static field is set only while it is null, so the first Context passed is the one kept.
	 */
	public void initDatabase(Context ctx) {
        if(dh == null) {
            dh = new DataBaseHelper(ctx);
            dh.openDataBase();
        }
        
        if(db == null) {
        	db = dh.getReadableDatabase();
        }
	}

	public String get(String item) {
		return values.getAsString(item);
	}

	/**
	 * A missing key yields 0, and a stored text that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	public Integer getInt(String item) {
		if(values.getAsString(item) == null) return 0;
		return Integer.parseInt(values.getAsString(item));
	}
	
	/**
	 * Reads the item from the first row of the whole table; an empty table gives 0.
	 */
	public Integer getConfigInt(String item) {
		List<Persistent> all = getAll();
		if(all.size() > 0) {
			return new Integer(all.get(0).get(item));
		}
		return 0;
	}

	public void set(String item, String value) {
		values.put(item, value);
	}
	
	public void setInt(String item, Integer value) {
		values.put(item, value.toString());
	}
	
	/**
	 * Every row becomes a new Persistent with all columns copied as strings, so numbers come back
	 * as text; no rows gives an empty list.
	 */
	public List<Persistent> carga(String sql) {
		List<Persistent> todos = new ArrayList<Persistent>();
		Cursor c = db.rawQuery(sql, null); 

		if (c.moveToFirst()) {
          do {
        	Persistent nuevo = new Persistent(table);
        	for(int i=0; i<c.getColumnCount(); i++) 
        		nuevo.set(c.getColumnName(i), c.getString(i));
        	todos.add(nuevo);    	  
          } while(c.moveToNext());
		}
	    if (c != null && !c.isClosed()) c.close();
	    return todos;	
	}

	public List<Persistent> getAll() {
		return carga("select * from "+table);
	}

	/**
	 * valor is placed into the SQL as written, so a text value must carry its own quotes, for
	 * example getBy("nombre", "'abc'").
	 */
	public List<Persistent> getBy(String indice, String valor) {
		return carga("select * from "+table+" where "+indice+"="+valor);
	}	

	public List<Persistent> getBy(String indice, String valor, String orden) {
		return carga("select * from "+table+" where "+indice+"="+valor+" order by "+orden);
	}	

	/**
	 * Without a held "id" the method returns false and runs no query.
	 */
	public boolean exist() {
		if(get("id") == null) return false;
		Cursor c = db.rawQuery("select count(*) from "+table+" where id="+get("id"), null); 
		boolean found = false;
		  if (c.moveToFirst()) {
		      found = c.getInt(0) > 0;
	      }
		c.close();
		return found;		
	}	
	
	public void save() {
		if(!exist()) 
		     db.insert(table, null, values);  
		else {
		     db.update(table,  values, "id="+get("id"), null);     			
		}  

	}
	
	/**
	 * ids is placed inside the IN list as written; for example, "1,2,3" deletes every row of the
	 * table whose id is not 1, 2 or 3.
	 */
	public void deleteOthers(String ids) {
        db.delete(table, "id not in ("+ids+")", null); 		
	}
	
	/**
	 * Writes the given values, not the held ones, to the row matching the held id.
	 */
	public void update(ContentValues values) {
		db.update(table,  values, "id="+get("id"), null);     
	}

	public static void beginTransaction() {
        db.beginTransaction();
	}
	
	public static void endTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();		
	}

}
