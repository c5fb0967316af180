/*
 * Draws a horizontal range selector over an ordered list of SeekBarNode steps, with two handles
 * that follow the finger while dragged and snap to the nearest step when it is lifted.
 * onSizeChanged splits the height below a fixed top band into track and label rows, and resetView
 * places each handle rectangle at its node's index times the step spacing. Touches go through a
 * GestureDetector: onDown picks the held handle, onScroll moves its rectangle freely, and
 * ACTION_UP in onTouchEvent snaps it onto a step. onDraw maps the rectangles back to nodes,
 * reports them to the listener and paints the track, dots, labels, selected span, handles and a
 * popup over the held handle.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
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

import java.util.ArrayList;
import java.util.List;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 该View实现的功能比较单一
 *	步骤区间:双向SeekBar
 */
public class DoubleSeekBar extends View implements GestureDetector.OnGestureListener{

	/**
	 * Receives the lower and upper nodes; onDraw calls it on every redraw, so it fires repeatedly
	 * during a drag, not only when the values change.
	 */
	public static interface OnValueChangedListener{
		public void seekBarValue(SeekBarNode v1,SeekBarNode v2);
	}
	
	private GestureDetector gestureScanner=null;

	//自定义属性
	private Drawable progressBg;
	private Drawable line_selected;
	private Drawable seekBarHandler;

	/**
	 * Ordered steps; index i is drawn at x = paddingWidth + average*i. Starts with two default
	 * nodes and is replaced as a whole by setValues.
	 */
	private List<SeekBarNode> nodes=new ArrayList<SeekBarNode>();

	/**
	 * Lower and upper selected nodes; checkStep keeps first at a lower index than second.
	 */
	private SeekBarNode first;
	private SeekBarNode second;

	/**
	 * Half the handle width: handles are 2*paddingWidth wide, so a handle whose left edge is at
	 * average*i is centered on the dot of step i.
	 */
	private float paddingWidth;

	/**
	 * topRF is the handle row just below the popup band and bottomRF the label row under it; the
	 * handle and popup rectangles take their vertical bounds from topRF.
	 */
	private RectF topRF;
	private RectF bottomRF;
	private RectF leftRF;
	private RectF rightRF;
	private RectF popLeftRF;
	private RectF popRightRF;
	private TextPaint paint;

	/**
	 * Horizontal distance between neighbouring steps. Example: width 500, paddingWidth 35 and 3
	 * nodes give (500-70)/2 = 215.
	 */
	private float average;
	private NinePatch popNinePatch;
	/**
	 * _40DP is the height of the top band that holds the popup; _5DP lets the popup reach a little
	 * past the top of the handle.
	 */
	private float _40DP=BitmapHelper.dip2px(getContext(), 40);
	private float _5DP=BitmapHelper.dip2px(getContext(), 5);

	/**
	 * Vertical bounds of the background track and the selected span, set only in onSizeChanged as
	 * fractions of the height below the top band.
	 */
	private float progressBarTop;
	private float progressBarBottom;

	private float selectBarTop;
	private float selectBarBottom;


	/**
	 * 状态码:
	 * -1：普通,1:left,2:right
	 */
	private int status=-1;
	private float totalWidth;
	private float totalHeight;
	private float centerHeight; 
	/**
	 * Left edges of the two handles. During a drag they follow the finger; resetView and the
	 * release handling set them back to average times the node index.
	 */
	private float offset1;
	private float offset2;
	private float topHeight;
	private float bottomHeight;

