/*
 * Main screen: lists top-level buttons, runs the ad-consent flow and hosts the menu for favorites,
 * feedback, sharing, rating and privacy. populateButtons asks MessageStore for pages. With more
 * than one page it shows page buttons that open ButtonActivity; otherwise it shows the "main"
 * category items, which open MessageListPage directly. The multiCategory flag it records picks the
 * branch in onClick. initConsent gathers consent and shows the banner through loadBannerOnce,
 * whether consent is ready now or is reported later by the callback. Back presses pass through a
 * one-time rating prompt, and onDestroy syncs preferences into the store and saves it.
 */
package com.ixleto.hindi_status_messages;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import ads.BannerAds;
import ads.ConsentManager;

import consent.ConsentError;

import helpers.RateDialog;
import helpers.CategoryItem;
import helpers.MessageStore;

import common.Preferences;
import common.NavigationActions;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {
    String favoritesTag;
    Map mainItems;
    MessageStore store = MessageStore.getInstance();
    Preferences preferences = Preferences.getInstance();
    /**
     * Set by populateButtons and read by onClick, so it is decided before any button can be
     * tapped.
     */
    boolean multiCategory = false;
    private ConsentManager consentManager;
    /**
     * Lets the rate dialog appear at most once per activity instance before back exits.
     */
    private boolean exitPrompted = false;
    /**
     * Guards the banner so that the direct check in initConsent and the consent callback cannot
     * both load it.
     */
    private final AtomicBoolean bannerRequested = new AtomicBoolean(false);

    private Button createButton(CategoryItem categoryItem) {
        Button b = new Button(this);
        b.setText(categoryItem.getTitle());
        b.setTextColor(getResources().getColor(R.color.colorAccent));
        b.setTypeface(null, Typeface.BOLD_ITALIC);
        b.setBackgroundResource(R.drawable.bottom_line_background);
        b.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (categoryItem.isNew()) {
            b.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.new_indicator_icon, 0);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        b.setLayoutParams(layoutParams);
        b.setOnClickListener(this);
        return b;
    }

    private void loadBannerOnce() {
        // getAndSet returns the old value, so only the first caller sees false and reaches
        // showBanner.
        if (bannerRequested.getAndSet(true)) {
            return;
        }
        showBanner();
    }

    private void onConsentUpdated(ConsentError error) {
        if (error != null) {
            Log.w("showEuropeanConsent", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        }
        if (consentManager.canRequestAds()) {
            loadBannerOnce();
        }
        if (consentManager.isPrivacyOptionsRequired()) {
            // Recreates the options menu once the consent manager reports that privacy options are
            // required.
            invalidateOptionsMenu();
        }
    }


    /**
     * Load app's Texts buttons.
     */
    void populateButtons() {
        LinearLayout mainGroup = findViewById(R.id.menu_container);
        // TreeSet sorts the pages by natural ordering and drops any that compare equal, so
        // CategoryItem must be Comparable.
        Set pages = new TreeSet();
        pages.addAll(store.getPages(this, "page"));
        // For example, two pages make this true and show page buttons, while one or zero pages
        // fall back to the "main" category.
        multiCategory = pages.size() > 1;
        preferences.setMultiCategory(multiCategory);
        if (multiCategory) {
            for (CategoryItem categoryItem : (Set<CategoryItem>) pages) {
                Button b = createButton(categoryItem);
                mainGroup.addView(b);
            }
        } else {
            // Kept in a field because onClick looks up the tapped label here to find its file
            // name.
            this.mainItems = store.getCategoryItems("main");
            for (CategoryItem categoryItem : (Collection<CategoryItem>) mainItems.values()) {
                Button b = createButton(categoryItem);
                mainGroup.addView(b);
            }
        }
    }

    /**
     *  Feedback mail
     */
    void sendFeedback() {
        Intent sendMail = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email.
        sendMail.setData(Uri.parse("mailto:"));
        sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
        sendMail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
        startActivity(Intent.createChooser(sendMail, "Send Feedback:"));
    }

    void showBanner() {
        View adView = findViewById(R.id.adView);
        BannerAds.show(this, adView, false);
    }

    void initConsent() {
        consentManager = ConsentManager.getInstance(getApplicationContext());
        // The callback may run after this method returns; onConsentUpdated handles that later
        // result.
        consentManager.gatherConsent(this, this::onConsentUpdated);
        // Covers the case where the consent state already permits ads before the callback fires.
        if (consentManager.canRequestAds()) loadBannerOnce();
    }

    void openFavorites() {
        // With no favorites, a snackbar explains this and no screen is opened.
        if (store.getFavorites(this).size() < 1) {
            Snackbar.make(findViewById(R.id.menu_container), getString(R.string.no_favorites), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            // favoritesTag is set in onCreate and serves as both title and file name in favorites
            // mode.
            preferences.setTitle(favoritesTag);
            preferences.setFileName(favoritesTag);
            preferences.setFavoritesMode(true);
            Intent intent = new Intent(this, MessageListPage.class);
            // "fav" is the marker MessageListPage checks to load favorites instead of a file.
            intent.putExtra("BUTTON_NAME_INTENT", "fav");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        RateDialog rateDialog = new RateDialog(this);
        // Back exits at once if this instance already prompted or the dialog was shown before;
        // otherwise the first press shows the dialog and the next press exits.
        if (exitPrompted || rateDialog.wasShown()) {
            super.onBackPressed();
        } else {
            exitPrompted = true;
            rateDialog.show(getString(R.string.next_desc), getString(R.string.rate1), getString(R.string.more_apps),
                    getString(R.string.view_apps), getString(R.string.exit_app));
        }
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        Intent intent;
        if (!multiCategory) {
            intent = new Intent(this, MessageListPage.class);
            // Single-category mode goes straight to the message list, passing the item's file name
            // and its label.
            intent.putExtra("FILE_NAME_INTENT", ((CategoryItem) mainItems.get(button.getText())).getFileName());
            intent.putExtra("BUTTON_NAME_INTENT", button.getText());

        } else {
            intent = new Intent(this, ButtonActivity.class);
            // Multi-category mode passes the page label, which ButtonActivity reads as its
            // "Category" extra.
            intent.putExtra("Category", button.getText());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.favoritesTag = getString(R.string.favoritesTag);
        populateButtons();
        initConsent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_top, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferences.setFavoritesMode(true);
        // Writes the current preference state back into the store before the store is saved.
        preferences.sync(store);
        BannerAds.destroy();
        MessageStore.getInstance().save(this);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_favorites) {
            openFavorites();
        } else if (id == R.id.menu_privacy_policy) {
            NavigationActions.openPrivacyPolicy(this);
        } else if (id == R.id.action_feedback) {
            sendFeedback();
        } else if (id == R.id.action_privacy_settings) {
            NavigationActions.openPrivacySettings(this);
        } else if (id == R.id.action_share_app) {
            NavigationActions.shareApp(this);
        } else if (id == R.id.action_rate_app) {
            NavigationActions.rateApp(this);
        }
        // Returns true for every item, including unrecognised ones, so the superclass handler is
        // never reached.
        return true;
    }
}
