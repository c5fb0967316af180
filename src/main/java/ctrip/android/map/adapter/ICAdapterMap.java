package ctrip.android.map.adapter;

import java.util.List;

import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CAdapterMapUpdateMarkerAttributes;
import ctrip.android.map.adapter.model.CAdapterMapUpdateOverlayAttributes;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.type.CAdapterMapType;

/** One map engine inside a CAdapterMapView: markers, lines, the visible region and the host's lifecycle. */
public interface ICAdapterMap {
    CAdapterMapType getAdapterMapType();

    void addMarkers(List<CMarkerOptions> markerOptionsList);

    void removeMarkers(List<String> identifies);

    void updateMarkerAttributes(String identify, CAdapterMapUpdateMarkerAttributes attributes);

    /** Shows the options' (new) icon on the marker with the options' identify. */
    void updateMarkerIcon(CMarkerOptions markerOptions);

    void addPolyline(String identify, List<CAdapterMapCoordinate> points, int color, int width);

    void updateOverlayAttributes(String identify, CAdapterMapUpdateOverlayAttributes attributes);

    void removeOverlay(String identify);

    void setCenter(CAdapterMapCoordinate center, float zoomLevel);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
