/*
 * When React removes a marker view from the container, this also removes its marker from the
 * owning map and tells the view's self-remove listener.
 */
package ctrip.android.map.adapter.crn;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Collections;

/** JS view "CRNAdapterMapMarkersContainer"; removing a marker view removes its marker from the map. */
public class CRNAdapterMapMarkersContainerManager extends ViewGroupManager<CRNAdapterMapMarkersContainerView> {

    @Override
    public String getName() {
        return "CRNAdapterMapMarkersContainer";
    }

    @Override
    protected CRNAdapterMapMarkersContainerView createViewInstance(ThemedReactContext reactContext) {
        return new CRNAdapterMapMarkersContainerView(reactContext);
    }

    @Override
    public void removeViewAt(CRNAdapterMapMarkersContainerView parent, int index) {
        // The child is read before super removes it, because afterwards the index no longer points
        // to it.
        View child = parent.getChildAt(index);
        super.removeViewAt(parent, index);
        if (child instanceof CRNAdapterMapMarkerView) {
            CRNAdapterMapMarkerView markerView = (CRNAdapterMapMarkerView) child;
            // mapView is set only by loadMarkers; before that, or without an identify, only the
            // self-remove listener is told.
            if (parent.mapView != null && markerView.identify != null) {
                parent.mapView.removeMarkers(Collections.singletonList(markerView.identify));
            }
            markerView.notifySelfRemoved();
        }
    }
}
