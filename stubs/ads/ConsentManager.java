/*
 * Stand-in for the ad network's consent service, which is not rebuilt here: there is no consent
 * form to show, so consent counts as gathered, ads may then be requested, and no privacy options
 * are required.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import consent.ConsentError;

public class ConsentManager {
    private static ConsentManager instance;
    private boolean gathered;

    /**
     * Called when the consent form or the privacy options are done; error is null on success.
     */
    public interface OnConsentListener {
        void onConsentUpdated(ConsentError error);
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentListener listener) {
        gathered = true;
        listener.onConsentUpdated(null);
    }

    public boolean canRequestAds() {
        return gathered;
    }

    public boolean isPrivacyOptionsRequired() {
        return false;
    }

    public void showPrivacyOptionsForm(Activity activity, OnConsentListener listener) {
        listener.onConsentUpdated(null);
    }
}
