package com.preference.driver.dispatch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.JPushResult;
import com.preference.driver.service.push.PushDataManager;
import com.preference.driver.service.push.PushEventDispatcher;
import com.preference.driver.service.push.PushHelper;
import com.preference.driver.service.push.PushInfoHandler;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.TTSNotifyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息入口: 个推透传 (channel 1) 和拉取 (channel 4) 的消息在这里解析、记录回执, 再按类型分发:
 * 抢单结果 (15, 16) 交给 PushDataManager, 其余经 PushInfoHandler 去重后发事件, 需要播报的类型打开通知页.
 */
public class MessageDispatcher {
    private static MessageDispatcher instance;
    private final PushInfoHandler handler = new PushInfoHandler(DriverApplication.getContext());

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /** 透传消息 (JSON) */
    public void addReceiverMsg(String msg, int channel, String messageId, String taskId) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        JPushResult result;
        try {
            result = JSON.parseObject(msg, JPushResult.class);
        } catch (Exception e) {
            QLog.log(QLog.LogTag.push, "bad push " + msg);
            return;
        }
        if (result != null) {
            PushHelper.getInstance().recordPush(messageId, taskId, channel, result.msgId, result.sid);
            dispatch(result, channel);
        }
    }

    /** 拉取到的消息; sid 为这批的最大序号 */
    public void addReceiverMsg(List<JPushResult> results, int channel, long sid) {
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
            case 15:
            case 16:
                PushDataManager.dispatchOrders(result);
                return;
            case 10: case 11: case 12: case 13: case 14: case 19: case 21: case 25: case 26: case 27:
            case 101: case 102: case 103: case 104: case 105: case 106: case 301: case 501:
                handler.handleMessage(result);
                break;
            default:
                handler.handleOrder(result, channel);
                break;
        }
        ArrayList<JPushInfo> infos = new ArrayList<>(handler.getInfos());
        for (JPushInfo info : infos) {
            PushEventDispatcher.dispatch(info);
        }
        if (!infos.isEmpty() && isNotifyType(result.type)) {
            TTSNotifyActivity.show(DriverApplication.getContext(), infos);
        }
    }

    /** 通知页播报的类型 */
    private static boolean isNotifyType(int type) {
        switch (type) {
            case 1: case 3: case 5: case 7: case 8: case 9: case 13: case 14:
            case 19: case 21: case 22: case 23: case 27: case 102:
                return true;
            default:
                return false;
        }
    }
}
