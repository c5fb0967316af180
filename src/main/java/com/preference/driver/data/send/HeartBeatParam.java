/*
 * Heartbeat sent with server and client times, a location, and a terminal state string. All of
 * these are strings, and inGb may be null.
 */
package com.preference.driver.data.send;

/**
 * 心跳参数
 * 
 */
public class HeartBeatParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;

    public String serverTime;// 服务器时间(毫秒毫秒数字符串)
    public String clientTime;// 客户端时间(板北京时间)
    public String location; // 坐标数据
    public String collection; // 终端状态集

    public Integer inGb;// 标识该心跳有后台发送，1：是，0：不是（无需带）
    
    /**
     * Identity only, so two heartbeats with identical fields are still distinct.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
