package com.preference.driver.ui.activity.line;

import com.preference.driver.data.XianluGroupEntity;

import java.util.ArrayList;

/**
 * 线路单页面 (Activity) 与其中 Fragment 之间的数据通道.
 */
public interface DataTransactionInterface {
    /** 切换到 targetTab 对应的 Fragment */
    void switchFragment(int targetTab);

    /** 页面持有的数据 (线路单页面为 TaskInfo) */
    Object get();

    /** 按日期分组的站点 */
    ArrayList<XianluGroupEntity> getUIData();
}
