/*
 * Shows one drawable on a translucent screen, offset so that a chosen point of the image sits
 * under a given screen point. show packs into the Intent the touch point on screen, the same point
 * in image coordinates, the image size and the drawable id. onCreate sets the drawable, and
 * onStart turns those values and the screen size into the image's left and top margins.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.preference.driver.R;
import com.preference.driver.ui.camera.CameraUtil;

public class FloatBlurViewActivity extends BaseTranslucentActivity {
    ImageView blurImage;

    /**
     * @param screenX    触摸点屏幕坐标X
     * @param screenY    触摸点屏幕坐标Y
     * @param bitmapX    触摸点bitmap坐标X
     * @param bitmapY    触摸点bitmap坐标Y
     */
    public static void show(Activity activity, int screenX, int screenY, int bitmapX, int bitmapY, int imageWidth, int imageHeight, int imgResId) {
        if (activity != null) {
            Intent intent = new Intent(activity, FloatBlurViewActivity.class);
            intent.putExtra("x", screenX);
            intent.putExtra("y", screenY);
            intent.putExtra("focusX", bitmapX);
            intent.putExtra("focusY", bitmapY);
            intent.putExtra("sourceWidth", imageWidth);
            intent.putExtra("sourceHeight", imageHeight);
            intent.putExtra("imgResId", imgResId);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_setting_translucent);
        blurImage = (ImageView) findViewById(R.id.img_blur);
        // Falls back to 0 when the extra is absent.
        int imgResId = getIntent().getIntExtra("imgResId", 0);
        blurImage.setImageResource(imgResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int screenX = getIntent().getIntExtra("x", 0);
        int screenY = getIntent().getIntExtra("y", 0);
        int imageWidth = getIntent().getIntExtra("sourceWidth", 0);
        int imageHeight = getIntent().getIntExtra("sourceHeight", 0);
        int bitmapX = getIntent().getIntExtra("focusX", 0);
        int bitmapY = getIntent().getIntExtra("focusY", 0);

        // Screen size comes from CameraUtil; if either dimension is 0, the margins are left as
        // laid out.
        int screenW = CameraUtil.getWidthInPx(mContext);
        int screenH = CameraUtil.getHeightInPx(mContext);
        if (screenH == 0 || screenW == 0) {
            return;
        }

        // A missing or non-positive image size falls back to the screen size, which also keeps the
        // divisions below from dividing by zero.
        if (imageHeight <= 0) {
            imageHeight = screenH;
        }
        if (imageWidth <= 0) {
            imageWidth = screenW;
        }

        // The image is treated as scaled to the full screen, and the margin moves its scaled focus
        // point onto the touch point. For example, screenW 1080, imageWidth 540 and bitmapX 100
        // scale to 200, so screenX 500 gives a left margin of 300.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blurImage.getLayoutParams();
        // Map the bitmap focus point to screen scale
        int left = screenX - screenW * bitmapX / imageWidth;
        // Same for the vertical axis. Multiplying before the integer division keeps precision:
        // bitmapY 50, screenH 1920 and imageHeight 960 give 100.
        int top = screenY - bitmapY * screenH / imageHeight;
        layoutParams.setMargins(left, top, 0, 0);
        blurImage.setLayoutParams(layoutParams);
    }
}
