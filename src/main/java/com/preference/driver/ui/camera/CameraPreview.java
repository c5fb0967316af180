/*
 * Live camera preview surface built on the android.hardware.Camera API and driven by SurfaceHolder
 * callbacks. surfaceCreated opens a camera of the selected facing, falling back to camera 0. It
 * then applies the focus mode, JPEG format, a matched preview and picture size and the display
 * orientation, starts preview and runs an initial autofocus. surfaceDestroyed releases the camera.
 * takePicture sets JPEG rotation from the listener's orientation reading and hands the resulting
 * bytes to the CameraStatusListener. Most failure paths log a numeric code through PushLogger, and
 * failOpenCamera also shows the code on the failure text view.
 */
package com.preference.driver.ui.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.data.LogEntity;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.log.PushLogger;
import com.preference.driver.ui.camera.CameraUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements Camera.AutoFocusCallback, SurfaceHolder.Callback {
    /**
     * Null while no camera is open. It is released and nulled in surfaceDestroyed, in changeCamera
     * and when attaching the preview display fails.
     */
    private Camera camera;
    /**
     * Index passed to Camera.open and reused for Camera.getCameraInfo. failOpenCamera sets it to
     * -100, which makes setCameraDisplayOrientation skip its work.
     */
    private int cameraId;
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Facing to look for, compared with CameraInfo.facing, where 0 is back and 1 is front.
     */
    int selectCamera = 0;
    /**
     * Toggle for changeCamera. A value of 1 means the next switch selects facing 1; a value of 0
     * means it selects facing 0.
     */
    private int cameraPosition = 1;
    private CameraStatusListener listener;
    private TextView failedView;

    public CameraPreview(Context context) {
        super(context);
        inintView();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        inintView();
    }

    private void inintView() {
        setOnTouchListener(onTouchListener);
    }


    /**
     * Also re-entered by changeCamera with the current holder. Order matters: the preview display
     * is attached and parameters are written before startPreview, and autofocus is requested only
     * after preview has started.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (CameraUtil.INSTANCE.checkCameraHardware(getContext())) {
            // Create an instance of Camera
            camera = getCameraInstance();//打开摄像头失败时 camera == null
            if (camera == null) {
                failOpenCamera(83);
            } else {
                // Set the Camera Preview
                try {
                    // If the surface cannot be attached, the camera is released and the method
                    // returns without showing the failure view or logging a code.
                    camera.setPreviewDisplay(holder);
                } catch (Exception e) {
                    // 出现异常时释放摄像头
                    camera.release();
                    camera = null;
                    return;
                }
                // 打开摄像头成功 设置摄像头参数
                updateCameraParameters();
                // Set the Camera Displays
                if (camera != null) {
                    camera.startPreview();
                }
                setFocus();
            }
        } else {
            failOpenCamera(76);
        }

    }

    /**
     * Marks the camera unusable by setting cameraId to -100, then shows the failure view with this
     * code appended to its current text. Repeated failures therefore pile up codes. It also hides
     * the focus view and always logs the code.
     */
    private void failOpenCamera(int code) {
        cameraId = -100;
        if (failedView != null) {
            int visibility = failedView.getVisibility();
            failedView.setVisibility(VISIBLE);
            failedView.setText(failedView.getText() + "\n code=" + code);
            // The CAMERA permission state is logged only on the first switch from GONE to visible.
            // PackageManager reports 0 when granted and -1 when denied.
            if (visibility == GONE) {
                // 从不可见变成可见
                try {
                    int state = getContext().getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.preference.driver");
                    logErrorCode(state);
                } catch (Exception e) {
                    e.printStackTrace();
                    logErrorCode(113);
                }
            }
        }
        if (mFocusView != null) {
            mFocusView.setVisibility(GONE);
        }
        logErrorCode(code);
    }

    /**
     * Sends the code as a decimal string under the cameraCode log name.
     */
    void logErrorCode(int code) {
        PushLogger.getInstance().logEventStatus(LogEntity.LogName.cameraCode, "" + code);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 关闭摄像头
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Stop, attach and start are each wrapped separately, so a failure in one still lets the rest
     * run. Only a failed startPreview counts as an open failure; the other two are only logged.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        if (camera == null) {
            failOpenCamera(137);
            return;
        }
        try {
            // 停止预览效果
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
            logErrorCode(146);
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
            logErrorCode(153);

        }
        // 重新启动摄像头预览
        try {
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            failOpenCamera(160);

        }

        setFocus();
    }

    /**
     * Tries each camera whose facing equals selectCamera, in index order, and stops at the first
     * that opens. A failed open is reported and the loop moves on. If none opens, camera 0 is
     * tried regardless of facing. For example, selectCamera 1 on a device with only a back camera
     * finds no match and opens camera 0. Returns null only when every attempt fails.
     */
    private Camera getCameraInstance() {
        Camera c = null;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == selectCamera) {
                    try {
                        cameraId = i;
                        c = Camera.open(i);
                        break;
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        failOpenCamera(208);
                    }
                }
            }

            if (c == null) {
                // 如果指定的摄像头打不开 则取0
                cameraId = 0;
                try {
                    c = Camera.open(0);
                } catch (Exception ignored) {
                    failOpenCamera(218);
                }
            }
        } catch (Exception e) {
            failOpenCamera(222);
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Reads the current parameters, edits them in setParameters, then writes them back in a single
     * call. A rejected write is only logged, so surfaceCreated still starts preview afterwards.
     */
    private void updateCameraParameters() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            setParameters(parameters);
            //设置配置信息
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                logErrorCode(235);
            }
        } else {
            failOpenCamera(238);
        }
    }

    /**
     * 设置参数 分辨率 以及设置预览方向
     *
     * @param parameters
     */
    private void setParameters(Camera.Parameters parameters) {
        //设置参数
        // set the focus mode
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            // Continuous-picture focus is used where supported; otherwise FOCUS_MODE_AUTO.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // 设置哪种图片格式
        parameters.setPictureFormat(ImageFormat.JPEG);
        // 获取所有 可用的图片尺寸
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        // 获取所有 可用的预览尺寸
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // 这里是求图片尺寸和预览尺寸的交集  以keep图片尺寸与预览尺寸一致  这样拍摄的效果不会被拉伸
        Camera.Size bestSize = findBestPreviewSize(pictureSizes == null ? null : new ArrayList<Camera.Size>(pictureSizes), previewSizes);
        // The picture list is copied before matching because retainAll removes entries in place.
        // Using one size for both preview and photo keeps them the same shape, so the photo
        // matches what was shown.
        if (bestSize != null) {
            QLog.log(QLog.LogTag.info, "分辨率 size: width:" + bestSize.width + " height:" + bestSize.height);
            // 设置预览尺寸
            parameters.setPreviewSize(bestSize.width, bestSize.height);
            // 设置图片尺寸
            parameters.setPictureSize(bestSize.width, bestSize.height);
        } else {
            // Without a common size, each list gets its own second-widest entry, or its only
            // entry, and a code is logged. Preview and photo may then differ in shape.
            Camera.Size sizePreview = findBackupSize(previewSizes);
            if (sizePreview != null) {
                parameters.setPreviewSize(sizePreview.width, sizePreview.height);
            }
            Camera.Size sizePicture = findBackupSize(pictureSizes);
            if (sizePicture != null) {
                parameters.setPictureSize(sizePicture.width, sizePicture.height);
            }
            logErrorCode(278);
        }
        // set the display orientation
        setCameraDisplayOrientation();
    }

    /**
     * 设置旋转方向
     */
    private void setCameraDisplayOrientation() {
        // listener must be set before this runs. Worked example: a back camera with orientation 90
        // on a display at ROTATION_0 gives (90 - 0 + 360) % 360 = 90. A front camera with
        // orientation 270 at ROTATION_90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0;
        // that second step cancels the front camera's mirroring.
        if (cameraId != -100) {
            //获取当前打开的摄像头信息
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            //获取当前手机的旋转角度
            int rotation = listener.getActivity().getWindowManager().getDefaultDisplay().getRotation();
            //手机的旋转角度
            int degrees = 0;
            // A value outside the four rotation constants leaves degrees at 0.
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            int result;
            //系统需要调节的相机角度:  前置摄像头方向是 ( 360 - (手机的实际旋转角度+相机的旋转角度)%360 ) %360
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees);
                result = result % 360;
                result = (360 - result) % 360;  // compensate the mirror

            } else {  // back-facing   后置摄像头方向是 (相机的旋转角度-手机的实际旋转角度+360)%360
                result = (info.orientation - degrees + 360) % 360;
            }
            QLog.log(QLog.LogTag.gxw, "setCameraDisplayOrientation " + result);
            //修改相机角度
            camera.setDisplayOrientation(result);
        }
    }

    /**
     * 设置拍摄的照片 旋转方向
     */
    private void setPictureRotation() {
        if (camera == null) {
            failOpenCamera(330);
            return;
        }
        Camera.Parameters params = camera.getParameters();
        //获取当前打开的摄像头信息
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        // The reading is the orientation listener's angle. Its unknown value of -1 satisfies
        // orientation <= 45 and so takes the first branch. For example, 100 falls in (45, 135] and
        // gives 180 for either camera. A reading of 200 gives 270 for the back camera and 90 for
        // the front.
        int orientation = listener.getOrientation();
        //相机需要调节的旋转角度: 取决于前后置，以及当前重力感应方向
        int rotation = 90;
        if ((orientation > 325 || orientation <= 45)) {
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = 270;
            } else {  // back-facing
                rotation = 90;
            }
        } else if (orientation > 45 && orientation <= 135) {
            rotation = 180;
        } else if (orientation > 135 && orientation <= 225) {
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = 90;
            } else {  // back-facing
                rotation = 270;
            }
        } else if (orientation > 225 && orientation <= 325) {
            rotation = 0;
        }
        // setRotation and setParameters are guarded separately, so a rejected rotation is logged
        // and the parameters are still written back.
        try {
            params.setRotation(rotation);
        } catch (Exception e) {
            logErrorCode(321);
        }
        try {
            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
            logErrorCode(327);
        }
    }

    /**
     * Keeps only picture sizes that also appear among the preview sizes (Camera.Size equality
     * compares width and height) and returns the widest. For example, pictures 4000x3000,
     * 1920x1080 and 1280x720 against previews 1920x1080 and 1280x720 leave two entries and return
     * 1920x1080. Returns null for a null or empty list or when there is no overlap.
     */
    private Camera.Size findBestPreviewSize(List<Camera.Size> pictureSizes, List<Camera.Size> previewSizes) {
        if (pictureSizes == null || previewSizes == null || pictureSizes.isEmpty() || previewSizes.isEmpty()) {
            return null;
        }
        pictureSizes.retainAll(previewSizes);
        if (pictureSizes.isEmpty()) {
            return null;
        }
        Collections.sort(pictureSizes, comparator);
        return pictureSizes.get(0);
    }

    /**
     * Sorts the given list in place, widest first, and returns the second entry, or the only entry
     * when there is just one.
     */
    private Camera.Size findBackupSize(List<Camera.Size> pictureSizes) {
        if (pictureSizes == null || pictureSizes.isEmpty()) {
            return null;
        }
        Collections.sort(pictureSizes, comparator);
        if (pictureSizes.size() > 1) {
            return pictureSizes.get(1);
        }
        return pictureSizes.get(0);
    }

    /**
     * Rotation is set before the shot so the JPEG is produced with it. A failure there is reported
     * but the shot is still attempted. Only the JPEG callback is given, so no shutter or raw data
     * is delivered.
     */
    public void takePicture() {
        if (camera != null) {
            try {
                // 设置照片的旋转属性
                setPictureRotation();
            } catch (Exception e) {
                e.printStackTrace();
                failOpenCamera(376);
            }
            try {
                // 拍摄照片
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
                failOpenCamera(383);
            }
        } else {
            failOpenCamera(386);
        }
    }

    /**
     * Does nothing while no camera is open. Otherwise it releases the camera, flips the facing and
     * calls surfaceCreated with the existing holder. The surface is not recreated, so no callback
     * would reopen the camera on its own.
     */
    public void changeCamera() {
        if (camera != null) {
            // 停止预览
            camera.stopPreview();
            // 关闭摄像头
            camera.release();
            camera = null;
            //切换前后摄像头
            if (cameraPosition == 1) {
                setSelectCamera(1);
                cameraPosition = 0;
            } else {
                setSelectCamera(0);
                cameraPosition = 1;
            }
            surfaceCreated(getHolder());
        }
    }

    /**
     * Stops preview so the shown frame freezes, then passes the JPEG bytes to the listener. The
     * camera parameter here shadows the field.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // 停止预览
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.onCameraStopped(data);
            }
        }
    };

    public void setOnCameraStatusListener(CameraStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    /**
     * Restarts a stopped preview; CameraActivity calls it after a photo is saved.
     */
    public void start() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Forces the surface to exactly the size the parent offers, whatever the spec mode, and
     * records that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }


    /**
     * On press, the focus view is centred on the touch point and its animation starts. On release,
     * the real focus request is sent. Returning true consumes the press, which is needed to
     * receive the matching ACTION_UP.
     */
    View.OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int focusWidth = mFocusView.getWidth();
                int focusHeight = mFocusView.getHeight();
                mFocusView.setX(event.getX() - (focusWidth / 2));
                mFocusView.setY(event.getY() - (focusHeight / 2));
                mFocusView.beginFocus();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                focusOnTouch(event);
            }
            return true;
        }
    };

    /**
     * Builds a focus rectangle at the focus view's size and a metering rectangle at 1.5 times that
     * size. Both come from the raw touch point and the parent's on-screen bounds. It then switches
     * to FOCUS_MODE_AUTO and runs autoFocus. The parent must be a RelativeLayout or the cast
     * throws. Each area is set only if the device supports at least one; 1000 is the highest
     * weight Camera.Area accepts.
     */
    public void focusOnTouch(MotionEvent event) {
        if (camera != null) {
            int[] location = new int[2];
            RelativeLayout self = (RelativeLayout) getParent();
            self.getLocationOnScreen(location);
            Rect focusRect = CameraUtil.INSTANCE.calculateTapArea(mFocusView.getWidth(), mFocusView.getHeight(), 1f, event.getRawX(), event.getRawY(), location[0], location[0] + self.getWidth(), location[1], location[1] + self.getHeight());
            Rect meteringRect = CameraUtil.INSTANCE.calculateTapArea(mFocusView.getWidth(), mFocusView.getHeight(), 1.5f, event.getRawX(), event.getRawY(), location[0], location[0] + self.getWidth(), location[1], location[1] + self.getHeight());
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(focusRect, 1000));

                parameters.setFocusAreas(focusAreas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                logErrorCode(463);
            }
            try {
                camera.autoFocus(CameraPreview.this);
            } catch (Exception e) {
                e.printStackTrace();
                logErrorCode(470);
            }
        } else {
            failOpenCamera(474);
        }
    }

    private FocusView mFocusView;

    public void setFocusView(FocusView focusView) {
        mFocusView = focusView;
    }


    public void setSelectCamera(int selectCamera) {
        this.selectCamera = selectCamera;
    }


    /**
     * Skipped while the focus view is already animating, and mFocusView must be set. Triggers
     * autofocus and centres the focus view on the screen size in pixels reported by CameraUtil.
     */
    public void setFocus() {
        if (camera != null && !mFocusView.isFocusing()) {
            try {
                camera.autoFocus(CameraPreview.this);
                mFocusView.setX((CameraUtil.INSTANCE.getWidthInPx(getContext()) - mFocusView.getWidth()) / 2);
                mFocusView.setY((CameraUtil.INSTANCE.getHeightInPx(getContext()) - mFocusView.getHeight()) / 2);
                mFocusView.beginFocus();
            } catch (Exception e) {
                e.printStackTrace();
                logErrorCode(505);
            }
        }
    }

    public void setFailedView(TextView failedView) {
        this.failedView = failedView;
    }


    /**
     * Orders sizes widest first and ignores height. Sizes of equal width keep their input order,
     * because Collections.sort is stable.
     */
    Comparator comparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size size1, Camera.Size size2) {
            return size2.width - size1.width;
        }
    };
}
