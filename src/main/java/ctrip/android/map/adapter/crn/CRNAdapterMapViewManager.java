/*
 * Bridges a React Native view to the adapter map. React creates a CRNAdapterMapView for each JS
 * element. The initProps map becomes a CAdapterMapInitProps that is handed to initMap. A markers
 * container child goes to loadMarkers instead of being added as a view. Dropping the element
 * destroys the map.
 */
package ctrip.android.map.adapter.crn;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CAdapterMapInitProps;

/**
 * JS view "CRNAdapterMapView". initProps: showMapType, forceMapType, biztype, amapUseMode,
 * center {latitude, longitude}, zoomLevel. A markers container child is turned into markers.
 */
public class CRNAdapterMapViewManager extends ViewGroupManager<CRNAdapterMapView> {

    @Override
    public String getName() {
        return "CRNAdapterMapView";
    }

    @Override
    protected CRNAdapterMapView createViewInstance(ThemedReactContext reactContext) {
        return new CRNAdapterMapView(reactContext);
    }

    @ReactProp(name = "initProps")
    public void setInitProps(CRNAdapterMapView view, ReadableMap props) {
        if (props == null) return;
        ReadableMap center = props.hasKey("center") ? props.getMap("center") : null;
        view.initMap(new CAdapterMapInitProps(
                props.hasKey("showMapType") ? props.getInt("showMapType") : 0,
                props.hasKey("forceMapType") && props.getBoolean("forceMapType"),
                props.hasKey("biztype") ? props.getString("biztype") : null,
                props.hasKey("amapUseMode") ? props.getInt("amapUseMode") : 0,
                center == null ? null : new CAdapterMapCoordinate(center.getDouble("latitude"), center.getDouble("longitude")),
                props.hasKey("zoomLevel") ? (float) props.getDouble("zoomLevel") : 15f));
    }

    @ReactProp(name = "generateBitmapOnMainThread")
    public void setGenerateBitmapOnMainThread(CRNAdapterMapView view, boolean onMainThread) {
        view.setGenerateBitmapOnMainThread(onMainThread);
    }

    @Override
    public void addView(CRNAdapterMapView parent, View child, int index) {
        // The container is not attached as a child view; the map reads its markers itself.
        if (child instanceof CRNAdapterMapMarkersContainerView) {
            parent.loadMarkers((CRNAdapterMapMarkersContainerView) child);
        } else {
            super.addView(parent, child, index);
        }
    }

    @Override
    public void onDropViewInstance(CRNAdapterMapView view) {
        view.onDestroy();
    }
}
