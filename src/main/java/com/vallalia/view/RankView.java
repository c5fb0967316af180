/*
 * Draws a row of scaled star drawables and lets the user set a rating by lifting a finger over the
 * row. Styled attributes supply the star count, initial rating, step size, drawable and gap.
 * onMeasure recomputes the gap so the stars span the measured width, then fills rects through
 * resetView. onDraw uses those rects to pick a full, half or empty layer for each star. setRating
 * clamps the value, notifies OnRankChangeListener on a change and redraws; rating, step, count,
 * gap and touch flag survive view recreation through SavedState.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.preference.driver.ViewIds;
import com.vallalia.QunarApp;

import java.util.ArrayList;
import java.util.List;

public class RankView extends View {

    public interface OnRankChangeListener {
        public void onRankChanged(RankView ratingBar, int max, float rating);
    }

    private OnRankChangeListener mOnRankChangeListener;

    /**
     * Holds 1 when touch input is disabled and 0 otherwise; SavedState carries it as an int.
     */
    private int mInvalidTouch;
    private int mNumStars;
    private float mRating;
    /**
     * Granularity used by getRating and getProgressStartNum; setStepSize keeps it above 0 and at
     * most numStars.
     */
    private float mStepSize;
    private Drawable mDrawable ;

    /**
     * Gap between stars in pixels; onMeasure overwrites it whenever there is more than one star.
     */
    private float mPadding;
    private float totalHeight;
    /**
     * Holds the measured width after onMeasure; onTouchEvent divides the touch x by it to map a
     * position to a rating.
     */
    private float totalWidth;

    /**
     * One bounds rectangle per star, rebuilt by resetView on every measure; onDraw reads one entry
     * per star, so it relies on a measure pass for the current count.
     */
    private final List<Rect> rects;

    public RankView(Context context) {
        this(context, null);
    }

    public RankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index: 0 gap, 1 drawable, 2 star count (default 5), 3 rating
        // (default 0), 4 step size (default 1).
        final TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleables.RankView, defStyle, 0);
        mNumStars = a.getInt(2, 5);
        mRating = a.getFloat(3, 0);
        mStepSize = a.getFloat(4, 1);
        mDrawable = zoomDrawable(a.getDrawable(1));
        mPadding = a.getDimensionPixelSize(0, 0);
        a.recycle();

        // Clamps the initial rating to 0..numStars, the same range that setRating enforces.
        if (mRating > mNumStars) {
            mRating = mNumStars;
        }

        if (mRating < 0) {
            mRating = 0;
        }

        rects = new ArrayList<Rect>(mNumStars);
    }

    /**
     * Scales the drawable (each layer of a LayerDrawable) to the screen width.
     */
    private Drawable zoomDrawable(Drawable drawable){
        // For a LayerDrawable, every layer is scaled separately and its layer id is copied to the
        // rebuilt LayerDrawable, because onDraw finds the full, half and empty layers by those
        // ids.
        if(drawable!=null){
            if(drawable instanceof LayerDrawable){
                final LayerDrawable layerDrawable = (LayerDrawable) drawable;
                int count = layerDrawable.getNumberOfLayers();
                final Drawable[] viewIdsChildren = new Drawable[count];
                final int[] viewIds = new int[count];
                for (int i = 0; i < count; i++) {
                    Drawable d = layerDrawable.getDrawable(i);
                    viewIds[i] = layerDrawable.getId(i);
                    viewIdsChildren[i] = zoomSingleDrawable(d);
                }
                drawable = new LayerDrawable(viewIdsChildren);
                LayerDrawable viewIdsDrawable = (LayerDrawable) drawable;
                for(int i=0;i<viewIds.length;i++){
                    viewIdsDrawable.setId(i,viewIds[i]);
                }
            }else {
                drawable = zoomSingleDrawable(drawable);
            }
        }
        return drawable;
    }

    private Drawable zoomSingleDrawable(Drawable drawable){
        if(drawable!=null){
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            Bitmap inBitmap = drawableToBitmap(drawable);
            Matrix matrix = new Matrix();
            // Scales by screen width over 360: on a 1080-pixel-wide screen a 20x20 star becomes
            // 60x60, and at 360 pixels it keeps its size. The drawable needs a positive intrinsic
            // size, since Bitmap.createBitmap rejects zero or negative dimensions.
            float scale = QunarApp.screenWidth / 360.0F;
            matrix.postScale(scale,scale);
            Bitmap bitmap = Bitmap.createBitmap(inBitmap, 0, 0, w, h, matrix, true);
            drawable = new BitmapDrawable(bitmap);
        }
        return  drawable;
    }

    /** Converts a Drawable to a Bitmap */
    private  Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565; anything with transparency gets ARGB_8888 so the alpha
        // survives.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private void resetView() {
        rects.clear();
        for (int i = 0; i < mNumStars; i++) {
            // Stars sit side by side from the left padding: with 60-pixel stars, a 25-pixel gap
            // and no padding, star i=2 spans 170 to 230.
            int left = (int) (i * (mDrawable.getIntrinsicWidth() + mPadding)) + getPaddingLeft();
            int top = getPaddingTop();
            int right = left + mDrawable.getIntrinsicWidth();
            int bottom = top + mDrawable.getIntrinsicHeight();
            rects.add(new Rect(left, top, right, bottom));
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mNumStars; i++) {
            mDrawable.setBounds(rects.get(i));
            if (mDrawable instanceof LayerDrawable) {
                // Works in half-star units. With rating 2.5, round(5) minus 2i gives 5, 3, 1, -1,
                // -3 for five stars. Stars 0 and 1 draw the progress layer, star 2 the
                // secondaryProgress half layer, and stars 3 and 4 the background layer. A rating
                // of 2.2 rounds to 4 and leaves star 2 empty.
                if ((1) < Math.round(mRating * 2f) - i * 2) {
                    ((LayerDrawable) mDrawable).findDrawableByLayerId(android.R.id.progress).draw(canvas);
                } else if ((1) > Math.round(mRating * 2f) - i * 2) {
                    ((LayerDrawable) mDrawable).findDrawableByLayerId(android.R.id.background).draw(canvas);
                } else {
                    ((LayerDrawable) mDrawable).findDrawableByLayerId(android.R.id.secondaryProgress).draw(canvas);
                }
            } else {
                // A drawable without layers draws the same image for every star, whatever the
                // rating.
                mDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First computes the natural size from the drawable and the current gap; resolveSize then
        // fits it to the parent's measure spec.
        totalWidth = mDrawable.getIntrinsicWidth() * mNumStars + mPadding * (mNumStars - 1) + getPaddingLeft() + getPaddingRight();
        totalHeight = mDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
        final int measuredWidth = resolveSize((int) totalWidth, widthMeasureSpec);
        final int measuredHeight = resolveSize((int) totalHeight, heightMeasureSpec);
        int w = Math.max(measuredWidth, getSuggestedMinimumWidth());
        int h = Math.max(measuredHeight, getSuggestedMinimumHeight());

        totalWidth = w;
        // Recomputes the gap to spread the stars across the final width: a 400-pixel view with no
        // padding and five 60-pixel stars gets (400-300)/4 = 25. A width narrower than the stars
        // gives a negative gap and overlapping stars; with one star the gap is kept.
        if (mNumStars > 1) {
            mPadding = (totalWidth - getPaddingLeft() - getPaddingRight() - mDrawable.getIntrinsicWidth() * mNumStars) / (mNumStars - 1);
        }

        // Rects are rebuilt here because the gap or star count may have changed since the last
        // measure.
        resetView();

        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while touch is disabled lets the event pass on to other views.
        if (invalidTouch()) {
            return false;
        }

        switch (event.getAction()) {
            // Only the lift sets the rating, as x times stars over width: lifting at x=250 on a
            // 400-pixel, five-star view gives 3.125. Returning true for the down event is what
            // keeps the later up event coming here.
            case MotionEvent.ACTION_UP:
                setRating(event.getX() * mNumStars / totalWidth);
                invalidate();
                break;
        }

        return true;
    }

    public float getPadding() {
        return mPadding;
    }

    /**
     * requestLayout triggers onMeasure, which replaces this value whenever there are two or more
     * stars.
     */
    public void setPadding(float padding) {
        this.mPadding = padding;
        requestLayout();
    }

    public float getRating() {
        // Rounds the raw rating up to the next step multiple, capped at the star count: 3.125 with
        // step 0.5 gives ceil(6.25) times 0.5 = 3.5.
        return (float) Math.min(mNumStars, Math.ceil(mRating / mStepSize) * mStepSize);
    }

    /**
     * 获取绘制进度的起始位置
     */
    public float getProgressStartNum(){
        // Math.round on a float returns an int, so the division truncates toward zero and floor
        // changes nothing. With step 1, rating 2.5 gives (5-1)/2 = 2 and a start of 3, and rating
        // 2.2 gives (4-1)/2 = 1 and a start of 2. Rating 0.2 gives (0-1)/2 = 0 and, being below
        // 0.25, a start of 0.
        double startPoint = Math.floor((Math.round(2*mRating)-1)/2);
        float startNum = mRating<0.25 ? (float)(startPoint*mStepSize) : (float)((startPoint+1)*mStepSize);
        return Math.min(mNumStars, startNum);
    }

    public void setRating(float rating) {
        // Out-of-range input is clamped rather than rejected, so a touch past either end yields 0
        // or numStars.
        if (rating > mNumStars) {
            rating = mNumStars;
        }
        if (rating < 0) {
            rating = 0;
        }
        if (this.mRating != rating) {
            this.mRating = rating;
            if (mOnRankChangeListener != null) {
                // The listener receives the clamped rating, the same as mRating. It is
                // called only when the value differs from the stored one.
                mOnRankChangeListener.onRankChanged(this, mNumStars, rating);
            }
            invalidate();
        }
    }

    public int getNumStars() {
        return mNumStars;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * Has no range check; requestLayout makes onMeasure rebuild rects for the new count, and the
     * stored rating is left as it is.
     */
    public void setNumStars(int numStars) {
        mNumStars = numStars;
        requestLayout();
    }

    public float getStepSize() {
        return mStepSize;
    }

    public void setStepSize(float stepSize) {
        // The check uses the current star count, which is why onRestoreInstanceState restores the
        // count before the step size.
        if (stepSize > 0 && stepSize <= mNumStars) {
            mStepSize = stepSize;
        } else {
            throw new IllegalArgumentException("step size must between 0 and numStars");
        }
    }

    /**
     * Uses the drawable as given, without the screen-width scaling the constructor applies;
     * requestLayout resizes the rects to fit it.
     */
    public void setDrawable(Drawable drawable) {
        this.mDrawable = drawable;
        requestLayout();
    }

    public boolean invalidTouch() {
        return mInvalidTouch == 1;
    }

    public void setInvalidTouch(boolean invalidTouch) {
        mInvalidTouch = invalidTouch ? 1 : 0;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.rating = mRating;
        ss.stepSize = mStepSize;
        ss.max = mNumStars;
        ss.padding = mPadding;
        ss.invalidTouch = mInvalidTouch;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Order matters: the star count is restored first so that setStepSize's range check and
        // setRating's clamp use the saved count. The restored gap is replaced by onMeasure when
        // there are two or more stars.
        setNumStars(ss.max);
        setStepSize(ss.stepSize);
        setRating(ss.rating);
        setPadding(ss.padding);
        setInvalidTouch(ss.invalidTouch == 1);
    }

    /**
     * Returns the callback that is notified when the rating has been changed,
     * either by a touch gesture or programmatically.
     */
    public OnRankChangeListener getOnRankChangeListener() {
        return mOnRankChangeListener;
    }

    /**
     * Sets the callback that is notified when the rating has been changed,
     * either by a touch gesture or programmatically.
     */
    public void setOnRankChangeListener(OnRankChangeListener onRankChangeListener) {
        mOnRankChangeListener = onRankChangeListener;
    }

    /**
     * Extends the view's saved state with the rating fields so they survive recreation.
     */
    static class SavedState extends BaseSavedState {

        float rating;

        float stepSize;

        float padding;

        int max;

        int invalidTouch;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the exact order writeToParcel writes them: rating, stepSize, max,
         * padding, invalidTouch.
         */
        private SavedState(Parcel in) {
            super(in);
            rating = in.readFloat();
            stepSize = in.readFloat();
            max = in.readInt();
            padding = in.readFloat();
            invalidTouch = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(rating);
            out.writeFloat(stepSize);
            out.writeInt(max);
            out.writeFloat(padding);
            out.writeInt(invalidTouch);
        }

        /**
         * Parcelable requires this public static CREATOR to rebuild a SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
