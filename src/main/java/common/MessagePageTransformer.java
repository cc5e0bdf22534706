/*
 * Sets each pager page's opacity from how far it sits from the centre.
 */
package common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a page out as it moves away from the middle.
 */
public class MessagePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // An offset of 0.25 gives 0.75; at one page or beyond it stays at 0.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
