/*
 * Defines a family of event types, each a nested subclass of the abstract Event, holding the task,
 * order, push message, id or flag that describes one kind of change. Most are plain holders that
 * are filled in the constructor and read back through getters. The empty ones carry no data, so
 * only their class tells a receiver what happened. A few add setters for flags that callers set
 * after construction. Two constructors, TaskIngRefreshOrderStatus and TaskIngStatusChangedEvent,
 * also send a broadcast to the React Native side, so building those objects has an effect of its
 * own.
 */
package com.preference.driver.git.event;

import com.facebook.react.bridge.WritableNativeMap;
import com.lantalio.react.QReactNative;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.OrderListResult;
import com.preference.driver.data.response.TaskListResult;

import java.util.ArrayList;
import java.util.List;

import revision.driver.constants.QRNBroadAction;

/**
 * Abstract root that lets one handler type accept every nested event kind; it holds no instance
 * state, and the only members it adds are the two static int constants.
 */
public abstract class Event {
    public static final int firstType = 1;
    public static final int secondType = 2;

    /**
     * Marker event with no fields; like the other empty subclasses, its type alone is the message.
     */
    public static class ShowProgressBar extends Event {
    }


    public static class SnackBarEvent extends Event {
        /**
         * Package-private, unlike the private fields elsewhere, so classes in this package can
         * read it directly as well as through getPushInfo.
         */
        JPushInfo pushInfo;

        public SnackBarEvent(JPushInfo pushInfo) {
            this.pushInfo = pushInfo;
        }

        public JPushInfo getPushInfo() {
            return pushInfo;
        }
    }

    public static class ContactTipRefresh extends Event {
        /**
         * Stored exactly as given; no range is enforced, so zero or a negative count passes
         * through unchanged.
         */
        private int count;

