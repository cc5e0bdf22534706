/*
 * Base of the screen tests. Before each test it clears the MessageStore and Preferences
 * singletons, and the tests then walk through the app by starting each screen from the intent that
 * the previous screen started. start builds an activity through its full setup and records its
 * controller, so that leave can later drive that same activity through pause, stop and destroy.
 */
package com.ixleto.hindi_status_messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import common.Preferences;

import helpers.MessageStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Each test is a new start of the app (Robolectric gives it new files and settings, and the
 * singletons are dropped); screens open from the intents that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Maps each started activity to its controller, which leave needs.
     */
    private static final Map<Activity, ActivityController<?>> started = new HashMap<>();

    @Before
    public void restartApp() throws Exception {
        // Both classes must keep a static field named instance; clearing it makes the next
        // getInstance build a fresh object. Tests may also call this in the middle of a test to
        // act as a new start.
        for (Class<?> singleton : new Class<?>[]{MessageStore.class, Preferences.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves a screen as the back key does. */
    static void leave(Activity activity) {
        // Throws if the activity was not started through start, since remove then returns null.
        started.remove(activity).pause().stop().destroy();
    }

    /** Clicks the button with the given text and returns the intent that it started. */
    static Intent click(Activity activity, int container, String text) {
        ViewGroup group = activity.findViewById(container);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the container is cast to Button, and every button with matching text
            // is clicked; returns null when no activity was started.
            Button button = (Button) group.getChildAt(i);
            if (button.getText().toString().equals(text)) {
                button.performClick();
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    static MessageListPage openList(String page, String item) {
        ButtonActivity buttons = start(ButtonActivity.class, click(start(CategoryActivity.class, null), R.id.menu_container, page));
        return start(MessageListPage.class, click(buttons, R.id.buttons_container, item));
    }

    static MessageFragmentActivity openPager(MessageListPage list, int row) {
        list.listView.performItemClick(null, row, row);
        return start(MessageFragmentActivity.class, shadowOf(list).getNextStartedActivity());
    }
}
