/*
 * Pages through the current message selection one message at a time in a ViewPager, with buttons
 * to move, copy, share and toggle favorites. onCreate reads the message list, title and favorites
 * mode from the shared Preferences. It starts at the index passed in the intent and builds a
 * MessagePagerAdapter over that list. currentIndex follows the visible page through the page
 * listener, and onClick uses it to pick the message every button acts on. In favorites mode the
 * favorite button deletes the message from the list instead of toggling its flag, and the activity
 * closes when the list becomes empty.
 */
package com.ixleto.hindi_status_messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.viewpager.widget.ViewPager;

import com.datamanager.Message;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ads.BannerAds;

import helpers.ShareHelper;

import common.MessagePagerAdapter;
import common.Preferences;
import common.NavigationActions;
import common.MessagePageTransformer;

import java.util.List;

public class MessageFragmentActivity extends AppCompatActivity implements View.OnClickListener {
    Preferences preferences = Preferences.getInstance();
    ViewPager pager;
    MessagePagerAdapter pagerAdapter;
    private List messages;
    Toast toast;
    /**
     * Kept in step with the pager by onPageSelected; starts at the intent's MESSAGE_INDEX_INTENT.
     */
    int currentIndex = 0;
    ImageView previousButton;
    ImageView nextButton;
    ImageView copyButton;
    ImageView favoriteButton;
    FloatingActionButton shareButton;
    /**
     * True when the shown list is the favorites selection, which turns the favorite button into a
     * delete button.
     */
    boolean inFavorites = false;

    int getCurrentIndex() {
        return currentIndex;
    }

    void bindViews() {
        // Binds views and listeners only once; a non-null previousButton means this has already
        // run.
        if (previousButton == null) {
            previousButton = findViewById(R.id.button_previous);
            nextButton = findViewById(R.id.button_next);
            copyButton = findViewById(R.id.button_copy);
            favoriteButton = findViewById(R.id.button_favorite);
            shareButton = findViewById(R.id.share);
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            favoriteButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
        }
    }

    void goNext() {
        int position = pager.getCurrentItem();
        // Clamps at the last page: with 4 messages and position 3, nextIndex stays 3.
        int nextIndex = position < pagerAdapter.getCount() - 1 ? position + 1 : position;
        pager.setCurrentItem(nextIndex, true);
    }

    void goPrevious() {
        int position = pager.getCurrentItem();
        // Clamps at the first page, so position 0 stays 0.
        int previousIndex = position > 0 ? position - 1 : position;
        pager.setCurrentItem(previousIndex, true);
    }

    void showBanner() {
        View adView = findViewById(R.id.adView);
        // Passes the stored banner flag as is, while MessageListPage passes its negation.
        BannerAds.show(this, adView, preferences.getBannerFlag());
    }

    void updateFavoriteIcon(boolean favorite) {
        // In favorites mode the argument is ignored and the delete icon is always shown.
        if (inFavorites) {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.mipmap.page_delete_icon));
        } else {
            favoriteButton.setImageDrawable(favorite ? getResources().getDrawable(R.mipmap.page_remove_from_favs_icon) :
                    getResources().getDrawable(R.mipmap.page_add_to_favs_icon));
        }
    }

    @Override
    public void onClick(View v) {
        Message message;
        try {
            message = (Message) messages.get(getCurrentIndex());
        } catch (Exception e) {
            onBackPressed();
            return;
        }
        if (v.getId() == R.id.share) {
            ShareHelper.share(message, this);
        } else if (v.getId() == R.id.button_previous) {
            goPrevious();
        } else if (v.getId() == R.id.button_next) {
            goNext();
        } else if (v.getId() == R.id.button_favorite) {
            String toastText = "";
            boolean favorite = false;
            if (inFavorites) {  // remove
                // Removing shifts later messages down one index, so the adapter is notified and
                // the pager steps back. For example, deleting index 2 of 5 leaves 4 items and
                // moves to index 1.
                messages.remove(getCurrentIndex());
                if (toast != null) {
                    toast.cancel();
                }
                // Deleting the last favorite shows a notice and closes the screen, since no page
                // is left to show.
                if (messages.size() < 1) {
                    toast = Toast.makeText(this, getString(R.string.no_favorites), Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                    return;
                } else {
                    pagerAdapter.notifyDataSetChanged();
                    goPrevious();
                    updateFavoriteIcon(false);
                    toastText = getResources().getString(R.string.page_removed);
                }// remove from favorites
            } else {  // add or remove
                // Outside favorites mode the flag simply flips; for example, a non-favorite
                // becomes a favorite and the "added" text is chosen.
                favorite = !message.isFavorite();
                message.setFavorite(favorite);

                toastText = getResources().getString(
                        favorite ? R.string.page_added
                                : R.string.page_removed);
            }
            // In favorites mode this still shows the delete icon, because updateFavoriteIcon
            // ignores its argument there.
            updateFavoriteIcon(favorite);
            // Cancelling the previous toast keeps rapid taps from queuing a backlog of toasts.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, toastText, Toast.LENGTH_SHORT);
            toast.show();
        } else if (v.getId() == R.id.button_copy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(message.getText());
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, getString(R.string.page_copied), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        int messageIndex = getIntent().getIntExtra("MESSAGE_INDEX_INTENT", 0);
        this.currentIndex = messageIndex;
        getSupportActionBar().setTitle(NavigationActions.formatTitle(preferences.getTitle()));
        messages = preferences.getMessages();
        inFavorites = preferences.isFavoritesMode();
        try {
            bindViews();
            pagerAdapter = null;
            if (pager == null) {
                pager = findViewById(R.id.pager);
                // Keeps up to 5 pages on each side of the current one loaded.
                pager.setOffscreenPageLimit(5);
                pager.setPageTransformer(true, new MessagePageTransformer());

                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentIndex = position;
                        boolean fav = ((Message) messages.get(position)).isFavorite();
                        updateFavoriteIcon(fav);
                    }
                });
            }
            pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
            pagerAdapter.setMessages(messages);
            pager.setAdapter(pagerAdapter);
            // The pager starts at the tapped message; an index beyond the list makes messages.get
            // below throw, and the catch sends the user back.
            pager.setCurrentItem(messageIndex);
            updateFavoriteIcon(((Message) messages.get(messageIndex)).isFavorite());
        } catch (Exception e) {
            onBackPressed();
            return;
        }
        showBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            // navigate up to the main screen
            NavUtils.navigateUpTo(this, new Intent(this, CategoryActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
