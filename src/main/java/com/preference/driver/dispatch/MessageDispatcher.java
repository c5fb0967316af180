/*
 * Receives push messages, either a single JSON payload or a batch already parsed, records each one
 * with PushHelper, and routes it by its type code. Grab-result types go straight to
 * PushDataManager. Message types pass through the shared handler, and its infos are then posted as
 * events and, for announced types, shown on the notify page. Every other type is treated as an
 * order push: the handler collects its infos, the order details are fetched over HTTP, and only
 * when details arrive are the offer pages opened and events sent. Because the handler is shared,
 * dispatch is synchronized so each handle call and the copy of its infos happen together.
 */
package com.preference.driver.dispatch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.JPushResult;
import com.preference.driver.data.response.OrderDetailListResult;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.data.send.OrderDetailParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.push.PushDataManager;
import com.preference.driver.service.push.PushEventDispatcher;
import com.preference.driver.service.push.PushHelper;
import com.preference.driver.service.push.PushInfoHandler;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.TTSAssignOrderActivity;
import com.preference.driver.ui.activity.TTSDesignateOrderActivity;
import com.preference.driver.ui.activity.TTSNotifyActivity;
import com.preference.driver.ui.activity.TTSOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息入口: 个推透传 (channel 1) 和拉取 (channel 4) 的消息在这里解析、记录回执, 再按类型分发:
 * 抢单结果 (15, 16) 交给 PushDataManager, 其余经 PushInfoHandler 去重后发事件, 需要播报的类型打开通知页.
 * 订单推送只带订单号: 先取订单详情 (ORDERDETAIL), 再按类型打开弹单页 (1, 28 抢单; 20, 33 指定单; 18 指派单).
 */
public class MessageDispatcher {
    private static MessageDispatcher instance;
    /**
     * One handler for the dispatcher's lifetime; dispatch copies getInfos() right after each
     * handle call, inside the synchronized method.
     */
    private final PushInfoHandler handler = new PushInfoHandler(DriverApplication.getContext());

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /** 透传消息 (JSON) */
    public void addReceiverMsg(String msg, int channel, String messageId, String taskId) {
        // A null or empty payload is dropped without being recorded.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        JPushResult result;
        // A payload fastjson cannot parse is logged and dropped, also without being recorded.
        try {
            result = JSON.parseObject(msg, JPushResult.class);
        } catch (Exception e) {
            QLog.log(QLog.LogTag.push, "bad push " + msg);
            return;
        }
        if (result != null) {
            // The push is recorded before it is dispatched, using the message and task ids passed
            // in.
            PushHelper.getInstance().recordPush(messageId, taskId, channel, result.msgId, result.sid);
            dispatch(result, channel);
        }
    }

    /** 拉取到的消息; sid 为这批的最大序号 */
    public void addReceiverMsg(List<JPushResult> results, int channel, long sid) {
        // A null batch is ignored. Each item is recorded with the batch's sid rather than a sid of
        // its own, and with no message or task id.
        if (results == null) {
            return;
        }
        for (JPushResult result : results) {
            PushHelper.getInstance().recordPush(null, null, channel, result.msgId, sid);
            dispatch(result, channel);
        }
    }

    private synchronized void dispatch(JPushResult result, int channel) {
        switch (result.type) {
            // Grab results bypass the handler entirely, so no events or notify page come from here
            // for them.
            case 15:
            case 16:
                PushDataManager.dispatchOrders(result);
                return;
            // Message types are handled, then fall out of the switch to the delivery below.
            case 10: case 11: case 12: case 13: case 14: case 19: case 21: case 25: case 26: case 27:
            case 101: case 102: case 103: case 104: case 105: case 106: case 301: case 501:
                handler.handleMessage(result);
                break;
            // Any type not listed above, unknown ones included, is taken as an order push. Its
            // infos are copied before the asynchronous request so that later handler calls cannot
            // change the list. When the handler yields none, nothing is requested or delivered.
            default:
                handler.handleOrder(result, channel);
                ArrayList<JPushInfo> orders = new ArrayList<>(handler.getInfos());
                if (!orders.isEmpty()) {
                    requestOrderDetail(result, channel, orders);
                }
                return;
        }
        // Reached only by the message types.
        deliver(result.type, new ArrayList<>(handler.getInfos()));
    }

    /**
     * Events go out first, then at most one notify page for the whole list; an empty list sends
     * nothing and opens nothing.
     */
    private void deliver(int type, ArrayList<JPushInfo> infos) {
        for (JPushInfo info : infos) {
            PushEventDispatcher.dispatch(info);
        }
        if (!infos.isEmpty() && isNotifyType(type)) {
            TTSNotifyActivity.show(DriverApplication.getContext(), infos);
        }
    }

