/*
 * Bitmap drawable that paints only while setDotShown(true) is in effect; TabView sets its bounds
 * and calls draw in each onDraw, so hiding it just skips painting.
 */
package com.preference.driver.ui.view.pageindicator;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

final class RedOvalDrawable extends BitmapDrawable {

    final TabView tabView;
    private boolean visible = false;

    public RedOvalDrawable(TabView tabView, Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.tabView = tabView;
    }

    public final void setDotShown(boolean dotShown) {
        this.visible = dotShown;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Starts false, so a new dot draws nothing.
        if (visible) {
            super.draw(canvas);
        }
    }
}
