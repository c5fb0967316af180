/*
 * Static helpers for driver-facing actions: opening the online customer-service chat, showing the
 * account-error prompt, reading the stored work status and building Chinese TTS sentences for
 * order events. The sentence builders share orderText, which joins optional time, service name and
 * route parts, and each public builder adds only its own leading phrase. playOperationResultTTS
 * hands finished text to the TtsPlayer singleton.
 */
package com.preference.driver.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.preference.driver.DriverApplication;
import com.preference.driver.constant.WorkStatus;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.voice.TtsCallback;
import com.preference.driver.voice.TtsPlayer;
import com.vallalia.im.ui.activity.QchatStartUpActivity;

import app.common.AccountErrorHelper;

/**
 * 客服入口、账号异常弹窗和订单语音播报文案.
 */
public class KefuNavigator {

    /** 打开在线客服 */
    public static void jump2OnlineKefu(Activity activity) {
        jump2OnlineKefu(activity, "");
    }

    /** from 为入口 (记录用) */
    public static void jump2OnlineKefu(Activity activity, String from) {
        // from appears only in the log line; every entry point opens the chat screen the same way.
        QLog.log(QLog.LogTag.info, "jump2OnlineKefu " + from);
        QchatStartUpActivity.show(activity);
    }

    public static void showAccountErrorDialog(Context context, String message) {
        AccountErrorHelper.showAccountError(context, message);
    }

    /** 是否出车中 */
    public static boolean isWorking() {
        // A missing stored value counts as off, so only an explicit ON reads as working.
        return AccountSettings.getMySettingInt(DriverApplication.getContext(), AccountSettings.AccountField.WORK_STATUS,
                WorkStatus.WORK_STATUS_OFF) == WorkStatus.WORK_STATUS_ON;
    }

    /** 播报接口返回的操作结果 */
    public static void playOperationResultTTS(Context context, String text, boolean interrupt, TtsCallback callback) {
        // Null or empty text is dropped without calling the player, so the callback is not invoked
        // in that case.
        if (!TextUtils.isEmpty(text)) {
            TtsPlayer.getInstance().play(text, interrupt, callback);
        }
    }

    /** 司机 (同行人员) 的 id 或姓名 */
    public static String getMemberIdOrName(TaskListResult.TaskInfo info) {
        if (info == null) {
            return "";
        }
        // The driver name wins, teammemberId is the fallback, and "" is returned rather than null
        // when both are missing.
        return !TextUtils.isEmpty(info.drivName) ? info.drivName : (info.teammemberId == null ? "" : info.teammemberId);
    }

    /** "今天10:30, 接机, 从A到B" */
    private static String orderText(Context context, String bookTime, String from, String to, int serviceType, boolean withTime, boolean withService) {
        StringBuilder sb = new StringBuilder();
        // Each part is added only when it is present, so if every input is empty the result is ""
        // and callers still get their prefix.
        if (withTime && !TextUtils.isEmpty(bookTime)) {
            sb.append(DateUtils.toFriendlyDate(context, bookTime)).append(DateUtils.formatHHMM(bookTime)).append("，");
        }
        if (withService) {
            String service = ServiceConstant.getServiceNameByServiceType(context, serviceType);
            if (!TextUtils.isEmpty(service)) {
                sb.append(service).append("，");
            }
        }
        if (!TextUtils.isEmpty(from)) {
            sb.append("从").append(from);
        }
        if (!TextUtils.isEmpty(to)) {
            // No separator sits between the from and to parts, which gives "从A到B", or only "到B"
            // when from is empty.
            sb.append("到").append(to);
        }
        return sb.toString();
    }

    /**
     * 订单播报全文. distance 小于 0 时不播距离; designate 为指派单.
     */
    public static String getFullTTSText(Context context, String bookTime, String from, String to, int serviceType,
                                        boolean withTime, boolean withService, int distance, boolean designate) {
        String text = (designate ? "您有一个指派订单，" : "新订单，") + orderText(context, bookTime, from, to, serviceType, withTime, withService);
        // Zero is a valid distance and is spoken; e.g. designate false with distance 5 appends
        // "，距您5公里" after the "新订单，" sentence, while -1 leaves it out.
        return distance >= 0 ? text + "，距您" + distance + "公里" : text;
    }

    public static String getTaskNotDoneTTSText(Context context, String bookTime, String from, String to, int serviceType) {
        return "您有一个任务尚未完成，" + orderText(context, bookTime, from, to, serviceType, true, true);
    }

    public static String getOrderNoGrabTTSText(Context context, String bookTime, String from, String to, int serviceType) {
        return "订单无人抢，" + orderText(context, bookTime, from, to, serviceType, true, true);
    }

    public static String getTaskNotDoneAdminiTTSText(Context context, String member, String bookTime, String from, String to, int serviceType) {
        return member + "的任务尚未完成，" + orderText(context, bookTime, from, to, serviceType, true, true);
    }

    public static String getDoTaskTTSText(Context context, String bookTime, String from, String to, int serviceType) {
        return "请执行任务，" + orderText(context, bookTime, from, to, serviceType, true, true);
    }

    public static String getUserCancelOrderTTSText(Context context, String bookTime, String from, String to, int serviceType) {
        return "乘客已取消订单，" + orderText(context, bookTime, from, to, serviceType, true, true);
    }

    public static String getCheatOrderTTSText(Context context, String bookTime) {
        // Unlike the other builders, this one skips orderText and uses only the booked time.
        return "您" + DateUtils.toFriendlyDate(context, bookTime) + DateUtils.formatHHMM(bookTime) + "的任务单已超时";
    }
}
