package com.preference.driver.tools;

/** 确认框回调: 结果交给 onConfirmed */
public abstract class DialogCallback extends ConfirmDialogListener {
}
