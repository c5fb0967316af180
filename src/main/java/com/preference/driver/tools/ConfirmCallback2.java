package com.preference.driver.tools;

/** 输入框对话框的回调: mData 为对话框内容 View */
public abstract class ConfirmCallback2 extends ConfirmCallback {
}
