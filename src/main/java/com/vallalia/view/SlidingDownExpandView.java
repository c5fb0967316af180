/*
 * Lays out three children as a panel that slides down: child 1 sits at the top, child 2 starts
 * right below the current offset, and child 0 starts at a fixed baseline. The offset moves between
 * that baseline (collapsed) and slideViewFullHeight (expanded). Drags, taps and flings change it
 * through a GestureDetectorCompat, and each change or animation frame requests a new layout. A
 * touch is claimed only when it lands on the drag view (collapsed) or child 2 (expanded). Every
 * layout reports the slide fraction to a PanelSlideListener, and the baseline, offset and state
 * survive instance-state saving.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.vallalia.utils.QLog;
import com.vallalia.utils.UELogUtils;

/**
 * <p>
 * SlidingDownExpandView provides a mechanism to child view slide down and expand.
 * It expects exactly three child views: the first view, the view to drag, and the slide view.
 * </p>
 */
public class SlidingDownExpandView extends ViewGroup implements GestureDetector.OnGestureListener {
	
	public static final String TAG = "SlidingDownExpandView";
	
	/**
	 * SlidingDownExpandView state of collapsed
	 */
	public static final int STATE_COLLAPSED = 0;
	
	/**
	 * SlidingDownExpandView state of expanded
	 */
	public static final int STATE_EXPANDED = 1;

	/**
	 * Default size of the base line of collapsing
	 */
	private int DEFAULT_PANEL_HEIGHT = 80;
	
	/**
	 * Slop before starting a drag
	 */
	private static int TOUCH_SLOP;
	
	
	/**
	 * Optional; when null, every notification is skipped. onLayout reports each slide fraction,
	 * onInterceptTouchEvent reports the start of a claimed gesture, and the last frame of
	 * collapseAnim or expandAnim reports closed or opened.
	 */
	private PanelSlideListener mPanelSlideListener;
	
	/**
	 * Set when a tap, fling, release or expand/collapse call starts, before any animation ends, so
	 * it names the end the panel is heading to; it also picks which view the next press must hit.
	 */
	private int mExpandedState = STATE_COLLAPSED;
	
	/**
	 * Set from inside collapse()'s animation frames and cleared on its last frame; while it is
	 * set, another collapse() call starts no second animation.
	 */
	private boolean isCollapsing = false;
	
	/**
	 * Target a press must hit while collapsed; setDragView must be called before such a touch,
	 * since isViewHit reads this view's screen location. It is also the view passed to every
	 * listener callback.
	 */
	private View mDragView;
	
	private SizeChangedListener mSizeChangedListener;
	
	/** Initial motion X position */
	private float mInitialMotionX;
	/** Initial motion Y position */
	private float mInitialMotionY;
	
	/**
	 * Decided on ACTION_DOWN and kept for the rest of the gesture, so later events are intercepted
	 * and fed to the detector only when the press began on the target.
	 */
	private boolean mDragViewHit;
	
	/**
	 * Display density from the context's resources; scales the default offset and turns animation
	 * distances in pixels into durations in milliseconds.
	 */
	final float density;
	
	/**
	 * Collapsed offset and lower clamp for dragging; child 0 is laid out this far below the top
	 * padding. It starts equal to the default offset and changes only in setDefaultPanelHeight,
	 * collapse() and state restore.
	 */
	private int FirstViewTop;
	
	// for drag
	private int slideViewFullHeight;
	
	/**
	 * Set by onScroll once a move passes the slop test; ACTION_UP uses it to snap after a drag,
	 * and onFling clears it first so a fling's snap is not followed by a second one.
	 */
	private boolean isScrolling;
    /**
     * Stays null in the layout editor, where the constructor skips creating it.
     */
    private GestureDetectorCompat mDetector; 
	
    public SlidingDownExpandView(Context context) {
		this(context, null);
	}

	public SlidingDownExpandView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingDownExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		// Turns the 80 default into pixels with rounding: at density 1.5 it becomes (int)(120 +
		// 0.5) = 120. The collapsed baseline starts at the same value.
		DEFAULT_PANEL_HEIGHT = (int) (DEFAULT_PANEL_HEIGHT * density + 0.5f);
		FirstViewTop = DEFAULT_PANEL_HEIGHT;

		// A ViewGroup skips onDraw by default; clearing this flag lets the view draw.
		setWillNotDraw(false);

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		// The field is static, so all instances share the value read by the latest constructor.
		TOUCH_SLOP = configuration.getScaledTouchSlop();

