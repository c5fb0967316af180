package com.preference.driver.ui.activity.fragment.ordering;

/**
 * 订单弹窗页 (Activity) 与其中弹窗 Fragment 之间的回调.
 *
 * @param <T> 弹窗展示的数据
 */
public interface OrderDialogCallback<T> {
    /** 弹窗展示的数据 */
    T getData();

    /** 弹窗的主操作 */
    void doSth();

    /** 弹窗离开页面 (页面据此关闭) */
    void onDialogDetach();
}
