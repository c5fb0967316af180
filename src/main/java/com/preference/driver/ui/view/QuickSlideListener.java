package com.preference.driver.ui.view;

/**
 * 底部快捷选项 (如拍照 / 相册) 被选中: item 从 1 开始.
 */
public interface QuickSlideListener {
    void onItemSelected(int item);
}
