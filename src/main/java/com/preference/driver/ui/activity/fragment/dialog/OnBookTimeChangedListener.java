/*
 * Callback run after a book-time change succeeds on the server.
 */
package com.preference.driver.ui.activity.fragment.dialog;

/**
 * 改约用车时间弹窗完成后的回调.
 */
public interface OnBookTimeChangedListener {
    void onFinished();
}
