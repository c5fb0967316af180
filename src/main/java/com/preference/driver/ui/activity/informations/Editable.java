package com.preference.driver.ui.activity.informations;

//域状态分为：
// 1、可编辑
// 2、不可编辑
// 3、为空可编辑
public interface Editable {
    /**
     * False locks the field whatever its mode; true restores the mode rule.
     */
    void setEditable(boolean editable);
}
