/*
 * Draws a selection marker for one of totalItems equal-width slots across the padded width, either
 * as a filled rect a quarter of a slot wide or as a drawable, and slides it between slots.
 * setCurrentItem stores in startOffset how far the new slot is from the last drawn position.
 * onDraw subtracts animOffset from the slot's left edge, and animationRunnable shrinks animOffset
 * to zero over ANIMATION_DURATION, reposting itself every FRAME_DELAY ms. Nothing is drawn until
 * setTotalItems gives a non-zero count.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.preference.driver.R;

public class TabIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A value of -1 means nothing is selected: nothing is drawn, and the first selection jumps
     * into place without animating.
     */
    private int currentItem = -1;

    private int totalItems;

	private static final int ANIMATION_DURATION = 250;

	private static final int FRAME_DELAY = 30; // delay between animation frames in ms

	private Interpolator interpolator = new DecelerateInterpolator();
	private boolean enableAnimation = true;

	private float startOffset;
	private float animOffset;
	private long animStartTime;

	private Drawable selectedDrawable;
	/**
	 * Left edge of the indicator from the latest draw, which setCurrentItem reads to find where a
	 * slide starts.
	 */
	private float indicatorLeft;

	public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSelectedColor(context.getResources().getColor(R.color.common_blue));
	}

	public TabIndicator(Context context) {
		this(context, null);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public int getSelectedColor() {
        return paint.getColor();
    }

	public void setEnableAnimation(boolean enableAnimation) {
		this.enableAnimation = enableAnimation;
	}

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

	public void setSelectedDrawable(int drawableId) {
		if (drawableId > 0) {
			selectedDrawable = getContext().getResources().getDrawable(drawableId);
		} else {
			selectedDrawable = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (totalItems == 0) {
			return;
		}

        final int paddingLeft = getPaddingLeft();

		if (currentItem < 0) {
			return;
		} else if (currentItem >= totalItems) {
			setCurrentItem(totalItems - 1);
			return;
		}

		final float itemWidth = (getWidth() - paddingLeft - getPaddingRight())
				/ (1.f * totalItems);
		final float left = paddingLeft + currentItem * itemWidth - animOffset;
		// Centers a rect one quarter of a slot wide by starting it 3/8 of a slot past the slot's
		// left edge.
		indicatorLeft = left + itemWidth / 2 - itemWidth / 8;
		final float right = indicatorLeft + itemWidth / 4;
		final float top = getPaddingTop();
		final float bottom = getHeight() - getPaddingBottom();
		if (selectedDrawable == null) {
			canvas.drawRect(indicatorLeft, top, right, bottom, paint);
		} else {
			float drawableLeft = indicatorLeft;
			float drawableRight = right;
			// A drawable narrower than the slot is centered at its intrinsic width; a wider one is
			// squeezed into the quarter-width bounds.
			if (itemWidth > selectedDrawable.getIntrinsicWidth()) {
				drawableLeft = left + (itemWidth - selectedDrawable.getIntrinsicWidth()) / 2;
				drawableRight = drawableLeft + selectedDrawable.getIntrinsicWidth();
			}
			selectedDrawable.setBounds((int)drawableLeft, (int)top, (int)drawableRight, (int)bottom);
			selectedDrawable.draw(canvas);
		}
	}

    public void setCurrentItem(int currentItem) {
		if ((this.currentItem != -1) && enableAnimation) {
			this.currentItem = currentItem;
			animStartTime = System.currentTimeMillis();
			// Adding 3/8 of a slot turns indicatorLeft back into the old slot's left edge, so
			// startOffset is the new left minus the old left and the first frame draws at the old
			// slot. For example, with 300 px over 3 slots, moving from slot 0 to slot 2 gives 200
			// - 37.5 + 37.5 = 200.
			startOffset = getOffset(currentItem) - indicatorLeft
					+ (getWidth() - getPaddingLeft() - getPaddingRight()) / (1.f * totalItems) * 3 / 8;
			animOffset = startOffset;
			postDelayed(animationRunnable, FRAME_DELAY);
		} else {
			this.currentItem = currentItem;
			animOffset = 0;
		}
		invalidate();
	}

	public int getCurrentItem(){
		return currentItem;
	}

	private float getOffset(int item) {
		final int paddingLeft = getPaddingLeft();
		final float itemWidth = (getWidth() - paddingLeft - getPaddingRight())
				/ (1.f * totalItems);
		return paddingLeft + itemWidth * currentItem;
	}

	private final Runnable animationRunnable = new Runnable() {
		@Override
		public void run() {
			final long currentTime = System.currentTimeMillis() - animStartTime;
			float elapsedPercentage = currentTime
					/ (float) ANIMATION_DURATION;
			elapsedPercentage = Math.max(
					Math.min(1f, elapsedPercentage), 0f);

			final float interpolated = interpolator
					.getInterpolation(elapsedPercentage);
			// After 250 ms the offset is zeroed and the runnable stops reposting; until then the
			// decelerating curve shrinks startOffset toward zero.
			if (currentTime >= ANIMATION_DURATION) {
				animOffset = 0;
			} else {
				animOffset = startOffset * (1.f - interpolated);
				postDelayed(this, FRAME_DELAY);
			}
			invalidate();
		}
	};
}
