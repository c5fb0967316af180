/*
 * Redirects callback to the abstract onConfirmed, so subclasses implement that one method.
 */
package com.preference.driver.tools;

/** 确认框监听: 结果交给 onConfirmed */
public abstract class ConfirmDialogListener extends ConfirmCallback {
    public abstract void onConfirmed(boolean confirm);

    @Override
    public void callback(boolean confirm) {
        onConfirmed(confirm);
    }
}