		if(!this.isInEditMode()){
			mDetector = new GestureDetectorCompat(context, this);
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Width must be exact; height must be exact too, except in the layout editor, where
		// measuring continues with whatever size was given.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Width must have an exact value or MATCH_PARENT");
		} else if (heightMode != MeasureSpec.EXACTLY) {
			if(!this.isInEditMode()){
				throw new IllegalStateException("Height must have an exact value or MATCH_PARENT");
			}
		}

		// Height left after vertical padding; only child 2 is limited by it, while child 0 gets
		// the full height minus the baseline.
		int layoutHeight = heightSize - getPaddingTop() - getPaddingBottom();
		
		final int childCount = getChildCount();
		// expecting exactly three children - one is first, one is second, and one is drag.
		if (childCount != 3) {
			throw new IllegalStateException("SlidingDownExpandView must have three child view");
		}
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			
			// Gone children are skipped in measuring, and their dim flag is cleared.
			if (child.getVisibility() == GONE) {
				lp.dimWhenOffset = false;
				continue;
			}
			
			final int childHeightSpec;
			// Height limit per child: child 0 fills from the baseline down, child 1 gets the
			// current offset, child 2 the padded height. Example: height 1000, baseline 120,
			// offset 300 and no padding give limits 880, 300 and 1000.
			if (i == 0) {
				childHeightSpec = heightSize - FirstViewTop;
			}else if(i==1){
				childHeightSpec = DEFAULT_PANEL_HEIGHT;
				lp.slideable = true;
			}else {
				childHeightSpec = layoutHeight;
				lp.slideable = true;
			}


