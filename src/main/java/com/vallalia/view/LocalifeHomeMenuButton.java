/*
 * Draws one square-cornered home menu tile whose icon, captions and badges are chosen by the
 * view's layout id, and sizes it to about half as tall as it is wide. init picks the icon and
 * loads the shared label bitmaps, backgrounds and paints. onDraw then layers the icon, the labels,
 * the text from drawText, the "new" badge and, while pressed, an overlay. The paints, backgrounds,
 * envelope count, status text and badge flags are static, so every instance shares them. A change
 * made through one button therefore shows up on every button at its next redraw.
 */
package com.vallalia.view;

import static qunar.legoOld.compat.BitmapHelper.dip2px;
import static qunar.legoOld.compat.BitmapHelper.dip2pxF;
import static qunar.legoOld.compat.BitmapHelper.iPXToPX;
import static qunar.legoOld.compat.BitmapHelper.iPXToPXF;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.preference.driver.R;
import com.vallalia.utils.DataUtils;

public class LocalifeHomeMenuButton extends ImageView {

	public static final String ICON_HOME_TRAIN = "icon_home_train";
	public static final String ICON_HOME_FLIGHT = "icon_home_flight";
	public static final String ICON_HOME_HOTEL = "icon_home_hotel";
	public static final String ICON_HOME_SCENERY = "icon_home_scenery";
	public static final String ICON_HOME_GROUPBUY = "icon_home_groupbuy";
	public static final String ICON_HOME_LASTMIN = "icon_home_lastmin";
	public static final String ICON_HOME_CAR = "icon_home_car";

	public static final String ICON_HOME_NEARBY = "icon_home_nearby";
	public static final String ICON_HOME_UT = "icon_home_ut";
	public static final String ICON_HOME_HOLIDAY = "icon_home_holiday";

	public static final String ICON_HOME_BUTTON_BACKGROUND = "icon_home_button_bg";
	public static final String ICON_LIFE_HOME_KTV = "icon_life_home_ktv";
	public static final String ICON_LIFE_HOME_FEET = "icon_life_home_feet";
	public static final String ICON_LIFE_HOME_MOVIE = "icon_life_home_movie";
	public static final String ICON_LIFE_HOME_FOOD = "icon_life_home_food";
	public static final String ICON_HOME_LABEL_NEW = "icon_label_new";
	public static final String ICON_HOME_LABEL_LASTMIN = "icon_label_lastmin";
	public static final String ICON_HOME_FINGERPRINT = "icon_fingerprint";

	/**
	 * Subtracted, after conversion to pixels, from half the measured width in onMeasure.
	 */
	public static final float ratio = (2.25f);// 高度修正值(dp)

	private Bitmap bmIcon;//按钮图标

	private Bitmap bmLabelLastmin;//特惠标签
	private Bitmap bmFingerprint;//指纹
	private Bitmap bmLabelNew;

	/**
	 * These paints are static and created only once, on the first init. drawText recolours
	 * pTextBig for each tile, so each case must set its colour before drawing.
	 */
	private static Paint pTextBig;//大字体
	private static Paint pTextComment;//说明文字
	private static Paint pTextSmall;
	private static Paint pTextLabel;
	private static Paint pImage;    //绘画画笔
	private static Paint pImageAlpha;

	private static Drawable buttonRoundBg;

	private static Drawable buttonRoundBgPressed;

	/**
	 * Shared by all instances and drawn only on the mod_lastmin tile, until updateLM_Status
	 * replaces it.
	 */
	private static String lmStatus = "加载中...";
	/**
	 * Shared by all instances; only the mod_hotel tile reads it, and nothing is drawn while it is
	 * zero or negative.
	 */
	private static int envelopeNum = 0; //红包数量
	private static float oblateTextMargin = -1.0f;
	private final int bigTextColor = Color.WHITE;

	private boolean isPressed;
	/**
	 * Static switches read in onDraw: isShowNew badges the mod_holiday tile and isShowNew1 badges
	 * the mod_railway tile.
	 */
	public static boolean isShowNew ; //是否显示new标签
	public static boolean isShowNew1 ; //是否显示new标签

	/**
	 * Screen width in dp, computed once by the first init; -1 means it has not been measured yet.
	 */
	private static float dpWidth = -1f;//设备宽度(dp)

	public LocalifeHomeMenuButton(Context context) {
		super(context);

		init();
	}

