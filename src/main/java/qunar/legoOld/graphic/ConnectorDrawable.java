/*
 * Composes child drawables into one strip, laid side by side or stacked, with a fixed gap between
 * neighbours. Children keep insertion order. Draw gives each child bounds at its intrinsic size
 * just before drawing it. The intrinsic width and height report the size of the whole strip. Alpha
 * and colour filters are not stored but passed on to the children present at the time of the call.
 */
package qunar.legoOld.graphic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.vallalia.QunarApp;
import com.vallalia.utils.QArrays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import qunar.legoOld.compat.BitmapHelper;

@SuppressWarnings("unused")
public class ConnectorDrawable extends Drawable {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final ArrayList<Drawable> mDrawables = new ArrayList<Drawable>();

    /**
     * Gap between neighbouring children, computed by BitmapHelper.dip2px from 4 with the app
     * context when the object is created; setDividePadding replaces it.
     */
    private float mDividePadding = BitmapHelper.dip2px(QunarApp.getContext(), 4);

    /**
     * HORIZONTAL (the default 0) lays children left to right; in draw any other value stacks them
     * top to bottom.
     */
    private int mOrientation;

    public ConnectorDrawable() {
    }

    public ConnectorDrawable(Drawable... drawables) {
        this();
        this.mDrawables.addAll(QArrays.asList(drawables));
    }

    public ConnectorDrawable(Collection<Drawable> drawables) {
        this();
        this.mDrawables.addAll(drawables);
    }

    public float getDividePadding() {
        return mDividePadding;
    }

    public void setDividePadding(float dividePadding) {
        mDividePadding = dividePadding;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void addDrawable(Drawable drawable) {
        mDrawables.add(drawable);
    }

    public Drawable removeDrawable(int location) {
        return mDrawables.remove(location);
    }

    public boolean removeDrawable(Drawable drawable) {
        return mDrawables.remove(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are placed from the canvas origin, not from this drawable's own bounds.
        int cx = 0;
        int cy = 0;
        for (int i = 0; i < mDrawables.size(); i++) {
            Drawable d = mDrawables.get(i);
            d.setBounds(cx, cy, cx + d.getIntrinsicWidth(), cy + d.getIntrinsicHeight());
            if (mOrientation == HORIZONTAL) {
                // The compound assignment truncates to int, so with a first width of 20 and a gap
                // of 8.5 the second child starts at x 28.
                cx += d.getIntrinsicWidth() + mDividePadding;
            } else {
                cy += d.getIntrinsicHeight() + mDividePadding;
            }
            d.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only children in the list now receive the alpha; drawables added afterwards keep their
        // own.
        for (Drawable drawable : mDrawables) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        for (Drawable drawable : mDrawables) {
            drawable.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // With no children Collections.max would throw NoSuchElementException, so an empty
        // connector has no intrinsic size.
        if (mDrawables.isEmpty()) {
            return -1;
        }
        ArrayList<Integer> list = new ArrayList<Integer>(mDrawables.size());
        for (Drawable d : mDrawables) {
            list.add(d.getIntrinsicHeight());
        }
        // Side by side the height is the tallest child; stacked it is the sum plus one gap between
        // each pair, e.g. heights 10 and 20 with gap 8 give 38.
        if (mOrientation == HORIZONTAL) {
            return Collections.max(list);
        } else {
            int height = 0;
            for (int n : list) {
                height += n;
            }
            return (int) (height + mDividePadding * (mDrawables.size() - 1));
        }
    }

    @Override
    public int getIntrinsicWidth() {
        if (mDrawables.isEmpty()) {
            return -1;
        }
        ArrayList<Integer> list = new ArrayList<Integer>(mDrawables.size());
        for (Drawable d : mDrawables) {
            list.add(d.getIntrinsicWidth());
        }
        // Stacked, the width is the widest child; side by side it is all widths plus the gaps,
        // e.g. 30 and 50 with gap 8 give 88.
        if (mOrientation == VERTICAL) {
            return Collections.max(list);
        } else {
            int width = 0;
            for (int n : list) {
                width += n;
            }
            return (int) (width + mDividePadding * (mDrawables.size() - 1));
        }
    }
}
