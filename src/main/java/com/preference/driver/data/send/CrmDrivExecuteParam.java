/*
 * Parameters reported when a driver starts, arrives at or completes a task stop. They carry both
 * order ids, the current and next spot positions, who boarded, and the location. equals treats two
 * reports for the same order and the same location id as duplicates.
 */
package com.preference.driver.data.send;

import com.preference.driver.data.LocationInfo;

import java.util.ArrayList;

/**
 * 司机单任务中开始，到达，完成等操作时通知后台服务器对应参数
 * 
 */
public class CrmDrivExecuteParam extends BaseVerifyParam {
    private static final long serialVersionUID = 1L;

    public String orderId;

    public String userOrderId;

    /**
     * 当前执行的位置 开始返回0，其他pos 途经点下标+1
     */
    public int currentSpotId;

    /**
     * 下一个任务的位置 完成返回0，其他pos 途经点下标+1
     */
    public int nextSpotId;
    

    public ArrayList<String> aboardUsers;

    public ArrayList<String> notAboardUsers;

    /**
     * 位置信息
     */
    public LocationInfo location;

    /**
     * A primitive boolean, so it is false unless set.
     */
    public boolean autoArrive;
    
    /**
     * 标识是否是划动事件 1：是，0：点击（无需带）
     */
    public Integer inGb;
    
    /**
     * Checks in order: same instance, then null, then type, and only then the order and location
     * fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof CrmDrivExecuteParam)) {
            return false;
        }
        CrmDrivExecuteParam other = (CrmDrivExecuteParam) o;
        // Matches only when both params have the same order and the same location id, which is
        // compared with ==. A null orderId or either null location gives no match, so such a param
        // equals only itself through the identity check.
        return orderId != null && orderId.equals(other.orderId)
                && location != null && other.location != null
                && location.id == other.location.id;
    }
}
