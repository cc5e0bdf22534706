/*
 * Checks the page screen of one category and the message list screen: titles, buttons with their
 * new marks, the extras passed on, and closing when there is nothing to show.
 */
package com.ixleto.hindi_status_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

public class PageAndListTest extends AppTest {
    @Test
    public void aPageShowsItsItemsAndOpensAnItemsList() {
        ButtonActivity page = start(ButtonActivity.class, click(start(CategoryActivity.class, null), R.id.menu_container, "Love_Status"));
        // The action bar title is the category with underscores shown as spaces, the same result
        // formatTitle gives.
        assertEquals("Love Status", page.getSupportActionBar().getTitle());
        LinearLayout buttons = page.findViewById(R.id.buttons_container);
        assertEquals(2, buttons.getChildCount());
        // Romantic is marked new in the index and Sad is not.
        assertNotNull(((Button) buttons.getChildAt(0)).getCompoundDrawables()[2]);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which carries the new mark.
        assertNull(((Button) buttons.getChildAt(1)).getCompoundDrawables()[2]);
        assertEquals(View.VISIBLE, page.findViewById(R.id.adView).getVisibility());
        Intent intent = click(page, R.id.buttons_container, "Sad");
        assertEquals(MessageListPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("sad.txt", intent.getStringExtra("FILE_NAME_INTENT"));
        assertEquals("Sad", intent.getStringExtra("BUTTON_NAME_INTENT"));
    }

    @Test
    public void anUnknownOrMissingCategoryClosesThePage() {
        start(CategoryActivity.class, null);
        // The main screen is started first, as in the app. Then an unknown category and a missing
        // Category extra both finish the page screen.
        assertTrue(start(ButtonActivity.class, new Intent().putExtra("Category", "Unknown")).isFinishing());
        assertTrue(start(ButtonActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void aListShowsItsFileAndOpensThePagerAtARow() {
        MessageListPage list = openList("Love_Status", "Sad");
        assertEquals("Sad", list.getSupportActionBar().getTitle());
        // Sad has three messages; getView is called directly to read row 2's text.
        assertEquals(3, list.listView.getCount());
        TextView row = (TextView) list.listView.getAdapter().getView(2, null, list.listView);
        assertEquals("मुस्कान के पीछे भी दर्द छुपा होता है।", row.getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.adView).getVisibility());
        // The clicked row's position is passed on as MESSAGE_INDEX_INTENT.
        list.listView.performItemClick(null, 2, 2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("MESSAGE_INDEX_INTENT", -1));
    }

    @Test
    public void anEmptyListCloses() {
        Intent intent = new Intent().putExtra("BUTTON_NAME_INTENT", "Missing").putExtra("FILE_NAME_INTENT", "missing.txt");
        // readLines turns the missing asset into no lines, so the list has no messages and its
        // screen finishes.
        assertTrue(start(MessageListPage.class, intent).isFinishing());
    }
}
