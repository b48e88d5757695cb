/*
 * Tests the main menu. The first start copies kanjis.db into place and lists three exercise types,
 * each with a progress percentage. The banner opens a web page. Each row opens ChooseHiraganaList,
 * whose rows start the matching exercise screen and show saved progress after a resume.
 * percentShown reads ProgressView's private complete field by reflection, and row asks the adapter
 * for a new view, so each check sees the data as it is at that moment.
 */
package com.obnolix.helloandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolix.learnexperiment.model.Ejercicio;
import com.obnolix.view.ProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class HelloAndroidTest extends AppTestBase {

    static int percentShown(View row) throws Exception {
        // complete holds the first argument passed to setPercent, the percentage drawn as done.
        Field complete = ProgressView.class.getDeclaredField("complete");
        complete.setAccessible(true);
        return complete.getInt(row.findViewById(R.id.exerciseProgress));
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row rather than reuse one.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void firstStartCopiesTheDatabaseAndListsTheTypesWithTheirProgress() throws Exception {
        // On a fresh install, no database file exists until the main activity starts.
        assertFalse(context.getDatabasePath("kanjis.db").exists());
        ListView menu = Robolectric.setupActivity(HelloAndroid.class).getListView();
        assertTrue(context.getDatabasePath("kanjis.db").exists());
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("Romaji to hiragana", ((TextView) row(menu, 0).findViewById(R.id.toptext)).getText().toString());
        assertEquals("Write hiragana", ((TextView) row(menu, 2).findViewById(R.id.toptext)).getText().toString());
        assertEquals(0, percentShown(row(menu, 1)));

        // type 2 holds 8 exercises of 116 questions: 58 answers are an eighth of the top level
        Ejercicio typeTwo = Ejercicio.getByTipo(context, 2).get(0);
        typeTwo.setRespuestas(58);
        typeTwo.save(context);
        // An eighth is 12.5 percent, shown as 12, so the fraction is cut off rather than rounded;
        // the row is rebuilt after the save, so no restart is needed.
        assertEquals(12, percentShown(row(menu, 1)));
        // Saving a type 2 exercise leaves type 1's row at 0.
        assertEquals(0, percentShown(row(menu, 0)));
    }

    @Test
    public void bannerOpensTheCampaignPage() {
        HelloAndroid main = Robolectric.setupActivity(HelloAndroid.class);
        main.findViewById(R.id.banner).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("http://project.example/campaign"), sent.getData());
    }

    @Test
    public void menuRowListsItsExercisesWhichOpenTheirScreenAndShowSavedProgress() throws Exception {
        HelloAndroid main = Robolectric.setupActivity(HelloAndroid.class);
        Class<?>[] screens = {ChooseOptions.class, WriteResponse.class, WriteHiragana.class};
        // Number of exercises expected under each type, in menu order.
        int[] counts = {8, 8, 3};
        for (int type = 0; type < 3; type++) {
            ListView menu = main.getListView();
            // The position and the id passed are both the type index.
            menu.performItemClick(row(menu, type), type, type);
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(ChooseHiraganaList.class.getName(), open.getComponent().getClassName());

            ActivityController<ChooseHiraganaList> controller = Robolectric.buildActivity(ChooseHiraganaList.class, open).setup();
            ListView exercises = controller.get().getListView();
            assertEquals(counts[type], exercises.getAdapter().getCount());
            assertEquals("Vowels, K and S sounds", ((TextView) row(exercises, 0).findViewById(R.id.toptext)).getText().toString());
            assertEquals("T, N and H sounds", ((TextView) row(exercises, 1).findViewById(R.id.toptext)).getText().toString());

            exercises.performItemClick(row(exercises, 1), 1, 1);
            Intent screen = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(screens[type].getName(), screen.getComponent().getClassName());
            // The id of the chosen exercise travels in the "exercise" extra; it reads as 0 if the
            // extra is absent.
            int id = screen.getIntExtra("exercise", 0);
            Ejercicio chosen = new Ejercicio(context, id);
            assertEquals("sounds_tnh", chosen.getNombre());

            controller.pause();
            chosen.setRespuestas(30);
            chosen.save(context);
            // The answers are saved while the list is paused, and after the resume the rebuilt row
            // shows 50 percent for 30 answers.
            controller.resume();
            assertEquals(50, percentShown(row(exercises, 1)));
        }
    }
}
