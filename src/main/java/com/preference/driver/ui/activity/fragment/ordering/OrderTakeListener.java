/*
 * Handles the server reply to taking a pushed order identified by orderId and subOrderId. A
 * takenSelRes of 0 reports a failed grab to the owner. A value of 1 copies the new status onto the
 * locally stored task and clears the order from the push queue. Any other value schedules a retry
 * message on the owner after the server's extraTime. A failed or empty reply schedules a 500 ms
 * retry until 120 s have passed since the start time in owner.orderTimestamps, then drops the
 * order.
 */
package com.preference.driver.ui.activity.fragment.ordering;

import android.os.Message;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.MsgEntity;
import com.preference.driver.data.response.OrderTakeResult;
import com.preference.driver.data.response.TaskInfo4Sql;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.database.DbHelper;
import com.preference.driver.http.NetworkCallback;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.service.push.PushDataManager;
import com.preference.driver.tools.TaskOrderUtils;

final class OrderTakeListener implements NetworkCallback {
    final OrderGrabNotifier owner;
    final String orderId;
    final String subOrderId;

    OrderTakeListener(OrderGrabNotifier owner, String orderId, String subOrderId) {
        this.owner = owner;
        this.orderId = orderId;
        this.subOrderId = subOrderId;
    }

    @Override
    public void onHttpStart(NetworkTask task) {
    }

    @Override
    public void onHttpProgress(Integer progress) {
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        if (task != null && task.isSuccess()) {
            OrderTakeResult resultObj = (OrderTakeResult) task.result;
            if (resultObj != null && resultObj.data != null) {
                switch (resultObj.data.takenSelRes) {
                    case 0:
                        owner.notifyGrabFailed(orderId, subOrderId);
                        break;

                    case 1:
                        applyTaskUpdate(resultObj);
                        break;

                    default:
                        scheduleRetry(resultObj);
                        break;
                }

            } else {
                retryOrRemove();
            }
        } else {
            retryOrRemove();
        }
    }

    // Retries for up to 120 seconds after the first attempt, then drops the order from the push queue
    private void retryOrRemove() {
        // Both timestamp maps are keyed by plain concatenation; for example, orderId "A1" and
        // subOrderId "S2" give "A1S2".
        Long startTime = owner.orderTimestamps.get(orderId + subOrderId);
        // A missing start time counts as expired, so the order is dropped at once. With a start at
        // 0 s, a failure at 119 s retries and one at 121 s drops.
        if (startTime == null || System.currentTimeMillis() - startTime > 120000L) {
            owner.orderTimestamps.remove(orderId + subOrderId);
            PushDataManager.getInstance().deleteTask(orderId, subOrderId);
            new StringBuilder().append(orderId).append(" ").append(subOrderId)
                    .append(" 轮选一直失败  重试了120000毫秒依然失败，删除队列");
        } else {
            // Passing null makes scheduleRetry fall back to the 500 ms default.
            scheduleRetry(null);
        }
    }

    private void scheduleRetry(OrderTakeResult result) {
        MsgEntity entity = new MsgEntity(DriverApplication.getContext());
        entity.type = 1;
        entity.orderId = orderId;
        entity.subOrderId = subOrderId;
        // The server's extraTime is both the stored duration and the delay given to
        // sendMessageDelayed; for example, an extraTime of 3000 delays message 3 by 3000.
        entity.duration = (result != null && result.data != null)
                ? result.data.extraTime : 500;
        Message msg = owner.obtainMessage(3);
        msg.obj = entity;
        owner.sendMessageDelayed(msg, entity.duration);
    }

    /**
     * synchronized locks only this listener instance, so it orders calls made through the same
     * listener.
     */
    private synchronized void applyTaskUpdate(OrderTakeResult result) {
        TaskInfo4Sql task = DbHelper.getInstance().getTaskInfo4SqlByOrderIdAndSubOrderId(
                TaskInfo4Sql.class, orderId, subOrderId);
        // If the stored task is missing or fails to parse, no status is pushed, but the cleanup
        // below still runs.
        if (task != null) {
            TaskListResult.TaskInfo taskInfo = task.parseTaskInfo();
            if (taskInfo != null) {
                // Records when the take succeeded, under the same concatenated key.
                owner.pushTimestamps.put(orderId + subOrderId, System.currentTimeMillis());
                taskInfo.orderStatus = result.data.orderStatus;
                taskInfo.orderStatusName = result.data.orderStatusName;
                taskInfo.driverTakenTime = result.data.driverTakenTime;
                // For a combined order the sub-order gets the same status, name and taken time,
                // keeping both halves in step.
                if (taskInfo.orderMatchType == 2 && taskInfo.subOrder != null) {
                    taskInfo.subOrder.orderStatus = result.data.orderStatus;
                    taskInfo.subOrder.orderStatusName = result.data.orderStatusName;
                    taskInfo.subOrder.driverTakenTime = result.data.driverTakenTime;
                }
                // The updated copy is queued and its status change posted before
                // TaskOrderUtils.cancelPush runs for it.
                OrderGrabNotifier.enqueueTaskInfo(taskInfo);
                TaskOrderUtils.postTaskStatusChanged(taskInfo);
                TaskOrderUtils.cancelPush(taskInfo);
            }
        }
        // Cleanup runs whether or not a task was found. The order leaves the push queue,
        // pushTimestamps is trimmed, and the retry start time is removed so retryOrRemove no
        // longer finds it.
        PushDataManager.getInstance().deleteTask(orderId, subOrderId);
        owner.trimPushTimestamps();
        owner.orderTimestamps.remove(orderId + subOrderId);
    }
}
