/*
 * Parameters that check time and position between two stops of an order. They carry the stop ids
 * and the spot's coordinates, and equals is identity only.
 */
package com.preference.driver.data.send;

public class CheckTimeAndPositionParam extends BaseVerifyParam {
    private static final long serialVersionUID = 1L;

    public String orderId;
    // 上一站id
    public int currentSpot;
    // 下一站id
    public int nextSpot;
    // 站点纬度
    public double latitude;
    // 站点经度
    public double longitude;
    public int inGb;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