        public ContactTipRefresh(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    public static class AskForLeaveRefresh extends Event {
        private boolean needRefresh;

        public AskForLeaveRefresh(boolean needRefresh) {
            this.needRefresh = needRefresh;
        }

        public boolean isNeedRefresh() {
            return needRefresh;
        }
    }


    public static class ExamListChange extends Event {
    }





    public static class HomeRedProfileChangedEvent extends Event {
    }

    public static class DriverProfileChangedEvent extends Event {
    }

    public static class OrderChangedEvent extends Event {
        private TaskListResult.TaskInfo taskInfo;
        /**
         * Carried alongside the task for the receiver to act on; nothing in this class reads it.
         */
        private boolean restartActivity;

        public OrderChangedEvent(TaskListResult.TaskInfo taskInfo, boolean restartActivity) {
            this.taskInfo = taskInfo;
            this.restartActivity = restartActivity;
        }

        public boolean isRestartActivity() {
            return restartActivity;
        }

        public TaskListResult.TaskInfo getTaskInfo() {
            return taskInfo;
        }
    }


    public static class DrawResultEvent extends Event {
        private boolean drawSuccess;
        /**
         * The constructor does not set this, so it stays null until setDrawMoney is called, and
         * getDrawMoney may return null.
         */
        private String drawMoney;

        public DrawResultEvent(boolean drawSuccess) {
            this.drawSuccess = drawSuccess;
        }

        public boolean isDrawSuccess() {
            return drawSuccess;
        }

        public void setDrawMoney(String text) {
            drawMoney = text;
        }

        public String getDrawMoney() {
            return drawMoney;
        }
    }

    public static class MoreReassignmentEvent extends Event {
        /**
         * Same shape as the flight, driver and user-cancel events below: one task reference stored
         * as given, with null accepted and no copy made.
         */
        private TaskListResult.TaskInfo taskInfo;

        public MoreReassignmentEvent(TaskListResult.TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        public TaskListResult.TaskInfo getTaskInfo() {
            return taskInfo;
        }
    }

    /**
     * 航旅改派通知
     */
    public static class FlightReassignmentEvent extends Event {
        private TaskListResult.TaskInfo taskInfo;

        public FlightReassignmentEvent(TaskListResult.TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        public TaskListResult.TaskInfo getTaskInfo() {
            return taskInfo;
        }
    }

    /**
     * 司机改派通知
     */
    public static class DriverReassignmentEvent extends Event {
        private TaskListResult.TaskInfo taskInfo;

        public DriverReassignmentEvent(TaskListResult.TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        public TaskListResult.TaskInfo getTaskInfo() {
            return taskInfo;
        }
    }


    /**
     * 用户取消订单的通知
     */
    public static class UserCancelEvent extends Event {
        private TaskListResult.TaskInfo taskInfo;

        public UserCancelEvent(TaskListResult.TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        public TaskListResult.TaskInfo getTaskInfo() {
            return taskInfo;
        }
    }

    public static class NoticeHadNewIncentiveEvent extends Event {
    }

    public static class RefreshTab4Event extends Event {
    }

    public static class ReceiptSuccessEvent extends Event {
    }


    public static class ReleaseBoundCardNotify extends Event {
        private String releaseCardId;

        public ReleaseBoundCardNotify(String cardId) {
            this.releaseCardId = cardId;
        }

        public String getReleaseCardId() {
            return releaseCardId;
        }
    }


    /**
     * TTS消息提示事件
     */
    public static class TTSNotificationEvent extends Event {
        /**
         * The list reference is kept, not copied, so changes the caller makes after construction
         * show through getTTSOrderInfoes.
         */
        private List<JPushInfo> ttsOrderInfoes;

        public TTSNotificationEvent(List<JPushInfo> ttsOrderInfoes) {
            this.ttsOrderInfoes = ttsOrderInfoes;
        }

        public List<JPushInfo> getTTSOrderInfoes() {
            return ttsOrderInfoes;
        }
    }


    /**
     * TTS订单通知事件
     */
    public static class TTSOrderNotifyEvent extends Event {
        /**
         * Declared as ArrayList rather than List, so constructor callers must pass that concrete
         * type and receivers get it back.
         */
        private ArrayList<OrderListResult.OrderInfo> ttsOrderInfoes;

        public TTSOrderNotifyEvent(ArrayList<OrderListResult.OrderInfo> ttsOrderInfoes) {
            this.ttsOrderInfoes = ttsOrderInfoes;
        }

        public ArrayList<OrderListResult.OrderInfo> getTTSOrderInfoes() {
            return ttsOrderInfoes;
        }
    }


    /**
     * 司机/机构工作状态变化
     */
    public static class WorkStatusChangeEvent extends Event {
        private int changedWorkStatus;

        /**
         * The final modifier only stops reassignment inside the constructor; the status value is
         * stored without any check.
         */
        public WorkStatusChangeEvent(final int changedWorkStatus) {
            this.changedWorkStatus = changedWorkStatus;
        }

        public int getChanedWorkStatus() {
            return changedWorkStatus;
        }
    }


    /**
     * 刷新消息通知列表
     */
    public static class RefreshNotificationListEvent extends Event {
    }


    public static class HasNewPushNotifyEvent extends Event {

        private ArrayList<JPushInfo> newJpushInfos;

        /**
         * Keeps the caller's list by reference; passing null makes getNewJpushInfos return null.
         */
        public HasNewPushNotifyEvent(ArrayList<JPushInfo> newJpushInfos) {
            this.newJpushInfos = newJpushInfos;
        }

        /**
         * Wraps one item in a new list of capacity one. For example, new
         * HasNewPushNotifyEvent(info) yields a list of size 1 holding info. A null argument still
         * yields a size-1 list holding null, never a null list.
         */
        public HasNewPushNotifyEvent(final JPushInfo jPushInfo) {
            newJpushInfos = new ArrayList<>(1);
            newJpushInfos.add(jPushInfo);
        }

        public ArrayList<JPushInfo> getNewJpushInfos() {
            return newJpushInfos;
        }
    }

    public static class DismissPushNotify extends Event {

        private String dismissId;
        /**
         * Set together with dismissId in the constructor and never changed afterwards; isPushId
         * returns it so receivers know how to read the id string.
         */
        private boolean pushFlag;

        public DismissPushNotify(String delete, boolean isPushId) {
            dismissId = delete;
            pushFlag = isPushId;
        }

        public boolean isPushId() {
            return pushFlag;
        }

        public String getDismissId() {
            return dismissId;
        }
    }


    public static class MemberNewApply extends Event {
    }

    public static class MemberIsAdded extends Event {
    }


    public static class DismissTaskEvent extends Event {
        private String taskId;

        public DismissTaskEvent(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskId() {
            return taskId;
        }
    }

    /**
     * Same shape as TaskIngRefreshOrderStatus below, but its constructor only stores the flag and
     * sends no broadcast.
     */
    public static class TaskDoneRefreshOrderStatus extends Event {
        private boolean needRefresh;

        public TaskDoneRefreshOrderStatus(boolean refresh) {
            needRefresh = refresh;
        }

        public boolean isNeedRefresh() {
            return needRefresh;
        }

    }

    public static class TaskDoneRefreshTotalFeeEvent extends Event {
        private TaskListResult.TaskInfo doneTask;

        public TaskDoneRefreshTotalFeeEvent(TaskListResult.TaskInfo doneTask) {
            this.doneTask = doneTask;
        }

        public TaskListResult.TaskInfo getDoneTask() {
            return doneTask;
        }
    }


    public static class TaskDoneStatusChangedEvent extends Event {
        private TaskListResult.TaskInfo doneTask;
        /**
         * Both add and update start false and change only through their setters, so a freshly
         * built event reports neither until the sender sets them.
         */
        private boolean add;//是否是新增的订单
        private boolean update;

        public TaskDoneStatusChangedEvent(TaskListResult.TaskInfo doneTask) {
            this.doneTask = doneTask;
        }

        public TaskListResult.TaskInfo getDoneTask() {
            return doneTask;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }

        public boolean isAdd() {
            return add;
        }

        public boolean isUpdate() {
            return update;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }
    }


    /**
     * Mirrors TaskDoneRefreshTotalFeeEvent's single-task shape, but the task reference is exposed
     * through getAbortTask.
     */
    public static class TaskAbortStatusChangedEvent extends Event {
        private TaskListResult.TaskInfo abortTask;

        public TaskAbortStatusChangedEvent(TaskListResult.TaskInfo abortTask) {
            this.abortTask = abortTask;
        }

        public TaskListResult.TaskInfo getAbortTask() {
            return abortTask;
        }
    }


    public static class UpdateStatusChangedEvent extends Event {

    }

    public static class TaskIngRefreshOrderStatus extends Event {
        private boolean needRefresh;

        /**
         * The broadcast happens inside the constructor, before any receiver gets the object. With
         * refresh false, nothing is sent and the object is a pure holder.
         */
        public TaskIngRefreshOrderStatus(boolean refresh) {
            needRefresh = refresh;
            // The map sent is new and empty, so the action name REFRESH_TASKING_LIST alone carries
            // the request.
            if (needRefresh)
                QReactNative.sendJsBroadCastReceiver("c_dpecial_driver_rn", QRNBroadAction.REFRESH_TASKING_LIST.name(), new WritableNativeMap());

        }

        public boolean isNeedRefresh() {
            return needRefresh;
        }
    }

    public static class TaskWait4PayListListStatusChanged extends Event {
    }

    public static class TaskIngStatusChangedEvent extends Event {
        private OrderListResult.OrderInfo newTask;
        private boolean add;//是否是新增的订单
        /**
         * Like update, this starts false and is set only through setDone after construction.
         */
        private boolean done;//进行中的接单变为已完成的单
        private boolean update;

        /**
         * Only add is taken here. The done and update flags must be applied through setters
         * afterwards if needed.
         */
        public TaskIngStatusChangedEvent(OrderListResult.OrderInfo newTask, boolean add) {
            this.newTask = newTask;
            this.add = add;

            // Unlike TaskIngRefreshOrderStatus, this broadcast is sent every time the object is
            // constructed, whatever the value of add. Because it runs before setDone or setUpdate
            // can be called, the React Native side never sees those flags.
            QReactNative.sendJsBroadCastReceiver("c_dpecial_driver_rn", QRNBroadAction.REFRESH_TASKING_LIST.name(), new WritableNativeMap());
        }


        public OrderListResult.OrderInfo getNewTask() {
            return newTask;
        }

        public boolean isAdd() {
            return add;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public boolean isDone() {
            return done;
        }

        public boolean isUpdate() {
            return update;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }
    }


    public static class DismissOrderEvent extends Event {
        private String orderId;

        /**
         * The id is stored as given, with null or empty strings accepted.
         */
        public DismissOrderEvent(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }

    public static class HasNewOrderEvent extends Event {

        /**
         * The list is kept by reference, the same way as in HasNewPushNotifyEvent's list
         * constructor.
         */
        private ArrayList<OrderListResult.OrderInfo> newOrderInfos;

        public HasNewOrderEvent(ArrayList<OrderListResult.OrderInfo> newOrderInfos) {
            this.newOrderInfos = newOrderInfos;
        }

        public ArrayList<OrderListResult.OrderInfo> getNewOrderInfos() {
            return newOrderInfos;
        }
    }
}
