/*
 * Copies the marker's JS props onto CRNAdapterMapMarkerView fields, which createCMarker reads when
 * the marker is built. Only imageLoaded goes through a method, because it may complete the view's
 * image-load wait.
 */
package ctrip.android.map.adapter.crn;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CMarkerDirection;

/**
 * JS view "CRNAdapterMapMarker": props identify, coordinate {latitude, longitude},
 * zIndex, direction (TOP/BOTTOM/LEFT/RIGHT/CENTER), isContainsOnlineImage, imageLoaded, updateIcon.
 */
public class CRNAdapterMapMarkerViewManager extends ViewGroupManager<CRNAdapterMapMarkerView> {

    @Override
    public String getName() {
        return "CRNAdapterMapMarker";
    }

    @Override
    protected CRNAdapterMapMarkerView createViewInstance(ThemedReactContext reactContext) {
        return new CRNAdapterMapMarkerView(reactContext);
    }

    @ReactProp(name = "identify")
    public void setIdentify(CRNAdapterMapMarkerView view, String identify) {
        view.identify = identify;
    }

    @ReactProp(name = "coordinate")
    public void setCoordinate(CRNAdapterMapMarkerView view, ReadableMap coordinate) {
        // A null prop clears the coordinate; the Baidu engine skips adding a marker without one.
        view.coordinate = coordinate == null ? null : new CAdapterMapCoordinate(coordinate.getDouble("latitude"), coordinate.getDouble("longitude"));
    }

    @ReactProp(name = "zIndex")
    public void setZIndex(CRNAdapterMapMarkerView view, int zIndex) {
        view.zIndex = zIndex;
    }

    @ReactProp(name = "direction")
    public void setDirection(CRNAdapterMapMarkerView view, String direction) {
        try {
            // valueOf is case-sensitive and throws on null or an unknown name; both fall back to
            // BOTTOM. For example, "top" gives BOTTOM.
            view.direction = CMarkerDirection.valueOf(direction);
        } catch (Exception e) {
            view.direction = CMarkerDirection.BOTTOM;
        }
    }

    @ReactProp(name = "isContainsOnlineImage")
    public void setContainsOnlineImage(CRNAdapterMapMarkerView view, boolean contains) {
        view.isContainsOnlineImage = contains;
    }

    @ReactProp(name = "imageLoaded")
    public void setImageLoaded(CRNAdapterMapMarkerView view, boolean loaded) {
        // The first true value fires the waiting image-load listener when the marker has online
        // images.
        view.setImageLoaded(loaded);
    }

    @ReactProp(name = "updateIcon")
    public void setUpdateIcon(CRNAdapterMapMarkerView view, boolean updateIcon) {
        // Takes effect only once the marker has been added (see isUpdateIcon).
        view.updateIcon = updateIcon;
    }
}
