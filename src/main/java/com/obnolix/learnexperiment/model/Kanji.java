/*
 * Models a kanji as used within one exercise: a kanji_ejercicio row joined with its kanji row.
 * Each object carries the character, its romaji, four per-exercise progress fields and a stroke
 * outline parsed into lists of points. getByExercise loads every entry of an exercise in orden
 * order, and save writes the progress fields back to kanji_ejercicio by that row's _id. The static
 * helper is created by the constructor or by getByExercise; save, beginTransaction and
 * endTransaction use it without checking, so one of those must have run first. Several save calls
 * placed between beginTransaction and endTransaction are committed together.
 */
package com.obnolix.learnexperiment.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;

import com.obnolix.databasehelper.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class Kanji {                        
	private static DataBaseHelper dh;
	private int id;
	private String letra;
	private String romaji;
	private int level;
	private int next;
	private int incorrectas;
	private int orden;
	private List<List<Point>> trazos;
	
	/**
	 * Creates and opens the shared helper if it is still null, so building any instance from a
	 * Context makes save usable afterwards.
	 */
	public Kanji(Context ctx, int id, String letra, String romaji, int level, int next, int incorrectas, int orden, List<List<Point>> trazos) {
        if(dh == null) {
            dh = new DataBaseHelper(ctx);
            dh.openDataBase();
        }
        this.id = id;
        this.letra = letra;
        this.romaji = romaji;
        this.trazos = trazos;
        this.level = level;
        this.next = next;
        this.incorrectas = incorrectas;
        this.orden = orden;
	}
	
	public int getId() {
		return id;
	}

	public String getLetra() {
		return letra;
	}

	public String getRomaji() {
		return romaji;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setNext(int next) {
		this.next = next;
	}
	public int getNext() {
		return next;
	}

	public void setOrden(int orden) {
		this.orden = orden;
	}
	public int getOrden() {
		return orden;
	}

	public void setIncorrectas(int incorrectas) {
		this.incorrectas = incorrectas;
	}
	public int getIncorrectas() {
		return incorrectas;
	}

	public List<List<Point>> getTrazos() {
		return trazos;
	}
	
	/**
	 * Joins every digit character of the string into one number and skips all other characters.
	 * For example, "x12a3" gives 123, "-5" gives 5 because the sign is dropped, and a string with
	 * no digits gives 0.
	 */
	public static int getNum(String original) {
		int num = 0;
		
		for(int i=0; i<original.length(); i++) {
			if(Character.isDigit(original.charAt(i))) {
				num = 10*num + Integer.parseInt("" + original.charAt(i));
			}
		}
		
		return num;
	}

	/**
	 * Must be paired with endTransaction on the same thread; saves made in between become part of
	 * this transaction.
	 */
	public void beginTransaction() {
	    dh.getReadableDatabase().beginTransaction();
	}

	public void save() {
		ContentValues values = new ContentValues();
		values.put("level", level);
		values.put("next", next);
		values.put("incorrectas", incorrectas);		
		values.put("orden", orden);		
		
		String[] whereArgs = new String[]{""+id};
		 
        // The id used here is kanji_ejercicio._id, the value read as column 0 in getByExercise,
        // not the id of the kanji row itself.
        dh.getReadableDatabase().update("kanji_ejercicio",  values, "_id=?", whereArgs);   
	}

	/**
	 * The transaction is marked successful before it ends, so endTransaction always commits.
	 */
	public void endTransaction() {
	    dh.getReadableDatabase().setTransactionSuccessful();
        dh.getReadableDatabase().endTransaction();
	}	

	public static List<Kanji> getByExercise(Context ctx, int id) { 
    	if(dh == null) {
        	dh = new DataBaseHelper(ctx);
            dh.openDataBase();
        }
        
		List<Kanji> lista = new ArrayList<Kanji>();
		// Column 0 is the kanji_ejercicio row id, which save needs. Columns 1 to 7 are letra,
		// trazos, romaji and the four progress fields, in that order.
		Cursor c = dh.getReadableDatabase().rawQuery("select kanji_ejercicio._id,letra,trazos,romaji,level,next,incorrectas,orden from kanji,kanji_ejercicio where kanji_ejercicio.kanji=kanji._id and ejercicio="+id+" order by orden", null); 
		  if (c.moveToFirst()) {
	          //Recorremos el cursor hasta que no haya más registros
	          do {
	        	  List<List<Point>> trazos = new ArrayList<List<Point>>();
	        	  
	        	  // When the trazos column is null, the kanji gets an empty stroke list.
	        	  if(c.getString(2) != null) {
		        	  // Strokes are separated by ';', points within a stroke by single spaces, and
		        	  // x from y by ','. For example, "1,2 3,4;5,6" gives two strokes,
		        	  // [(1,2),(3,4)] and [(5,6)]. getNum keeps only the digits of each
		        	  // coordinate.
		        	  String trazos_[] = c.getString(2).split(";"); 
		        	  for(int m=0; m<trazos_.length; m++) {
		        		  List<Point> t = new ArrayList<Point>();
		        		  trazos.add(t);
		        		  
		        		  String puntos[] = trazos_[m].split(" "); 
		        		  
		        		  for(int a=0; a<puntos.length; a++) {
		        			  String punto[] = puntos[a].split(",");
		        			
		        			  t.add(new Point(getNum(punto[0]),getNum(punto[1])));
		        		  }
		        	  }
		        	  
	        	  }
	        	  
	              // The constructor's argument order differs from the select order: romaji is
	              // column 3, and column 2 has already been parsed into trazos above.
	              lista.add(new Kanji(ctx, c.getInt(0), c.getString(1), c.getString(3), c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7), trazos));
	          } while(c.moveToNext());
	      }
	      
	      if (c != null && !c.isClosed()) {
	            c.close();
	      }
	    
		return lista;	
	}
}
