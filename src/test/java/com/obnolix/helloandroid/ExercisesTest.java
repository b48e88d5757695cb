/*
 * Tests the three question screens and the way ExercisesCommon picks questions, checking the
 * results against the database. Each screen starts with its exercise number in the "exercise"
 * extra. asked reads the question the screen is on, and saved reads back that question's stored
 * level through Kanji.getByExercise. The tests act by clicks, editor actions, traced strokes and
 * menu items, then check levels, fail counts, dialogs and the next question. idle runs pending
 * main-looper work, which is needed after the drawing screen's delayed steps and after dialog
 * clicks.
 */
package com.obnolix.helloandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolix.learnexperiment.model.Ejercicio;
import com.obnolix.learnexperiment.model.Kanji;
import com.obnolix.view.DrawView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExercisesTest extends AppTestBase {
    /**
     * option scans the answer buttons in this order and returns the first one that matches.
     */
    static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};

    <T extends Activity> ActivityController<T> start(Class<T> screen, int exercise) {
        // setup takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("exercise", exercise)).setup();
    }

    static Kanji asked(ExercisesCommon screen) {
        return screen.questions.get(screen.current);
    }

    Kanji saved(int exercise, Kanji question) {
        // Reads the question again from the database rather than using the screen's in-memory
        // copy; an id that is not found fails the test.
        for (Kanji k : Kanji.getByExercise(context, exercise)) {
            if (k.getId() == question.getId()) return k;
        }
        throw new AssertionError("no question " + question.getId());
    }

    static Button option(ChooseOptions screen, boolean right) {
        for (int id : OPTIONS) {
            Button b = (Button) screen.findViewById(id);
            // With right true this is the first button whose text is the question's letra; with
            // false it is the first button whose text differs.
            if (b.getText().toString().equals(asked(screen).getLetra()) == right) return b;
        }
        throw new AssertionError();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void romajiToHiraganaRaisesARightAnswerAndRepeatsAWrongOne() {
        ChooseOptions screen = start(ChooseOptions.class, 1).get();
        Kanji first = asked(screen);
        option(screen, true).performClick();
        assertEquals(1, saved(1, first).getLevel());
        // The next question is answered right as well, and then the first question comes round
        // again.
        option(screen, true).performClick();
        assertEquals(first.getId(), asked(screen).getId());

        Button wrong = option(screen, false);
        wrong.performClick();
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        assertEquals(R.drawable.dark_background, shadowOf(wrong.getBackground()).getCreatedFromResId());
        // A wrong answer drops the first question from level 1 back to 0 and counts one fail for
        // the exercise.
        assertEquals(0, saved(1, first).getLevel());
        assertEquals(1, new Ejercicio(context, 1).getFallos());
        option(screen, true).performClick();
        // After a wrong answer, the same question is asked again, and getting the retry right
        // leaves its level at 0.
        assertEquals(first.getId(), asked(screen).getId());
        assertEquals(0, saved(1, first).getLevel());
    }

    @Test
    public void hiraganaToRomajiChecksTheTypedAnswer() {
        WriteResponse screen = start(WriteResponse.class, 9).get();
        EditText answer = (EditText) screen.findViewById(R.id.answer);
        Kanji first = asked(screen);
        assertEquals(first.getLetra(), ((TextView) screen.findViewById(R.id.question)).getText().toString());
        answer.setText(first.getRomaji());
        // IME_ACTION_DONE submits the typed text as the answer.
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, saved(9, first).getLevel());

        Kanji second = asked(screen);
        // The appended "x" makes the answer wrong; the dialog's message is expected to end with
        // the right romaji in quotes.
        answer.setText(second.getRomaji() + "x");
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, new Ejercicio(context, 9).getFallos());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("\"" + second.getRomaji() + "\""));
    }

    @Test
    public void writeHiraganaAcceptsATracedKanaAndRefusesAFarStart() throws Exception {
        WriteHiragana screen = start(WriteHiragana.class, 17).get();
        // Runs the posted layout work so the DrawView has a size before it is checked and traced.
        idle();
        DrawView draw = (DrawView) screen.findViewById(R.id.draw);
        assertEquals(draw.getWidth(), draw.getHeight());
        Kanji first = asked(screen);
        trace(draw, first.getTrazos());
        // Waits in real time and then runs the looper, so the screen's delayed step after a
        // finished kana has happened before the level is read.
        Thread.sleep(1300);
        idle();
        assertEquals(1, saved(17, first).getLevel());
        Kanji second = asked(screen);
        assertNotEquals(first.getId(), second.getId());
        assertEquals(second.getRomaji(), ((TextView) screen.findViewById(R.id.question)).getText().toString());

        Point start = second.getTrazos().get(0).get(0);
        float far = draw.getWidth() / 300f;
        // Presses the corner opposite the first stroke's start in box units: a start of (27,81)
        // gives (295,295) before scaling.
        touch(draw, android.view.MotionEvent.ACTION_DOWN, (start.x < 150 ? 295 : 5) * far, (start.y < 150 ? 295 : 5) * far);
        Thread.sleep(2300);
        idle();
        assertEquals(1, new Ejercicio(context, 17).getFallos());
        // A refused start counts one fail and keeps the same question.
        assertEquals(second.getId(), asked(screen).getId());
    }

    @Test
    public void restartFromTheMenuClearsProgressAndNumbersTheQuestionsAnew() {
        ChooseOptions screen = start(ChooseOptions.class, 1).get();
        option(screen, true).performClick();
        option(screen, false).performClick();
        // Sets every orden to 0, so the renumbering done by the restart can be seen.
        database().execSQL("update kanji_ejercicio set orden = 0");
        shadowOf(screen).clickMenuItem(R.id.refresh);

        Ejercicio exercise = new Ejercicio(context, 1);
        assertEquals(0, exercise.getFallos());
        assertEquals(0, exercise.getRespuestas());
        List<Kanji> questions = Kanji.getByExercise(context, 1);
        for (int i = 0; i < questions.size(); i++) {
            // After the restart, orden runs 1, 2, 3 … in list order and every level is 0.
            assertEquals(i + 1, questions.get(i).getOrden());
            assertEquals(0, questions.get(i).getLevel());
        }
    }

    /** Starts exercise 1 with one question short of the top level and answers it right. */
    ChooseOptions finishExercise() {
        // Every question is at level 4 and not waiting; the next statement puts _id 1 at level 3,
        // so a single right answer finishes the exercise.
        database().execSQL("update kanji_ejercicio set level = 4, next = 0 where ejercicio = 1");
        database().execSQL("update kanji_ejercicio set level = 3 where _id = 1");
        ChooseOptions screen = start(ChooseOptions.class, 1).get();
        option(screen, true).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Exercise finished", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        return screen;
    }

    @Test
    public void finishedExerciseOffersARestartOrTheMenu() {
        finishExercise();
        // The positive button restarts the exercise, which the loop checks by finding every level
        // back at 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        for (Kanji k : Kanji.getByExercise(context, 1)) assertEquals(0, k.getLevel());

        ChooseOptions screen = finishExercise();
        // A second finished exercise; the negative button is expected to close the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsItsFailsAndTheQuestionToRepeat() {
        ActivityController<ChooseOptions> controller = start(ChooseOptions.class, 1);
        option(controller.get(), true).performClick();
        Kanji failed = asked(controller.get());
        option(controller.get(), false).performClick();
        // recreate destroys and rebuilds the activity, so the fail count and the question to
        // repeat must come back from the saved state.
        controller.recreate();
        assertEquals(1, controller.get().fails);
        assertEquals(failed.getId(), asked(controller.get()).getId());
        assertEquals(failed.getRomaji(), ((TextView) controller.get().findViewById(R.id.question)).getText().toString());
    }

    Kanji question(int level, int next) {
        // An in-memory Kanji with only level and next set; its id is 0, its text fields are empty
        // and its strokes null.
        return new Kanji(context, 0, "", "", level, next, 0, 0, null);
    }

    @Test
    public void selectQuestionOrder() {
        ExercisesCommon screen = new ExercisesCommon();
        // Due questions are those with next 0; the level 0 one at index 3 stands for an unseen
        // question.
        screen.questions = new ArrayList<Kanji>(Arrays.asList(question(3, 0), question(2, 0), question(1, 5), question(0, 0), question(1, 0)));
        screen.next = 4;
        // A non-negative next is returned as it is.
        assertEquals("a forced retry comes first", 4, screen.selectQuestion());
        screen.next = -1;
        // Among the due questions before index 3, levels 3 and 2 are candidates, and index 1 has
        // the lowest; index 2 waits because its next is 5.
        assertEquals("the lowest due level before the first unseen", 1, screen.selectQuestion());
        screen.questions = new ArrayList<Kanji>(Arrays.asList(question(1, 3), question(0, 0), question(0, 0)));
        // Index 0 is not due, so the first unseen question, index 1, is picked.
        assertEquals("then the first unseen", 1, screen.selectQuestion());

        screen.questions = new ArrayList<Kanji>(Arrays.asList(question(1, 5), question(2, 3), question(4, 0)));
        screen.lastQuestionKnown = true;
        // Indexes 0 and 1 are below level 4; index 1 is picked because its next, 3, is smaller
        // than 5.
        assertEquals("after a known one, the unlearned closest to due", 1, screen.selectQuestion());
        // A second call is expected to pick index 2, the one at level 4, with the flag still true
        // afterwards.
        assertEquals("else a learned one", 2, screen.selectQuestion());
        assertTrue(screen.lastQuestionKnown);
    }
}
