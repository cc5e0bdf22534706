/*
 * Shows a one-time rating dialog and records in its own SharedPreferences file that it was shown;
 * wasShown reads that flag, which is false on a first run.
 */
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixleto.hindi_status_messages.R;

import common.NavigationActions;

/**
 * Asks for a rating when the user leaves. Whether it was shown is kept in the app's
 * SharedPreferences, so it is shown once.
 */
public class RateDialog {
    private static final String SHOWN = "rate_dialog_shown";
    private final Activity activity;
    private final SharedPreferences settings;

    public RateDialog(Activity activity) {
        this.activity = activity;
        this.settings = activity.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    public boolean wasShown() {
        return settings.getBoolean(SHOWN, false);
    }

    public void show(String desc, String rate, String moreApps, String viewApps, String exit) {
        // The flag is set before the dialog appears, so a dialog dismissed without pressing a
        // button still counts as shown.
        settings.edit().putBoolean(SHOWN, true).apply();
        // The message is desc, a blank line, then moreApps; only the negative button finishes the
        // activity.
        new AlertDialog.Builder(activity)
                .setMessage(desc + "\n\n" + moreApps)
                .setPositiveButton(rate, (dialog, which) -> NavigationActions.rateApp(activity))
                .setNeutralButton(viewApps, (dialog, which) ->
                        NavigationActions.openPage(activity, activity.getString(R.string.developer_page)))
                .setNegativeButton(exit, (dialog, which) -> activity.finish())
                .show();
    }
}
