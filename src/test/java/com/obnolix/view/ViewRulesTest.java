/*
 * Checks DrawView's stroke rules and ProgressView's limits directly, without an activity. board
 * builds a 300 by 300 DrawView with one horizontal stroke from (30,150) to (270,150), adds each
 * onResult flag to results, and presses at the stroke's start. Each test then sends moves and
 * releases and compares results as a string, where "[]" means no verdict yet and true means the
 * stroke failed. The ProgressView test reads private fields by reflection.
 */
package com.obnolix.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.obnolix.helloandroid.AppTestBase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewRulesTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so the verdicts never mix between tests.
     */
    final List<Boolean> results = new ArrayList<Boolean>();

    /** A 300 pixel board with one stroke from left to right across the middle. */
    DrawView board() {
        DrawView view = new DrawView(context);
        view.setDrawResultListener(new DrawResultListener() {
            public void onResult(boolean failed) {
                results.add(failed);
            }
        });
        List<List<Point>> lines = new ArrayList<List<Point>>();
        lines.add(Arrays.asList(new Point(30, 150), new Point(270, 150)));
        view.setLines(lines, 0);
        int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        // Measuring and laying out at exactly 300 pixels gives a scale of 1, so the points on the
        // stroke are also pixels.
        view.layout(0, 0, 300, 300);
        touch(view, MotionEvent.ACTION_DOWN, 30, 150);
        return view;
    }

    @Test
    public void drawViewRefusesABackwardMove() {
        DrawView view = board();
        touch(view, MotionEvent.ACTION_MOVE, 55, 150);
        // Stepping back 13 pixels, from 55 to 42, brings no verdict yet.
        touch(view, MotionEvent.ACTION_MOVE, 42, 150);
        assertEquals("[]", results.toString());
        // Going back to the start, 25 pixels behind the furthest point, counts as a failure.
        touch(view, MotionEvent.ACTION_MOVE, 30, 150);
        assertEquals("[true]", results.toString());
    }

    @Test
    public void drawViewAcceptsMovesAlongTheStrokeButRefusesAShortRelease() {
        DrawView view = board();
        // Moves at x 50, 70 and 90 that lie 2 pixels off the line are accepted.
        for (int x = 50; x <= 90; x += 20) touch(view, MotionEvent.ACTION_MOVE, x, 152);
        assertEquals("[]", results.toString());
        // Releasing at 90, far short of the end at 270, fails the stroke.
        touch(view, MotionEvent.ACTION_UP, 90, 152);
        assertEquals("[true]", results.toString());
    }

    @Test
    public void drawViewChecksTheNextStrokeFromItsOwnStart() {
        DrawView view = board();
        List<List<Point>> lines = new ArrayList<List<Point>>();
        lines.add(Arrays.asList(new Point(30, 150), new Point(270, 150)));
        lines.add(Arrays.asList(new Point(150, 30), new Point(150, 270)));
        // Giving the view new lines and pressing again starts over with two strokes.
        view.setLines(lines, 0);
        touch(view, MotionEvent.ACTION_DOWN, 30, 150);
        for (int x = 50; x <= 270; x += 20) touch(view, MotionEvent.ACTION_MOVE, x, 150);
        touch(view, MotionEvent.ACTION_UP, 270, 150);
        touch(view, MotionEvent.ACTION_DOWN, 150, 30);
        for (int y = 50; y <= 90; y += 20) touch(view, MotionEvent.ACTION_MOVE, 150, y);
        // The first stroke, traced to its end, and the start of the second from its own point
        // bring no verdict.
        assertEquals("[]", results.toString());
        touch(view, MotionEvent.ACTION_UP, 150, 90);
        // Releasing the second stroke early at y 90 fails it.
        assertEquals("[true]", results.toString());
    }

    static int field(ProgressView view, String name) throws Exception {
        Field f = ProgressView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(view);
    }

    @Test
    public void progressViewKeepsFailsBetweenFiveAndAHundred() throws Exception {
        ProgressView progress = new ProgressView(context);
        progress.setPercent(40, 20, 5);
        // complete takes the first argument as it is.
        assertEquals(40, field(progress, "complete"));
        assertEquals(25, field(progress, "fails"));
        progress.setPercent(40, 50, 1);
        // 5 is the lowest fails value the test name allows.
        assertEquals(5, field(progress, "fails"));
        progress.setPercent(40, 2, 7);
        // 100 is the highest.
        assertEquals(100, field(progress, "fails"));
    }
}
