/*
 * Text tab for TabPageIndicator that also draws a red dot near its top right and carries a
 * BadgeView for counts. It caps its width at the owner's maxTabWidth when that is positive.
 */
package com.preference.driver.ui.view.pageindicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.preference.driver.R;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.preference.driver.ui.view.BadgeView;

final class TabView extends TextView {

    BadgeView badge;

    private RedOvalDrawable dot;
    int tabIndex;
    final TabPageIndicator owner;

    public TabView(TabPageIndicator parent, Context context) {
        // Styled through the vpiTabPageIndicatorStyle theme attribute.
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        badge = new BadgeView(getContext());
        owner = parent;

        // The red_oval resource must be a bitmap drawable, or this cast throws ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.red_oval);
        Bitmap originBmp = bitmapDrawable.getBitmap();
        dot = new RedOvalDrawable(this, context.getResources(), originBmp);
    }

    public final void setDotVisible(boolean show) {
        dot.setDotShown(show);
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Places the dot 4 dp from the top and 10 dp right of the centre, at its intrinsic size;
        // on a 200 px-wide tab at density 2, it starts at x = 120, y = 8.
        int y = DensityUtils.dpToPx(getContext(), 4);
        int x = getWidth() / 2 + DensityUtils.dpToPx(getContext(), 10);
        dot.setBounds(x, y, x + dot.getIntrinsicWidth(), y + dot.getIntrinsicHeight());
        dot.draw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A tab wider than the cap is measured again at exactly the cap width.
        if (owner.maxTabWidth > 0 && getMeasuredWidth() > owner.maxTabWidth) {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(owner.maxTabWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    public final int getTabIndex() {
        return tabIndex;
    }
}
