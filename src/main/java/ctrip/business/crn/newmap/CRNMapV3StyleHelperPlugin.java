package ctrip.business.crn.newmap;

import ctrip.android.reactnative.plugins.CRNPlugin;

/**
 * CRN plugin "MapV3StyleHelper" (style helper of the V3 map) of the CRN map component. No method of it is called from this
 * version's code, so it registers the name only.
 */
public class CRNMapV3StyleHelperPlugin implements CRNPlugin {

    @Override
    public String getPluginName() {
        return "MapV3StyleHelper";
    }
}
