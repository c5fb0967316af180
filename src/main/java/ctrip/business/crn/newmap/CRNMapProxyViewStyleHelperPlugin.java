package ctrip.business.crn.newmap;

import ctrip.android.reactnative.plugins.CRNPlugin;

/**
 * CRN plugin "MapProxyViewStyleHelper" (style helper of the map proxy view) of the CRN map component. No method of it is called from this
 * version's code, so it registers the name only.
 */
public class CRNMapProxyViewStyleHelperPlugin implements CRNPlugin {

    @Override
    public String getPluginName() {
        return "MapProxyViewStyleHelper";
    }
}
