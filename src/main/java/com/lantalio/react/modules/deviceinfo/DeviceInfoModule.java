/*
 * Gives scripts a snapshot of app identity, build channel and screen shape: identifiers from the
 * global environment, build and OS details, notch size, immersive offset and corner radii.
 * getConstants assembles this into a plain map that React Native exposes as module constants.
 * getInfo rebuilds the same keys on every call and adds qpInfo, the exclusive-file manifest of the
 * current hybrid package. The two methods duplicate their key lists and version literal, so a key
 * added or renamed in one must be mirrored in the other for scripts to see consistent data.
 */
package com.lantalio.react.modules.deviceinfo;

import android.os.Build;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.hy.res.model.HybridInfo;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.react.utils.ArgumentsExtend;
import com.lantalio.tools.DisplayUtils;
import com.lantalio.tools.RoundedScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * DeviceInfo, supply device's info for react scripts
 */
public class DeviceInfoModule extends ReactContextBaseJavaModule {

    public DeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QRCTDeviceInfo";
    }

    /**
     * Values are captured when the bridge collects constants; scripts wanting current values must
     * call getInfo, which reads the environment again.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {

        QGlobalEnv qGlobalEnv = QGlobalEnv.getInstance();

        HashMap<String, Object> constants = new HashMap<>();
        constants.put("pid", qGlobalEnv.getPid());
        constants.put("vid", qGlobalEnv.getVid());
        constants.put("platform", "android");
        constants.put("isAndroid", true);
        constants.put("isIOS", false);
        constants.put("scheme", qGlobalEnv.getScheme());
        constants.put("qrn_version", "v3.17.0");
        constants.put("manufacturer", Build.MANUFACTURER);
        constants.put("model", Build.MODEL);
        // SDK_INT is the numeric API level, not the release name.
        constants.put("osVersion", Build.VERSION.SDK_INT);
        constants.put("uid", qGlobalEnv.getUid());
        constants.put("uuid", qGlobalEnv.getUUid());
        constants.put("gid", qGlobalEnv.getGid());
        constants.put("cid", qGlobalEnv.getCid());
        constants.put("mac", qGlobalEnv.getMac());
        constants.put("sid", qGlobalEnv.getSid());
        constants.put("userId", qGlobalEnv.getUserId());
        // Starts as "release", so it stays release when no flag is set; the checks run release,
        // beta, dev, so if several flags are true the first in that order wins.
        String type = "release";
        if (qGlobalEnv.isRelease()) {
            type = "release";
        } else if (qGlobalEnv.isBeta()) {
            type = "beta";
        } else if (qGlobalEnv.isDev()) {
            type = "dev";
        }
        constants.put("releaseType", type);
        //notch
        WritableMap notchInfoMap = Arguments.createMap();
        if (DisplayUtils.hasNotchInScreen(this.getReactApplicationContext())) {
            notchInfoMap.putBoolean("notch", true);
        } else {
            notchInfoMap.putBoolean("notch", false);
        }
        // Width is read from index 0 and height from index 1 with no null or length check, so
        // getNotchSize must return at least two entries.
        int[] notchSize = DisplayUtils.getNotchSize(this.getReactApplicationContext());
        WritableMap notchSizeMap = Arguments.createMap();
        notchSizeMap.putInt("width", notchSize[0]);
        notchSizeMap.putInt("height", notchSize[1]);
        notchInfoMap.putMap("notchSize", notchSizeMap);
        constants.put("notchInfo", notchInfoMap);
        //immersive
        WritableMap immersiveInfoMap = Arguments.createMap();
        // Both values come straight from DisplayUtils; this module adds no conversion.
        immersiveInfoMap.putBoolean("immersive", DisplayUtils.isNeedImmersive(this.getReactApplicationContext()));
        immersiveInfoMap.putInt("immersiveOffset", DisplayUtils.getImmersiveOffset(this.getReactApplicationContext()));
        constants.put("immersiveInfo", immersiveInfoMap);
        //cornerRadius
        WritableMap cornerRadiusMap = Arguments.createMap();
        // All four corners share one radius in dp, reported only when isHWBigRoundScreen is true
        // and 0 otherwise; getScreenRoundRadiusInDp is called again for each corner.
        cornerRadiusMap.putInt("topLeftRadius", RoundedScreenUtil.isHWBigRoundScreen() ? RoundedScreenUtil.getScreenRoundRadiusInDp
                (this.getReactApplicationContext()) : 0);
        cornerRadiusMap.putInt("topRightRadius", RoundedScreenUtil.isHWBigRoundScreen() ? RoundedScreenUtil.getScreenRoundRadiusInDp
                (this.getReactApplicationContext()) : 0);
        cornerRadiusMap.putInt("bottomRightRadius", RoundedScreenUtil.isHWBigRoundScreen() ? RoundedScreenUtil.getScreenRoundRadiusInDp
                (this.getReactApplicationContext()) : 0);
        cornerRadiusMap.putInt("bottomLeftRadius", RoundedScreenUtil.isHWBigRoundScreen() ? RoundedScreenUtil.getScreenRoundRadiusInDp
                (this.getReactApplicationContext()) : 0);
        constants.put("cornerRadius", cornerRadiusMap);
        return constants;
    }

    /**
     * get client device info
     */
    @ReactMethod
    public void getInfo(Callback callback) {
        // Unlike getConstants, every call rereads QGlobalEnv, so a value changed since start-up is
        // reflected here.
        QGlobalEnv qGlobalEnv = QGlobalEnv.getInstance();
        WritableMap infoMap = Arguments.createMap();
        infoMap.putString("pid", qGlobalEnv.getPid());
        infoMap.putString("vid", qGlobalEnv.getVid());
        infoMap.putString("platform", "android");
        infoMap.putBoolean("isAndroid", true);
        infoMap.putBoolean("isIOS", false);
        infoMap.putString("scheme", qGlobalEnv.getScheme());
        infoMap.putString("qrn_version", "v3.17.0");
        infoMap.putString("manufacturer", Build.MANUFACTURER);
        infoMap.putString("model", Build.MODEL);
        infoMap.putInt("osVersion", Build.VERSION.SDK_INT);
        infoMap.putString("uid", qGlobalEnv.getUid());
        infoMap.putString("uuid", qGlobalEnv.getUUid());
        infoMap.putString("gid", qGlobalEnv.getGid());
        infoMap.putString("cid", qGlobalEnv.getCid());
        infoMap.putString("mac", qGlobalEnv.getMac());
        infoMap.putString("sid", qGlobalEnv.getSid());
        infoMap.putString("userId", qGlobalEnv.getUserId());
        // Same release, beta, dev precedence as in getConstants; keep the two in step.
        String type = "release";
        if (qGlobalEnv.isRelease()) {
            type = "release";
        } else if (qGlobalEnv.isBeta()) {
            type = "beta";
        } else if (qGlobalEnv.isDev()) {
            type = "dev";
        }
        infoMap.putString("releaseType", type);
        //manifest_json_exclusive_files
        WritableMap qpMap = Arguments.createMap();
        try {
            // A null anywhere along this chain raises a NullPointerException that the catch below
            // absorbs after printing it.
            String hybridId = getReactApplicationContext().getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId;
            // Package info is keyed by the hybrid id plus "_android", so id abc is looked up as
            // abc_android.
            HybridInfo hybridInfo = HybridManager.getInstance().getHybridInfoById(hybridId + "_android");
            if (null != hybridInfo) {
                // fromJsonToMap turns the manifest JSON text into a bridge map; if it throws,
                // qpMap keeps the empty map created above.
                qpMap = ArgumentsExtend.fromJsonToMap(hybridInfo.getManifestJsonExclusiveFiles());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoMap.putMap("qpInfo", qpMap);
        //notch
        WritableMap notchInfoMap = Arguments.createMap();
        if (DisplayUtils.hasNotchInScreen(this.getReactApplicationContext())) {
            notchInfoMap.putBoolean("notch", true);
        } else {
            notchInfoMap.putBoolean("notch", false);
        }
        int[] notchSize = DisplayUtils.getNotchSize(this.getReactApplicationContext());
        WritableMap notchSizeMap = Arguments.createMap();
        notchSizeMap.putInt("width", notchSize[0]);
        notchSizeMap.putInt("height", notchSize[1]);
        notchInfoMap.putMap("notchSize", notchSizeMap);
        infoMap.putMap("notchInfo", notchInfoMap);
        //immersive
        WritableMap immersiveInfoMap = Arguments.createMap();
        immersiveInfoMap.putBoolean("immersive", DisplayUtils.isNeedImmersive(this.getReactApplicationContext()));
        immersiveInfoMap.putInt("immersiveOffset", DisplayUtils.getImmersiveOffset(this.getReactApplicationContext()));
        infoMap.putMap("immersiveInfo", immersiveInfoMap);
        //cornerRadius
        WritableMap cornerRadiusMap = Arguments.createMap();
        cornerRadiusMap.putInt("topLeftRadius", RoundedScreenUtil.isHWBigRoundScreen() ? RoundedScreenUtil.getScreenRoundRadiusInDp
                (this.getReactApplicationContext()) : 0);
        cornerRadiusMap.putInt("topRightRadius", RoundedScreenUtil.isHWBigRoundScreen() ? RoundedScreenUtil.getScreenRoundRadiusInDp
                (this.getReactApplicationContext()) : 0);
        cornerRadiusMap.putInt("bottomRightRadius", RoundedScreenUtil.isHWBigRoundScreen() ? RoundedScreenUtil.getScreenRoundRadiusInDp
                (this.getReactApplicationContext()) : 0);
        cornerRadiusMap.putInt("bottomLeftRadius", RoundedScreenUtil.isHWBigRoundScreen() ? RoundedScreenUtil.getScreenRoundRadiusInDp
                (this.getReactApplicationContext()) : 0);
        infoMap.putMap("cornerRadius", cornerRadiusMap);

        // The callback receives a single map; scripts read notchInfo, immersiveInfo, cornerRadius
        // and qpInfo as nested maps inside it.
        callback.invoke(infoMap);
    }

}
