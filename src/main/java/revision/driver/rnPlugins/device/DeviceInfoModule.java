/*
 * Exposes device and environment details to JavaScript through promises. getDeviceInfo puts the
 * app version, stored device ids, fixed product codes and hardware fields from HttpParams.CParam
 * into one map. getCParam returns the CParam object itself, and getEvnUrl returns the HTTP and H5
 * hosts from ApiConfig. hideSoftKeyboard closes the keyboard only when the current activity is a
 * QRNBaseActivity. Every method resolves its promise and none calls reject.
 */
package revision.driver.rnPlugins.device;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.react.base.QRNBaseActivity;
import com.preference.driver.DriverApplication;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.config.DeviceConfig;
import com.preference.driver.tools.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import revision.driver.common.utils.MapUtils;
import revision.driver.model.request.HttpParams;

public class DeviceInfoModule extends ReactContextBaseJavaModule {

    public DeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DeviceInfoModule";
    }

    @ReactMethod
    public void getDeviceInfo(Promise promise) {
        Map<String, Object> paramsCommon = new HashMap<String, Object>();
        // Prefixing with an empty string forces a String value, so a null version name reaches
        // JavaScript as the text "null".
        paramsCommon.put("version", "" + com.preference.driver.tools.SystemUtils.getVersionName(DriverApplication.getContext(), DriverApplication.getContext().getPackageName()));
        paramsCommon.put("vid", DeviceConfig.vid);
        paramsCommon.put("pid", "80010");
        paramsCommon.put("cid", "C2850");
        paramsCommon.put("uid", DeviceConfig.uid);
        paramsCommon.put("gid", DeviceConfig.gid);
        // Hardware fields come from the CParam object; getCParam below returns that whole object
        // when JavaScript needs every field.
        HttpParams.CParam cParam = HttpParams.CParam.getParams();
        paramsCommon.put("model", cParam.getModel());
        paramsCommon.put("manufacturer", cParam.getManufacturer());
        paramsCommon.put("cpuAbi", cParam.getCpuAbi());
        paramsCommon.put("serial", cParam.getSerial());
        paramsCommon.put("mac", cParam.getMac());
        paramsCommon.put("osVersion", cParam.getOsMainVersion());
        promise.resolve(MapUtils.convertObjectToMap(paramsCommon));
    }

    @ReactMethod
    public void getCParam(Promise promise) {
        promise.resolve(MapUtils.convertObjectToMap(HttpParams.CParam.getParams()));
    }

    @ReactMethod
    public void getEvnUrl(Promise promise) {
        WritableMap map = Arguments.createMap();
        // The HTTP host gets a fixed path appended while the H5 host is passed as is; isDebug is
        // always reported as 0.
        map.putString("HOST_HTTP", ApiConfig.httpHost+"/qb/drivui/simple");
        map.putString("HOST_H5",ApiConfig.h5Host);
        map.putInt("isDebug",0);
        promise.resolve(map);

    }

    @ReactMethod
    public void hideSoftKeyboard(Promise promise){
        Activity activity = getCurrentActivity();
        if(activity instanceof QRNBaseActivity){
            QRNBaseActivity.hideSoftKeyboard(activity);
        }
        // Resolves with null whether or not the keyboard was hidden, so JavaScript can await the
        // call on any screen.
        promise.resolve(null);
    }
}
