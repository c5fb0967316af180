package ctrip.business.crn.newmap;

import ctrip.android.reactnative.plugins.CRNPlugin;

/**
 * CRN plugin "MapViewV3BizType" (business type of the V3 map view) of the CRN map component. No method of it is called from this
 * version's code, so it registers the name only.
 */
public class CRNMapViewV3BizTypePlugin implements CRNPlugin {

    @Override
    public String getPluginName() {
        return "MapViewV3BizType";
    }
}
