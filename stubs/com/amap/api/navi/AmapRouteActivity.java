// Stand-in for the AMap navigation page. It has no map: it calculates the straight-line route of
// the page parameters with AMapNavi, starts guidance on a navigation page, and hands the engine
// callbacks to the page callback; leaving it reports onExitPage.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmapRouteActivity extends Activity {
    private AMapNavi navi;
    private AMapNaviListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmapNaviPage page = AmapNaviPage.getInstance();
        page.activity = this;
        final AmapNaviParams p = page.params;
        final INaviInfoCallback cb = page.callback;
        if (p == null || p.end == null) {
            if (cb != null) cb.onInitNaviFailure();
            finish();
            return;
        }
        try {
            navi = AMapNavi.getInstance(this);
        } catch (RuntimeException e) {
            if (cb != null) cb.onInitNaviFailure();
            finish();
            return;
        }
        // Only the voice option is applied; the strategy view and car info settings are ignored in
        // this stub.
        navi.setUseInnerVoice(p.useInnerVoice);
        listener = new AMapNaviListener() {
            @Override public void onInitNaviSuccess() {
                List<NaviLatLng> ways = new ArrayList<>();
                if (p.ways != null) for (Poi w : p.ways) if (w != null) ways.add(point(w));
                Poi start = p.start != null ? p.start : p.end;
                // Every travel mode is routed as a drive here, unlike AMap's page, which plans
                // walk and ride routes for those modes.
                if (!navi.calculateDriveRoute(Collections.singletonList(point(start)),
                        Collections.singletonList(point(p.end)), ways, p.routeStrategy) && cb != null) cb.onCalculateRouteFailure(-1);
            }
            @Override public void onCalculateRouteSuccess(int[] ids) {
                if (cb != null) cb.onCalculateRouteSuccess(ids);
                if (p.pageType == AmapPageType.NAVI) navi.startNavi(NaviType.GPS);
            }
            @Override public void onStartNavi(int type) { if (cb != null) cb.onStartNavi(type); }
            @Override public void onLocationChange(AMapNaviLocation l) { if (cb != null) cb.onLocationChange(l); }
            @Override public void onArrivedWayPoint(int i) { if (cb != null) cb.onArrivedWayPoint(i); }
            @Override public void onArriveDestination() { if (cb != null) cb.onArriveDestination(false); }
        };
        navi.addAMapNaviListener(listener);
    }

    @Override
    protected void onDestroy() {
        AmapNaviPage page = AmapNaviPage.getInstance();
        if (page.activity == this) page.activity = null;
        if (navi != null) {
            navi.stopNavi();
            navi.removeAMapNaviListener(listener);
            if (page.params != null && page.params.destroyOnExit) navi.destroy();
            if (page.callback != null) page.callback.onExitPage(1);
        }
        super.onDestroy();
    }

    private static NaviLatLng point(Poi p) {
        return new NaviLatLng(p.getCoordinate().latitude, p.getCoordinate().longitude);
    }
}
