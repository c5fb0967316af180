/*
 * Each method turns JS arguments into native lists and models on the calling thread, so the queued
 * lambda captures only native objects. onView then resolves the tag on the UI thread and runs the
 * call only if the view is a CRNAdapterMapView. Map commands reach the engine through the view's
 * own queueing, so they may be sent before the map is ready.
 */
package ctrip.android.map.adapter.crn;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.adapter.crn.model.CRNCAdapterMapUpdatePolylineAttributes;
import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CAdapterMapUpdateMarkerAttributes;

/**
 * JS module "CRNAdapterMap": commands to the CRNAdapterMapView with the given view tag (markers,
 * lines, centre). Runs on the UI thread; an unknown tag is ignored.
 */
public class CRNAdapterMapModule extends ReactContextBaseJavaModule {

    public CRNAdapterMapModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "CRNAdapterMap";
    }

    private interface ViewCall {
        void run(CRNAdapterMapView view);
    }

    /**
     * A missing UIManagerModule, or a tag that resolveView rejects with
     * IllegalViewOperationException, gives null, and the command is dropped without error.
     */
    private void onView(final int viewTag, final ViewCall call) {
        UiThreadUtil.runOnUiThread(() -> {
            UIManagerModule uiManager = getReactApplicationContext().getNativeModule(UIManagerModule.class);
            View view;
            try {
                view = uiManager == null ? null : uiManager.resolveView(viewTag);
            } catch (IllegalViewOperationException e) {
                view = null;
            }
            if (view instanceof CRNAdapterMapView) call.run((CRNAdapterMapView) view);
        });
    }

    private static CAdapterMapCoordinate coordinate(ReadableMap map) {
        // A null map gives a null coordinate; only latitude and longitude are read.
        return map == null ? null : new CAdapterMapCoordinate(map.getDouble("latitude"), map.getDouble("longitude"));
    }

    @ReactMethod
    public void removeMarkers(int viewTag, ReadableArray identifies) {
        final List<String> ids = new ArrayList<>();
        // Identifies are copied into a Java list before the UI-thread hop.
        for (int i = 0; i < identifies.size(); i++) ids.add(identifies.getString(i));
        onView(viewTag, view -> view.removeMarkers(ids));
    }

    /** attributes: angle, coordinate {latitude, longitude}, animation. */
    @ReactMethod
    public void updateMarkerAttributes(int viewTag, final String identify, ReadableMap attributes) {
        final CAdapterMapUpdateMarkerAttributes attrs = new CAdapterMapUpdateMarkerAttributes();
        // Only keys that are present are set, so absent attributes keep their defaults and engines
        // leave them unchanged.
        if (attributes.hasKey("angle")) attrs.setAngle((float) attributes.getDouble("angle"));
        if (attributes.hasKey("coordinate")) attrs.setCoordinate(coordinate(attributes.getMap("coordinate")));
        if (attributes.hasKey("animation")) attrs.setAnimation(attributes.getInt("animation"));
        onView(viewTag, view -> view.updateMarkerAttributes(identify, attrs));
    }

    /** attributes: type "polyline", points [{latitude, longitude}]. */
    @ReactMethod
    public void updateOverlayAttributes(int viewTag, final String identify, ReadableMap attributes) {
        // The JS map is round-tripped through fastjson into the polyline attributes model. If that
        // model or its native form is null, the command is dropped before any UI work.
        final CRNCAdapterMapUpdatePolylineAttributes attrs = JSON.parseObject(JSON.toJSONString(attributes.toHashMap()), CRNCAdapterMapUpdatePolylineAttributes.class);
        if (attrs == null || attrs.toNativeModel() == null) return;
        onView(viewTag, view -> view.updateOverlayAttributes(identify, attrs.toNativeModel()));
    }

    /** color as 0xAARRGGBB, width in pixels. */
    @ReactMethod
    public void addPolyline(int viewTag, final String identify, ReadableArray points, final int color, final int width) {
        final List<CAdapterMapCoordinate> list = new ArrayList<>();
        // Each point is converted here; a null entry becomes a null coordinate in the list.
        for (int i = 0; i < points.size(); i++) list.add(coordinate(points.getMap(i)));
        onView(viewTag, view -> view.addPolyline(identify, list, color, width));
    }

    @ReactMethod
    public void removeOverlay(int viewTag, final String identify) {
        onView(viewTag, view -> view.removeOverlay(identify));
    }

    @ReactMethod
    public void setCenter(int viewTag, ReadableMap center, final double zoomLevel) {
        final CAdapterMapCoordinate c = coordinate(center);
        // The JS zoom arrives as a double and is narrowed to float.
        onView(viewTag, view -> view.setCenter(c, (float) zoomLevel));
    }
}
