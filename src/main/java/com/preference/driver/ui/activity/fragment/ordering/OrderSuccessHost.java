/*
 * Host contract: supplies the dialog's task and receives onClose when the dialog fragment
 * detaches.
 */
package com.preference.driver.ui.activity.fragment.ordering;

public interface OrderSuccessHost<T> {
    void onClose();

    void onFinish();

    T getTaskInfo();
}
