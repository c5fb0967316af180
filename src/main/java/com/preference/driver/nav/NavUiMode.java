package com.preference.driver.nav;

/** 当前导航的 UI 模式: 有图导航页在人前, 无图会话, 外跳第三方导航, 或没有导航 */
public enum NavUiMode {
    VISIBLE,
    UI_LESS,
    EXTERNAL,
    NONE
}
