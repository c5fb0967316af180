/*
 * Draws one tile of a home menu: an icon bitmap chosen by the view's id, a fixed text label
 * centred near the bottom, and a translucent overlay while pressed. init picks the bitmap. It runs
 * from every constructor, from setId and from setEnabled, so the icon follows the current id and,
 * for the hotel and sight tiles, the enabled state. Decoded bitmaps are kept in DataUtils under
 * the ICON_ keys, and the two Paints are static, so instances share them. Touch handling keeps its
 * own pressed flag and fires performClick only when a press ends near the view while it is
 * enabled.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.preference.driver.R;
import com.vallalia.utils.DataUtils;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 本地生活首页的按钮控件
 */
public class LocalifeHomeMenuButtonTop extends ImageView {

    /**
     * Cache keys for DataUtils. init reads and writes one of these per id, with separate keys for
     * the disabled hotel and sight icons, so instances with the same id reuse one decoded bitmap.
     */
    public static final String ICON_HOME_BUTTON_BACKGROUND = "icon_home_button_bg";
    public static final String ICON_LIFE_HOME_FOOD = "icon_life_home_food";
    public static final String ICON_LIFE_HOME_KTV = "icon_life_home_ktv";
    public static final String ICON_LIFE_HOME_FEET = "icon_life_home_feet";
    public static final String ICON_LIFE_HOME_MOVIE = "icon_life_home_movie";
    public static final String ICON_LIFE_HOME_HOTEL = "icon_life_home_hotel";
    public static final String ICON_LIFE_HOME_HOTEL_DISABLED = "icon_life_home_hotel_disabled";
    public static final String ICON_LIFE_HOME_SIGHT = "icon_life_home_sight";
    public static final String ICON_LIFE_HOME_SIGHT_DISABLED = "icon_life_home_sight_disabled";
    public static final String ICON_LIFE_HOME_TAXI = "icon_life_home_taxi";
    public static final String ICON_LIFE_HOME_MORE = "icon_life_home_more";

    /**
     * Static, so the first instance's init creates them and later instances share them; the 14dp
     * text size is converted with that first instance's context.
     */
    private static Paint pTextNormal;
    private static Paint pImage;

    /**
     * Reused by drawTextTop for glyph bounds, so no Rect is allocated per draw.
     */
    private final Rect rect = new Rect();

    private boolean isPressed;
    private Bitmap bmIcon;
    /**
     * Passed to each decode this instance does; BitmapFactory fills outWidth and outHeight, which
     * the size getters fall back on.
     */
    private final BitmapFactory.Options opts = new BitmapFactory.Options();

    public LocalifeHomeMenuButtonTop(Context context) {
        super(context);
        init();
    }

    /**
     * When inflated from XML, the super constructor has already read the id from attrs, so init
     * can pick the icon here.
     */
    public LocalifeHomeMenuButtonTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LocalifeHomeMenuButtonTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Uses the bitmap's width, or the size recorded in opts if the bitmap reports zero or less;
     * opts is only filled when this instance decoded the icon itself rather than taking it from
     * the cache.
     */
    private int getBitmapWidth() {
        return bmIcon.getWidth() <= 0 ? opts.outWidth : bmIcon.getWidth();
    }

    private int getBitmapHeight() {
        return bmIcon.getHeight() <= 0 ? opts.outHeight : bmIcon.getHeight();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // init runs again because the hotel and sight icons differ by enabled state, then the view
        // redraws so the swapped icon and the pressed overlay rule show.
        super.setEnabled(enabled);
        init();
        invalidate();
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // The icon is picked by id, so a view made in code loads it once its id is set.
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is replaced: the view is exactly as large as its icon whatever the
        // parent's specs, and the label is drawn inside that same area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getBitmapWidth(), getBitmapHeight());
    }

