/*
 * Tints its drawable with a SRC_ATOP color filter picked from the current state: the disabled
 * filter when disabled, else the pressed filter when pressed, else the normal filter.
 * drawableStateChanged records whether the view is pressed and invalidates, and onDraw then
 * applies the matching filter. The XML constructor also sets radius to 0.7 and, if a drawable is
 * already present, init swaps in a state list whose pressed state overlays a white radial
 * gradient. onLayout then sizes that gradient from the measured size.
 */
package com.preference.driver.ui.view.webview;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.ThreadPoolStatus;

/**
 * 图片自适应状态按颜色变化
 */
public class SFImageView extends ImageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isPressed;
    private GradientDrawable gradientDrawable;
    /**
     * -1 means no pressed highlight; init checks for it, and onLayout multiplies the measured size
     * by it.
     */
    private float radius = -1f;

    private PorterDuffColorFilter normalColorFilter;
    private PorterDuffColorFilter pressedColorFilter;
    private PorterDuffColorFilter disabledColorFilter;

    /**
     * A null color leaves its filter null. This constructor never calls init, so radius stays -1
     * and no highlight is built.
     */
    public SFImageView(Context context, Integer normalColor, Integer pressedColor, Integer disabledColor) {
        super(context);

        if (normalColor != null) {
            normalColorFilter = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (pressedColor != null) {
            pressedColorFilter = new PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (disabledColor != null) {
            disabledColorFilter = new PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public SFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read from the ThreadPoolStatus.SFImageView styleable array.
        final TypedArray a = context.obtainStyledAttributes(attrs, ThreadPoolStatus.SFImageView);
        if (a != null) {
            radius = 0.7f;

            // -1 is the default for an absent attribute. Opaque white has the same int value, so a
            // color set to opaque white reads as absent and yields no filter.
            int normalColor = a.getColor(ThreadPoolStatus.SFImageView_normalColor, -1);
            if (normalColor != -1) {
                normalColorFilter = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
            }
            int pressedColor = a.getColor(ThreadPoolStatus.SFImageView_pressedColor, -1);
            if (pressedColor != -1) {
                pressedColorFilter = new PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
            }
            int disabledColor = a.getColor(ThreadPoolStatus.SFImageView_disabledColor, -1);
            if (disabledColor != -1) {
                disabledColorFilter = new PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        // init needs the drawable that the super constructor has already set from the layout
        // attributes.
        init();
        a.recycle();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8696, new Class[0]).isSupported) {
            return;
        }
        // Only the drawable present at construction gets the highlight; images set later replace
        // the state list.
        Drawable defaultDrawable = getDrawable();
        if (defaultDrawable == null) {
            return;
        }

        if (radius != -1f) {
            // Three white stops of falling alpha, from most opaque at the center to fully
            // transparent at the rim.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xCCFFFFFF, 0x66FFFFFF, 0x00FFFFFF});
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // The radius is unknown until the view is measured, so onLayout sets it.
            gradientDrawable.setGradientCenter(0.5f, 0.5f);

            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable[] layersDrawable = new Drawable[2];
            layersDrawable[0] = defaultDrawable;
            layersDrawable[1] = gradientDrawable;
            final LayerDrawable highLightLayerDrawable = new LayerDrawable(layersDrawable);
            // Zero insets make both layers fill the same bounds, so the gradient lies over the
            // whole image.
            highLightLayerDrawable.setLayerInset(0, 0, 0, 0, 0);
            highLightLayerDrawable.setLayerInset(1, 0, 0, 0, 0);
            // A state list uses the first entry that matches, so the pressed-and-enabled entry
            // must come first. The empty state set matches any state and serves as the fallback,
            // so a disabled view that is pressed still shows the plain drawable.
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, highLightLayerDrawable);

            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, defaultDrawable);
            stateListDrawable.addState(new int[]{}, defaultDrawable);
            setImageDrawable(stateListDrawable);
        }

    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8698, new Class[0]).isSupported) {
            return;
        }
        super.drawableStateChanged();

        // A view may hold several states at once, so the whole array is scanned for the pressed
        // one.
        for (int stateId : getDrawableState()) {
            if (stateId == android.R.attr.state_pressed) {
                this.isPressed = true;
                // Invalidation makes onDraw run again and apply the filter for the new state.
                invalidate();
                return;
            }
        }

        this.isPressed = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8699, new Class[]{Canvas.class}).isSupported) {
            return;
        }
        if (getDrawable() == null) {
            return;
        }
        // Disabled wins over pressed. A missing disabled or pressed filter falls through to the
        // next case.
        if (!isEnabled() && disabledColorFilter != null) {
            getDrawable().setColorFilter(disabledColorFilter);
        } else if (isPressed && pressedColorFilter != null) {
            getDrawable().setColorFilter(pressedColorFilter);
        } else {
            // When no normal color was given, this passes null, which clears any tint left from
            // another state.
            getDrawable().setColorFilter(normalColorFilter);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 8697, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

        // A view measured 200 by 100 with radius 0.7 gives 140 and 70, so the gradient radius is
        // 70, the smaller of the two. The local variable hides the field.
        float widthRadius = this.getMeasuredWidth() * radius;
        float heightRadius = this.getMeasuredHeight() * radius;
        float radius = widthRadius < heightRadius ? widthRadius : heightRadius;

        // The gradient exists only after init built it, so the -1 radius of the programmatic
        // constructor never reaches a drawable.
        if (gradientDrawable != null) {
            gradientDrawable.setGradientRadius(radius);
        }
    }
}
