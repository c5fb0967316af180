/*
 * Request sent when the driver confirms or cancels a pick-up or drop-off, carrying position, the
 * current and next spot ids, lists of boarded and not-boarded orders, and whether arrival was
 * automatic. Its equals counts two requests as the same when they name the same order at the same
 * coordinates.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * 确定取消司机上/下客
 */

public class CrmDrivToMeetParam extends BaseParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    public double latitude;
    public double longitude;
    public String location;
    /**
     * 用于前端数据保存
     */
    public String orderId;
    /**
     * 当前执行的操作
     */
    public int currentSpotId;
    /**
     * 下一个操作的id
     */
    public int nextSpotId;
    /**
     * 顺次拼点的上车订单
     */
    public ArrayList<String> aboardUsers;
    /**
     * 顺次拼点的取消订单
     */
    public ArrayList<String> notAboardUsers;
    /**
     * 是否为自动到达
     */
    public boolean autoArrive;
    public String phoneSign;
    public int driverId;
    public String emptydrive;
    /**
     * 是否进入高速
     */
    public Integer inGb;
    public String userOrderId;

    @Override
    public boolean equals(Object o) {
        // A patch held in changeQuickRedirect gets the first chance to answer; when it reports
        // isSupported its Boolean result is returned and the checks below are skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6508,
                new Class[]{Object.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (o == this) return true;
        if (o == null) return false;
        if (o instanceof CrmDrivToMeetParam) {
            CrmDrivToMeetParam param = (CrmDrivToMeetParam) o;
            // A null orderId never matches, not even another null; spot ids, user lists and the
            // other fields are ignored. Example: same orderId with latitude 31.2 and longitude
            // 121.4 on both gives true, but longitude 121.41 on one side gives false.
            if (orderId != null && orderId.equals(param.orderId)) {
                if (latitude == param.latitude && longitude == param.longitude) {
                    return true;
                }
            }
        }
        return false;
    }
}
