package ctrip.business.crn.newmap;

import ctrip.android.map.adapter.crn.CRNAdapterMapViewManager;

/**
 * The map view of the CRN map component ("CRNMapView"): the adapter map view of the tree, which
 * picks the map engine, with the same props and children.
 */
public class CRNMapViewManager extends CRNAdapterMapViewManager {

    @Override
    public String getName() {
        return "CRNMapView";
    }
}
