package ctrip.android.map.adapter.crn;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a page's marker views (CRNAdapterMapMarkerView). It is laid out off the map (in the map
 * view's temporary container) so the marker views can be drawn into icons.
 */
public class CRNAdapterMapMarkersContainerView extends FrameLayout {
    CRNAdapterMapView mapView;

    public CRNAdapterMapMarkersContainerView(Context context) {
        super(context);
    }
}