			int childWidthSpec;
			// The limit becomes AT_MOST for WRAP_CONTENT and EXACTLY for MATCH_PARENT, while a
			// fixed size in the LayoutParams replaces it; height follows the same rule below.
			if (lp.width == LayoutParams.WRAP_CONTENT) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
			} else if (lp.width == LayoutParams.MATCH_PARENT) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
			} else {
				childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			}

			int childHeightSpec2;
			if (lp.height == LayoutParams.WRAP_CONTENT) {
				childHeightSpec2 = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.AT_MOST);
			} else if (lp.height == LayoutParams.MATCH_PARENT) {
				childHeightSpec2 = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec2 = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			}

			child.measure(childWidthSpec, childHeightSpec2);
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, final int r, final int b) {
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();

		final int childCount = getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			int childHeight = child.getMeasuredHeight();
			int childTop;
			// Child 0 stays at the baseline, child 1 at the top padding, and child 2 at the
			// current offset, so only child 2's top follows drags and animations.
			if (i == 0) {
				childTop = paddingTop + FirstViewTop;
			}else if(i == 1){
				childTop = paddingTop;
			}else{
				childTop = paddingTop + DEFAULT_PANEL_HEIGHT;
			}
			int childBottom = childTop + childHeight;
				
			final int childLeft = paddingLeft;
			
			final int childRight = childLeft + child.getMeasuredWidth();
			child.layout(childLeft, childTop, childRight, childBottom);
			
			// slideViewFullHeight is set only while it is 0, so the first layout of this instance
			// fixes it. Example: a 1000 px view with a 600 px slide view gives
			// 400, the lowest position that keeps the slide view's bottom inside this view.
			if(i==2 && slideViewFullHeight == 0){
				slideViewFullHeight = getMeasuredHeight() - child.getMeasuredHeight();
			}
		}

		// Runs after every layout, and drags and animation frames all request one, so the listener
		// sees each step. The fraction is (offset − baseline)/(full − baseline): baseline 80, full
		// 400 and offset 240 give 160/320 = 0.5. It is skipped when full equals baseline to avoid
		// dividing by zero.
		if (mPanelSlideListener != null) {
			if((slideViewFullHeight - FirstViewTop)!=0){
				final float sp = (float)(DEFAULT_PANEL_HEIGHT - FirstViewTop)/(float)(slideViewFullHeight - FirstViewTop);
				mPanelSlideListener.onPanelSlide(mDragView, sp);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSizeChangedListener != null) {
			mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	public void setSizeChangedListener(SizeChangedListener eventListener) {
		mSizeChangedListener = eventListener;
	}
	
	/**
	 * Set the listener notified while the panel slides.
	 */
	public void setPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}
	
	/**
	 * <p>
	 * Set the default size to slide window. 
	 * The size of start from the top edge or the bottom edge of the screen
	 * </p>
	 * @param defaultHeight
	 */
	public void setDefaultPanelHeight(int defaultHeight) {
		// Takes pixels as given, without the density scaling the constructor applies, and moves
		// both the current offset and the baseline, so the panel rests at the new value whatever
		// the state field says.
		DEFAULT_PANEL_HEIGHT = defaultHeight;
		FirstViewTop = defaultHeight;
		requestLayout();
	}
	
	/**
	 * Set the slide of the full height.
	 * @param height
	 */
	public void setSlideViewFullHeight(int height){
		// Clamps so child 2, placed at this offset, keeps its bottom inside this view: with a 1000
		// px view and a 600 px child 2, a request of 500 becomes 400 while 300 stays 300. It reads
		// current sizes, so it needs a finished layout; a non-zero result also keeps onLayout from
		// recomputing it.
		slideViewFullHeight = getChildAt(2).getHeight() + height>getHeight()?getHeight()-getChildAt(2).getHeight():height;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);

		// Release and cancel are never intercepted here, so they stay with the children unless the
		// gesture was already claimed.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			return false;
		}
		
		final float x = ev.getX();
		final float y = ev.getY();

		
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				mInitialMotionX = x;
				mInitialMotionY = y;
				// While expanded the press must land on child 2, while collapsed on the drag view.
				if(mExpandedState == SlidingDownExpandView.STATE_EXPANDED){
					mDragViewHit = isViewHit(getChildAt(2), (int)mInitialMotionX, (int)mInitialMotionY);
				}else{
					mDragViewHit = isViewHit(mDragView, (int)mInitialMotionX, (int)mInitialMotionY);
				}
				break;
			}
		}
		
		// mDragViewHit keeps its ACTION_DOWN value for later events, so a hit claims the whole
		// gesture and the listener hears that it started.
		if(mDragViewHit){
			if (mPanelSlideListener!=null) {
				mPanelSlideListener.onPanelStart(mDragView);
			}
		}
		return mDragViewHit;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees only gestures claimed on ACTION_DOWN; it runs before the switch so
		// onFling can clear isScrolling before ACTION_UP is checked below.
		if(mDragViewHit){
			mDetector.onTouchEvent(ev);
		}
		final int action = MotionEventCompat.getActionMasked(ev);

		switch (action) {
		case MotionEvent.ACTION_UP:
			if (isScrolling) {
				isScrolling = false;
				// Snaps by halfway: the test equals (offset − baseline) < (full − baseline)/2.
				// With baseline 80 and full 400, offset 200 gives 320 < 400 and collapses, while
				// offset 260 gives 440 and expands.
				if((DEFAULT_PANEL_HEIGHT-FirstViewTop) * 2 + FirstViewTop < slideViewFullHeight){
					mExpandedState = SlidingDownExpandView.STATE_COLLAPSED;
					collapseAnim(DEFAULT_PANEL_HEIGHT);
				}else{
					mExpandedState = SlidingDownExpandView.STATE_EXPANDED;
					expandAnim(DEFAULT_PANEL_HEIGHT);
				}
			}

			break;
		}
		
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
	
	/**
	 * Quintic ease-out (t − 1)^5 + 1, fast at first and slow at the end: t = 0.5 gives 1 − 0.03125
	 * = 0.96875.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	
	/**
	 * Animation of the collapse.
	 */
	private void collapseAnim(final int st){
		// Moves the offset from st back to the baseline. The duration is range/density in
		// milliseconds, so 320 px at density 2 takes 160 ms.
		final int range =  st - FirstViewTop;
		Animation anim = new Animation() {
			
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				DEFAULT_PANEL_HEIGHT = (int) (st - range * interpolatedTime);
				requestLayout();
				if (mPanelSlideListener != null && interpolatedTime == 1f) {
					mPanelSlideListener.onPanelClosed(mDragView);
				}
			}
			
			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		anim.setDuration((long)(range / density));
		anim.setInterpolator(sInterpolator);
		// Frames run as child 1 draws; each writes the offset and requests a layout, and the final
		// frame reports onPanelClosed.
		this.getChildAt(1).startAnimation(anim);
	}
	
	/**
	 * Animation of the expanded.
	 */
	private void expandAnim(final int st){
		// Same as collapseAnim but moves the offset from st up to slideViewFullHeight and reports
		// onPanelOpened on the final frame.
		final int range =  slideViewFullHeight - st;
		Animation anim = new Animation() {
			
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				DEFAULT_PANEL_HEIGHT = (int) (st + range * interpolatedTime);
				requestLayout();
				if (mPanelSlideListener != null && interpolatedTime == 1f) {
					mPanelSlideListener.onPanelOpened(mDragView);
				}
			}
			
			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		anim.setDuration((long)(range / density));
		anim.setInterpolator(sInterpolator);
		this.getChildAt(1).startAnimation(anim);
	}
	
	public void collapse(){
		mExpandedState = SlidingDownExpandView.STATE_COLLAPSED;
		// Unlike collapseAnim, this shrinks the offset and the baseline together toward 1 px, so
		// child 0 rises with child 2. Example: offset 161 gives range 160 and ends at 160·0 + 1 =
		// 1.
		final int range = DEFAULT_PANEL_HEIGHT - 1;
		if(!isCollapsing){
			Animation anim = new Animation() {
				
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					DEFAULT_PANEL_HEIGHT = (int) (range * (1-interpolatedTime))+1;
					FirstViewTop = DEFAULT_PANEL_HEIGHT;
					requestLayout();
					if(interpolatedTime==0f){
						isCollapsing = true;
					}else if(interpolatedTime == 1f){
						isCollapsing = false;
					}
					
				}
				
				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};
			anim.setDuration((long)(range / density));
			this.getChildAt(1).startAnimation(anim);
		}
	}
	
	/**
	 * Check if the {@code view} is hit at the initial motion position. The location is relative
	 * to resources that use absolute coordinates.
	 */

	private boolean isViewHit(View view, int x, int y) {
		// Converts the stored ACTION_DOWN position (the same values callers pass as x and y) to
		// screen coordinates by adding this view's screen origin, then tests it against the
		// target's screen rectangle. Bounds are strict, so a press on an edge pixel misses.
		int[] viewLocation = new int[2];
		view.getLocationOnScreen(viewLocation);

		int[] parentLocation = new int[2];
		this.getLocationOnScreen(parentLocation);

		int screenX = (int) (parentLocation[0] + mInitialMotionX);
		int screenY = (int) (parentLocation[1] + mInitialMotionY);
		return screenX > viewLocation[0] && screenX < viewLocation[0] + view.getWidth() &&
				screenY > viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
	}

	public void setDragView(View view){
		mDragView = view;
	}
	
	/**
	 * get the state of SlidingDownExpandView: expanded or collapsed
	 * @return
	 */
	public int getExpandedState(){
		return mExpandedState;
	}
	

	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams
				? new LayoutParams((MarginLayoutParams) p)
				: new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return super.checkLayoutParams(p) && p instanceof LayoutParams;
	}

	
	@Override
	protected Parcelable onSaveInstanceState() {
		// slideViewFullHeight is not saved; a new instance derives it on its first layout.
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.firstTopView = FirstViewTop;
		ss.defaultPanelHeight = DEFAULT_PANEL_HEIGHT;
		ss.state = mExpandedState;
		return ss;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Expects the object built by onSaveInstanceState; the restored offset and baseline take
		// effect on the next layout.
		SavedState ss = (SavedState)state;
		super.onRestoreInstanceState(ss.getSuperState());
		
		FirstViewTop = ss.firstTopView;
		DEFAULT_PANEL_HEIGHT = ss.defaultPanelHeight;
		mExpandedState = ss.state;
	}
	
	
	static class SavedState extends BaseSavedState {

		/**
		 * The top of the first view.
		 */
		int firstTopView;
		
		/**
		 * Current panel height.
		 */
		int defaultPanelHeight;
		
		/**
		 * The state of the SlidingDownExpandView, collapse or expand each one.
		 */
		int state;
		
		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads the fields in the order writeToParcel writes them; the two must change together.
		 */
		private SavedState(Parcel in) {
			super(in);
			firstTopView = in.readInt();
			defaultPanelHeight = in.readInt();
			state = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(firstTopView);
			out.writeInt(defaultPanelHeight);
			out.writeInt(state);
		}

		/**
		 * Parcelable requires this factory to rebuild the state from a parcel.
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
	
	/**
	 * Layout parameters for the children of SlidingDownExpandView.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		private static final int[] ATTRS = new int[]{
				android.R.attr.layout_weight
		};

		Paint dimPaint;

		boolean dimWhenOffset;

		/**
		 * true if this pane can expand in the bottom direction of the screen
		 */
		boolean slideable;

		

		/**
		 * Used for children added without params: MATCH_PARENT in both directions.
		 */
		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(LayoutParams source) {
			super(source);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);

			final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);

			a.recycle();
		}
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// A tap on the claimed target toggles the state and animates from the current offset;
		// UELogUtils.UElog receives a tag naming which way the tap went.
		if(mExpandedState == SlidingDownExpandView.STATE_EXPANDED){
			mExpandedState = SlidingDownExpandView.STATE_COLLAPSED;
			collapseAnim(DEFAULT_PANEL_HEIGHT);
			UELogUtils.UElog(QLog.getSecond(), getContext().getClass().getSimpleName(), "singleTab_up", this);
		}else if(mExpandedState == SlidingDownExpandView.STATE_COLLAPSED){
			mExpandedState = SlidingDownExpandView.STATE_EXPANDED;
			expandAnim(DEFAULT_PANEL_HEIGHT);
			UELogUtils.UElog(QLog.getSecond(), getContext().getClass().getSimpleName(), "singleTab_down", this);
		}
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Distances come from the ACTION_DOWN event, not from summing distanceX/Y. A mostly
		// horizontal move still inside the slop is ignored; otherwise the offset becomes the
		// current state's resting end plus the vertical travel, clamped to [baseline, full].
		// Example: collapsed, baseline 80, full 400, a drag 150 px down gives 230.
		if(e1!=null && e2!=null){
			float ax = Math.abs(e2.getX() - e1.getX());
			float ay = Math.abs(e2.getY() - e1.getY());
			if(ax>ay && (ax*ax+ay*ay)<(TOUCH_SLOP*TOUCH_SLOP)){
				return false;
			}
			isScrolling = true;
			if(mExpandedState == SlidingDownExpandView.STATE_COLLAPSED){
				DEFAULT_PANEL_HEIGHT = (int) Math.max(FirstViewTop, FirstViewTop + e2.getY() - e1.getY());
				DEFAULT_PANEL_HEIGHT = Math.min(DEFAULT_PANEL_HEIGHT, slideViewFullHeight);
				requestLayout();
			}else if(mExpandedState == SlidingDownExpandView.STATE_EXPANDED){
				DEFAULT_PANEL_HEIGHT = (int) Math.min(slideViewFullHeight, slideViewFullHeight + e2.getY() - e1.getY());
				DEFAULT_PANEL_HEIGHT = Math.max(FirstViewTop, DEFAULT_PANEL_HEIGHT);
				requestLayout();
			}
		}
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Clearing isScrolling here keeps ACTION_UP from running the halfway snap after this
		// fling.
		if(isScrolling){
			isScrolling = false;
		}
		// Only a fling toward the other end acts: upward while expanded collapses, downward while
		// collapsed expands. Once the first branch sets collapsed, the second cannot fire, since
		// it needs a downward fling.
		if(mExpandedState == SlidingDownExpandView.STATE_EXPANDED && e2.getY() - e1.getY()<0 ){
			{
				mExpandedState = SlidingDownExpandView.STATE_COLLAPSED;
				collapseAnim(DEFAULT_PANEL_HEIGHT);
			}
		}
		
		if(mExpandedState == SlidingDownExpandView.STATE_COLLAPSED && e2.getY() - e1.getY()>0){
			{
				mExpandedState = SlidingDownExpandView.STATE_EXPANDED;
				expandAnim(DEFAULT_PANEL_HEIGHT);
			}
		}
		return false;
	}
	

	/**
	 * Listener for panel slide events.
	 */
	public interface PanelSlideListener {
		/**
		 * when dragging sliding window, the callback function.
		 * @param panel The drag view.
		 * @param slideOffset Ratio of the current slide distance to the full slide distance.
		 */
		public void onPanelSlide(View panel, float slideOffset);

		/**
		 * Called from onInterceptTouchEvent while a gesture that hit the target is being
		 * intercepted.
		 */
		public void onPanelStart(View panel);
		
		/**
		 * Panel will show
		 */
		public void onPanelOpened(View panel);

		/**
		 * Panel hidden
		 */
		public void onPanelClosed(View panel);
	}


	/**
	 * Callback interface that notifies when size changed.
	 */
	public interface SizeChangedListener {
		/**
		 * Callback to be used when the size of the view changed.
		 * @param w Current width (absolute, in pixels)
		 * @param h Current height (absolute, in pixels)
		 * @param oldw Previous width (absolute, in pixels)
		 * @param oldh Previous height (absolute, in pixels)
		 */
		public void onSizeChanged(int w, int h, int oldw, int oldh);
	}


}
