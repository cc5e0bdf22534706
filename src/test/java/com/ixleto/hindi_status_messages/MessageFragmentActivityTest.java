/*
 * Checks the message pager reached through the page and list screens: moving between pages, copy,
 * share, marking and unmarking favorites, deleting from the favorites list, and the up and
 * settings items. Favorites are read from the MessageStore singleton's live list after each step.
 */
package com.ixleto.hindi_status_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.datamanager.Message;

import helpers.MessageStore;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageFragmentActivityTest extends AppTest {
    private static void press(MessageFragmentActivity pager, int button, int toast) {
        pager.findViewById(button).performClick();
        // A toast value of 0 skips the toast check, for buttons that show none.
        if (toast != 0) {
            assertEquals(pager.getString(toast), ShadowToast.getTextOfLatestToast());
        }
    }

    private static void assertIcon(int icon, MessageFragmentActivity pager) {
        ImageView favorite = pager.findViewById(R.id.button_favorite);
        // Drawables from the same resource share one constant state, so assertSame tells which
        // icon the favorite button shows.
        assertSame(pager.getResources().getDrawable(icon).getConstantState(), favorite.getDrawable().getConstantState());
    }

    private static List<Message> favorites(Activity activity) {
        return MessageStore.getInstance().getFavorites(activity);
    }

    @Test
    public void nextAndPreviousMoveOnePageAndStopAtTheEnds() {
        MessageFragmentActivity pager = openPager(openList("Life_Status", "Motivation"), 1);
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.adView).getVisibility());
        // Starting at row 1 of a three-message list, next goes to 2 and stays at 2 at the end;
        // previous then goes to 1, then 0, and stays at 0.
        int[] buttons = {R.id.button_next, R.id.button_next, R.id.button_previous, R.id.button_previous, R.id.button_previous};
        int[] pages = {2, 2, 1, 0, 0};
        for (int i = 0; i < buttons.length; i++) {
            press(pager, buttons[i], 0);
            assertEquals(pages[i], pager.pager.getCurrentItem());
        }
    }

    @Test
    public void copyPutsTheCurrentMessageOnTheClipboard() {
        MessageFragmentActivity pager = openPager(openList("Life_Status", "Motivation"), 0);
        // Moving to page 1 first shows that copy takes the current page, not the row the pager was
        // opened at.
        press(pager, R.id.button_next, 0);
        press(pager, R.id.button_copy, R.string.page_copied);
        ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("हार मत मानो, सुबह ज़रूर होगी।", clipboard.getText().toString());
    }

    @Test
    public void shareSendsTheCurrentMessageThroughAChooser() {
        MessageFragmentActivity pager = openPager(openList("Life_Status", "Motivation"), 2);
        // The pager is opened at row 2, so the shared text is that message's.
        press(pager, R.id.share, 0);
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("सपने वही सच होते हैं जिनके लिए जागा जाए।", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoritesAreSavedWhenTheMainScreenIsDestroyed() throws Exception {
        CategoryActivity main = start(CategoryActivity.class, null);
        MessageListPage list = start(MessageListPage.class, click(start(ButtonActivity.class,
                click(main, R.id.menu_container, "Love_Status")), R.id.buttons_container, "Sad"));
        MessageFragmentActivity pager = openPager(list, 1);
        // Row 1 of Sad starts unmarked. Marking it switches the icon to remove, and the next page,
        // which is not a favorite, shows add again.
        assertIcon(R.mipmap.page_add_to_favs_icon, pager);
        press(pager, R.id.button_favorite, R.string.page_added);
        assertIcon(R.mipmap.page_remove_from_favs_icon, pager);
        press(pager, R.id.button_next, 0);
        assertIcon(R.mipmap.page_add_to_favs_icon, pager);
        // The list and then the main screen are destroyed; as the test's name says, destroying the
        // main screen saves the favorites.
        leave(list);
        leave(main);
        // Dropping the singletons means the favorites can come back only from the saved file.
        restartApp();
        CategoryActivity again = start(CategoryActivity.class, null);
        shadowOf(again).clickMenuItem(R.id.action_favorites);
        MessageListPage saved = start(MessageListPage.class, shadowOf(again).getNextStartedActivity());
        assertEquals(again.getString(R.string.favoritesTag), saved.getSupportActionBar().getTitle());
        assertEquals(1, saved.listView.getCount());
        // The one saved favorite is the marked Sad message.
        assertEquals("आज दिल बहुत उदास है।", favorites(again).get(0).getText());
    }

    @Test
    public void aFavoriteIsMarkedInItsListAndUnmarkingRemovesIt() {
        // Marks the first Romantic message in one pager, then opens a fresh list and pager for the
        // same item.
        press(openPager(openList("Love_Status", "Romantic"), 0), R.id.button_favorite, R.string.page_added);
        MessageFragmentActivity pager = openPager(openList("Love_Status", "Romantic"), 0);
        assertIcon(R.mipmap.page_remove_from_favs_icon, pager);
        press(pager, R.id.button_favorite, R.string.page_removed);
        // The unmarked favorite is expected to be gone from the store once another list has been
        // opened.
        openList("Love_Status", "Sad");
        assertTrue(favorites(pager).isEmpty());
    }

    @Test
    public void deletingTheLastFavoriteClosesItsPager() {
        MessageListPage list = openList("Love_Status", "Romantic");
        // Marks rows 0 and 1 of Romantic, then leaves the list before opening the favorites.
        MessageFragmentActivity marking = openPager(list, 0);
        press(marking, R.id.button_favorite, R.string.page_added);
        press(marking, R.id.button_next, 0);
        press(marking, R.id.button_favorite, R.string.page_added);
        leave(list);
        CategoryActivity main = start(CategoryActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_favorites);
        MessageFragmentActivity pager = openPager(start(MessageListPage.class, shadowOf(main).getNextStartedActivity()), 1);
        // In the favorites list, the favorite button shows the delete icon.
        assertIcon(R.mipmap.page_delete_icon, pager);
        press(pager, R.id.button_favorite, R.string.page_removed);
        // Deleting one of two favorites leaves the pager open with the other one, the first
        // message that was marked.
        assertFalse(pager.isFinishing());
        assertEquals("तुम मेरी हर खुशी की वजह हो।", favorites(main).get(0).getText());
        // Deleting the last one shows the no_favorites toast and closes the pager.
        press(pager, R.id.button_favorite, R.string.no_favorites);
        assertTrue(pager.isFinishing());
        assertTrue(favorites(main).isEmpty());
    }

    @Test
    public void upArrowsGoBackAndSettingsGoesUp() {
        ButtonActivity page = start(ButtonActivity.class, click(start(CategoryActivity.class, null), R.id.menu_container, "Love_Status"));
        MessageListPage list = start(MessageListPage.class, click(page, R.id.buttons_container, "Sad"));
        MessageFragmentActivity pager = openPager(list, 0);
        shadowOf(pager).clickMenuItem(R.id.action_settings);
        // The settings item finishes the pager.
        assertTrue(pager.isFinishing());
        // A new pager is opened because the first one has finished; up then finishes it, the list
        // and the page screen.
        for (Activity screen : new Activity[]{openPager(list, 0), list, page}) {
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
    }
}
