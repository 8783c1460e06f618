/*
 * Launches the activity the package manager names as the app's launcher, after letting -Dserver
 * override Setting.SERVER_URL. It then pumps time and prints the toolbar title and the rows that
 * are laid out.
 */
package com.app.kurdfm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.kurdfm.SharedPref.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, not a test: launches the launcher activity in Robolectric
 * against the API server at -Dserver, and prints the screen's title and rows.
 * mvn -q test -Dtest=Start -Dserver=http://localhost:8080/api
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Without -Dserver, the property default keeps the current SERVER_URL.
        Setting.SERVER_URL = System.getProperty("server", Setting.SERVER_URL);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The launcher's class is loaded by name and narrowed to an Activity subclass so
        // buildActivity accepts it; setup() drives it through create to resume.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Twenty rounds of 100 ms of real sleep plus 100 ms of looper time give background loads
        // about two seconds.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ViewGroup rows = activity.findViewById(R.id.recycler);
        // getChildCount counts only rows currently laid out as views, not every item in the
        // adapter.
        System.out.println("Rows: " + rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("  " + (row instanceof TextView ? ((TextView) row).getText() : "(loading)"));
        }
    }
}
