/*
 * Puts the Google-specific drawing behind the compliance rules of CAdapterMapComplianceManager.
 * Border lines become polylines on the shared overlays manager, and positions from
 * getMakersPosition become invisible POI-collided markers on the shared markers manager. Both
 * managers come in through the constructor and are used directly, so every call here goes straight
 * to the same web view map. drawNKBorderLine returns a random border id that
 * setPolyLineVisibleById later uses to show or hide that line.
 */
package ctrip.android.map.adapter.google;

import android.graphics.Bitmap;
import android.graphics.Color;

import ctrip.android.map.adapter.compliance.CAdapterComplianceDataModel;
import ctrip.android.map.adapter.compliance.CAdapterMapComplianceManager;
import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.android.map.adapter.google.model.CAdapterGoogleMapPolylineOptions;
import ctrip.android.map.adapter.google.overlay.CAdapterGoogleMarkersManager;
import ctrip.android.map.adapter.google.overlay.CAdapterGoogleOverlaysManager;
import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CMarkerDirection;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.type.CAdapterMapType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CAdapterGoogleMapComplianceManager extends CAdapterMapComplianceManager {
    private final CAdapterGoogleOverlaysManager mOverlaysManager;
    private final CAdapterGoogleMarkersManager  mMarkersManager;

    /**
     * Holds the same manager instances the map view uses, so markers and lines added here share
     * their identity, removal and destroy handling.
     */
    CAdapterGoogleMapComplianceManager(CAdapterGoogleOverlaysManager overlaysManager, CAdapterGoogleMarkersManager markersManager) {
        mOverlaysManager = overlaysManager;
        mMarkersManager = markersManager;
    }


    /**
     * Copies each lat/lng pair in order into a new list; points must not be null.
     */
    private List<CAdapterGoogleCoordinate> convertGoogleCoordinate(List<CAdapterComplianceDataModel.SimpleLatLng> points) {
        List<CAdapterGoogleCoordinate> newPoints = new ArrayList<>();
        for (CAdapterComplianceDataModel.SimpleLatLng point : points) {
            newPoints.add(new CAdapterGoogleCoordinate(point.lat, point.lng));
        }
        return newPoints;
    }

    /**
     * Builds a marker with a 1x1 fully transparent bitmap. It draws nothing visible but is still
     * flagged as POI-collided, so it can block map labels at that spot. The random UUID keeps each
     * marker id unique even for repeated coordinates.
     */
    private CMarkerOptions createMarkerOptions(CAdapterMapCoordinate coordinate) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        CMarkerOptions markerOptions = new CMarkerOptions()
                .setIdentify("marker_" + UUID.randomUUID().toString())
                .setzIndex(1)
                .setPoiCollided(true)
                .setMarkerIcon(bitmap)
                .setCoordinate(coordinate)
                .setDirection(CMarkerDirection.CENTER);
        return markerOptions;
    }

    /**
     * Does nothing when the base class has no positions for makersId. Otherwise all markers go to
     * the markers manager in one addMarkers batch, so they are rendered and sent to the map
     * together.
     */
    public void addPoiCollidedMakers(String makersId) {
        List<CAdapterMapCoordinate> coordinates = getMakersPosition(makersId);
        if (coordinates == null || coordinates.size() == 0) {
            return;
        }
        List<CMarkerOptions> markerOptionList = new ArrayList<>();
        for (CAdapterMapCoordinate c : coordinates) {
            CMarkerOptions markerOptions = createMarkerOptions(c);
            markerOptionList.add(markerOptions);
        }
        mMarkersManager.addMarkers(markerOptionList);
    }

    @Override
    protected void setPolyLineVisibleById(String borderId, boolean visible) {
        mOverlaysManager.setPolyLineVisibleById(borderId, visible);
    }

    @Override
    protected CAdapterMapType getMapType() {
        return CAdapterMapType.GOOGLE;
    }

    /**
     * Returns null and draws nothing for a null or empty point list. Otherwise it returns
     * "BorderLine_" plus a random UUID, which is the id setPolyLineVisibleById needs later.
     */
    @Override
    protected String drawNKBorderLine(List<CAdapterComplianceDataModel.SimpleLatLng> points) {
        String borderId = null;
        if (points != null && points.size() > 0) {
            borderId = "BorderLine_" + UUID.randomUUID();
            List<CAdapterGoogleMapPolylineOptions> pointList = new ArrayList<>();
            CAdapterGoogleMapPolylineOptions polylineOptions = new CAdapterGoogleMapPolylineOptions();
            polylineOptions.identify = borderId;
            polylineOptions.points = convertGoogleCoordinate(points);
            // Default values
            polylineOptions.strokeColor = "#000000";
            polylineOptions.strokeWeight = 1;
            polylineOptions.zIndex = 0;
            pointList.add(polylineOptions);
            mOverlaysManager.addPolyLinesTopMap(pointList);
            return borderId;
        }
        return borderId;
    }
}
