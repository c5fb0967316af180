/*
 * Gives CRN plugins shared helpers for answering a JS call. Every overload builds the status map
 * through CRNPluginManager and hands it to the JS callback. Success overloads add one result
 * argument, which is a ready map, an image list turned into one map per image, or any object
 * converted through fastjson. The failure overloads send only the status map, optionally with an
 * errorCode added.
 */
package com.preference.driver.crn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.business.pic.picupload.ImagePicker;
import ctrip.crn.utils.ReactNativeJson;

/**
 * Base of the app's CRN plugins: answers a JS call through its callback, first argument the
 * status map (functionName, status 0 or -1, errorDesc), second the result.
 */
public abstract class BaseBridgePlugin implements CRNPlugin {

    /**
     * The map goes to JS as given, with no conversion.
     */
    protected void executeSuccessCallback(String functionName, Callback callback, WritableMap result) {
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), result);
    }

    /** The images as an array of maps with their paths and size. */
    protected void executeSuccessCallback(String functionName, Callback callback, ArrayList<ImagePicker.ImageInfo> images) {
        WritableNativeArray array = new WritableNativeArray();
        // A null list still answers with an empty array, so JS always receives an array.
        if (images != null) {
            for (ImagePicker.ImageInfo info : images) {
                WritableNativeMap map = new WritableNativeMap();
                map.putString("originImagePath", info.originImagePath);
                map.putString("imagePath", info.imagePath);
                map.putString("nativePath", info.nativePath);
                map.putString("thumbnailPath", info.thumbnailPath);
                map.putString("servicePath", info.servicePath);
                map.putInt("width", info.bitMapWidth);
                map.putInt("height", info.bitMapHeight);
                array.pushMap(map);
            }
        }
        // Each map holds the image's five path strings plus its bitmap width and height.
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), array);
    }

    /** A result object (or list of them) handed to JS as its JSON form. */
    protected void executeSuccessCallback(String functionName, Callback callback, Object result) {
        // Objects become JSONObject and collections become JSONArray. Any other result, such as a
        // string or number, is passed through unchanged.
        Object json = JSON.toJSON(result);
        Object arg = json;
        if (json instanceof JSONObject) {
            arg = ReactNativeJson.convertJsonToMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            WritableNativeArray array = new WritableNativeArray();
            for (Object item : (JSONArray) json) {
                if (item instanceof JSONObject) {
                    array.pushMap(ReactNativeJson.convertJsonToMap((JSONObject) item));
                } else {
                    // Non-object elements arrive as text, for example [1, 2] reaches JS as ["1",
                    // "2"], and a null element becomes "null".
                    array.pushString(String.valueOf(item));
                }
            }
            arg = array;
        }
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), arg);
    }

    /**
     * No result argument follows the status map.
     */
    protected void executeFailedCallback(String functionName, Callback callback, String errorDesc) {
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(functionName, errorDesc));
    }

    /** Failure with its code in the status map ("errorCode"). */
    protected void executeFailedCallback(String functionName, Callback callback, int errorCode, String errorDesc) {
        // The code is added after the failed map is built, so the map keeps its functionName,
        // status and errorDesc.
        WritableNativeMap status = CRNPluginManager.buildFailedMap(functionName, errorDesc);
        status.putInt("errorCode", errorCode);
        CRNPluginManager.gotoCallback(callback, status);
    }
}
