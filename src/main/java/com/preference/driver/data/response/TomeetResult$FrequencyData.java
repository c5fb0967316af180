/*
 * Location-report frequencies for normal and abnormal states, plus an arrival time, a delay in
 * minutes and a broadcast message.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class TomeetResult$FrequencyData implements Serializable {

    public int abnormalLocFrequency;
    public int normalLocFrequency;
    public long arriveTime;
    public int delayInMin;
    /** 广播消息 */
    public String broadcastMsg;
}
