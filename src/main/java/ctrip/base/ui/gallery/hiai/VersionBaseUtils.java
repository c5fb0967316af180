/*
 * Runs image super-resolution through the HiAI vision libraries, gated by a remote config switch
 * and a device support probe. init stores the application context and starts the service
 * connection through b_2.i with ConnectManager's callback. init must come before startSR, because
 * the worker thread reads that stored context. startSR fails fast when an earlier probe marked the
 * device unsupported. Otherwise a new thread probes again, waits for the connection, builds and
 * initialises a SizeLimitedSuperResolution, and reports one result through ImageResultListener,
 * with UBT actions or traces logged along the way.
 */
package ctrip.base.ui.gallery.hiai;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.huawei.hiai.vision.common.b_2;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogUtil;

import app.config.CompressConfig;
import app.image.BitmapHolder;
import app.util.Frame;
import superresolution.SizeLimitedSuperResolution;
import vision.VisionEngine;

import java.util.HashMap;
import java.util.Map;

public class VersionBaseUtils {
    private static final String TAG = "VersionBaseUtils";

//     0: 支持 ; -1:未初始化 ; 1：不支持
    private static  int isBarCodeSupported = -1;
    /**
     * Set only by init, so it stays null until init has run.
     */
    private static Context mContext;
    static Context getContext() {
        return mContext;
    }

    public static Context getApplicationContext() {
        return FoundationContextHolder.getApplication();
    }

