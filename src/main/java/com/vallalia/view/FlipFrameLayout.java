/*
 * Watches each touch passing through this layout with a gesture detector and turns a fast, mostly
 * horizontal swipe to the right into a simulated back key through BaseActivity. The detector runs
 * in dispatchTouchEvent, ahead of the children, so it sees the gesture even when a child handles
 * the touches. When it reports the fling on the up event and flipping is enabled, that event is
 * kept from the children.
 */
package com.vallalia.view;

import android.content.Context;
import androidx.core.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vallalia.utils.BaseActivity;

/**
 * 该 FrameLayout 重写了 dispatchTouchEvent, 用于自己处理 Up事件. 
 * 使 GestureDetector 始终可以收到 Fling事件 
 */
public class FlipFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener{

	/**
	 * Both thresholds are static, so each constructor call resets them for all instances.
	 */
	private static float SWIPE_MIN_DISTANCE = 150;

	private static float SWIPE_THRESHOLD_VELOCITY = 100;

	/**手势识别*/
	private final GestureDetectorCompat detector;
	
	private boolean canFlip = true;

	public boolean isCanFlip() {
		return canFlip;
	}

	public void setCanFlip(boolean canFlip) {
		this.canFlip = canFlip;
	}

	public FlipFrameLayout(Context context) {
        this(context, null);
    }
    public FlipFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FlipFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);

		// Example: a 1080-pixel-wide screen needs a swipe longer than 360 pixels; 150 is kept only
		// when the width reads 0.
		SWIPE_MIN_DISTANCE =context.getResources().getDisplayMetrics().widthPixels == 0 ? 
				SWIPE_MIN_DISTANCE : 
				context.getResources().getDisplayMetrics().widthPixels * 1 / 3;
		// The velocity limit is three times the system minimum fling velocity.
		SWIPE_THRESHOLD_VELOCITY = vc.getScaledMinimumFlingVelocity() * 3;

		detector = new GestureDetectorCompat(context, this);
    }
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Events the detector does not report as handled reach the children unchanged.
		if (!detector.onTouchEvent(ev)) {
			return super.dispatchTouchEvent(ev);
		}
		// only consume the up event
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			// With flipping disabled the up event still reaches the children.
			if(isCanFlip()){
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		boolean result = false;
		// Either event may be null; such a fling is ignored.
		if (e1 == null || e2 == null) {
			return false;
		}
		final float x1 = e1.getX();
		final float y1 = e1.getY();
		final float x2 = e2.getX();
		final float y2 = e2.getY();
		final float dx = x2 - x1;
		final float dy = y2 - y1;
		final float absX = Math.abs(dx);
		final float absY = Math.abs(dy);
		// sine is the sine of the swipe angle from horizontal. dx 100 and dy 50 gives asin(0.447)
		// = 26.6°, which rounds to 27 and passes the 30° limit.
		final double sine = absY / Math.sqrt(absX * absX + absY * absY);
		final int angle = Math.round((float) (Math.asin(sine) / Math.PI * 180));
		// A back press needs horizontal speed of at least SWIPE_THRESHOLD_VELOCITY, horizontal
		// travel beyond SWIPE_MIN_DISTANCE, an angle under 30 degrees and motion to the right;
		// swipes to the left are not acted on.
		if (Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY && Math.abs(dx) > SWIPE_MIN_DISTANCE && angle < 30) {
				if (dx > 0 && isCanFlip()) {
					BaseActivity.simulateKey(KeyEvent.KEYCODE_BACK);
					result = true;
				} 
		}
		return result;
	}

}
