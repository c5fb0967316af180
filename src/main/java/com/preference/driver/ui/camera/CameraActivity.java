/*
 * A full-screen photo capture screen that returns the path of a saved JPEG to its caller. The
 * intent picks the camera facing and an optional tip image. onResume wires the CameraPreview once:
 * it attaches the focus view and the failure text, and registers this activity as the status
 * listener. onResume and onPause also turn on and off an orientation listener whose last reading
 * drives picture rotation. When the preview delivers JPEG bytes, onCameraStopped stores them
 * through CameraUtil and swaps the shooting layout for the review layout. From there, closeCamera
 * discards the photo and doChoice returns its path with RESULT_OK.
 */
package com.preference.driver.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.R;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.camera.CameraUtil;

import java.io.File;

public class CameraActivity extends BaseActivity implements CameraStatusListener {

    protected RelativeLayout mTakePhotoLayout;
    OrientationEventListener orientationEventListener;
    /**
     * Last angle in degrees reported by the orientation listener. getOrientation hands it to
     * CameraPreview for picture rotation.
     */
    int rotation;

    CameraPreview mCameraPreview;

    // 拍摄图片显示
    SimpleDraweeView mCropImageView;
    LinearLayout mCropperLayout;
    /**
     * Facing passed to CameraPreview, where 0 is back and 1 is front. Any other intent value,
     * including the -1 default, keeps 0.
     */
    int whichCamera = 0;
    /**
     * Path of the most recently saved photo. It is set to an empty string after a discard.
     */
    String photoPath;

    ImageView tipImageView;

    public static final String IMG_TIP_SRC_ID = "img_tip_src";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏和顶部状态栏
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or it throws. That is why the
        // no-title and fullscreen settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // 前置还是后置
        int cameraId = getIntent().getIntExtra("WhichCamera", -1);
        if (cameraId == 0 || cameraId == 1) {
            whichCamera = cameraId;
        }
        mCropImageView = (SimpleDraweeView) findViewById(R.id.CropImageView);
        mCropperLayout = (LinearLayout) findViewById(R.id.cropper_layout);
        tipImageView = (ImageView) findViewById(R.id.img_tip);

        // An optional drawable resource id. The default of 0 means no tip, and the view keeps its
        // layout visibility.
        int tip = getIntent().getIntExtra(IMG_TIP_SRC_ID, 0);
        if (tip != 0) {
            tipImageView.setImageResource(tip);
            tipImageView.setVisibility(View.VISIBLE);
        }

        // The callback only records the angle. The listener is enabled in onResume and disabled in
        // onPause, so it stops reporting while the screen is hidden.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                QLog.log(QLog.LogTag.gxw, "onOrientationChanged  " + orientation);
                rotation = orientation;
            }
        };
        ClickTracker.getInstance().onClick("Camera", "openActivity", "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Wiring runs only on the first resume; later resumes just re-enable the orientation
        // listener. Registering the holder callback is what makes CameraPreview receive
        // surfaceCreated. The listener, focus view and failure view are set in this same pass,
        // before any surface callback can run, because CameraPreview dereferences them there.
        if (mCameraPreview == null) {
            mCameraPreview = (CameraPreview) findViewById(R.id.cameraPreview);
            mCameraPreview.setSelectCamera(whichCamera);
            SurfaceHolder holder = mCameraPreview.getHolder();
            if (holder != null) {
                holder.addCallback(mCameraPreview);
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            FocusView focusView = (FocusView) findViewById(R.id.view_focus);
            mCameraPreview.setFocusView(focusView);

            TextView failView = (TextView) findViewById(R.id.fail_view);
            mCameraPreview.setFailedView(failView);

            mTakePhotoLayout = (RelativeLayout) findViewById(R.id.take_photo_layout);
            mCameraPreview.setOnCameraStatusListener(this);
        }
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        QLog.log(QLog.LogTag.gxw, "onConfigurationChanged " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    public void takePhoto(View view) {
        if (mCameraPreview != null) {
            mCameraPreview.takePicture();
        }
    }

    public void changeCamera(View view) {
        if (mCameraPreview != null) {
            mCameraPreview.changeCamera();
        }
    }

    public void close(View view) {
        finish();
    }

    /**
     * Deletes the saved file, clears the path and returns to the shooting layout. With no photo,
     * it only switches layouts.
     */
    public void closeCamera(View view) {
        // 返回上一步
        if (!TextUtils.isEmpty(photoPath)) {
            try {
                // 删除拍摄的图片
                new File(photoPath).delete();
                photoPath = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showTakePhotoLayout();
    }

    /**
     * Returns the photo path under the extra key "jpg" and closes with RESULT_OK.
     */
    public void doChoice(View view) {
        Intent data = new Intent();
        data.putExtra("jpg", photoPath);
        // 将图片路径返回到调用的Activity中
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * CameraPreview uses this activity's window manager to read the display rotation.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        super.onPause();
    }

    @Override
    public int getOrientation() {
        return rotation;
    }

    /**
     * Receives the JPEG bytes from CameraPreview's picture callback. The file name is the current
     * time in milliseconds plus ".jpg", so a time of 123456 gives "123456.jpg". On success the
     * path is kept and the review layout shown; the image is displayed only if a Uri came back. On
     * failure a storage-space toast appears and the screen closes without setting a result.
     */
    @Override
    public void onCameraStopped(byte[] bytes) {
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        long time = System.currentTimeMillis();
        String fileName = time + ".jpg";
        PathUriEntity image = CameraUtil.INSTANCE.insertImage(getContentResolver(), CameraUtil.INSTANCE.getPATH(), time, fileName, bmp);
        if (image != null) {
            photoPath = image.getPath();
            if (image.getUri() != null) {
                // 显示图片
                mCropImageView.setImageURI(image.getUri());
            }
            showCropperLayout();
        } else {
            ToastUtil2.show("存储失败，请检查是否有足够的存储空间");
            finish();
        }
    }


    private void showTakePhotoLayout() {
        mTakePhotoLayout.setVisibility(View.VISIBLE);
        mCropperLayout.setVisibility(View.GONE);

    }

    /**
     * Restarts the preview, which the picture callback stopped, so it is live again if the user
     * discards the photo and returns to shooting.
     */
    private void showCropperLayout() {
        mTakePhotoLayout.setVisibility(View.GONE);
        mCropperLayout.setVisibility(View.VISIBLE);
        mCameraPreview.start();
    }


}
