/*
 * Main-thread handler that polls the server for the outcome of orders grabbed into round
 * selection. enqueueOrdering and onPushResult post a MSG_QUERY message carrying a MsgEntity.
 * handleMessage turns that message into an OrderStatusParam request, and the reply goes to an
 * OrderTakeListener built around this notifier. Won orders wait in the shared takenTasks queue
 * until dispatchNextPending shows their success dialog. notifyGrabFailed drops the order's
 * first-query time and its saved task. The two timestamp maps are shared with OrderTakeListener
 * and keyed by orderId joined with subOrderId.
 */
package com.preference.driver.ui.activity.fragment.ordering;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.MsgEntity;
import com.preference.driver.data.response.JPushResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.OrderStatusParam;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.push.OrderPushQueue;
import com.preference.driver.service.push.PushDataManager;
import com.preference.driver.ui.activity.BaseDialogActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 轮选: 抢单进入轮选的订单按服务器给的间隔查询结果 (CAR_QB_DRIV_TAKEN_SELECT_RESULT, 结果由
 * OrderTakeListener 处理). 抢到的订单排队, 派单队列下次更新时先弹出接单成功弹窗.
 * 键为 orderId + subOrderId (没有子单时为 "").
 */
public class OrderGrabNotifier extends Handler {
    /**
     * Code of the delayed result query; handleMessage ignores every other what.
     */
    private static final int MSG_QUERY = 3;
    /** 抢单时间记录保留 10 分钟 */
    private static final long PUSH_TIMESTAMP_KEEP = 10 * 60 * 1000L;
    /**
     * Created lazily under the class lock in getInstance. Because the constructor binds to the
     * main looper, every query message is handled on the main thread.
     */
    private static OrderGrabNotifier instance;
    /**
     * Locked on itself in both enqueue and poll, so adding and taking stay consistent across
     * threads even though enqueueTaskInfo is static.
     */
    private static final LinkedList<TaskListResult.TaskInfo> takenTasks = new LinkedList<>();

    /** 第一次查询的时间, OrderTakeListener 据此 120 秒后放弃 */
    final Map<String, Long> orderTimestamps = new ConcurrentHashMap<>();
    /** 抢到订单的时间 */
    final Map<String, Long> pushTimestamps = new ConcurrentHashMap<>();

    private OrderGrabNotifier() {
        super(Looper.getMainLooper());
    }

    public static synchronized OrderGrabNotifier getInstance() {
        if (instance == null) {
            instance = new OrderGrabNotifier();
        }
        return instance;
    }

    /** 抢到的订单, 等 dispatchNextPending 弹出接单成功 */
    public static void enqueueTaskInfo(TaskListResult.TaskInfo info) {
        synchronized (takenTasks) {
            takenTasks.add(info);
        }
        // Prompts the dispatch queue to update, so the queued success is picked up on its next
        // pass.
        OrderPushQueue.getInstance().update(-30);
    }

    /** 有待显示的接单成功时弹出并返回 true */
    public boolean dispatchNextPending() {
        TaskListResult.TaskInfo info;
        synchronized (takenTasks) {
            // poll returns null on an empty queue, which is reported as false below. Each call
            // shows at most one success dialog, in arrival order.
            info = takenTasks.poll();
        }
        if (info == null) {
            return false;
        }
        OrderSuccessDialog.show(info);
        return true;
    }

    /** 订单进入轮选: extraTime 秒后查询结果 */
    public void enqueueOrdering(int extraTime, TaskListResult.TaskInfo task) {
        // A missing sub-order or sub-order id becomes "", so a plain order's key is just its
        // orderId. For example, order "A1" with sub-order "S9" gives the key "A1S9".
        String subOrderId = task.subOrder != null && task.subOrder.orderId != null ? task.subOrder.orderId : "";
        String key = task.orderId + subOrderId;
        // Only the first query records a time, so enqueueing the same order again does not push
        // back OrderTakeListener's give-up deadline.
        if (!orderTimestamps.containsKey(key)) {
            orderTimestamps.put(key, System.currentTimeMillis());
        }
        // A negative extraTime is treated as 0, so the query runs as soon as the looper reaches
        // it; extraTime 5 waits 5000 ms. Each call posts its own message.
        query(task.orderId, subOrderId, Math.max(extraTime, 0) * 1000L);
    }

    /** 抢单结果推送到达: 立即查询结果 */
    public void onPushResult(String orderId, JPushResult result) {
        // A zero delay puts the query on the main looper right away; the push itself does not
        // record a first-query time.
        query(orderId, result.subOrderId == null ? "" : result.subOrderId, 0);
    }

    /** 没抢到: 不再轮选, 删除保存的订单并提示 */
    public void notifyGrabFailed(String orderId, String subOrderId) {
        // Turning null into "" keeps the key identical to the one built in enqueueOrdering.
        subOrderId = subOrderId == null ? "" : subOrderId;
        orderTimestamps.remove(orderId + subOrderId);
        PushDataManager.getInstance().deleteTask(orderId, subOrderId);
        BaseDialogActivity.showGrabOrderFailedTips(DriverApplication.getContext(), null);
    }

    /**
     * Drops push times older than ten minutes. Removing through the values iterator is supported
     * by ConcurrentHashMap while other threads write.
     */
    void trimPushTimestamps() {
        long now = System.currentTimeMillis();
        for (Iterator<Long> it = pushTimestamps.values().iterator(); it.hasNext(); ) {
            if (now - it.next() > PUSH_TIMESTAMP_KEEP) {
                it.remove();
            }
        }
    }

    private void query(String orderId, String subOrderId, long delay) {
        // The MsgEntity only carries the ids through to handleMessage; type is set to 1 as is.
        MsgEntity entity = new MsgEntity(DriverApplication.getContext());
        entity.type = 1;
        entity.orderId = orderId;
        entity.subOrderId = subOrderId;
        Message msg = obtainMessage(MSG_QUERY);
        msg.obj = entity;
        sendMessageDelayed(msg, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        // The instanceof check also rejects a null obj.
        if (msg.what == MSG_QUERY && msg.obj instanceof MsgEntity) {
            MsgEntity entity = (MsgEntity) msg.obj;
            OrderStatusParam param = new OrderStatusParam();
            // Driver credentials are read when the message is handled, not when it was queued, so
            // a delayed query uses the login current at that moment.
            param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();
            param.orderId = entity.orderId;
            param.subOrderId = entity.subOrderId;
            // The listener receives this notifier and the ids so it can reach the shared timestamp
            // maps for this key.
            RequestSender.getInstance(DriverApplication.getContext()).startRequest(param, ServiceMap.CAR_QB_DRIV_TAKEN_SELECT_RESULT, 0,
                    new OrderTakeListener(this, entity.orderId, entity.subOrderId));
        }
    }
}
