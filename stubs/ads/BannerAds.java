/*
 * Stand-in for the ad network's banner, which is not rebuilt here: no ad is loaded, the banner's
 * slot is only shown.
 */
package ads;

import android.app.Activity;
import android.view.View;

public class BannerAds {
    public static void show(Activity activity, View adView, boolean flag) {
        adView.setVisibility(View.VISIBLE);
    }

    public static void destroy() {
        // No ad was loaded, so there is nothing to let go.
    }
}
