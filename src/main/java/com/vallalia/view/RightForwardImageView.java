/*
 * Builds a state-dependent arrow icon from bitmaps turned 180 degrees and tints it white normally
 * or with the press color while pressed. init assembles a StateListDrawable whose pressed and
 * focused entries lay a radial white glow over the pressed icon. drawableStateChanged records
 * whether the current state includes pressed and triggers a redraw, and onDraw uses that flag to
 * pick the color filter.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.preference.driver.R;

/**
 * Forward arrow made by rotating the back button icons by 180 degrees.
 */
public class RightForwardImageView extends ImageView {

    /**
     * Both filters use SRC_ATOP, which recolors only the icon's non-transparent pixels and keeps
     * their alpha.
     */
    private PorterDuffColorFilter normalColorFilter;
    private PorterDuffColorFilter pressColorFilter;

    /**
     * Mirrors whether the drawable state contains state_pressed; drawableStateChanged writes it
     * and onDraw reads it.
     */
    private boolean isPressed = false;

    public RightForwardImageView(Context context) {
        super(context);

        init();
    }

    public RightForwardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RightForwardImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The normal filter is reapplied on every draw unless a pressed state was seen in
        // drawableStateChanged, in which case the press filter is applied.
        if (!isPressed)
            getDrawable().setColorFilter(normalColorFilter);
        else
            getDrawable().setColorFilter(pressColorFilter);
        // The filter is set before super.onDraw, so the frame being drawn already carries the
        // tint.
        super.onDraw(canvas);
    }

    /**
     * Each constructor calls this right after super, so both filters and the drawable exist before
     * the first draw.
     */
    private void init() {
        normalColorFilter = new PorterDuffColorFilter(
                getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        pressColorFilter = new PorterDuffColorFilter(
                getResources().getColor(R.color.back_pressed_color), PorterDuff.Mode.SRC_ATOP);

        Resources r = getResources();
        Bitmap pressBmp = BitmapFactory.decodeResource(r,
                R.drawable.icon_back_pressed);
        Bitmap normalBmp = BitmapFactory.decodeResource(r,
                R.drawable.icon_back);
        // A 180-degree rotation turns each back icon to point the other way; the bitmap keeps its
        // width and height.
        Matrix matrix=new Matrix();
        matrix.postRotate(180);
        Bitmap wrapBitmap = Bitmap.createBitmap(pressBmp,0,0,pressBmp.getWidth(),pressBmp.getHeight(),matrix,false);
        Bitmap normalWrapBitmap = Bitmap.createBitmap(normalBmp,0,0,normalBmp.getWidth(),normalBmp.getHeight(),matrix,false);

        // A radial white glow whose alpha fades from 0xcc through 0x66 to fully transparent.
        GradientDrawable grad = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { 0xccffffff, 0x66ffffff, 0x00ffffff });
        grad.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        grad.setGradientCenter(.5f, .5f);
        // The radius is half the shorter side of the rotated pressed icon, for example 24 for a
        // 48x48 bitmap, so the glow stays inside the icon bounds.
        grad.setGradientRadius(Math.min(wrapBitmap.getWidth(), wrapBitmap.getHeight()) / 2f);

        // The glow is layered over the icon, both with zero insets so they fill the same bounds.
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new BitmapDrawable(wrapBitmap), grad});
        drawable.setLayerInset(0, 0, 0, 0, 0);
        drawable.setLayerInset(1, 0, 0, 0, 0);

        StateListDrawable stateList = new StateListDrawable();

        // StateListDrawable uses the first entry whose states match, so pressed and focused come
        // before enabled; otherwise an enabled, pressed view would show the plain icon.
        stateList.addState(new int[] { android.R.attr.state_pressed },
                drawable);
        stateList.addState(new int[] { android.R.attr.state_focused },
                drawable);
        stateList.addState(new int[] { android.R.attr.state_enabled },
                new BitmapDrawable(normalWrapBitmap));
        // The empty state set matches any state, so a disabled view falls back to the plain
        // rotated icon.
        stateList.addState(new int[] {}, new BitmapDrawable(normalWrapBitmap));

        setImageDrawable(stateList);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Scans the full state set for state_pressed; invalidate makes onDraw reapply the matching
        // filter right away.
        int[] states = getDrawableState();
        for (int state : states) {
            if (state == android.R.attr.state_pressed) {
                isPressed = true;
                invalidate();
                return;
            }
        }
        // No pressed entry was found, so the next draw restores the normal tint.
        isPressed = false;
        invalidate();
    }
}
