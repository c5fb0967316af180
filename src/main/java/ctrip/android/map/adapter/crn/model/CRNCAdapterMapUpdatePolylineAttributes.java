/*
 * Converts a CRN polyline update into the native update model, carrying only the point list
 * across.
 */
package ctrip.android.map.adapter.crn.model;

import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CAdapterMapUpdateOverlayAttributes;
import ctrip.android.map.adapter.model.CAdapterMapUpdatePolylineAttributes;
import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class CRNCAdapterMapUpdatePolylineAttributes extends CRNCAdapterMapUpdateOverlayAttributes {

    /***
     * 路径点集合
     */
    public List<CAdapterMapCoordinate> points;

    @Override
    public CAdapterMapUpdateOverlayAttributes toNativeModel() {
        // Any type other than "polyline" yields null instead of a native model. The points
        // reference is passed as is, and a null list is passed along unchanged.
        if ("polyline".equals(type)) {
            CAdapterMapUpdatePolylineAttributes polyline = new CAdapterMapUpdatePolylineAttributes();
            polyline.setPoints(points);
            return polyline;
        }
        return null;
    }
}
