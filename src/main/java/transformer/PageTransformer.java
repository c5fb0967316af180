package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change effect of the image browser: the page leaving the screen shrinks and fades out while
 * the next one comes in.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - Math.abs(position) * 0.5f);
    }
}
