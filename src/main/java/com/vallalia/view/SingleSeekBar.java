/*
 * Draws a track with evenly spaced labelled nodes and a draggable handle that snaps to the nearest
 * node on release. onSizeChanged derives all geometry from the view height and width, and
 * resetView turns it into node spacing and the handle rectangle. Touches feed a GestureDetector:
 * onDown arms dragging only when it lands on the handle, onScroll moves it, and ACTION_UP or
 * ACTION_CANCEL snaps it. Each onDraw recomputes the selected node from the handle position and
 * calls the listener, so the listener runs on every redraw, not only on a change.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.ViewIds;
import com.vallalia.QunarApp;

import java.util.ArrayList;
import java.util.List;

import qunar.legoOld.compat.BitmapHelper;

public class SingleSeekBar extends View implements
		GestureDetector.OnGestureListener {
	private TextPaint paint;
	private GestureDetector gestureScanner = null;

	private Drawable progressBg;
	private Drawable line_selected;
	private Drawable seekBarHandler;

	private float progressBarTop;
	private float progressBarBottom;

	private float selectBarLeft;
	private float selectBarTop;
	private float selectBarBottom;

	private RectF clickRF;
	private RectF topRF;
	private RectF bottomRF;

	private float totalWidth;
	private float totalHeight;

	private float topHeight;
	private float bottomHeight;
	private float paddingWidth;

	/**
	 * Two default nodes until setValues replaces the list with the caller's own list object.
	 */
	private List<SeekBarNode> nodes = new ArrayList<SeekBarNode>();
	private SeekBarNode selectNode;

	private float average;
	private float offset;

	/**
	 * 1 while the handle is being dragged, -1 otherwise.
	 */
	private int status = -1;
	private OnValueChangedListener listener;

	public SingleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				ViewIds.Styleables.QSeekBar);
		progressBg = a.getDrawable(0);
		line_selected = a.getDrawable(2);
		seekBarHandler = a.getDrawable(1);
		init();
		a.recycle();
	}

	public SingleSeekBar(Context context) {
		super(context);
		init();
	}

	private void init() {
		gestureScanner = new GestureDetector(getContext(), this);
		if (null == progressBg) {
			progressBg = getResources().getDrawable(
					R.drawable.double_seekbar_line);
		}
		if (null == line_selected) {
			line_selected = getResources().getDrawable(
					R.drawable.double_seekbar_line_selected);
		}
		if (null == seekBarHandler) {
			seekBarHandler = getResources().getDrawable(
					R.drawable.double_seekbar_handler);
		}

		topRF = new RectF();
		bottomRF = new RectF();
		clickRF = new RectF();

		// Borrows a TextView's default text paint; the same paint draws both node dots and labels.
		paint = new TextView(QunarApp.getContext()).getPaint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		paint.setTextSize(BitmapHelper.dip2px(getContext(), 14.0F));

		nodes.add(selectNode = new SeekBarNode(0, "FirstNode"));
		nodes.add(new SeekBarNode(100, "SecondNode"));
		resetView();
	}

	public void setOnValueChangedlistener(final OnValueChangedListener _listener) {
		listener = _listener;
	}

	private void resetView() {
		// Node spacing; Math.max keeps a single-node list from dividing by zero. With width 1000
		// and paddingWidth 35, three nodes are (1000 - 70) / 2 = 465 apart. Before the first size
		// change every size is 0.
		average = (totalWidth - paddingWidth * 2) / Math.max(1, nodes.size() - 1);
		topRF.set(0, 0, totalWidth, topHeight);
		bottomRF.set(paddingWidth, totalHeight - bottomHeight, totalWidth
				- paddingWidth, totalHeight);
		checkStep();
		offset = nodes.indexOf(selectNode) * average;
		// The handle is 2 * paddingWidth wide, so its centre offset + paddingWidth lines up with
		// node i drawn at average * i + paddingWidth.
		clickRF.set(offset, topRF.top, paddingWidth * 2 + offset, topRF.bottom);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		progressBg.setBounds((int) paddingWidth / 2, (int) progressBarTop,
				(int) (totalWidth - paddingWidth / 2), (int) progressBarBottom);
		progressBg.draw(canvas);
		// Selection follows the handle's left edge during a drag, so labels and the listener track
		// it before release.
		selectNode = getStep(clickRF.left);
		checkStep();
		if (null != listener) {
			listener.seekBarValue(selectNode);
		}
		// Places label baselines below the centre of the bottom band by the width of an "x".
		float text_y = bottomRF.centerY() + paint.measureText("x");
		for (int i = 0; i < nodes.size(); i++) {
			// A 4 px dot marks each node at the top edge of the bottom band.
			canvas.drawCircle(average * i + paddingWidth, bottomRF.top, 4,
					paint);
			canvas.drawText(nodes.get(i).getShowName(), average * i
					+ paddingWidth, text_y, paint);
		}
		// The selected segment runs from its fixed left edge to the handle's centre, so it grows
		// as the handle moves right.
		line_selected.setBounds((int) selectBarLeft, (int) selectBarTop,
				(int) clickRF.centerX(), (int) selectBarBottom);
		line_selected.draw(canvas);

		// The handle shows its pressed drawable state only while a drag is active.
		if (status == 1) {
			seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
			seekBarHandler.setBounds((int) clickRF.left, (int) clickRF.top,
					(int) clickRF.right, (int) clickRF.bottom);
			seekBarHandler.draw(canvas);
		} else {
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) clickRF.left, (int) clickRF.top,
					(int) clickRF.right, (int) clickRF.bottom);
			seekBarHandler.draw(canvas);

		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		totalHeight = h;
		totalWidth = w;
		// For a height of 100: top band 70, bottom band 30, paddingWidth 35, and the track drawn
		// from y 11 to 47.
		topHeight = totalHeight * 0.7f;
		bottomHeight = totalHeight * 0.3f;
		paddingWidth = topHeight / 2;

		progressBarTop = totalHeight * 0.11f;
		progressBarBottom = totalHeight * 0.47f;

		selectBarLeft = paddingWidth / 2 + totalHeight * 0.11f;
		selectBarTop = totalHeight * 0.19f;
		selectBarBottom = totalHeight * 0.39f;

		resetView();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void checkStep() {
		if (null != nodes && nodes.size() != 0) {
			// A selected node missing from the current list falls back to the first node.
			if (nodes.indexOf(selectNode) < 0) {
				selectNode = nodes.get(0);
			}
			if (nodes.indexOf(selectNode) > nodes.size() - 1) {
				selectNode = nodes.get(nodes.size() - 1);
			}
		}
	}

	private SeekBarNode getStep(float mRatio) {
		// Rounds to the nearest node. For example, left 200 with average 372 gives 0.54 + 0.5,
		// which truncates to index 1. Clamping in moveDot and the cap below keep the index
		// within 0..size-1.
		int index = Math.min((int) (mRatio / average + 0.5), nodes.size() - 1);
		return nodes.get(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, and returning true keeps the view receiving the rest of
		// the gesture whatever the detector's callbacks return.
		gestureScanner.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A gesture that did not start on the handle leaves the position unchanged.
			if (status == -1) {
				return true;
			}
			checkStep();
			// Snaps the handle from its dragged position to the exact position of the selected
			// node.
			offset = nodes.indexOf(selectNode) * average;
			clickRF.set(offset, topRF.top, paddingWidth * 2 + offset,
					topRF.bottom);
			invalidate();
			status = -1;
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (clickRF.contains(event.getX(), event.getY())) {
				status = 1;
			} else {
				status = -1;
			}
		}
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (1 == status) {
			// distanceX is the previous x minus the current x, so it is negated to move the handle
			// with the finger.
			moveDot(-distanceX);
		}
		invalidate();
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	private synchronized void moveDot(final float distanceX) {
		offset += distanceX;
		// Keeps the handle between the first and last node positions; with width 1000 and
		// paddingWidth 35 the offset stays within 0 to 930.
		if (offset >= totalWidth - paddingWidth * 2) {
			offset = totalWidth - paddingWidth * 2;
		} else if (offset <= 0) {
			offset = 0;
		}
		clickRF.set(offset, topRF.top, paddingWidth * 2 + offset, topRF.bottom);
	}

	public interface OnValueChangedListener {
		public void seekBarValue(SeekBarNode value);
	}

	public SeekBarNode getValue() {
		return selectNode;
	}

	public void setValues(final List<SeekBarNode> values, final int defaultIndex) {
		if (null == values || values.isEmpty()) {
			throw new RuntimeException("nodes size must not empty!");
		}
		nodes = values;
		// An out-of-range default selects the last node; for example, index 5 with three nodes
		// selects index 2.
		int selectIndex = (defaultIndex >= nodes.size() || defaultIndex < 0) ? nodes
				.size() - 1 : defaultIndex;
		selectNode = nodes.get(selectIndex);
		resetView();
	}
}
