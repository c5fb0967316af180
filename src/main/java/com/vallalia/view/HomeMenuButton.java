/*
 * Draws one colored tile of a home-screen menu grid, choosing its icon, background color, label
 * layout and height from the view's resource id. The constructor runs init, which fetches the icon
 * and a fingerprint overlay through the DataUtils cache and builds the paints and scale
 * animations. onMeasure then fixes the height, and onDraw paints the background, the label text,
 * the icon and, while the tile is pressed, the overlay. onTouchEvent handles press feedback itself
 * and calls performClick when a press is released without having been cancelled. A static note,
 * set by updateEnvelopeNum, replaces the hotel tile's subtitle.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.preference.driver.R;
import com.vallalia.QunarApp;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.QLog;

import qunar.legoOld.compat.BitmapHelper;

public class HomeMenuButton extends ImageView {

    public static final String ICON_HOME_CAR = "icon_home_car";
    public static final String ICON_HOME_DANGDI = "icon_home_dangdi";
    public static final String ICON_HOME_FLATS = "icon_home_flats";
    public static final String ICON_HOME_FLIGHT = "icon_home_flight";
    public static final String ICON_HOME_GONGLUE = "icon_home_gonglue";
    public static final String ICON_HOME_GROUPBUY = "icon_home_groupbuy";
    public static final String ICON_HOME_HOLIDAY = "icon_home_holiday";
    public static final String ICON_HOME_HOTEL = "icon_home_hotel";
    public static final String ICON_HOME_LVTU = "icon_home_lvtu";
    public static final String ICON_HOME_TRAIN = "icon_home_train";
    public static final String ICON_HOME_UT = "icon_home_ut";
    public static final String ICON_HOME_VISA = "icon_home_visa";
    public static final String ICON_HOME_SCENERY = "icon_home_scenery";
    public static final String ICON_HOME_LASTMIN = "icon_home_lastmin";

    public static final String ICON_HOME_FINGERPRINT = "icon_fingerprint";
    public static final String ICON_HOME_LABEL_NEW = "icon_label_new";

    public final static float ratio = 2.25f;

    private static final float SRATIO_BIG = 0.48f;

    private static final float SRATIO_SMALL = 0.75f;

    /**
     * This field is static, so all instances share it. Only the hotel branch of drawText reads it,
     * and a null or empty value selects the fixed subtitle.
     */
    private static String envelopeNote = null;

    /**
     * Height of the tall tiles: two short-tile heights plus a 4.5 dp gap, so one tall tile lines
     * up with two stacked short tiles. For example, a short height of 180 px and a 4.5 dp gap of
     * 14 px give 374 px. It is computed once, when the class loads, from the application context.
     */
    private static final int BHEIGHT = BitmapHelper.iPXToPX(120) * 2 + BitmapHelper.dip2px(
            QunarApp.getContext(), 4.5f);

    private static final int SHEIGHT = BitmapHelper.iPXToPX(120);

    /**
     * These paints are static and each is built only while it is still null. The first instance's
     * init therefore creates them and every later tile reuses them.
     */
    private static Paint pTextBig, pTextBigCenter, pTextComment, pTextSuperSmall, pImage,
            pImageAlpha;

    private Bitmap bmIcon;

    private Bitmap bmFingerprint;

    private Bitmap bmLabelNew;

    /**
     * Set on ACTION_DOWN and cleared when the gesture ends or the finger leaves the view plus its
     * slop. It drives the fingerprint overlay in onDraw and decides whether ACTION_UP clicks.
     */
    private boolean isPressed;

    private int bgColor = 0xFFFFFFFF;

    private ScaleAnimation zoomInAnimation, zoomOutAnimation;

    public HomeMenuButton(Context context) {
        this(context, null);
    }

    public HomeMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Keeps the width measured from the parent's spec and replaces only the height. The flight and
     * hotel ids get BHEIGHT and every other id gets SHEIGHT, both passed through ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (this.getId()) {
            case R.id.mod_flight:
            case R.id.mod_hotel:
                setMeasuredDimension(getMeasuredWidth(), ratio(BHEIGHT));
                break;
            case R.id.mod_flats:
            case R.id.mod_visa:
            case R.id.mod_car:
            case R.id.mod_lastmin:
                setMeasuredDimension(getMeasuredWidth(), ratio(SHEIGHT));
                break;
            default:
                setMeasuredDimension(getMeasuredWidth(), ratio(SHEIGHT));
                break;
        }
    }

    /**
     * Returns its argument unchanged, so onMeasure uses the heights exactly as computed.
     */
    public int ratio(int width) {
        return width;
    }

    @Override
    public void setOnTouchListener(final View.OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    /**
     * Runs inside the constructor, after super(context, attrs) has already set getId() from the
     * XML android:id. Each case first asks DataUtils for a bitmap under its key, and on a null
     * result decodes the drawable and stores it under that same key. It then sets the tile's
     * background color.
     */
    private void init() {
        switch (this.getId()) {
            case R.id.mod_car:// 接送机
                bmIcon = DataUtils.getResource(ICON_HOME_CAR);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_car, null);
                    DataUtils.putResource(ICON_HOME_CAR, bmIcon);
                }
                this.bgColor = 0xFF8EB32C;
                break;
            case R.id.mod_holiday:// 旅游度假
                bmIcon = DataUtils.getResource(ICON_HOME_HOLIDAY);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory
                            .decodeResource(getResources(), R.drawable.home_travel, null);
                    DataUtils.putResource(ICON_HOME_HOLIDAY, bmIcon);
                }
                this.bgColor = 0xFFF28923;
                break;
            case R.id.mod_groupbuy:
                bmIcon = DataUtils.getResource(ICON_HOME_GROUPBUY);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_groupbuy,
                            null);
                    DataUtils.putResource(ICON_HOME_GROUPBUY, bmIcon);
                }
                this.bgColor = 0xFF2F87D2;
                break;
            case R.id.mod_dangdi:// 当地人
                bmIcon = DataUtils.getResource(ICON_HOME_DANGDI);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory
                            .decodeResource(getResources(), R.drawable.home_dangdi, null);
                    DataUtils.putResource(ICON_HOME_DANGDI, bmIcon);
                }
                this.bgColor = 0xFF20A193;
                break;
            case R.id.mod_sight:// 门票
                bmIcon = DataUtils.getResource(ICON_HOME_SCENERY);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_scenery,
                            null);
                    DataUtils.putResource(ICON_HOME_SCENERY, bmIcon);
                }
                this.bgColor = 0xFFF28923;
                break;
            case R.id.mod_gonglue:// 攻略
                bmIcon = DataUtils.getResource(ICON_HOME_GONGLUE);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory
                            .decodeResource(getResources(), R.drawable.home_gonglue, null);
                    DataUtils.putResource(ICON_HOME_GONGLUE, bmIcon);
                }
                this.bgColor = 0xFF2F87D2;
                break;
            case R.id.mod_visa:// 签证
                bmIcon = DataUtils.getResource(ICON_HOME_VISA);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_visa,
                            null);
                    DataUtils.putResource(ICON_HOME_VISA, bmIcon);
                }
                this.bgColor = 0xFF8EB32C;
                break;
            case R.id.mod_ut:// 车车
                bmIcon = DataUtils.getResource(ICON_HOME_UT);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_ut, null);
                    DataUtils.putResource(ICON_HOME_UT, bmIcon);
                }
                this.bgColor = 0xFF8EB32C;
                break;
            case R.id.mod_lvtu:// 旅行时景
                bmIcon = DataUtils.getResource(ICON_HOME_LVTU);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_lvtu, null);
                    DataUtils.putResource(ICON_HOME_LVTU, bmIcon);
                }
                this.bgColor = 0xFF20A193;
                break;
            case R.id.mod_railway:// 火车票
                bmIcon = DataUtils.getResource(ICON_HOME_TRAIN);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_train,
                            null);
                    DataUtils.putResource(ICON_HOME_TRAIN, bmIcon);
                }
                this.bgColor = 0xFF20A193;
                break;
            case R.id.mod_flight:// 机票
                bmIcon = DataUtils.getResource(ICON_HOME_FLIGHT);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_flight,
                            null);
                    DataUtils.putResource(ICON_HOME_FLIGHT, bmIcon);
                }
                this.bgColor = 0xFF7E62F8;
                break;

            case R.id.mod_flats:// 公寓
                bmIcon = DataUtils.getResource(ICON_HOME_FLATS);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_flats,
                            null);
                    DataUtils.putResource(ICON_HOME_FLATS, bmIcon);
                }
                this.bgColor = 0xFFF15D5D;
                break;
            case R.id.mod_hotel:// 酒店
                bmIcon = DataUtils.getResource(ICON_HOME_HOTEL);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_hotel,
                            null);
                    DataUtils.putResource(ICON_HOME_HOTEL, bmIcon);
                }
                this.bgColor = 0xFFF15D5D;
                break;
            case R.id.mod_lastmin:// 今日特惠
                bmIcon = DataUtils.getResource(ICON_HOME_LASTMIN);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_lastmin,
                            null);
                    DataUtils.putResource(ICON_HOME_LASTMIN, bmIcon);
                }
                this.bgColor = 0xFFF15D5D;
                break;
        }
        // Every tile loads the fingerprint overlay, whatever its id, using the same
        // cache-then-decode steps under one shared key.
        bmFingerprint = DataUtils.getResource(ICON_HOME_FINGERPRINT);
        if (bmFingerprint == null) {
            bmFingerprint = BitmapFactory
                    .decodeResource(getResources(), R.drawable.fingerprint, null);
            DataUtils.putResource(ICON_HOME_FINGERPRINT, bmFingerprint);
        }
        // Text sizes are converted from dp using this view's context. Because the paints are
        // static, the first tile's context sets the sizes for all tiles.
        if (pTextBig == null) {
            pTextBig = new Paint();
            pTextBig.setColor(0xffffffff);
            pTextBig.setAntiAlias(true);
            pTextBig.setTextSize(BitmapHelper.dip2pxF(getContext(), 20));
            pTextBig.setTextAlign(Paint.Align.LEFT);
        }
        if (pTextBigCenter == null) {
            pTextBigCenter = new Paint();
            pTextBigCenter.setColor(0xffffffff);
            pTextBigCenter.setAntiAlias(true);
            pTextBigCenter.setTextSize(BitmapHelper.dip2pxF(getContext(), 15));
            pTextBigCenter.setTextAlign(Paint.Align.CENTER);
        }
        if (pTextComment == null) {
            pTextComment = new Paint();
            pTextComment.setColor(0xccffffff);
            pTextComment.setAntiAlias(true);
            pTextComment.setTextSize(BitmapHelper.dip2pxF(getContext(), 14));
            pTextComment.setTextAlign(Paint.Align.LEFT);
        }
        if (pTextSuperSmall == null) {
            pTextSuperSmall = new Paint();
            pTextSuperSmall.setColor(0xffffffff);
            pTextSuperSmall.setAntiAlias(true);
            pTextSuperSmall.setTextSize(BitmapHelper.dip2pxF(getContext(), 12));
            pTextSuperSmall.setTextAlign(Paint.Align.LEFT);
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
            pImageAlpha.setAlpha(128);
        }
        // Both animations scale about the view's center, between full size and 95%, over 200 ms.
        // Fill-after keeps the tile shrunk after the zoom-in ends, until toNormalState plays the
        // zoom-out.
        if (zoomInAnimation == null) {
            zoomInAnimation = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            zoomInAnimation.setFillAfter(true); // 保持动画结束时的状态
            zoomInAnimation.setDuration(200);
        }
        if (zoomOutAnimation == null) {
            zoomOutAnimation = new ScaleAnimation(0.95f, 1f, 0.95f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            zoomOutAnimation.setFillAfter(true);
            zoomOutAnimation.setDuration(200);
        }
    }

    /**
     * Short tiles use drawSmallMod and most other ids use drawNormalMod. Flight and hotel instead
     * draw a title near the top-left and a subtitle offset from the bottom edge, with both offsets
     * scaled by BitmapHelper.iPXToPXF.
     */
    private void drawText(Canvas canvas) {
        switch (this.getId()) {
            case R.id.mod_car:// 接送机
                drawSmallMod(canvas, "接送机");
                break;
            case R.id.mod_dangdi:// 当地人
                drawNormalMod(canvas, "当地人");
                break;
            case R.id.mod_flats:// 公寓
                drawSmallMod(canvas, "公寓");
                break;
            case R.id.mod_flight:// 机票
                canvas.drawText("机票", BitmapHelper.iPXToPXF(getContext(), 20),
                        BitmapHelper.iPXToPXF(getContext(), 50), pTextBig);
                canvas.drawText("国内国际机票一折起", BitmapHelper.iPXToPXF(getContext(), 20), getHeight()
                        - BitmapHelper.iPXToPXF(getContext(), 20), pTextComment);
                break;

            case R.id.mod_holiday:// 旅游度假
                drawNormalMod(canvas, "旅游度假");
                break;
            case R.id.mod_groupbuy:// 团购
                drawNormalMod(canvas, "团购");
                break;
            case R.id.mod_hotel:// 酒店
                canvas.drawText("酒店", BitmapHelper.iPXToPXF(getContext(), 20),
                        BitmapHelper.iPXToPXF(getContext(), 50), pTextBig);
                // TextUtils.isEmpty is true for both null and "", so either value shows the fixed
                // subtitle.
                if (TextUtils.isEmpty(envelopeNote)) {
                    canvas.drawText("国内 国际 团购", BitmapHelper.iPXToPXF(getContext(), 20), getHeight()
                            - BitmapHelper.iPXToPXF(getContext(), 20), pTextComment);
                } else {
                    canvas.drawText(envelopeNote, BitmapHelper.iPXToPXF(getContext(), 20),
                            getHeight() - BitmapHelper.iPXToPXF(getContext(), 20), pTextComment);
                    // This label starts where the note ends: its x is the note's left offset plus
                    // the note's width as measured by the comment paint. It uses the larger title
                    // paint on the same baseline.
                    canvas.drawText("红包", BitmapHelper.iPXToPXF(getContext(), 20)
                            + pTextComment.measureText(envelopeNote), getHeight()
                            - BitmapHelper.iPXToPXF(getContext(), 20), pTextBig);
                }
                break;
            case R.id.mod_lastmin:// 今日特惠
                drawSmallMod(canvas, "今日特惠");
                break;
            case R.id.mod_lvtu:// 旅行时景
                drawNormalMod(canvas, "旅行时景");
                break;
            case R.id.mod_railway:// 火车票
                drawNormalMod(canvas, "火车票");
                break;
            case R.id.mod_sight:// 门票
                drawNormalMod(canvas, "景点门票");
                break;
            case R.id.mod_gonglue:// 攻略
                drawNormalMod(canvas, "攻略");
                break;
            case R.id.mod_ut:// 车车
                drawNormalMod(canvas, "车车");
                break;
            case R.id.mod_visa:// 签证
                drawSmallMod(canvas, "签证");
                break;
        }
    }

    /**
     * The paint is center aligned, so x = width / 2 centers the text. The baseline sits at 87% of
     * the height, below the icon, which onDraw centers in the top 75% for these ids; a height of
     * 180 gives a baseline of 156.6.
     */
    private void drawSmallMod(Canvas canvas, String text1) {
        canvas.drawText(text1, getWidth() / 2, getHeight() * 0.87f, pTextBigCenter);
    }

    /**
     * The left edge is three eighths of the width plus a quarter of the icon width; for example,
     * width 400 and icon width 80 give 150 + 20 = 170. The baseline is at 60% of the height. This
     * depends on init having set bmIcon.
     */
    private void drawNormalMod(Canvas canvas, String text1) {
        float left = getWidth() * 3f / 8f + bmIcon.getWidth() / 4f;
        canvas.drawText(text1, left, getHeight() * 0.6f, pTextBig);
    }

    /**
     * Always returns true, so the view receives every event of a gesture that starts on it. The
     * superclass's touch handling is not called, so clicks come only from the performClick call
     * here.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                invalidate();
                this.startAnimation(zoomInAnimation);

                break;
            case MotionEvent.ACTION_UP:
                // isPressed is copied before toNormalState clears it. If a move out of bounds
                // already cancelled the press, the copy is false and lifting the finger does not
                // click.
                boolean perClick = isPressed;
                toNormalState();
                if (perClick) {
                    performClick();
                }
                break;

            // The slop is 10 dp, so a finger up to 10 dp beyond any edge still counts as inside.
            case MotionEvent.ACTION_MOVE:
                // 手指移出控件（含容差）时恢复常态
                if (isPressed && !isPointInView((int) event.getX(), (int) event.getY(),
                        BitmapHelper.dip2pxF(getContext(), 10))) {
                    toNormalState();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                toNormalState();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Clears the press, redraws without the overlay and plays the zoom-out. It runs on up, cancel,
     * outside and a move out of bounds, and starts the zoom-out even when the tile was not
     * pressed.
     */
    private void toNormalState() {
        isPressed = false;
        invalidate();
        this.startAnimation(zoomOutAnimation);
    }

    /**
     * Coordinates are local to the view and each range is half-open. For example, width 300 with
     * slop 30 accepts x from -30 up to, but not including, 330.
     */
    private boolean isPointInView(float localX, float localY, float slop) {
        return localX >= -slop && localY >= -slop && localX < ((getWidth()) + slop)
                && localY < ((getHeight()) + slop);
    }

    /**
     * The note goes into the static field, so it applies to every instance, but only this instance
     * is invalidated. Other tiles show the note on their next draw.
     */
    public void updateEnvelopeNum(String envelopeNote) {
        HomeMenuButton.envelopeNote = envelopeNote;
        this.invalidate();
    }

    /**
     * Order matters: the background fill comes first, then the text, then the icon, and the
     * fingerprint overlay last so it lies on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        drawText(canvas);
        switch (this.getId()) {
            case R.id.mod_car:// 接送机
            case R.id.mod_flats:// 公寓
            case R.id.mod_visa:// 签证
            case R.id.mod_lastmin:// 今日特惠
                // Short tiles center the icon horizontally and, vertically, within the top 75% of
                // the height. For example, height 180 and icon height 60 put the icon's top at
                // (135 - 60) / 2 = 37.5.
                canvas.drawBitmap(bmIcon, (getWidth() - bmIcon.getWidth()) / 2,
                        ((getHeight() * SRATIO_SMALL) - bmIcon.getHeight()) / 2f, pImage);
                break;
            case R.id.mod_flight: // 机票
            case R.id.mod_hotel: // 酒店
                canvas.drawBitmap(bmIcon, (getWidth() - bmIcon.getWidth()) / 2,
                        (getHeight() - bmIcon.getHeight()) / 2, pImage);// 居中
                break;
            default:
                // Other tiles center the icon in half of the width left after subtracting
                // BitmapHelper.px(4.5f), using integer division. For example, width 400, a gap of
                // 14 and icon width 80 give ((400 - 14) / 2 - 80) / 2 = 56.
                int left = ((getWidth() - BitmapHelper.px(4.5f)) / 2 - bmIcon.getWidth()) / 2;
                canvas.drawBitmap(bmIcon, left, (getHeight() - bmIcon.getHeight()) / 2, pImage);
                break;
        }
        QLog.d("HomeMenuButton", "icon size " + bmIcon.getWidth() + " * " + bmIcon.getHeight());
        // The overlay is centered on the whole view and drawn only while isPressed is true.
        if (isPressed) {
            canvas.drawBitmap(bmFingerprint, (getWidth() - bmFingerprint.getWidth()) / 2,
                    (getHeight() - bmFingerprint.getHeight()) / 2, pImage);
        }
    }
}
