/*
 * Launches the manifest's launcher activity under Robolectric through its full setup and prints
 * the visible text of its window. print walks the view tree depth first: it prints each visible
 * TextView's text, puts buttons in brackets, and descends only into visible groups.
 */
package com.ixleto.hindi_status_messages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: launches the manifest's launcher activity and
 * prints the text that its screen shows. It is not part of the test run (README: the start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // An invisible group's children are skipped even when they are visible themselves.
            return;
        }
        if (view instanceof TextView) {
            System.out.println(view instanceof Button ? "[ " + ((TextView) view).getText() + " ]" : ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixleto.hindi_status_messages");
        // The class is found by name from the launch intent; asSubclass fails if it is not an
        // Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        print(activity.getWindow().getDecorView());
    }
}