    /**
     * Parses the content of the HWSRConfig mobile-config category as JSON. If the lookup or parse
     * throws, or yields null, it returns a default that is switched off with 300 by 300 minimums,
     * so callers never receive null.
     */
    public static HWSRMCDConfigModel getHWSRMCDConfigModel() {
        HWSRMCDConfigModel mHWSRMCDConfigModel = null;
        try {
            mHWSRMCDConfigModel = JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("HWSRConfig").configContent, HWSRMCDConfigModel.class);
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,"Exception");
        }
        if (mHWSRMCDConfigModel == null) {
            Log.e(TAG,"mcdConfigModel == null");
            mHWSRMCDConfigModel = new HWSRMCDConfigModel();
            mHWSRMCDConfigModel.isOpen = false;
            mHWSRMCDConfigModel.minWidth = 300;
            mHWSRMCDConfigModel.minHeight = 300;
        }
        return mHWSRMCDConfigModel;
    }

    // 初始化,开启连接
    public static void init() {
        // Clearing the cached result lets the next isBarCodeSupported call decide support afresh.
        isBarCodeSupported = -1;
        mContext = getApplicationContext();
        // A failure to start the connection is only logged with the exception text and is not
        // rethrown.
        try {
            b_2.i(mContext, ConnectManager.getInstance().getmConnectionCallback());
            UBTLogUtil.logAction("o_huawei_hiai_call", new HashMap<String, Object>());
        }catch (Exception e){
            Map<String,Object> extendMaps = new HashMap<>();
            extendMaps.put("reason",""+e);
            UBTLogUtil.logAction("o_huawei_hiai_call_error", extendMaps);
        }
    }

    // 检测是否支持超分接口，返回 true 为支持，第一次进入调用
    public static boolean isBarCodeSupported() {
        // Every call builds a new VisionEngine and runs its init again, so support is never reused
        // from an earlier call. An init return of 0 means supported; any other value or any
        // exception means unsupported.
        try {
            VisionEngine visionEngine = new VisionEngine(getApplicationContext());
            isBarCodeSupported = visionEngine.init() == 0 ? 0 : 1;

            Map<String, Object> extendMaps = new HashMap<>();
            // The event uses the opposite encoding from the field: the field's 0 (supported) is
            // sent as "1".
            extendMaps.put("isSupported", isBarCodeSupported == 0 ? "1" : "0");
            extendMaps.put("device_model", DeviceUtil.getDeviceModel());
            UBTLogUtil.logAction("o_huawei_hiai_support", extendMaps);
        }catch (Exception e){
            Map<String,Object> extendMaps = new HashMap<>();
            extendMaps.put("reason",""+e);
            extendMaps.put("device_model",DeviceUtil.getDeviceModel());
            UBTLogUtil.logAction("o_huawei_hiai_support_error", extendMaps);
           e.printStackTrace();
            isBarCodeSupported = 1;
        }

        return isBarCodeSupported == 0;
    }

    // 检测图片尺寸
    public static boolean isImageSizeSupport(int width, int height) {

        HWSRMCDConfigModel mHWSRMCDConfigModel = getHWSRMCDConfigModel();
        if (!mHWSRMCDConfigModel.isOpen) {
            return false;
        }

        // The image sides and the configured minimums are both reordered so the first value is the
        // shorter side, which makes the check independent of orientation.
        int  tempWidth;
        if (width > height) {
            tempWidth = width;
            width = height;
            height = tempWidth;
        }

        tempWidth = mHWSRMCDConfigModel.minWidth;
        int tempHeight = mHWSRMCDConfigModel.minHeight;
        if (tempWidth > tempHeight) {
            int minTemp = tempWidth;
            tempWidth = tempHeight;
            tempHeight = minTemp;
        }
        // The short side must be at least the smaller minimum, and the long side strictly above
        // the larger one, with fixed caps of 600 and 800. Example with the switch on and minimums
        // of 300 by 300: a 700 by 500 image becomes 500 by 700 and passes, while a 400 by 1000
        // image fails the 800 cap.
        if (width >= tempWidth && height > tempHeight && width <= 600 && height <= 800) {
            return true;
        }
        return false;
    }

    // 测试拿到的mcd支持对应图片分辨率进入超分
    public static boolean isMCDConfigSupportSR(){
        return getHWSRMCDConfigModel().isOpen;
    }

    /**
     * The fast-fail "0" is delivered on the caller's thread; every other callback runs on the new
     * worker thread.
     */
    public static void startSR(final Bitmap mBitmap, final ImageResultListener mListener){
        // Only a prior result of 1 short-circuits here; -1, meaning not yet probed, still goes to
        // the worker, which runs the probe itself.
        if(isBarCodeSupported == 1){
            mListener.failed("0");
            return;
        }
        // 在子线程中执行超分
        new Thread(new Runnable() {
            @Override
            public void run() {
                long logStartTime = System.currentTimeMillis();
                boolean successDelivered = false;
                try {
                    if(!isBarCodeSupported()){
                        mListener.failed("0");
                        return ;
                    }
                    UBTLogUtil.logTrace("o_huawei_hiai_start_sr", new HashMap<>());
                    if (!ConnectManager.getInstance().isConnected()) { // 等待连接
                        ConnectManager.getInstance().waitConnect();
                    }
                    // The connection is checked again after waiting; if it is still absent, the
                    // request fails with "-1".
                    if (!ConnectManager.getInstance().isConnected()) {
                        Log.e(TAG,"无法连接超分服务!");
                        mListener.failed("-1");
                        return ;
                    }

                    // Failure codes from here are "4" when engine init returns non-zero, "1" for a
                    // null holder, "2" for a non-zero rotation, "3" for a holder without a bitmap,
                    // and "5" for a thrown exception.
                    Frame frame = new Frame();
                    frame.setBitmap(mBitmap);

                    // getContext() is the context stored by init; it is null if init never ran.
                    SizeLimitedSuperResolution superResolution = new SizeLimitedSuperResolution(getContext());
                    superResolution.setConfig(new CompressConfig(3.0f, 30));
                    int init = superResolution.init();
                    if (init != 0) {
                        mListener.failed("4");
                        return;
                    }

                    BitmapHolder holder = superResolution.doSuperResolution(frame, null);
                    if (holder == null) {
                        Log.e(TAG,"超分结果为空 !");
                        mListener.failed("1");
                        return;
                    }
                    if (holder.getRotation() != 0) {
                        Log.e(TAG,"运行超分失败!, return : " + holder.getRotation());
                        mListener.failed("2");
                        return;
                    }

                    if (holder.getBitmap() == null) {
                        Log.e(TAG,"超分结果中图片为空 !");
                        mListener.failed("3");
                        return;
                    }
                    successDelivered = true;
                    mListener.success(holder);

                    // Elapsed time counts from the start of the thread, so it includes the probe
                    // and any connection wait. It is logged only after success returns.
                    long logEndTime = System.currentTimeMillis();
                    long logTime = logEndTime - logStartTime;
                    Map<String, Object> extendMaps = new HashMap<>();
                    extendMaps.put("hiai_success_time", logTime);
                    UBTLogUtil.logTrace("o_huawei_hiai_time", extendMaps);
                }catch (Exception e){
                    // An exception thrown inside success, or in the logging after it, also lands
                    // here; failed("5") is only sent when success was not delivered.
                    if (!successDelivered) {
                        mListener.failed("5");
                    }
                }
            }
        }).start();
    }

    /**
     * Target type of the JSON parse in getHWSRMCDConfigModel; the field names are the keys read
     * from the config.
     */
    public static class HWSRMCDConfigModel {
        public boolean isOpen;
        public int minWidth;
        public int minHeight;
    }
}
