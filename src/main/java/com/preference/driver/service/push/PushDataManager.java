/*
 * Links push payloads to local storage and to the order-grab screen. saveTask stores a task
 * through DbHelper and queues it on OrderGrabNotifier. deleteTask removes the stored row by its
 * combined order key. dispatchOrders sends each order id of a push on as either a grab result or a
 * failed grab. The methods are static, and getInstance lazily creates an instance with no state.
 */
package com.preference.driver.service.push;

import android.text.TextUtils;

import com.preference.driver.data.response.JPushResult;
import com.preference.driver.data.response.TaskInfo4Sql;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.database.DbHelper;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog.LogTag;
import com.preference.driver.ui.activity.fragment.ordering.OrderGrabNotifier;

public final class PushDataManager {
    private static PushDataManager instance;

    public static PushDataManager getInstance() {
        if (instance == null) {
            instance = new PushDataManager();
        }

        return instance;
    }

    public static void saveTask(final TaskInfo task) {
        final TaskInfo4Sql taskInfo = new TaskInfo4Sql();
        // The task is converted to its TaskInfo4Sql storage form before saving, then queued with
        // its extraTime.
        taskInfo.parse2JsonString4Save(task);
        DbHelper.getInstance().save(taskInfo);
        LogTag tag = LogTag.lx;
        new StringBuilder("轮选中：:  add").append(taskInfo.getAllOrderId());
        QLog.logInfo();
        OrderGrabNotifier.getInstance().enqueueOrdering(task.extraTime, task);
    }

    public static void deleteTask(String orderId, String subOrderId) {
        subOrderId = subOrderId != null ? subOrderId : "";
        // The key is the plain concatenation: orderId "A1" with subOrderId "2" gives "A12", and a
        // null subOrderId gives just "A1".
        String deleteId = orderId + subOrderId;
        if (!TextUtils.isEmpty(deleteId)) {
            // 转义单引号，避免拼接出错误的SQL
            DbHelper.getInstance().deleteByWhere(TaskInfo4Sql.class,
                    "allOrderId = '" + deleteId.replace("'", "''") + "'");
        }
    }

    public static void dispatchOrders(final JPushResult result) {
        if (result == null) return;
        if (result.data != null) {
            for (int i = 0; i < result.data.size(); i++) {
                String task = result.data.get(i);
                // An empty id returns from the whole method, so ids after it in the same push are
                // not dispatched.
                if (TextUtils.isEmpty(task)) {
                    return;
                }
                // Type 15 carries a grab result for each order id. Every other type is reported as
                // a failed grab, using the push's subOrderId.
                if (result.type == 15) {
                    LogTag tag = LogTag.lx;
                    QLog.logError();
                    OrderGrabNotifier.getInstance().onPushResult(task, result);
                } else {
                    LogTag tag = LogTag.lx;
                    QLog.logError();
                    OrderGrabNotifier.getInstance().notifyGrabFailed(task, result.subOrderId);
                }
            }
        }
    }
}
