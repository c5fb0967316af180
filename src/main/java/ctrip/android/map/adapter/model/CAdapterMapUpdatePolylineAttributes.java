/*
 * Carries the new coordinate list for a polyline already on the map, on top of the overlay update
 * fields it inherits.
 */
package ctrip.android.map.adapter.model;

import java.util.List;

/** New points of a shown polyline. */
public class CAdapterMapUpdatePolylineAttributes extends CAdapterMapUpdateOverlayAttributes {
    private List<CAdapterMapCoordinate> points;

    public List<CAdapterMapCoordinate> getPoints() {
        return points;
    }

    public void setPoints(List<CAdapterMapCoordinate> points) {
        this.points = points;
    }
}
