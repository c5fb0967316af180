/*
 * The base dialog callback: onClick turns the pressed button into a boolean for callback, which
 * subclasses override.
 */
package com.preference.driver.tools;

import android.content.DialogInterface;

/**
 * 对话框结果回调: 确认 callback(true), 取消 callback(false). mData 带回对话框的附加结果 (选中项、输入框等).
 */
public class ConfirmCallback implements DialogInterface.OnClickListener {
    public Object mData;

    public void callback(boolean confirm) {
    }

    public void onStart() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE maps to true; negative, neutral and any other which value, such as
        // a list index, give false.
        callback(which == DialogInterface.BUTTON_POSITIVE);
    }
}
