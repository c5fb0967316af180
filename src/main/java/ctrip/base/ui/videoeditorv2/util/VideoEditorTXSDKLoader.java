/*
 * Static wrappers for setting up the Tencent UGC SDK: checking and loading its native libraries
 * through the editor configured in MediaEditorConfig, reporting whether the SDK is loaded through
 * SdkLoadChecker, and applying the license. setTXSDKLicence acts only when isTxSDKSupport returns
 * true, so the libraries must be loaded first.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.app.Activity;

import com.tencent.ugc.TXUGCBase;

import ctrip.base.commoncomponent.config.MediaEditorConfig;
import ctrip.foundation.FoundationContextHolder;

import video.LicenseConfig;
import video.SdkLoadChecker;

public class VideoEditorTXSDKLoader {

    /**
     * 检测SO文件是否存在
     */
    public static void checkTXSOExit(Activity delegate, MediaEditorConfig.checkMediaEditorSDKListener checkMediaEditorSDKListener) {
        MediaEditorConfig.getInstance().getMediaEditorConfig().checkMediaEditorSDK(delegate, checkMediaEditorSDKListener);
    }

    /**
     * 腾讯SDK兼容性判断 是否支持
     * 如果不支持 短视频特效无法使用
     */
    public static boolean isTxSDKSupport() {
        return SdkLoadChecker.isSdkLoaded();
    }

    /**
     * 加载腾讯SDK的SO
     */
    public static void loadTXSO() {
        // Loading is skipped when no media editor config has been set.
        if (MediaEditorConfig.getInstance().getMediaEditorConfig() != null) {
            MediaEditorConfig.getInstance().getMediaEditorConfig().loadTXSO();
        }
    }

    /**
     * 设置TXUGC licence 进行集成鉴权
     */
    public static void setTXSDKLicence() {
        try {
            if (isTxSDKSupport()) {
                // The license URL and key come from LicenseConfig. Any throwable, including one
                // from a failed native call, is caught and printed.
                TXUGCBase.getInstance().setLicence(FoundationContextHolder.getApplication(), LicenseConfig.getLicenseUrl(), LicenseConfig.getLicenseKey());
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
