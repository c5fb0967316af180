/*
 * Notifies a user about pickup or waiting for one order at one spot, with coordinates and an
 * optional inGb flag.
 */
package com.preference.driver.data.send;

/**
 * 提醒接驾，等待参数
 * 
 */
public class NoticeUserParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    public String orderId;// 订单号
    public int spotId;// 站点id
    public double latitude; // 纬度
    public double longitude;// 经度
    
    /**
     * 标识是否是划动事件 1：是，0：点击（无需带）
     */
    public Integer inGb;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof NoticeUserParam)) {
            return false;
        }
        NoticeUserParam other = (NoticeUserParam) o;
        // Matches on a non-null, equal orderId and the same spotId. Latitude, longitude and inGb
        // are ignored, so the same notice sent from a different position counts as the same
        // request.
        return (orderId != null && orderId.equals(other.orderId))
                && spotId == other.spotId;
    }
}
