// Stand-in for the AMap navigation page launcher: opens AmapRouteActivity with the parameters and
// callback, and closes it on request.
package com.amap.api.navi;

import android.content.Context;
import android.content.Intent;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    AmapNaviParams params;
    INaviInfoCallback callback;
    AmapRouteActivity activity;

    public static AmapNaviPage getInstance() { return INSTANCE; }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.params = params;
        this.callback = callback;
        context.startActivity(new Intent(context, AmapRouteActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void exitRouteActivity() {
        if (activity != null) activity.finish();
    }
}
