/*
 * Pages build a notice bar from a push message, then show or hide it.
 */
package com.preference.driver.ui.callback;

import com.preference.driver.data.JPushInfo;

/**
 * 页面顶部 / 底部的推送提示条 (如仪容仪表抽检).
 */
public interface SnackbarHost {
    /** 按推送内容建立提示条 */
    void createSnackBar(JPushInfo info);

    void showSnackbar();

    void hideSnackbar();
}
