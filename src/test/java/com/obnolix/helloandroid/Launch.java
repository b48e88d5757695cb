package com.obnolix.helloandroid;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: Robolectric is this app's host. It plays the host's part (every sound is a short
 * clip), starts the activity that the manifest's launcher intent names and prints the main menu.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // This class does not extend AppTestBase, so it sets the same 500 ms media stub itself.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The manifest must declare a launcher activity, else the intent is null and getComponent
        // throws.
        Intent launcher = pm.getLaunchIntentForPackage("com.obnolix.helloandroid");
        // The launcher activity must be a ListActivity.
        ListActivity main = (ListActivity) Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println(main.getTitle());
        ListAdapter menu = main.getListAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            // Items print numbered from 1, using their toString.
            System.out.println((i + 1) + ". " + menu.getItem(i));
        }
    }
}
