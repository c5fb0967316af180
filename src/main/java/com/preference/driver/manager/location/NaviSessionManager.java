/*
 * Holds the state of one in-service track-recording session in a single process-wide instance. The
 * service page starts recording and later stops it with the order id, and stopping also drops the
 * registered result listener. The fields are volatile so writes from one thread are seen by
 * others.
 */
package com.preference.driver.manager.location;

import com.preference.driver.data.LocationInfo;
import com.preference.driver.ui.activity.crm.ResultListener;

/**
 * 服务中 (已上车到结束服务) 的轨迹记录会话: 服务页开始/停止记录, 登记计费结果的接收方,
 * 并记下最近一次计费读到的轨迹点 (下一轮从它之后读).
 */
public class NaviSessionManager {

    private static final NaviSessionManager INSTANCE = new NaviSessionManager();

    private volatile boolean recording;
    private volatile String stoppedOrderId;
    private volatile LocationInfo lastNaviPoint;
    private volatile ResultListener resultListener;

    public static NaviSessionManager getInstance() {
        return INSTANCE;
    }

    public void startRecordLocation() {
        recording = true;
        // A new session forgets the order that the last stop named.
        stoppedOrderId = null;
    }

    /** 结束服务前停止记录, 之后上传的轨迹即为该订单的最终轨迹 */
    public void stopRecordLocation(String orderId) {
        recording = false;
        stoppedOrderId = orderId;
        // The listener is dropped on stop, so a caller must register it again for the next
        // session.
        resultListener = null;
    }

    /** null 表示该订单的轨迹已全部上传, 下一轮从头读 */
    public void setLastNaviPoint(LocationInfo point) {
        lastNaviPoint = point;
    }

    public void setOnResultListener(ResultListener listener) {
        resultListener = listener;
    }
}
