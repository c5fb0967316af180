package com.preference.driver.ui.drag.callback;

import com.preference.driver.ui.drag.DragController;

/**
 * 下拉刷新的使用方: 松手过了阈值时被通知去刷新, 刷新完调用 controller.finishDrag() 收起顶部.
 */
public interface TopDragCallback {
    void onTopRefresh(DragController controller);
}