    /** 取推送订单的详情, 带详情发事件、打开弹单页或通知页 */
    private void requestOrderDetail(final JPushResult result, int channel, final ArrayList<JPushInfo> infos) {
        OrderDetailParam param = new OrderDetailParam();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        // Order ids from the push joined with commas; for example, ids A and B become "A,B".
        param.orderIdList = TextUtils.join(",", result.data);
        param.msgContent = result.msgContent;
        param.msgTitle = result.msgTitle;
        param.dataMap = result.dataMap;
        param.msgId = result.msgId;
        // The channel fills both pushType and pushChannel.
        param.pushType = channel;
        param.pushChannel = channel;
        param.carPushType = OrderDetailParam.CARPUSH_TYPE;
        param.noReCode = result.noReCode;
        param.timeStamp = result.timeStamp;
        param.randomNum = result.randomNum;
        param.key = result.key;
        param.uuid = result.uuid;
        param.delayTime = result.delayTime;
        param.times = result.times;
        param.duid = result.duid;
        param.subDuid = result.subDuid;
        param.subOrderId = result.subOrderId;
        param.orderMatchType = result.orderMatchType;
        // The driver's position is read when the request is built.
        param.driverLatitude = DriverApplication.getTransferEngine().getLatitude();
        param.driverLongitude = DriverApplication.getTransferEngine().getLongitude();
        RequestSender.getInstance(DriverApplication.getContext()).startRequest(param, ServiceMap.ORDERDETAIL, 0,
                new Request.RequestCallback() {
                    @Override
                    public void onHttpStart(NetworkTask task) {
                    }

                    @Override
                    public void onHttpProgress(Integer progress) {
                    }

                    @Override
                    public void onHttpResult(NetworkTask task) {
                        // A failed request, another result type and null data all count as having
                        // no detail.
                        List<TaskInfo> details = task.isSuccess() && task.result instanceof OrderDetailListResult
                                ? ((OrderDetailListResult) task.result).data : null;
                        if (details == null || details.isEmpty()) {
                            // 通知页要读订单的时间、地址, 没有详情时只发事件
                            QLog.log(QLog.LogTag.push, "no order detail " + result.msgId);
                            for (JPushInfo info : infos) {
                                PushEventDispatcher.dispatch(info);
                            }
                            return;
                        }
                        // One info per returned detail, each stamped with the push's type, data
                        // map, title, content and message id. Null entries are skipped. Each offer
                        // page opens as soon as its info is built, before any event is sent.
                        ArrayList<JPushInfo> detailed = new ArrayList<>();
                        for (TaskInfo detail : details) {
                            if (detail == null) {
                                continue;
                            }
                            detail.pushType = result.type;
                            detail.dataMap = result.dataMap;
                            JPushInfo info = new JPushInfo();
                            info.pushType = result.type;
                            info.setDataMap(result.dataMap);
                            info.msgTitle = result.msgTitle;
                            info.msgContext = result.msgContent;
                            info.setMsgId(result.msgId);
                            info.setTaskInfo(detail);
                            detailed.add(info);
                            showOffer(info);
                        }
                        // Events and the notify page use the detailed infos, not the ones the
                        // handler collected; if every detail was null the list is empty and
                        // nothing is sent.
                        deliver(result.type, detailed);
                    }
                });
    }

    /** 弹单页: 类型同 OrderCastNewActivity.pushOrderType */
    private static void showOffer(JPushInfo info) {
        // Called once per detail, so a push that carries several orders opens one page per order.
        // Types not matched here open no page.
        switch (info.pushType) {
            case 1:
            case 28:
                TTSOrderActivity.show(DriverApplication.getContext(), info);
                break;
            case 20:
            case 33:
                TTSDesignateOrderActivity.show(DriverApplication.getContext(), info);
                break;
            case 18:
                TTSAssignOrderActivity.showActivity(DriverApplication.getContext(), info);
                break;
            default:
                break;
        }
    }

    /** 通知页播报的类型 */
    private static boolean isNotifyType(int type) {
        // Checked for both message and order types; for example, 13 from the message list and 22
        // from the order path open the notify page, while 10 and 1 do not.
        switch (type) {
            case 3: case 5: case 7: case 8: case 9: case 13: case 14:
            case 19: case 21: case 22: case 23: case 27: case 102:
                return true;
            default:
                return false;
        }
    }
}
