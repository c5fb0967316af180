package com.preference.driver.data.send;

/**
 * 请假请求参数
 *
 */
public class AskForLeaveParam extends BaseParam {
    public String phoneSign;
    // 请假开始时间
    public String startTime;
    // 请假结束时间
    public String endTime;
    // 请假原因
    public String reason;
    // 操作类型 0：申请  2：撤回
    public Integer operateType;
    public int driverId;
    // 司机姓名
    public String driverName;
    // 操作人：driver | admin
    public String operator;

    /**
     * Always false, even for the same instance, so no instance equals itself.
     */
    @Override
    public boolean equals(Object obj) {
        return false;
    }

}