	private OnValueChangedListener listener;
	/**
	 * Reads the three drawables by attribute index; any that stays null gets a built-in drawable
	 * in init.
	 */
	public DoubleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleables.QSeekBar);
		progressBg = a.getDrawable(0);
		seekBarHandler = a.getDrawable(1);
		line_selected = a.getDrawable(2);
		init();
		a.recycle();
	}

	public DoubleSeekBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Before onSizeChanged all sizes are zero, so the resetView at the end of init gives empty
	 * rectangles; the real layout comes with the first size change.
	 */
	private void init(){
		gestureScanner = new GestureDetector(this.getContext(), this);
		if(progressBg==null){
			progressBg = getResources().getDrawable(R.drawable.double_seekbar_line);;
		}
		if(line_selected==null){
			line_selected = getResources().getDrawable(R.drawable.double_seekbar_line_selected);
		}
		if(seekBarHandler==null){
			seekBarHandler = getResources().getDrawable(R.drawable.double_seekbar_handler);
		}
		//获取NinePatch样式
		Bitmap bitmap = 
				BitmapFactory.decodeResource(getResources(), com.amap.api.navi.R.drawable.amap_navi_shape);
		// The nine-patch chunk lets the popup background stretch to popLeftRF or popRightRF.
		popNinePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);

		topRF=new RectF();
		bottomRF=new RectF();
		leftRF=new RectF();
		rightRF=new RectF();
		popLeftRF=new RectF();
		popRightRF=new RectF();
		// The paint comes from a throwaway TextView; onDraw resets its color and size every frame
		// because the popup text changes both.
		TextView tmp=new TextView(getContext());
		paint=tmp.getPaint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(BitmapHelper.dip2px(getContext(), 14));


		nodes.add(first=new SeekBarNode(0, "0km"));
		nodes.add(second=new SeekBarNode(100, "100km"));
		resetView();
	}

	public void setOnValueChangedlistener(OnValueChangedListener listener){
		this.listener=listener;
	}

	/**
	 * 根据当前选中的节点重新计算各区域坐标
	 */
	private void resetView(){
		//算出平均值
		average=(totalWidth-2*paddingWidth)/(nodes.size()-1);

		// The label row is inset by paddingWidth on each side, so its ends line up with the first
		// and last step dots.
		topRF.set(0, _40DP, totalWidth, _40DP+topHeight);
		bottomRF.set(paddingWidth, topRF.bottom, totalWidth-paddingWidth, totalHeight);
		//检查步骤
		checkStep();
		//计算偏移量
		offset1=average*nodes.indexOf(first);
		offset2=average*nodes.indexOf(second);

		//计算滑块的坐标
		leftRF.set(offset1, topRF.top, offset1+2*paddingWidth, topRF.bottom);
		// A handle starting at its offset is 2*paddingWidth wide, so its center sits on the dot at
		// paddingWidth + offset.
		rightRF.set(offset2, topRF.top, offset2+2*paddingWidth, topRF.bottom);

		//计算pop的坐标
		popRightRF.set(rightRF.left, 0, rightRF.right,rightRF.top+_5DP);
		popLeftRF.set(leftRF.left, 0, leftRF.right,leftRF.top+_5DP);
		// onDraw, triggered by invalidate, derives first and second again from these rectangles
		// and notifies the listener.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//绘制线条和字
		paint.setColor(Color.BLACK);
		paint.setTextSize(BitmapHelper.dip2px(getContext(), 14));
		progressBg.setBounds((int) paddingWidth/2, (int)(progressBarTop), 
				(int)(totalWidth-paddingWidth/2), (int)(progressBarBottom));
		progressBg.draw(canvas);

		//检查步骤和索引位置
		first=getFirstStep(leftRF.left);
		// Rounds each handle's left edge to the nearest node, then checkStep separates them if
		// both landed on one node; during a drag this lets the reported values follow the finger
		// before the release snaps the handles.
		second=getSecondStep(rightRF.left);
		checkStep();
		if(listener!=null){
			listener.seekBarValue(first,second);
		}
		//绘制文字
		float offsetHeight = bottomRF.centerY() + paint.measureText("x");
		// Each node gets a 4-pixel dot on the top edge of the label row and its name below, both
		// centered on the x that a handle centered on that step uses.
		for (int i = 0; i < nodes.size(); i++) {
			//绘制圆点
			canvas.drawCircle(paddingWidth+average*i, bottomRF.top,4,paint);
			//绘制文字
			String value = nodes.get(i).getShowName();
			canvas.drawText(value, 
					paddingWidth+average*i, offsetHeight, paint);
		}

		//绘制中间线段
		line_selected.setBounds((int)leftRF.centerX(), 
				(int)(selectBarTop), (int)rightRF.centerX(), (int)(selectBarBottom));
		// The selected span runs from one handle's center to the other's.
		line_selected.draw(canvas);

		//绘制滑动块
		if(status==1){
			//绘制button
			seekBarHandler.setState(new int[]{android.R.attr.state_pressed});
			// The held handle is drawn pressed and its popup shows its node name in larger white
			// text; the other handle is drawn unpressed.
			seekBarHandler.setBounds((int)leftRF.left, (int)leftRF.top, (int)leftRF.right, (int)leftRF.bottom);
			seekBarHandler.draw(canvas);
			seekBarHandler.setState(new int[]{android.R.attr.state_empty});
			seekBarHandler.setBounds((int)rightRF.left, (int)rightRF.top, (int)rightRF.right, (int)rightRF.bottom);
			seekBarHandler.draw(canvas);

			//绘制popWindow
			popNinePatch.draw(canvas, popLeftRF);
			paint.setColor(Color.WHITE);
			paint.setTextSize(BitmapHelper.dip2px(getContext(), 16));
			canvas.drawText(first.getShowName(), 
					popLeftRF.centerX(),popLeftRF.centerY(), paint);
		}else if(status==2){
			//绘制button
			seekBarHandler.setState(new int[]{android.R.attr.state_empty});
			// Same as the left case, with the right handle held.
			seekBarHandler.setBounds((int)leftRF.left, (int)leftRF.top, (int)leftRF.right, (int)leftRF.bottom);
			seekBarHandler.draw(canvas);
			seekBarHandler.setState(new int[]{android.R.attr.state_pressed});
			seekBarHandler.setBounds((int)rightRF.left, (int)rightRF.top, (int)rightRF.right, (int)rightRF.bottom);
			seekBarHandler.draw(canvas);

			//绘制popWindow
			popNinePatch.draw(canvas, popRightRF);
			paint.setColor(Color.WHITE);
			paint.setTextSize(BitmapHelper.dip2px(getContext(), 16));
			canvas.drawText(second.getShowName(), 
					popRightRF.centerX(), popRightRF.centerY(), paint);
		}else{
			//绘制button
			seekBarHandler.setState(new int[]{android.R.attr.state_empty});
			// No handle is held, so both are drawn unpressed and no popup is shown.
			seekBarHandler.setBounds((int)leftRF.left, (int)leftRF.top, (int)leftRF.right, (int)leftRF.bottom);
			seekBarHandler.draw(canvas);
			seekBarHandler.setState(new int[]{android.R.attr.state_empty});
			seekBarHandler.setBounds((int)rightRF.left, (int)rightRF.top, (int)rightRF.right, (int)rightRF.bottom);
			seekBarHandler.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Example: h 140 with _40DP at 40 leaves centerHeight 100, so the handle row is 70 tall,
		// paddingWidth is 35, the track spans y 51 to 87 and the selected span y 59 to 79.
		totalHeight=h;
		centerHeight=h-_40DP;
		totalWidth=w;
		topHeight=0.7f*centerHeight;
		bottomHeight=0.3f*centerHeight;
		paddingWidth=topHeight/2;
		//初始化所有位置。
		progressBarTop=_40DP+0.11f*centerHeight;
		progressBarBottom=_40DP+0.47f*centerHeight;

		selectBarTop=_40DP+0.19f*centerHeight;
		selectBarBottom=_40DP+0.39f*centerHeight;
		// resetView reads totalWidth, paddingWidth and topHeight, so it must run after they are
		// set here.
		resetView();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Makes first a member of nodes at a lower index than second. While they coincide or are
	 * reversed, first moves one node left per pass, and once it reaches index 0 the pair becomes
	 * nodes 0 and 1. Example: both at index 2 moves first to 1 and the loop ends; a second not in
	 * nodes ends as node 1.
	 */
	private void checkStep() {
		if(nodes==null || nodes.size()==0){
			return;
		}
		if(nodes.indexOf(first)<0){
			first = nodes.get(0);
		}
		while(nodes.indexOf(first)>=nodes.indexOf(second)){
			if(nodes.indexOf(first)>0){
				//左边向左走
				first=nodes.get(nodes.indexOf(first)-1); 
			}
			if(nodes.indexOf(first)<=0){
				first=nodes.get(0);
				second=nodes.get(1);
			}
		}
		while(nodes.indexOf(second)>nodes.size()-1){
			//右边向右走
			second=nodes.get(nodes.size()-1);
			checkStep();
		}
	}

	/**
	 * Rounds the left edge to the nearest step: offset 300 with average 215 gives (int)(1.40+0.5)
	 * = 1. Because topHeight equals 2*paddingWidth, the exact test matches the right-most handle
	 * position and returns the last node.
	 */
	private SeekBarNode getSecondStep(float offset){
		if(Math.abs(totalWidth-topHeight-offset)<1e-6){
			return nodes.get(nodes.size()-1); 
		}
		int index=(int) (offset/average+0.5); 
		return nodes.get(index);
	}
	/**
	 * Same nearest-step rounding as getSecondStep, without the end-of-track case.
	 */
	private SeekBarNode getFirstStep(float offset){
		int index=(int) (offset/average+0.5); 
		return nodes.get(index);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, so onDown and onScroll have already run when the
		// release is handled here.
		gestureScanner.onTouchEvent(event);
		int actionCode=event.getAction();
		switch (actionCode) {
		case MotionEvent.ACTION_UP:
			// A release with no handle held changes nothing. Otherwise the nodes chosen in the
			// last draw are separated by checkStep and both handles snap onto their steps, as in
			// resetView.
			if (status == -1) {
				return true;
			}
			//左滑块、右滑块
			checkStep();
			offset1=average*nodes.indexOf(first);
			offset2=average*nodes.indexOf(second);

			//计算滑块的坐标
			leftRF.set(offset1, topRF.top, offset1+2*paddingWidth, topRF.bottom);
			rightRF.set(offset2, topRF.top, offset2+2*paddingWidth, topRF.bottom);

			//计算pop的坐标
			popRightRF.set(rightRF.left, 0, rightRF.right,rightRF.top+_5DP);
			popLeftRF.set(leftRF.left, 0, leftRF.right,leftRF.top+_5DP);

			invalidate();
			// By the time the queued redraw runs, status is -1, so the popup is hidden.
			status = -1;
			break;
		}
		// Returning true for every action keeps this view receiving the rest of the gesture.
		return true;
	}


	@Override
	public boolean onDown(MotionEvent e) {
		int actionCode=e.getAction();
		if (actionCode == MotionEvent.ACTION_DOWN) {
			// The left handle is tested first, so where the two rectangles overlap, the left one
			// is taken.
			if (leftRF.contains(e.getX(), e.getY())) {
				status = 1;
			}else if (rightRF.contains(e.getX(), e.getY())) {
				status = 2;
			}else{
				status = -1;
			}
				invalidate();}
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
		// distanceX is the previous x minus the current x, so it is negated to move the handle
		// with the finger.
		if (1 == status) { 
			moveDot1(-distanceX);
		} else if (2 == status) {
			moveDot2(-distanceX);
		}
		invalidate();
		return false;
	}

	/**
	 * Clamps the left handle between 0 and totalWidth - 4*paddingWidth, leaving a handle width to
	 * its right. Dragged right into the right handle, it pushes that handle by the same distance;
	 * the status check in moveDot2 stops the push from coming back.
	 */
	private synchronized void moveDot1(final float dis) {
		offset1 += dis;
		if (offset1 >= totalWidth - 4*paddingWidth) {
			offset1 = totalWidth - 4*paddingWidth;
		} else if (offset1 <= 0) {
			offset1 = 0;
		}
		leftRF.set(offset1, topRF.top, offset1+2*paddingWidth, topRF.bottom);
		//计算pop的坐标
		popLeftRF.set(leftRF.left, 0, leftRF.right,leftRF.top+_5DP);
		//左滑块与右滑块相遇时处理
		if (leftRF.right >= rightRF.left) {
			if (status == 1 && dis > 0) {
				moveDot2(dis);
			}
		}
	}
	/**
	 * Clamps the right handle between 2*paddingWidth and the last handle position and pushes the
	 * left handle when dragged into it. Example: paddingWidth 35, handles at 100 and 160; a -30
	 * move puts the right edge at 130, below the left handle's right edge 170, so the left handle
	 * moves to 70.
	 */
	private synchronized void moveDot2(final float dis) {
		offset2 += dis;
		if (offset2 >= totalWidth - 2*paddingWidth) {
			offset2 = totalWidth - 2*paddingWidth;
		} else if (offset2 <= 2*paddingWidth) {
			offset2 = 2*paddingWidth;
		}
		rightRF.set(offset2, topRF.top, offset2+2*paddingWidth, topRF.bottom);
		//计算pop的坐标
		popRightRF.set(rightRF.left, 0, rightRF.right,rightRF.top+_5DP);

		if (rightRF.left <= leftRF.right) {
			if (status == 2 && dis < 0) {
				moveDot1(dis);
			}
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}


	/**
	 * Returns the current pair, lower node first.
	 */
	public SeekBarNode[] getValues(){
		return new SeekBarNode[]{first,second};
	}

	/**
	 * Stores the caller's list itself. A first index out of range or not below secondIndex becomes
	 * 0, and a too-large secondIndex becomes the last index. Example: four nodes with 3 and 9 keep
	 * first at 3 and clamp second to 3; checkStep in resetView then moves first to node 2.
	 */
	public void setValues(List<SeekBarNode> seekBarNodes,
			int firstIndex,int secondIndex){
		if(null==seekBarNodes||seekBarNodes.isEmpty()||seekBarNodes.size()<2){
			throw new RuntimeException("nodes size must not null and > 1!");
		}
		this.nodes=seekBarNodes;
		firstIndex=firstIndex>=seekBarNodes.size()||firstIndex>=secondIndex?0:firstIndex;
		this.first=seekBarNodes.get(firstIndex);

		secondIndex=secondIndex>=seekBarNodes.size()?seekBarNodes.size()-1:secondIndex;
		this.second=seekBarNodes.get(secondIndex);
		resetView();
	}
}
