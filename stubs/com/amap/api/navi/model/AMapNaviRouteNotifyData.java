// Stand-in for an AMap route notification (type code); the straight-line engine sends none.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    private int notifyType;

    public int getNotifyType() { return notifyType; }
}
