/*
 * Starts the intents of the main menu: pages opened by address, the app's share and store pages,
 * and the consent form. formatTitle turns names into action bar titles.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixleto.hindi_status_messages.R;

import ads.ConsentManager;

/**
 * The main menu's actions, and the titles of the action bar.
 */
public class NavigationActions {
    /**
     * Opens an address with ACTION_VIEW.
     */
    public static void openPage(Activity activity, String address) {
        // startActivity throws ActivityNotFoundException when no installed app handles the
        // address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    /**
     * A category or file name as a title: underscores are shown as spaces.
     */
    public static String formatTitle(String name) {
        // Example: Love_Status becomes Love Status.
        return name.replace('_', ' ');
    }

    public static void openPrivacyPolicy(Activity activity) {
        openPage(activity, activity.getString(R.string.privacy_policy_url));
    }

    public static void openPrivacySettings(Activity activity) {
        // Starts no activity here; an error from the form is only logged, with its code and
        // message.
        ConsentManager.getInstance(activity).showPrivacyOptionsForm(activity, error -> {
            if (error != null) {
                Log.w("openPrivacySettings", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
            }
        });
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The text is the store link followed by the package name; the chooser wraps this intent,
        // so the started intent carries it in EXTRA_INTENT.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.store_link) + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    public static void rateApp(Activity activity) {
        openPage(activity, "market://details?id=" + activity.getPackageName());
    }
}
