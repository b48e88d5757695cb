/*
 * Loads and stores rows of the ejercicio table through one static DataBaseHelper shared by every
 * instance and created on first use by startHelper. A row is read either by _id into a new object
 * or as a list filtered by tipo, both sorted by orden. save writes back only the three counters
 * (respuestas, fallos, preguntas) to the row whose _id equals the object's id. Each method that
 * reaches the database calls startHelper first, so the first caller must pass a usable Context.
 */
package com.obnolix.learnexperiment.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obnolix.databasehelper.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class Ejercicio {                        
	private static DataBaseHelper dh;
	private int id;
	private String nombre;
	private int preguntas;
	private int fallos;
	private int respuestas;
	private int tipo;
		
	public Ejercicio(Context ctx, int id) {
		startHelper(ctx);		

		// If no row matches, the fields keep their Java defaults: 0 for the counters and null for
		// nombre. If several rows matched, the loop would overwrite the fields on each pass,
		// leaving the last row's values.
		Cursor c = dh.getReadableDatabase().rawQuery("select _id,nombre,preguntas, fallos, respuestas from ejercicio where _id="+id+" order by orden", null); 
		  if (c.moveToFirst()) {
	          //Recorremos el cursor hasta que no haya más registros
	          do {
	              this.id = c.getInt(0);
	              this.nombre = c.getString(1);
	              this.preguntas = c.getInt(2);
	              this.fallos = c.getInt(3);
	              this.respuestas = c.getInt(4);
	          } while(c.moveToNext());
	      }
	      
	      if (c != null && !c.isClosed()) {
	            c.close();
	      }
	}

	/**
	 * Builds an instance from values already read, without touching the database; getByTipo uses
	 * this for each result row.
	 */
	public Ejercicio(int id, String nombre, int preguntas, int fallos, int respuestas, int tipo) {
		this.id = id;
		this.nombre = nombre;
		this.preguntas = preguntas;
		this.fallos = fallos;
		this.respuestas = respuestas;
		this.tipo = tipo;		
	}

	/**
	 * The helper is created and opened only while the static field is null, so any later call
	 * ignores its ctx argument.
	 */
	private static void startHelper(Context ctx) {
		if (dh == null) {
			dh = new DataBaseHelper(ctx);			
			dh.openDataBase();
		}
	}

	/**
	 * Logs under the tag "tablas" the column count, which is 1 for this single-column query, and
	 * then the name of each entry in sqlite_master.
	 */
	public static void updateDatabase(Context ctx) {
		startHelper(ctx);		

		Cursor c = dh.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master", null);
		 if (c.moveToFirst()) {
	          do {
	        	  Log.d("tablas", c.getColumnCount()+"");
	        	  Log.d("tablas", c.getString(0));
	          } while(c.moveToNext());
		 }
		 c.close();
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public int getPreguntas() {
		return preguntas;
	}
	public void setPreguntas(int preguntas) {
		this.preguntas = preguntas;
	}
	public int getTipo() {
		return tipo;
	}
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public int getFallos() {
		return fallos;
	}

	public void setFallos(int fallos) {
		this.fallos = fallos;
	}

	public int getRespuestas() {
		return respuestas;
	}

	public void setRespuestas(int respuestas) {
		this.respuestas = respuestas;
	}

	public void save(Context ctx) {
		startHelper(ctx);

		ContentValues values = new ContentValues();
		values.put("respuestas", respuestas);
		values.put("fallos", fallos);
		values.put("preguntas", preguntas);
		
		// The id is bound to the _id=? placeholder as a string argument.
		String[] whereArgs = new String[]{""+id};
		 
		// Only the three counter columns are written; nombre and tipo in the stored row are left
		// as they are.
		dh.getReadableDatabase().update("ejercicio",  values, "_id=?", whereArgs);  
	}

	public static List<Ejercicio> getByTipo(Context ctx, int tipo) {
		
		startHelper(ctx);		
		
		List<Ejercicio> lista = new ArrayList<Ejercicio>();
		// Column indexes 0 to 5 follow the select order and map onto the six-argument constructor;
		// with no matching rows the method returns an empty list, not null.
		Cursor c = dh.getReadableDatabase().rawQuery("select _id,nombre,preguntas, fallos, respuestas, tipo from ejercicio where tipo="+tipo+" order by orden", null); 
		  if (c.moveToFirst()) {
	          //Recorremos el cursor hasta que no haya más registros
	          do {
	              lista.add(new Ejercicio(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5)));
	          } while(c.moveToNext());
	      }
	      
	      if (c != null && !c.isClosed()) {
	            c.close();
	      }
	    
		return lista;	
	}	

}
