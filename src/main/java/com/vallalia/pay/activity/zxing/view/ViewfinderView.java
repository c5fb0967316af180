/*
 * Draws the QR-scanning overlay over the camera preview. It dims everything outside the framing
 * rectangle that CameraManager supplies, outlines that frame, draws corner brackets just outside
 * it, stretches a scan-line bitmap across the frame and prints a hint below it. While
 * lineShouldMove is true, each onDraw schedules the next redraw, and each redraw moves the line
 * further down. setCameraManager must be called first, because onDraw draws nothing until a
 * manager with non-null frames is set.
 */
package com.vallalia.pay.activity.zxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.preference.driver.R;
import com.vallalia.QunarApp;
import com.vallalia.pay.activity.zxing.camera.CameraManager;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 自定义扫描样式
 */
public final class ViewfinderView extends View {
    /**
     * Becomes true on the first draw that has a frame, so slideTop is seeded from frame.top only
     * once.
     */
    private boolean isFirst;
    /**
     * Length of each corner-bracket arm. The constructor replaces this with 8 dp in pixels.
     */
    private float ScreenRate = 8;
    private float corner_width = 6;
    private float frame_distance = 16;
    private float l_width = 1;
    private int middle_line_width = 5;
    /**
     * Pixels the scan line moves down per frame. The constructor sets it to 2.65 dp.
     */
    private int speen_distance = 6;
    /**
     * Current top y of the scan line in view pixels. It persists between frames so the line keeps
     * moving.
     */
    private int slideTop;
    /**
     * Milliseconds to wait before the next animation frame is drawn.
     */
    private static final long ANIMATION_DELAY = 1L;
    private Paint paint;
    private Context context;
    private CameraManager cameraManager;
    private final int maskColor;
    /**
     * When false, onDraw stops scheduling further frames and the scan line freezes.
     */
    private boolean lineShouldMove = true;
    private float textSize = 15;// 字号
    private float textBottomDistance = 40;// 文字描述底部的距离
    // 初始化界面资源
    public ViewfinderView(Context contexts, AttributeSet attrs) {
        super(contexts, attrs);
        this.context = contexts;
        // The dp values are converted to pixels so the overlay scales with screen density; at 3x
        // density, 8 dp becomes 24 px.
        l_width = BitmapHelper.dip2pxF(context, 1);
        ScreenRate = BitmapHelper.dip2pxF(context, 8);
        frame_distance = BitmapHelper.dip2pxF(context, 8);
        corner_width = BitmapHelper.dip2pxF(context, 3);
        middle_line_width = BitmapHelper.dip2px(context, 2);
        speen_distance = BitmapHelper.dip2px(context, 2.65f);
        textSize = BitmapHelper.dip2pxF(context, 15);
        textBottomDistance = BitmapHelper.dip2pxF(context, 40);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        // Read once here, because the mask colour does not change between frames.
        maskColor = resources.getColor(R.color.viewfinder_mask);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * onDraw allocates a Rect, looks up the drawable and creates a Typeface on every frame, which
     * this annotation silences.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Every frame ends here, with nothing drawn, until setCameraManager supplies a manager.
        if (cameraManager == null) {
            return;// 界面还没初始化完成,直接返回
        }
        Rect frame = cameraManager.getFramingRect();
        // previewFrame is only null-checked here; all drawing uses frame.
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        if (frame == null || previewFrame == null) {
            return;// 指定扫描框未找到,直接返回
        }
        if (!isFirst) {
            isFirst = true;
            slideTop = frame.top;
        }
        // 获取画布的宽和高
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(maskColor);
        // Four mask strips (top, left, right, bottom) cover the view but leave a 1 px gap around
        // the frame on each side.
        canvas.drawRect(0, 0, width, frame.top - 1, paint);// 扫描框外上部阴影
        canvas.drawRect(0, frame.top - 1, frame.left - 1, frame.bottom + 1,
                paint);// 扫描框外左部阴影
        canvas.drawRect(frame.right + 1, frame.top - 1, width, frame.bottom + 1,
                paint);// 扫描框外右部阴影
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);// 扫描框外底部阴影
        // The grey border is drawn inside the frame edges and is l_width thick.
        paint.setColor(0xFF888888);
        // 绘制扫描框边框的四条边
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + l_width,
                paint);// 上
        canvas.drawRect(frame.left, frame.top, frame.left + l_width,
                frame.bottom, paint);// 左
        canvas.drawRect(frame.left, frame.bottom - l_width, frame.right,
                frame.bottom, paint);// 下
        canvas.drawRect(frame.right - l_width, frame.top, frame.right,
                frame.bottom, paint);// 右

        // Each corner gets two rects starting frame_distance outside the frame. For frame.left
        // 100, frame_distance 16, ScreenRate 16 and corner_width 6, the top-left horizontal arm
        // spans x 84 to 116 and y from top-16 to top-10.
        paint.setColor(context.getResources().getColor(R.color.scan_color));

        // 左上角(水平)
        canvas.drawRect(frame.left - frame_distance, frame.top - frame_distance,
                frame.left + ScreenRate, frame.top + corner_width
                        - frame_distance, paint);
        // 左上角(竖直)
        canvas.drawRect(frame.left - frame_distance, frame.top - frame_distance,
                frame.left + corner_width - frame_distance, frame.top
                        + ScreenRate, paint);
        // 右上角(水平)
        canvas.drawRect(frame.right - ScreenRate, frame.top - frame_distance,
                frame.right + frame_distance, frame.top + corner_width
                        - frame_distance, paint);
        // 右上角(竖直)
        canvas.drawRect(frame.right - corner_width + frame_distance, frame.top
                - frame_distance, frame.right + frame_distance, frame.top
                + ScreenRate, paint);
        // 左下角(水平)
        canvas.drawRect(frame.left - frame_distance, frame.bottom - corner_width
                + frame_distance, frame.left + ScreenRate, frame.bottom
                + frame_distance, paint);
        // 左下角(竖直)
        canvas.drawRect(frame.left - frame_distance, frame.bottom - ScreenRate,
                frame.left + corner_width - frame_distance, frame.bottom
                        + frame_distance, paint);
        // 右下角(水平)
        canvas.drawRect(frame.right - ScreenRate, frame.bottom - corner_width
                + frame_distance, frame.right + frame_distance, frame.bottom
                + frame_distance, paint);
        // 右下角(竖直)
        canvas.drawRect(frame.right - corner_width + frame_distance,
                frame.bottom - ScreenRate, frame.right + frame_distance,
                frame.bottom + frame_distance, paint);

        // The line wraps back to the top once it is within 3 px of the bottom. With top 200,
        // bottom 500 and a step of 5, slideTop goes 205, 210 and so on up to 495, then 500
        // triggers the reset to 200.
        slideTop += speen_distance;
        if (slideTop >= frame.bottom - 3) {
            slideTop = frame.top;
        }
        // The rect is as wide as the frame and middle_line_width tall, and the bitmap is stretched
        // to fill it.
        Rect lineRect = new Rect();
        lineRect.left = frame.left;
        lineRect.right = frame.right;
        lineRect.top = slideTop;
        lineRect.bottom = slideTop + middle_line_width;
        Drawable drawable = (BitmapDrawable) this.getResources().getDrawable(R.drawable.scan_move_line);
        Bitmap banner = ((BitmapDrawable) drawable).getBitmap();
        canvas.drawBitmap(banner, null, lineRect, paint);

        // The text is centred on half the app's screen width, with its baseline textBottomDistance
        // below the frame.
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setAlpha(0xEE);
        paint.setTextAlign(Align.CENTER);
        Typeface font = Typeface.create("System", Typeface.BOLD);
        paint.setTypeface(font);
        canvas.drawText(getResources().getString(R.string.scan_qrcode),
                QunarApp.screenWidth / 2, frame.bottom + textBottomDistance, paint);

        if (lineShouldMove) {
            // Invalidates the whole view after ANIMATION_DELAY, which keeps the animation loop
            // going.
            postInvalidateDelayed(ANIMATION_DELAY, 0, 0, width, height);
        }
    }

    /**
     * 设置扫描线是否移动
     *
     * @param lineShouldMove
     */
    public void setLineShouldMove(boolean lineShouldMove) {
        // Passing false stops the loop after the current frame. drawViewfinder turns it back on.
        this.lineShouldMove = lineShouldMove;
    }

    /**
     * 重绘
     */
    public void drawViewfinder() {
        // Turning the flag on before invalidate makes the redraw resume the animation loop.
        this.lineShouldMove = true;
        invalidate();
    }

}
