/*
 * Draws its image through a colour filter chosen on each draw from the view state: disabled first,
 * then pressed, else normal. Tints come either from the constructor arguments or from styled
 * attributes. When inflated with a radius attribute and a source drawable, the image is also
 * wrapped in a state list that shows a radial white highlight over it while pressed.
 * drawableStateChanged records the pressed flag that onDraw reads, and onLayout sizes the
 * highlight as a fraction of the smaller side.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.preference.driver.ViewIds;

/**
 * 带渐变效果的ImageView
 * 
 */
public class SFImageView extends ImageView {
    /**
     * A null filter means no tint for that state.
     */
    private PorterDuffColorFilter normalColorFilter;
    private PorterDuffColorFilter pressedColorFilter;
    private PorterDuffColorFilter disabledColorFilter;

    /**
     * Fraction of the measured size used as the highlight radius; -1 means no highlight is built.
     */
    private float radius = -1;
    private GradientDrawable gradientDrawable;
    private boolean isPressed;

    /**
     * This constructor never calls init, so views made with it get tints but no pressed highlight.
     */
    public SFImageView(Context context, Integer normalTint, Integer pressedTint, Integer disabledTint) {
        super(context);
        if (normalTint != null) {
            this.normalColorFilter = new PorterDuffColorFilter(normalTint, PorterDuff.Mode.SRC_ATOP);
        }
        if (pressedTint != null) {
            this.pressedColorFilter = new PorterDuffColorFilter(pressedTint, PorterDuff.Mode.SRC_ATOP);
        }
        if (disabledTint != null) {
            this.disabledColorFilter = new PorterDuffColorFilter(disabledTint, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public SFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewIds.Styleables.SFImageView);
        if (typedArray != null) {
            radius = typedArray.getFloat(0, -1);

            // -1 marks an unset attribute; because -1 is also 0xFFFFFFFF, an opaque white tint is
            // treated the same as no tint.
            int normalTint = typedArray.getColor(1, -1);
            if (normalTint != -1)
                this.normalColorFilter = new PorterDuffColorFilter(normalTint, PorterDuff.Mode.SRC_ATOP);

            int pressedTint = typedArray.getColor(2, -1);
            if (pressedTint != -1)
                this.pressedColorFilter = new PorterDuffColorFilter(pressedTint, PorterDuff.Mode.SRC_ATOP);

            int disabledTint = typedArray.getColor(3, -1);
            if (disabledTint != -1)
                this.disabledColorFilter = new PorterDuffColorFilter(disabledTint, PorterDuff.Mode.SRC_ATOP);
        }
        // init reads radius, so it must run after the attributes are parsed.
        init();
        typedArray.recycle();
    }

    private void init() {
        // Both a drawable from the layout and a radius attribute are needed for the highlight.
        if (getDrawable() == null || radius == -1) {
            return;
        }

        // Fades from mostly opaque white to fully transparent white, so the highlight brightens
        // the image without hiding it.
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xccffffff, 0x66ffffff, 0x00ffffff });
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setGradientCenter(0.5f, 0.5f);

        StateListDrawable listDrawable = new StateListDrawable();
		Drawable[] layers = new Drawable[] { 
				getDrawable(), 
				gradientDrawable };
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, 0);
        // A state list uses the first matching entry, so pressed-and-enabled must come before the
        // plain enabled entry; the final empty set matches anything else, such as the disabled
        // state.
        listDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed }, layerDrawable);
        listDrawable.addState(new int[] { android.R.attr.state_enabled }, getDrawable());
        listDrawable.addState(new int[] {}, getDrawable());

        setImageDrawable(listDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A 200 x 100 view with radius 0.5 gives 100 and 50, so the gradient radius is 50.
        float width = getMeasuredWidth() * radius;
        float height = getMeasuredHeight() * radius;
        float gradientRadius = width < height ? width : height;
        if (gradientDrawable != null) {
            gradientDrawable.setGradientRadius(gradientRadius);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Caches whether pressed is among the current states so onDraw can choose the tint without
        // querying state again.
        int[] states = getDrawableState();

        boolean flag = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed) {
                isPressed = true;
                flag = true;
                break;
            }
        }
        if (flag == false) {
            isPressed = false;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // Disabled wins over pressed; in the fallback branch a null normal filter clears any tint
        // left from an earlier state.
        if (!isEnabled() && disabledColorFilter != null) {
            getDrawable().setColorFilter(disabledColorFilter);
        }
        else if (isPressed && pressedColorFilter != null) {
            getDrawable().setColorFilter(pressedColorFilter);
        }
        else {
            getDrawable().setColorFilter(normalColorFilter);
        }
        super.onDraw(canvas);
    }
}
