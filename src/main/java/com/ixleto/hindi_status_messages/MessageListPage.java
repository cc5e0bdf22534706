/*
 * Lists the messages of one file, or the favorites when opened with the "fav" marker, and opens
 * the tapped message in MessageFragmentActivity. onCreate loads the messages into the shared
 * Preferences along with title, file name and favorites mode. MessageFragmentActivity reads these
 * back from Preferences rather than from the intent. Preferences are synced into the store when
 * the screen opens and when it is destroyed.
 */
package com.ixleto.hindi_status_messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import ads.BannerAds;

import helpers.MessageStore;

import common.MessageListAdapter;
import common.Preferences;
import common.NavigationActions;

public class MessageListPage extends AppCompatActivity {
    Preferences preferences = Preferences.getInstance();
    MessageStore store = MessageStore.getInstance();
    MessageListAdapter adapter;

    ListView listView;

    /**
     * Finish if the current selection of messages is empty
     */
    private void finishIfEmpty() {
        if (preferences.getMessages().size() < 1) {
            // finish() only schedules closing, so callers still run the lines after it.
            finish();
        }
    }

    void showBanner() {
        View adView = findViewById(R.id.adView);
        // Passes the negated banner flag.
        BannerAds.show(this, adView, !preferences.getBannerFlag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_page);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        preferences.sync(store);
        String buttonName = getIntent().getStringExtra("BUTTON_NAME_INTENT");
        String fileName = null;
        // The "BUTTON_NAME_INTENT" extra must be present, since String.compareTo throws on a null
        // argument.
        boolean fav = "fav".compareTo(buttonName) == 0;
        if (fav) {
            buttonName = getString(R.string.favoritesTag);
        } else {
            // In favorites mode fileName stays null, and that null is what loadMessages receives.
            fileName = getIntent().getStringExtra("FILE_NAME_INTENT");
            preferences.setFileName(fileName);
        }
        // Stored in Preferences because MessageFragmentActivity reads the list from there and
        // indexes it by the tapped position.
        preferences.setMessages(store.loadMessages(getApplicationContext(), fileName));
        getSupportActionBar().setTitle(NavigationActions.formatTitle(buttonName));
        preferences.setTitle(buttonName);
        preferences.setFavoritesMode(fav);

        finishIfEmpty();

        adapter = new MessageListAdapter(this, preferences.getMessages());
        listView = findViewById(R.id.pages_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent fragmentIntentLaunch = new Intent(getApplicationContext(),
                        MessageFragmentActivity.class);
                // Only the position is passed; the message screen indexes the Preferences list
                // with it.
                fragmentIntentLaunch.putExtra("MESSAGE_INDEX_INTENT", position);
                fragmentIntentLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(fragmentIntentLaunch);

            }
        });
        showBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferences.sync(store);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        finishIfEmpty();
        // Rechecks for an empty selection and redraws the list each time the screen returns to the
        // foreground.
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }
}
