/*
 * Process-wide singleton that forwards each closed-page code straight to OrderPushQueue.update on
 * the caller's thread, keeping no state of its own.
 */
package com.preference.driver.git.event;

import com.preference.driver.service.push.OrderPushQueue;

/**
 * 弹窗页关闭通知: 弹单页 (1) 或通知/指派页 (2) 关闭后, 派单队列显示排队中的下一个推送.
 */
public class ActivityEventBus {
    private static final ActivityEventBus INSTANCE = new ActivityEventBus();

    public static ActivityEventBus getInstance() {
        return INSTANCE;
    }

    public void post(int closedPage) {
        OrderPushQueue.getInstance().update(closedPage);
    }
}
