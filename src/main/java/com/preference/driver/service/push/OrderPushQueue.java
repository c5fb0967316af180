/*
 * Holds order pushes that cannot be shown yet in a priority queue, and later shows them one at a
 * time on the order page. The add, remove, clear and poll operations lock on this object. update
 * clears the queue when pendingClear is set and then schedules a show 500 ms later through the
 * handler, and showNext opens the order page for the head of the queue when the top Activity
 * allows it.
 */
package com.preference.driver.service.push;

import android.app.Activity;
import android.os.Message;

import com.preference.driver.data.JPushInfo;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.ui.activity.AwackedFlipActivity;
import com.preference.driver.ui.activitys.OrderCastNewActivity;

import java.util.PriorityQueue;

/**
 * 派单推送队列: 弹单页正在显示或连续弹出过快时推送先入队, 按 broadcastScore 高者优先、入队早者优先.
 * 主页 (MainTabActivity / RN 页) 回到前台时 update 取出下一个并打开弹单页, 一次只显示一个.
 */
public class OrderPushQueue {
    /** 首页有待刷新的订单 (上班状态变化时复位) */
    public static boolean pendingRefresh = false;
    /** 队列待清空: 下次 update 时丢弃排队的推送 (上班状态变化时复位) */
    public static boolean pendingClear = false;

    private static OrderPushQueue instance;
    /**
     * Initial capacity 11; the order comes from JPushInfoComparator, which is given this queue.
     */
    private final PriorityQueue<JPushInfo> pool = new PriorityQueue<>(11, new JPushInfoComparator(this));
    private final PushMessageHandler handler = new PushMessageHandler(this);

    public static synchronized OrderPushQueue getInstance() {
        if (instance == null) {
            instance = new OrderPushQueue();
        }
        return instance;
    }

    public synchronized void add2OrderPushQueue(JPushInfo info) {
        // A push with no task is dropped, since showing it needs the task.
        if (info == null || info.getTaskInfo() == null) {
            return;
        }
        // Stamped at enqueue time, so the comparator can favour earlier pushes.
        info.addQueueTime = System.currentTimeMillis();
        pool.add(info);
    }

    /** 移除该订单排队中的推送 */
    public synchronized void remove(String orderId) {
        for (java.util.Iterator<JPushInfo> it = pool.iterator(); it.hasNext(); ) {
            JPushInfo info = it.next();
            // A null orderId removes nothing; removing through the iterator is the way
            // PriorityQueue allows removal during a walk.
            if (orderId != null && info.getTaskInfo() != null && orderId.equals(info.getTaskInfo().orderId)) {
                it.remove();
            }
        }
    }

    public synchronized void clear() {
        pool.clear();
    }

    public synchronized int getPoolSize() {
        return pool.size();
    }

    /** 页面回到前台: 稍后显示排队中的下一个推送 (src 为来源, 记录用) */
    public void update(int src) {
        // The flag is reset only after the queue has been emptied, so pushes queued before the
        // clear request are dropped on this call.
        if (pendingClear) {
            synchronized (this) {
                pool.clear();
            }
            pendingClear = false;
        }
        // Any pending show is cancelled first, so several quick update calls lead to a single show
        // 500 ms after the last one.
        handler.removeMessages(10);
        Message msg = handler.obtainMessage(10);
        msg.arg1 = src;
        handler.sendMessageDelayed(msg, 500);
    }

    void handlePendingPush(int src) {
        showNext(src);
    }

    /** 弹单页不在最上面时, 取出优先级最高的推送打开弹单页 */
    void showNext(int src) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        // With no top Activity, with the order page itself on top, or with the top finishing,
        // nothing is polled, and the push waits for the next update.
        if (top == null || top instanceof AwackedFlipActivity || top.isFinishing()) {
            return;
        }
        JPushInfo next;
        synchronized (this) {
            // Only the poll holds the lock; the page is opened outside it.
            next = pool.poll();
        }
        if (next != null) {
            OrderCastNewActivity.Companion.show(top, next);
        }
    }
}
