/*
 * Thin static wrappers over OrderUtils and the push queue for one accepted task: posting its
 * status change, removing its queued push, checking its sale type and contacting passengers.
 * cancelPush, isNotSaleTypeTwo and callUserOrderPassenger ignore null task info, while
 * postTaskStatusChanged and callPassenger pass it on to OrderUtils unchanged.
 */
package com.preference.driver.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.service.push.OrderPushQueue;

/**
 * 任务单 (已接订单) 的操作, 交给 OrderUtils.
 */
public class TaskOrderUtils {

    /** 接单后通知进行中任务列表 */
    public static void postTaskStatusChanged(TaskListResult.TaskInfo info) {
        OrderUtils.sendTaskIngStatusChangedEvent(info);
    }

    /** 已接的单不再弹出排队中的推送 */
    public static void cancelPush(TaskListResult.TaskInfo info) {
        if (info != null) {
            // The queued push is removed by the task's orderId.
            OrderPushQueue.getInstance().remove(info.orderId);
        }
    }

    public static boolean isNotSaleTypeTwo(TaskListResult.TaskInfo info) {
        // Null info gives false, so a missing task does not count as a non-route-car order.
        return info != null && info.saleType != TaskListResult.TaskInfo.ROUTE_CAR;
    }

    public static void callPassenger(FragmentActivity activity, TaskListResult.TaskInfo info, String source) {
        // Passes 0 as the last argument and gives no passenger phone, unlike the per-passenger
        // variant below.
        OrderUtils.contactPassenger(activity, info, source, 0);
    }

    /** 联系拼车单中 userOrderId 的乘客 (fragment 已离开时不再弹窗) */
    public static void callUserOrderPassenger(FragmentActivity activity, TaskListResult.TaskInfo info, String userOrderId, Fragment fragment) {
        if (info == null || info.userOrderList == null || (fragment != null && !fragment.isAdded())) {
            return;
        }
        // Only the first user order matching userOrderId is contacted, with the source fixed to
        // "app_ddqw"; no match does nothing, and a null fragment skips the isAdded check.
        for (TaskListResult.TaskInfo.UserOrder order : info.userOrderList) {
            if (OrderUtils.orderEquals(userOrderId, order.userOrderId)) {
                OrderUtils.contactPassenger(activity, info, "app_ddqw", order.passengerPhone, userOrderId);
                return;
            }
        }
    }
}
