/*
 * Tests the model layer against the app's database: upgrading a version 1 file, the general
 * Persistent row class on a table made for the test, and Kanji's parsing of stroke strings and
 * numbers. Each test reaches the database through database(), so the file is in place and at its
 * current version before raw SQL runs.
 */
package com.obnolix.learnexperiment.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import com.obnolix.helloandroid.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class DatabaseTest extends AppTestBase {

    @Test
    public void versionOneDatabaseGetsTheNewStrokesOnOpen() throws Exception {
        File file = context.getDatabasePath("kanjis.db");
        file.getParentFile().mkdirs();
        // Copies the shipped database to the place the app opens it from, so it can be made old
        // before the app touches it.
        try (InputStream asset = context.getAssets().open("kanjis.db")) {
            Files.copy(asset, file.toPath());
        }
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Every stroke string is overwritten with the same marker, so any row that differs after
        // opening must have been rewritten by the upgrade.
        old.execSQL("update kanji set trazos = '1,1 2,2'");
        old.setVersion(1);
        old.close();

        // database() runs updateDatabase, which is expected to lift the file from version 1 to 2.
        SQLiteDatabase db = database();
        assertEquals(2, db.getVersion());
        Cursor c = db.rawQuery("select _id, trazos from kanji where trazos <> ? order by _id", new String[] {"1,1 2,2"});
        int[] ids = new int[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) ids[i] = c.getInt(0);
        // Only rows 7, 11, 36 and 37 get new strokes.
        assertEquals("[7, 11, 36, 37]", Arrays.toString(ids));
        c.moveToFirst();
        // The first row is _id 7; strokes are separated by ";", points by spaces, and x and y by a
        // comma.
        assertEquals("27,81 78,78 198,63;18,138 81,135 231,111;114,21 120,66 167,154 180,189 138,183;42,219 47,234 70,259 183,264", c.getString(1));
        c.close();
    }

    @Test
    public void persistentRowsLoadSaveAndDelete() {
        // The table has an integer primary key, so the first saved row is expected to get id 1.
        database().execSQL("create table config (id integer primary key, name text, value integer)");
        Persistent first = new Persistent(context, "config");
        first.set("name", "level");
        first.setInt("value", 3);
        first.save();
        Persistent second = new Persistent(context, "config");
        second.set("name", "speed");
        // The second row never sets value, which shows up later when it is loaded.
        second.save();

        Persistent loaded = new Persistent(context, "config", 1);
        assertEquals("level", loaded.get("name"));
        assertEquals(3, (int) loaded.getInt("value"));
        assertEquals(3, (int) loaded.getConfigInt("value"));
        Persistent.beginTransaction();
        loaded.setInt("value", 5);
        loaded.save();
        // The save runs between the static begin and end calls.
        Persistent.endTransaction();
        assertEquals(2, loaded.getAll().size());
        // getBy takes a raw SQL literal, so the quotes are part of the value, and the stored
        // integer comes back as the string "5".
        assertEquals("5", loaded.getBy("name", "'level'").get(0).get("value"));

        // Deletes every row whose id is not 1.
        loaded.deleteOthers("1");
        assertEquals(1, loaded.getAll().size());
        // Loading the deleted id 2 gives 0 for value.
        assertEquals(0, (int) new Persistent(context, "config", 2).getInt("value"));
    }

    @Test
    public void strokesAreParsedFromTrazos() {
        // The string gives あ two strokes of two points each; い gets null strokes, which should
        // parse as an empty list.
        database().execSQL("update kanji set trazos = '12,3 45,67;8,9 10,11' where letra = 'あ'");
        database().execSQL("update kanji set trazos = null where letra = 'い'");
        for (Kanji k : Kanji.getByExercise(context, 1)) {
            if (k.getLetra().equals("あ")) {
                List<List<Point>> strokes = k.getTrazos();
                assertEquals(Arrays.asList(Arrays.asList(new Point(12, 3), new Point(45, 67)),
                        Arrays.asList(new Point(8, 9), new Point(10, 11))), strokes);
            } else if (k.getLetra().equals("い")) {
                assertTrue(k.getTrazos().isEmpty());
            }
        }
        // getNum is expected to keep only the digit characters, so "x12.5" gives 125 and "-3"
        // gives 3, and it gives 0 when there are none.
        assertEquals(125, Kanji.getNum("x12.5"));
        assertEquals(3, Kanji.getNum("-3"));
        assertEquals(0, Kanji.getNum("ab"));
    }
}
