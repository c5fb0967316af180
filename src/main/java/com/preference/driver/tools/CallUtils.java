package com.preference.driver.tools;

import android.content.Context;

/**
 * 呼叫客服: 打开拨号盘, 号码为服务端下发的客服电话 (见 SystemCall.dialKEFU).
 */
public final class CallUtils {

    private CallUtils() {
    }

    public static void callCenter(Context context) {
        SystemCall.dialKEFU(context);
    }

    /** 从非 Activity 的 context (应用) 发起, 同 callCenter */
    public static void init(Context context) {
        SystemCall.dialKEFU(context);
    }
}