	public LocalifeHomeMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public LocalifeHomeMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Height is the measured width divided by two (integer division) minus ratio in pixels.
		// For example, a width of 400 px gives 200 minus the pixel value of 2.25 dp. The measured
		// width from super is kept.
		setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() / 2 - dip2px(
				getContext(), ratio)));
	}

	private void init() {
		// For example, a 1080 px wide screen at density 3 gives 360 dp, so the comment paint below
		// gets the 16 dp size.
		if (dpWidth == -1) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			dpWidth = dm.widthPixels / dm.density;
		}
		// The icon depends on the view id, which comes from the layout attributes through the
		// super constructor before init runs. Each bitmap is looked up in the DataUtils cache by
		// its key and decoded only on a miss, then stored so later buttons reuse the same Bitmap.
		switch (getId()) {
			case R.id.mod_car:
				bmIcon = DataUtils.getResource(ICON_HOME_CAR);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.localife_home_car, null);
					DataUtils.putResource(ICON_HOME_CAR, bmIcon);
				}
				break;
			case R.id.mod_flight:
				bmIcon = DataUtils.getResource(ICON_HOME_FLIGHT);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.localife_home_flight, null);
					DataUtils.putResource(ICON_HOME_FLIGHT, bmIcon);
				}
				break;
			case R.id.mod_groupbuy:
				bmIcon = DataUtils.getResource(ICON_HOME_GROUPBUY);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.localife_home_groupbuy, null);
					DataUtils.putResource(ICON_HOME_GROUPBUY, bmIcon);
				}
				break;
			case R.id.mod_holiday:
				bmIcon = DataUtils.getResource(ICON_HOME_HOLIDAY);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.localife_home_travel, null);
					DataUtils.putResource(ICON_HOME_HOLIDAY, bmIcon);
				}
				break;
			case R.id.mod_hotel:
				bmIcon = DataUtils.getResource(ICON_HOME_HOTEL);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.localife_home_hotel, null);
					DataUtils.putResource(ICON_HOME_HOTEL, bmIcon);
				}
				break;
			case R.id.mod_lastmin:
				bmIcon = DataUtils.getResource(ICON_HOME_LASTMIN);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.localife_home_lastmin, null);
					DataUtils.putResource(ICON_HOME_LASTMIN, bmIcon);
				}
				break;
			case R.id.mod_nearby:
				bmIcon = DataUtils.getResource(ICON_HOME_NEARBY);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_nearby, null);
					DataUtils.putResource(ICON_HOME_NEARBY, bmIcon);
				}
				break;
			case R.id.mod_railway:
				bmIcon = DataUtils.getResource(ICON_HOME_TRAIN);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.localife_home_train, null);
					DataUtils.putResource(ICON_HOME_TRAIN, bmIcon);
				}
				break;
			case R.id.mod_sight:
				bmIcon = DataUtils.getResource(ICON_HOME_SCENERY);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.localife_home_scenery, null);
					DataUtils.putResource(ICON_HOME_SCENERY, bmIcon);
				}
				break;
			case R.id.mod_ut:
				bmIcon = DataUtils.getResource(ICON_HOME_UT);
				if (bmIcon == null) {
					bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_ut, null);
					DataUtils.putResource(ICON_HOME_UT, bmIcon);
				}
				break;
		}

		// These three label bitmaps are loaded for every tile, whatever its id, through the same
		// cache-or-decode pattern.
		bmFingerprint = DataUtils.getResource(ICON_HOME_FINGERPRINT);
		if(bmFingerprint == null){
			bmFingerprint = BitmapFactory.decodeResource(getResources(), R.drawable.fingerprint, null);
			DataUtils.putResource(ICON_HOME_FINGERPRINT, bmFingerprint);
		}

		bmLabelNew = DataUtils.getResource(ICON_HOME_LABEL_NEW);
		if(bmLabelNew == null){
			bmLabelNew = BitmapFactory.decodeResource(getResources(), R.drawable.label_new, null);
			DataUtils.putResource(ICON_HOME_LABEL_NEW, bmLabelNew);
		}

		bmLabelLastmin = DataUtils.getResource(ICON_HOME_LABEL_LASTMIN);
		if (bmLabelLastmin == null) {
			bmLabelLastmin = BitmapFactory.decodeResource(getResources(), R.drawable.localife_label_lastmin, null);
			DataUtils.putResource(ICON_HOME_LABEL_LASTMIN, bmLabelLastmin);
		}

		//正常背景
		buttonRoundBg = getResources().getDrawable(
				com.amap.api.navi.R.drawable.amap_navi_route_icon_input_add_pressed);
		// The background drawables are static and reassigned on each init, so the last button
		// built sets the shared pressed overlay.
		setBackgroundDrawable(buttonRoundBg);

		//点击背景
		buttonRoundBgPressed = getResources().getDrawable(
				com.amap.api.navi.R.drawable.amap_navi_route_icon_input_back_btn);

		if (pTextBig == null) {
			pTextBig = new Paint();
			pTextBig.setColor(bigTextColor);
			pTextBig.setAntiAlias(true);
			pTextBig.setTextSize(dip2pxF(getContext(), 20));
			pTextBig.setTextAlign(Align.LEFT);
		}

		if (pTextComment == null) {
			pTextComment = new Paint();
			pTextComment.setColor(0XFF7C7C7C);
			pTextComment.setAntiAlias(true);
			//较宽的屏幕使用较大的字号
			if(dpWidth > 330){
				pTextComment.setTextSize(dip2pxF(getContext(), 16));
			}else{
				pTextComment.setTextSize(dip2pxF(getContext(), 13));
			}
			pTextComment.setTextAlign(Align.LEFT);
		}

		if (pTextSmall == null) {
			pTextSmall = new Paint();
			pTextSmall.setColor(bigTextColor);
			pTextSmall.setAntiAlias(true);
			pTextSmall.setTextSize(dip2pxF(getContext(), 12));
			pTextSmall.setTextAlign(Align.LEFT);
		}

		if (pTextLabel == null) {
			pTextLabel = new Paint();
			pTextLabel.setColor(bigTextColor);
			pTextLabel.setAntiAlias(true);
			pTextLabel.setTextSize(dip2pxF(getContext(), 16));
		}
		if (pImage == null) {
			pImage = new Paint();
			pImage.setDither(true);
			pImage.setAntiAlias(true);
		}

		if (pImageAlpha == null) {
			pImageAlpha = new Paint();
			pImageAlpha.setDither(true);
			pImageAlpha.setAntiAlias(true);
			pImageAlpha.setAlpha(255);
		}
	}

	/**
	 * 画文字
	 *
	 * @param canvas
	 */
	private void drawText(Canvas canvas) {
		if (oblateTextMargin == -1) {
			oblateTextMargin = dip2pxF(getContext(), 56);
		}

		int width = getWidth();

		// These offsets go through iPXToPX, unlike the dp-based sizes elsewhere, so they scale by
		// a different rule than dip2px.
		int textMagrinLeft = iPXToPX(getContext(), 20);
		int textMagrinTop1 = iPXToPX(getContext(), 50);
		int textMagrinTop2 = iPXToPX(getContext(), 90);

		String text = "";
		switch (getId()) {
			case R.id.mod_car:
				pTextBig.setColor(0XFF2EBBE6);
				text = "接送机服务";
				// Right-aligned text: x is the width minus the text width minus the margin. For
				// example, a width of 500, text 120 wide and margin 20 gives x = 360.
				canvas.drawText(text, width - pTextBig.measureText(text)
						- textMagrinLeft, textMagrinTop1, pTextBig);
				break;
			case R.id.mod_flight:
				pTextBig.setColor(0XFF29C4CC);
				text = "订机票";
				canvas.drawText(text, width - pTextBig.measureText(text)
						- textMagrinLeft, textMagrinTop1, pTextBig);
				break;
			case R.id.mod_groupbuy:
				pTextBig.setColor(0XFFF58C31);
				text = "组团购";
				canvas.drawText(text, width - pTextBig.measureText(text)
						- textMagrinLeft, textMagrinTop1, pTextBig);

				text = "低价旅行精选";
				canvas.drawText(text, width - pTextComment.measureText(text) - textMagrinLeft, textMagrinTop2, pTextComment);
				break;
			case R.id.mod_holiday:
				pTextBig.setColor(0XFF27C26D);

				text = "长线游";
				canvas.drawText(text, width - pTextBig.measureText(text)
						- textMagrinLeft, textMagrinTop1, pTextBig);
				text = "周边游";
				canvas.drawText(text, width - pTextBig.measureText(text)
						- textMagrinLeft, textMagrinTop2, pTextBig);
				break;
			case R.id.mod_hotel:
				pTextBig.setColor(0XFFFA5F74);
				text = "住酒店";
				canvas.drawText(text, width - pTextBig.measureText(text)
						- textMagrinLeft, textMagrinTop1, pTextBig);
				// The count is drawn at the bottom left in the comment paint. "红包" follows right
				// after it in the big paint, with its x offset by the measured width of the same
				// count string.
				if (envelopeNum > 0) {
					text = "您有" + envelopeNum + "个";
					canvas.drawText(text, iPXToPXF(getContext(), 20), getHeight() - iPXToPXF(getContext(), 20), pTextComment);
					text = "红包";
					canvas.drawText(text, iPXToPXF(getContext(), 20) + pTextComment.measureText("您有" + envelopeNum + "个"), getHeight() - iPXToPXF(getContext(), 20), pTextBig);
				}
				break;
			case R.id.mod_lastmin:
				pTextBig.setColor(0XFF87368C);

				text = "今日特惠";
				// The baseline is set below the lastmin label bitmap drawn in onDraw. Because
				// ascent() is negative, subtracting it pushes the baseline down by the text's
				// height.
				final float t_y = iPXToPX(getContext(), 20) + bmLabelLastmin.getHeight() - pTextBig.ascent();
				final float h_y = iPXToPX(getContext(), 20) - pTextLabel.ascent() + 1 * 8;
				final float statusY = iPXToPX(getContext(), 20) - pTextSmall.ascent() + 1 * 10;
				// The status text starts 10 px inside the left edge of the label bitmap, which
				// onDraw draws flush against the right edge.
				final float statusX = getWidth() - bmLabelLastmin.getWidth() + 1 * 10;
				canvas.drawText(text, width - pTextBig.measureText(text)
						- textMagrinLeft, t_y, pTextBig);
				canvas.drawText(lmStatus, statusX, statusY, pTextSmall);
				break;
			case R.id.mod_nearby:
				// The nearby and ut tiles draw white, left-aligned text instead of the
				// right-aligned colored titles.
				pTextBig.setColor(bigTextColor);
				text = "身边";
				canvas.drawText(text, iPXToPXF(getContext(), 20), iPXToPXF(getContext(), 50), pTextBig);

				break;
			case R.id.mod_railway:
				pTextBig.setColor(0XFF2498B3);
				text = "火车票";

				canvas.drawText(text, width - pTextBig.measureText(text)
						- textMagrinLeft, textMagrinTop1, pTextBig);

				text = "手机订票利器";
				canvas.drawText(text, width - pTextComment.measureText(text) - textMagrinLeft, textMagrinTop2, pTextComment);

				break;
			case R.id.mod_sight:
				pTextBig.setColor(0XFF27C26D);
				text = "买门票";
				canvas.drawText(text, width - pTextBig.measureText(text)
						- textMagrinLeft, textMagrinTop1, pTextBig);
				break;
			case R.id.mod_ut:
				pTextBig.setColor(bigTextColor);
				text = "车车";
				canvas.drawText(text, iPXToPXF(getContext(), 20), iPXToPXF(getContext(), 50), pTextBig);
				text = "出租车打车平台";
				canvas.drawText(text, iPXToPXF(getContext(), 20), getHeight() - iPXToPXF(getContext(), 20), pTextComment);
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed, so the pressed state is tracked here instead of through the
		// default ImageView handling.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isPressed = true;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				// Leaving the view by more than 10 dp clears the pressed state, and the later
				// ACTION_UP then performs no click.
				if (!pointInView((int) event.getX(), (int) event.getY(),
						dip2pxF(getContext(), 10))) {
					toNormalState();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				toNormalState();
				break;
			case MotionEvent.ACTION_UP:
				// The flag is saved before toNormalState clears it; reading isPressed afterwards
				// would always be false and no click would fire.
				final boolean shouldPerformClick = isPressed;
				toNormalState();
				if (shouldPerformClick) {
					performClick();
				}
				break;
		}
		return true;
	}

	private void toNormalState() {
		isPressed = false;
		invalidate();
	}

	/**
	 * The bounds are widened by slop on every side. For example, with a width of 200 and a slop of
	 * 20, localX counts as inside from -20 up to, but not including, 220.
	 */
	public boolean pointInView(float localX, float localY, float slop) {
		return localX >= -slop && localY >= -slop
				&& localX < getWidth() + slop && localY < getHeight() + slop;
	}

	/**
	 * 更新红包数量
	 *
	 * @param num
	 */
	public void updateEnvelopeNum(int num) {
		// The count is static, so the new value reaches every button. Only the hotel tile draws
		// it, at its next redraw.
		envelopeNum = num;
		invalidate();
	}

	/**
	 * 更新活动的状态
	 *
	 * @param status
	 */
	public void updateLM_Status(String status) {
		// Redraws only when the text really changes, so repeating the same status costs no
		// invalidation.
		if (!lmStatus.equals(status)) {
			lmStatus = status;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The icon sits 10 dp from the left and is centered vertically. For example, a height of
		// 180 and an icon 120 tall give y = 30.
		canvas.drawBitmap(bmIcon, dip2pxF(getContext(), 10), (getHeight() - bmIcon.getHeight()) / 2,
				pImage);// 绘出按钮图标
		if (getId() == R.id.mod_lastmin) {
			canvas.drawBitmap(bmLabelLastmin, getWidth() - bmLabelLastmin.getWidth(), iPXToPX(getContext(), 20), pImage);
		}

		drawText(canvas);
		// The "new" badge is drawn after the text so it sits on top, in the top right corner.
		if((getId() == R.id.mod_holiday && isShowNew) || (getId() == R.id.mod_railway && isShowNew1)){
			canvas.drawBitmap(bmLabelNew,getWidth() - bmLabelNew.getWidth(), 0, pImage);
		}
		// The pressed overlay is drawn last and stretched to the full view, so it covers the icon,
		// text and badges.
		if (isPressed) {
			buttonRoundBgPressed.setBounds(0, 0, getWidth(), getHeight());
			buttonRoundBgPressed.draw(canvas);
		}
	}
}
