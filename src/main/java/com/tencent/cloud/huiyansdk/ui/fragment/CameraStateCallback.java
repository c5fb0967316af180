/*
 * Receives the camera callbacks and copies what they report into a FaceVerifyFragment. When the
 * camera opens, it records the preview size, camera id, facing and orientation on the fragment,
 * computes the rotation and sizes the preview view and face processor from it. When preview
 * starts, it posts FindFaceRunnable to the UI thread, reports a success result and may start face
 * tracking. Every step works through the fragment's fields.
 */
package com.tencent.cloud.huiyansdk.ui.fragment;

import android.hardware.Camera;

import com.tencent.cloud.huiyansdkface.facelight.common.RotateSetting;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.normal.thread.ThreadOperate;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.cloud.huiyansdkface.wecamera.hardware.d_2;

public class CameraStateCallback extends   com.tencent.cloud.huiyansdkface.wecamera.a_2 {
    /**
     * Set in the open callback and read in b(cam); if b(cam) runs first, faceTracker receives
     * null.
     */
    private Camera camera;
    final  FaceVerifyFragment fragment;

    @Override
    public void a(com.tencent.cloud.huiyansdkface.wecamera.hardware.a_2 cam, d_2 callStateListener, com.tencent.cloud.huiyansdkface.wecamera.config.a_2 configInfo) {
        super.a(cam, callStateListener, configInfo);
        // Only the frame info call is guarded; configInfo is used below without a null check.
        if (cam != null) {
            fragment.setPreviewFrameInfo(cam.e());
        }
        WLogger.d(FaceVerifyFragment.TAG, "cameraOpened ,previewSize=" + configInfo.e().toString());
        fragment.previewWidth = configInfo.e().c();
        fragment.previewHeight = configInfo.e().b();
        // Assumes the listener is the v1 a_2 type; any other type throws ClassCastException here.
        com.tencent.cloud.huiyansdkface.wecamera.hardware.v1.a_2 v1camera = ((com.tencent.cloud.huiyansdkface.wecamera.hardware.v1.a_2) callStateListener);
        camera = v1camera.b();
        fragment.cameraId = v1camera.e();


        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Goes through the policy hook. If the policy denies the call, the fresh CameraInfo keeps
        // its defaults, so facing and orientation both read 0.
        CameraHooks.com_ctrip_infosec_firewall_v2_sdk_aop_android_hardware_CameraHook_getCameraInfo(fragment.cameraId, cameraInfo);

        fragment.cameraFacing = cameraInfo.facing;
        fragment.cameraOrientation = cameraInfo.orientation;
        fragment.setCameraDisplay(v1camera.b(), fragment.cameraOrientation);
        // calRotateTag must run before getRotate, which reads the result it stores.
        RotateSetting.calRotateTag(fragment.rotateTag, fragment.cameraId, cameraInfo.facing);
        int rotate = RotateSetting.getRotate();
        WLogger.d(FaceVerifyFragment.TAG, "cameraOpened ,rotate=" + rotate);
        RotateSetting.setRotateInfo(rotate);

        fragment.previewView.a(fragment.previewWidth, fragment.previewHeight, RotateSetting.getRotate());


		WLogger.d(FaceVerifyFragment.TAG, "start set previewSize");
        // rotations of 5 and above swap width and height
        if (rotate >= 5) {
            fragment.faceProcessor.a(fragment.previewHeight,
                    fragment.previewWidth, 0);
        } else {
            fragment.faceProcessor.a(fragment.previewWidth,
                    fragment.previewHeight, 1);
        }
        fragment.startRotateCheck();
    }


    CameraStateCallback(FaceVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        super.a();
        WLogger.d(FaceVerifyFragment.TAG, "camera closed!");
    }


    @Override
    public void b(com.tencent.cloud.huiyansdkface.wecamera.hardware.a_2 cam) {
        super.b(cam);
        WLogger.i(FaceVerifyFragment.TAG, "cam start preview");

        // FindFaceRunnable changes view visibility, so it is posted with runOnUiThread. The
        // reporting below goes on without waiting for it.
        ThreadOperate.runOnUiThread(new FindFaceRunnable(this));
        // The result code 0 and the text "success" are set on the shared record before it is
        // reported.
        fragment.resultRecord.a(0);
        fragment.resultRecord.a("success");
        fragment.reportResult(fragment.resultRecord);
        if (fragment.params.f().L0()) {
            // The key is the app id joined straight to the order number, with no separator.
            fragment.faceTracker.a(camera, Param.getAppId() + Param.getOrderNo());
        }
    }
}
