/*
 * Base screen for camera scanning. It keeps the display on in portrait, opens the camera once a
 * preview surface exists, and closes the camera on pause. onResume opens the camera at once if the
 * surface survived; otherwise it registers itself as the surface callback so surfaceCreated opens
 * it later, and hasSurface tracks which case holds. A CaptureActivityHandler is built after the
 * camera opens and dropped in onPause, so it lives for one resume cycle. Subclasses implement
 * onScanResult to handle a scanned string.
 */
package com.vallalia.pay.activity.zxing;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.preference.driver.R;
import com.vallalia.pay.activity.zxing.camera.CameraManager;
import com.vallalia.pay.activity.zxing.decode.CameraErrorListener;
import com.vallalia.pay.activity.zxing.decode.CaptureActivityHandler;
import com.vallalia.pay.activity.zxing.decode.CaptureController;
import com.vallalia.pay.activity.zxing.view.ViewfinderView;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.TimeStats;
import com.vallalia.utils.inject.ViewId;

import java.io.IOException;

public abstract class CaptureActivity extends BaseFlipActivity implements SurfaceHolder.Callback {
    @ViewId(R.id.viewfinder_view)
    private ViewfinderView viewfinderView;
    @ViewId(R.id.preview_view)
    private SurfaceView previewView;
    /**
     * True while the preview surface exists. It is set in surfaceCreated, cleared in
     * surfaceDestroyed, and decides whether onResume can open the camera at once.
     */
    private boolean hasSurface;
    /**
     * Built only after the camera opens and set to null in onPause. It is therefore null before
     * the surface is ready, after a camera failure, and while paused.
     */
    private CaptureActivityHandler captureHandler;
    private CameraManager cameraManager;
    private CaptureController controller;
    private static final String tag = CaptureActivity.class.getSimpleName();
    private SurfaceHolder surfaceHolder;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hasSurface = false;
        controller = new CaptureController(this);
        cameraManager = new CameraManager(getApplication());
    }
   
    @Override
    protected void onResume() {
        super.onResume();
        controller.resume();
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        
        surfaceHolder = previewView.getHolder();
        // On a first resume the surface does not exist yet, so opening waits for surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
        	surfaceHolder.addCallback(this);
        }
        controller.start();
    }
    
    public final void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }
    
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // camera already open
        if (cameraManager.isOpen()) {
            TimeStats.constantInt4();
            return;
        }
        
        try {
        	cameraManager.openDriver(surfaceHolder);
            // The null check keeps one handler per resume cycle, since onPause clears it.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (IOException ioe) {
            TimeStats.constantInt5();
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            TimeStats.constantInt4();
            showCameraErrorDialog();
        }
    }
    
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // The same listener type handles the OK button and cancelling, so both ways out of the
        // dialog behave alike.
        builder.setPositiveButton(R.string.button_ok, new CameraErrorListener(this));
        builder.setOnCancelListener(new CameraErrorListener(this));
        builder.show();
    }
    
    @Override
    protected void onPause() {
        // The handler is quit and cleared before the camera closes, so the next initCamera builds
        // a fresh one.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        controller.pause();
        cameraManager.closeDriver();
        // Without a surface the activity is still registered from onResume. Removing it stops a
        // surfaceCreated while paused from opening the camera after closeDriver.
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        controller.shutdown();
        super.onDestroy();
    }
        
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder only gets a TimeStats call here, and initCamera then throws
        // IllegalStateException for it.
        if (holder == null) {
            TimeStats.constantInt7();
        }
        // The flag check keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {  
    }  
    
    public final ViewfinderView getViewfinderView() {
        return viewfinderView;
    }
    
    @Override
    public Handler getHandler() {
        return captureHandler;
    }
    
    public final CameraManager getCameraManager() {
        return cameraManager;
    }
    
    protected final void restartPreviewAfterDelay() {
        if (captureHandler != null) {
            // Sends restart_preview with zero delay, so it runs on a later pass of the handler's
            // message loop rather than inline. With no handler it does nothing.
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 0L);
        }
    }

	public abstract void onScanResult(String result);
}
