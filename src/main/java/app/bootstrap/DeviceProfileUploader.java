/*
 * Uploads this device's profile from the main process only, on a background thread, through a
 * single shared instance. When the remote "BetaNewConfig" category enables it, the upload also
 * carries a "bnCode" token. uploadOnStartup records the outcome in a static flag: a reported
 * success makes later startup calls skip the upload, and a failure clears the flag so the next
 * startup call tries again. uploadInBackground always uploads and hands the result to the caller's
 * callback.
 */
package app.bootstrap;

import ctrip.android.service.clientinfo.DeviceProfileManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.common.MainApplication;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.sign.BaseSign;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceProfileUploader {
    /**
     * Static, so it is shared by every instance; only the startup callback writes it and only
     * uploadIfNotDone reads it.
     */
    private static boolean profileUploaded = false;

    /**
     * Reads the "enable" flag from the category's JSON; a missing model, missing JSON, missing key
     * or any exception yields false.
     */
    private boolean isBetaEnabled() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("BetaNewConfig");
            if (ctripMobileConfigModel != null) {
                JSONObject configJSON = ctripMobileConfigModel.configJSON();
                if (configJSON != null) {
                    return configJSON.optBoolean("enable", false);
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static DeviceProfileUploader getInstance() {
        return InstanceHolder.get();
    }

    /**
     * When skipped, the callback is never called.
     */
    private void uploadIfNotDone(DeviceProfileManager.OnSendDeviceInfoResult callback) {
        if (!profileUploaded) {
            uploadDeviceProfile(callback);
        }
    }

    /**
     * Outside the main process this returns without calling the callback. The callback is called
     * unconditionally on either outcome, so it must be non-null.
     */
    private void uploadDeviceProfile(final DeviceProfileManager.OnSendDeviceInfoResult callback) {
        if (!AppInfoUtil.isMainProcess(MainApplication.getInstance())) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        try {
            // The parameter map stays empty unless beta is on; a failure while fetching the token
            // is caught, and the upload goes ahead without it.
            if (isBetaEnabled()) {
                paramsMap.put("bnCode", BaseSign.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DeviceProfileManager.uploadDeviceProfile(FoundationContextHolder.getContext(), "5206", paramsMap, new DeviceProfileManager.OnSendDeviceInfoResult() {
            @Override // ctrip.android.service.clientinfo.DeviceProfileManager.OnSendDeviceInfoResult
            public void onSuccess() {
                // The caller's callback runs before the log line.
                callback.onSuccess();
                LogUtil.d("device profile success");
            }

            @Override // ctrip.android.service.clientinfo.DeviceProfileManager.OnSendDeviceInfoResult
            public void onFailed() {
                callback.onFailed();
                LogUtil.d("device profile failed");
            }
        });
    }

    /**
     * Ignores profileUploaded and never updates it, so repeated calls upload each time.
     */
    public void uploadInBackground(final DeviceProfileManager.OnSendDeviceInfoResult callback) {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DeviceProfileUploader.this.uploadDeviceProfile(callback);
            }
        });
    }

    public void uploadOnStartup() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // This callback is what sets or clears the shared flag after a startup upload.
                DeviceProfileUploader.this.uploadIfNotDone(new DeviceProfileManager.OnSendDeviceInfoResult() {
                    @Override
                    public void onSuccess() {
                        DeviceProfileUploader.profileUploaded = true;
                    }

                    @Override
                    public void onFailed() {
                        DeviceProfileUploader.profileUploaded = false;
                    }
                });
            }
        });
    }

    /**
     * The instance is built when this holder class is initialized, on the first getInstance call;
     * JVM class initialization makes that happen once.
     */
    public static class InstanceHolder {
        private static final DeviceProfileUploader instance = new DeviceProfileUploader();

        static DeviceProfileUploader get() {
            return instance;
        }
    }
}
