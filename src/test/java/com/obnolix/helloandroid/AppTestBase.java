/*
 * Gives the app's Robolectric tests a shared set-up and helpers that drive views with made-up
 * touches. Before each test it takes the application, makes every MediaPlayer data source report a
 * 500 ms clip, and clears the static fields of three model classes so no state cached by an
 * earlier test carries over. database() calls Ejercicio.updateDatabase first and then opens a
 * second read-write connection to kanjis.db for direct SQL. trace turns each stroke's key points
 * into a down, move and up sequence of touches, and each touch goes through touch().
 */
package com.obnolix.helloandroid;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obnolix.learnexperiment.model.Ejercicio;
import com.obnolix.learnexperiment.model.Kanji;
import com.obnolix.learnexperiment.model.Persistent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up: a fresh install for every test, and the host's part that Launch plays too. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application context;

    @Before
    public void freshInstall() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // MediaInfo(500, 0) is a duration of 500 ms with no preparation delay, whatever the
        // source.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // the models keep their database helper in statics, which outlive Robolectric's data folder
        for (Class<?> model : new Class<?>[] {Ejercicio.class, Kanji.class, Persistent.class}) {
            for (Field field : model.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    // Each declared static field is set to null, so the next test starts with none
                    // of the values an earlier one left.
                    field.set(null, null);
                }
            }
        }
    }

    /** The installed database, opened beside the app's own connection. */
    protected SQLiteDatabase database() {
        // This runs first so the file exists at its current version, because OPEN_READWRITE
        // without the create flag fails on a missing file.
        Ejercicio.updateDatabase(context);
        return SQLiteDatabase.openDatabase(context.getDatabasePath("kanjis.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Traces strokes given in the 300 by 300 box along their chained curves, on a square view. */
    protected static void trace(View view, List<List<Point>> strokes) {
        // Maps the 300 unit box onto the view, so a 600 pixel wide view gives a scale of 2; only
        // the width is used, which is why the view must be square.
        float scale = view.getWidth() / 300f;
        for (List<Point> stroke : strokes) {
            List<float[]> path = new ArrayList<float[]>();
            Point start = stroke.get(0);
            // The first control point equals the stroke's start, so the first segment is a
            // straight line from a to b.
            float cx = start.x, cy = start.y;
            path.add(new float[] {start.x, start.y});
            for (int j = 1; j < stroke.size(); j++) {
                Point a = stroke.get(j - 1), b = stroke.get(j);
                for (int t = 1; t <= 20; t++) {
                    float u = t / 20f;
                    // Quadratic Bezier from a to b with control (cx, cy), sampled at u = 0.05,
                    // 0.10 … 1.
                    float[] p = {(1 - u) * (1 - u) * a.x + 2 * (1 - u) * u * cx + u * u * b.x,
                            (1 - u) * (1 - u) * a.y + 2 * (1 - u) * u * cy + u * u * b.y};
                    float[] last = path.get(path.size() - 1);
                    // A sample is kept only when it is at least 12 box units from the last kept
                    // one, which spaces out the moves; the very last sample of the stroke is
                    // always kept, so the release lands exactly on its final point.
                    if (Math.hypot(p[0] - last[0], p[1] - last[1]) >= 12 || (t == 20 && j == stroke.size() - 1)) {
                        path.add(p);
                    }
                }
                // Reflects the control point through b, so the chained curves join without a kink;
                // with c (0,0) and b (10,5) the next control is (20,10).
                cx = 2 * b.x - cx;
                cy = 2 * b.y - cy;
            }
            for (int i = 0; i < path.size(); i++) {
                // The first point is a press, the last a release and the rest are moves; a stroke
                // that yields a single point sends only the press.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                touch(view, action, path.get(i)[0] * scale, path.get(i)[1] * scale);
            }
        }
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant, and the meta state is 0; the
        // event is recycled right after dispatch, so the view must not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
