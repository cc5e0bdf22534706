/*
 * Checks the main screen: its page buttons and banner, the single-page case, the options menu
 * intents, the snackbar when there are no favorites, and the one-time rate dialog on back.
 */
package com.ixleto.hindi_status_messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import helpers.MessageStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class CategoryActivityTest extends AppTest {
    /**
     * The package's store page URI, which both the rate menu item and the dialog's positive button
     * should open.
     */
    private static final String STORE_PAGE = "market://details?id=com.ixleto.hindi_status_messages";

    private static String[] buttonTexts(CategoryActivity main) {
        // Every child of the menu container is read as a Button.
        LinearLayout menu = main.findViewById(R.id.menu_container);
        String[] texts = new String[menu.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((Button) menu.getChildAt(i)).getText().toString();
        }
        return texts;
    }

    private static Intent press(AlertDialog dialog, int button, CategoryActivity main) {
        dialog.getButton(button).performClick();
        // Dialog click handlers can post work to the main looper; idling runs that work before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsThePagesSortedWithTheBannerAndOpensAPage() {
        CategoryActivity main = start(CategoryActivity.class, null);
        // Life_Status precedes Love_Status in String order, which the sorted buttons follow.
        assertArrayEquals(new String[]{"Life_Status", "Love_Status"}, buttonTexts(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        Intent intent = click(main, R.id.menu_container, "Love_Status");
        assertEquals(ButtonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Love_Status", intent.getStringExtra("Category"));
    }

    @Test
    public void withOnePageShowsTheMainItems() {
        // getPages returns a view of the store's map, so removeIf drops Life_Status from the
        // singleton store. The next main screen then finds only one page and, as the test expects,
        // shows that page's items directly, opening their message lists instead of a page screen.
        MessageStore.getInstance().getPages(start(CategoryActivity.class, null), "page").removeIf(page -> page.getTitle().equals("Life_Status"));
        CategoryActivity main = start(CategoryActivity.class, null);
        assertArrayEquals(new String[]{"Romantic", "Motivation"}, buttonTexts(main));
        Intent intent = click(main, R.id.menu_container, "Motivation");
        assertEquals(MessageListPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("motivation.txt", intent.getStringExtra("FILE_NAME_INTENT"));
    }

    @Test
    public void menuItemsStartTheirIntents() {
        CategoryActivity main = start(CategoryActivity.class, null);
        ShadowActivity shadow = shadowOf(main);
        // Each menu item's intent is read right after its click, so each assertion checks only
        // that item's intent.
        shadow.clickMenuItem(R.id.menu_privacy_policy);
        assertEquals(main.getString(R.string.privacy_policy_url), shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_feedback);
        // Feedback and share are sent through choosers, so the actual intent is read from
        // EXTRA_INTENT.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{main.getString(R.string.feedback_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(main.getString(R.string.feedback_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        shadow.clickMenuItem(R.id.action_privacy_settings);
        // The consent form starts no activity.
        assertNull(shadow.getNextStartedActivity());
        shadow.clickMenuItem(R.id.action_share_app);
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.ixleto.hindi_status_messages"));
        shadow.clickMenuItem(R.id.action_rate_app);
        assertEquals(STORE_PAGE, shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void favoritesWithNoneShowsASnackbar() {
        CategoryActivity main = start(CategoryActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_favorites);
        // Idling the main looper lets the snackbar appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        TextView snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.no_favorites), snackbar.getText().toString());
    }

    @Test
    public void firstBackShowsTheRateDialogOnce() {
        CategoryActivity main = start(CategoryActivity.class, null);
        main.onBackPressed();
        // The first back shows the dialog instead of finishing.
        assertFalse(main.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(main.getString(R.string.next_desc)));
        assertEquals(STORE_PAGE, press(dialog, AlertDialog.BUTTON_POSITIVE, main).getDataString());
        // Each press returns the intent its button started: the store page, then the developer
        // page.
        assertEquals(main.getString(R.string.developer_page), press(dialog, AlertDialog.BUTTON_NEUTRAL, main).getDataString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE, main);
        assertTrue(main.isFinishing());
        // This is the same test, so the rate_dialog SharedPreferences still holds the shown flag
        // and the second back finishes at once.
        CategoryActivity again = start(CategoryActivity.class, null);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