    private void init() {
        // The icon is picked by view id; setId runs this again. Ids outside these cases leave
        // bmIcon unchanged.
        switch (getId()) {
            // Each case first tries the shared cache and decodes the drawable only on a miss, then
            // stores the result, so a later tile with the same id skips decoding.
            case R.id.mod_life_food:
                this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_FOOD);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_food, opts);
                    DataUtils.putResource(ICON_LIFE_HOME_FOOD, bmIcon);
                }
                break;
            case R.id.mod_life_ktv:
                this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_KTV);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_ktv, opts);
                    DataUtils.putResource(ICON_LIFE_HOME_KTV, bmIcon);
                }
                break;
            case R.id.mod_life_feet:
                this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_FEET);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_feet, opts);
                    DataUtils.putResource(ICON_LIFE_HOME_FEET, bmIcon);
                }
                break;
            case R.id.mod_life_movie:
                this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_MOVIE);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_movie, opts);
                    DataUtils.putResource(ICON_LIFE_HOME_MOVIE, bmIcon);
                }
                break;
            case R.id.mod_life_hotel:
                // Enabled and disabled icons are cached under different keys, so once both have
                // loaded, toggling enabled swaps bitmaps without decoding again.
                if (isEnabled()) {
                    this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_HOTEL);

                    if (bmIcon == null) {
                        bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_hotel, opts);
                        DataUtils.putResource(ICON_LIFE_HOME_HOTEL, bmIcon);
                    }
                } else {
                    this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_HOTEL_DISABLED);
                    if (bmIcon == null) {
                        bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_hotel_disabled, opts);
                        DataUtils.putResource(ICON_LIFE_HOME_HOTEL_DISABLED, bmIcon);
                    }
                }
                break;
            case R.id.mod_life_sight:
                if (isEnabled()) {
                    this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_SIGHT);
                    if (bmIcon == null) {
                        bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_sight, opts);
                        DataUtils.putResource(ICON_LIFE_HOME_SIGHT, bmIcon);
                    }
                } else {
                    this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_SIGHT_DISABLED);
                    if (bmIcon == null) {
                        bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_sight_disabled, opts);
                        DataUtils.putResource(ICON_LIFE_HOME_SIGHT_DISABLED, bmIcon);
                    }
                }
                break;
            case R.id.mod_life_taxi:
                this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_TAXI);
                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_taxi, opts);
                    DataUtils.putResource(ICON_LIFE_HOME_TAXI, bmIcon);
                }
                break;
            case R.id.mod_life_more:
                this.bmIcon = DataUtils.getResource(ICON_LIFE_HOME_MORE);

                if (bmIcon == null) {
                    bmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_life_more, opts);
                    DataUtils.putResource(ICON_LIFE_HOME_MORE, bmIcon);
                }
                break;
            default:
                break;
        }

        // Paints are set up only while still null; being static, this happens once per process,
        // not once per view.
        if (pImage == null) {
            pImage = new Paint();
            pImage.setDither(true);
            pImage.setAntiAlias(true);
        }

        if (pTextNormal == null) {
            pTextNormal = new Paint();
            pTextNormal.setColor(0xff7c7c7c);
            pTextNormal.setAntiAlias(true);
            pTextNormal.setTextSize(BitmapHelper.dip2pxF(getContext(), 14.0F));
            pTextNormal.setTextAlign(Paint.Align.LEFT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event returns true, so this view receives the whole gesture after ACTION_DOWN,
        // even when disabled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                toNormalState();
                break;
            case MotionEvent.ACTION_DOWN:
                // The press is recorded on down whether or not the view is enabled; onDraw paints
                // the overlay only when enabled.
                isPressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move more than 10dp outside the bounds drops the press, and moving back does
                // not restore it. Example: a 100px wide view at density 2 gives a 20px slop, so x
                // = 119 keeps the press and x = 120 ends it.
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (!pointInView(x, y, BitmapHelper.dip2pxF(getContext(), (float) 10))) {
                    toNormalState();
                }
                break;
            case MotionEvent.ACTION_UP:
                // This is read before toNormalState clears it. Only a press that lasted until the
                // finger lifts triggers performClick, and only while the button is enabled.
                final boolean onDown = isPressed;
                toNormalState();
                if (onDown && isEnabled()) {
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
     * Bounds test in view-local coordinates, widened by slop on every side; left and top edges are
     * inclusive, right and bottom exclusive.
     */
    public boolean pointInView(float localX, float localY, float slop) {
        return localX >= -slop && localY >= -slop && localX < ((this.getWidth()) + slop) &&
                localY < ((this.getHeight() + slop));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is centred horizontally with integer division and pinned to the top; a 120px
        // wide view and a 100px icon put it at x = 10.
        canvas.drawBitmap(bmIcon, (getWidth() - bmIcon.getWidth()) / 2, 0, pImage);
        // The label is drawn after the icon so it lies on top, and before the overlay so the
        // overlay darkens both.
        drawTextTop(canvas);
        if (isPressed && isEnabled()) {
            // 添加点击效果的阴影层
            canvas.drawColor(0x19000000);
        }
    }

    /**
     * The label comes from a fixed id-to-text table; ids not listed get an empty string.
     */
    private void drawTextTop(Canvas canvas) {
        String text = "";

        switch (getId()) {
            case R.id.mod_life_food:
                text = "美食";
                break;
            case R.id.mod_life_ktv:
                text = "KTV";
                break;
            case R.id.mod_life_feet:
                text = "足疗按摩";
                break;
            case R.id.mod_life_movie:
                text = "电影";
                break;
            case R.id.mod_life_hotel:
                text = "酒店";
                break;
            case R.id.mod_life_sight:
                text = "景点门票";
                break;
            case R.id.mod_life_taxi:
                text = "打车";
                break;
            case R.id.mod_life_more:
                text = "更多";
                break;
            default:
                break;
        }

        // Only the first character's bounds are taken, so its height sets the vertical place of
        // the whole label.
        pTextNormal.getTextBounds(text, 0, 1, rect);
        float textWidth = pTextNormal.measureText(text);
        float x = (this.getWidth() - textWidth) / 2;
        // The baseline sits half a glyph height above the bottom edge; a height of 150 and a 28px
        // glyph give y = 150 - 14 = 136.
        float y = this.getHeight() - (rect.height() / 2);

        canvas.drawText(text, x, y, pTextNormal);
    }
}
