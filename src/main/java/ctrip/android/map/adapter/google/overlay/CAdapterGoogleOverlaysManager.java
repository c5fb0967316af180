/*
 * Draws, shows or hides, and removes lines on the Google JS map. Each method builds a call to one
 * of the page's functions, with arguments serialized by fastjson, and queues it on the web view's
 * main thread.
 */
package ctrip.android.map.adapter.google.overlay;

import com.alibaba.fastjson.JSON;

import java.util.List;

import ctrip.android.map.adapter.google.CAdapterGoogleMapWebView;
import ctrip.android.map.adapter.google.model.CAdapterGoogleMapPolylineOptions;

/** Lines on the Google JS map, drawn and shown/hidden through JS calls. */
public class CAdapterGoogleOverlaysManager {
    private final CAdapterGoogleMapWebView mGoogleMapWebView;

    public CAdapterGoogleOverlaysManager(CAdapterGoogleMapWebView webView) {
        mGoogleMapWebView = webView;
    }

    public void addPolyLinesTopMap(List<CAdapterGoogleMapPolylineOptions> polylineOptionsList) {
        // A null or empty list sends no JS call.
        if (polylineOptionsList == null || polylineOptionsList.isEmpty()) return;
        mGoogleMapWebView.executeJS("addPolylines(" + JSON.toJSONString(polylineOptionsList) + ")");
    }

    public void setPolyLineVisibleById(String identify, boolean visible) {
        // toJSONString quotes and escapes the identify into a JS string literal; the page ignores
        // an id it does not know.
        mGoogleMapWebView.executeJS("setPolylineVisible(" + JSON.toJSONString(identify) + "," + visible + ")");
    }

    public void removePolyLineById(String identify) {
        mGoogleMapWebView.executeJS("removePolyline(" + JSON.toJSONString(identify) + ")");
    }
}
