// Stand-in for the AMap navigation page parameters: start, waypoints, end, mode and options.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapCarInfo;
import java.util.List;

public class AmapNaviParams {
    final Poi start, end;
    final List<Poi> ways;
    final AmapNaviType naviType;
    final AmapPageType pageType;
    int routeStrategy;
    boolean showStrategyView = true, useInnerVoice = true, destroyOnExit;
    AMapCarInfo carInfo;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    public void setRouteStrategy(int s) { routeStrategy = s; }
    public void setShowRouteStrategyPreferenceView(boolean b) { showStrategyView = b; }
    public void setUseInnerVoice(boolean b) { useInnerVoice = b; }
    /**
     * Car info is kept but never read for routing here, unlike AMap, which plans around plate
     * restrictions.
     */
    public void setCarInfo(AMapCarInfo c) { carInfo = c; }
    public void setNeedDestroyDriveManagerInstanceWhenNaviExit(boolean b) { destroyOnExit = b; }
    public boolean isNeedDestroyDriveManagerInstanceWhenNaviExit() { return destroyOnExit; }
}
