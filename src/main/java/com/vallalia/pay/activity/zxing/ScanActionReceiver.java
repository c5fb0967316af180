/*
 * Receiver that QrScanActivity registers for three actions: action_restart_scan resumes scanning,
 * while action_copy_faild and action_dexload_faild each show a fixed toast and leave the preview
 * as it is.
 */
package com.vallalia.pay.activity.zxing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScanActionReceiver extends BroadcastReceiver {
    final QrScanActivity activity;

    ScanActionReceiver(QrScanActivity qrscanactivity)
    {
        
        super();
        activity = qrscanactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        // Actions are compared with equals, so any other action falls through with no effect.
        if(s.equals("action_restart_scan"))  {
        	activity.restartPreviewAfterDelay();
        } else if (s.equals("action_copy_faild")){
        	activity.showToast("手机存储达到上限，清理空间后再使用扫码功能");
        } else if (s.equals("action_dexload_faild")) {
        	activity.showToast("您的手机不支持二维码扫描");
        }
    }
}
