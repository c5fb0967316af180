/*
 * Describes one input needed for a payment: its name, validity, submit key and order string.
 * Choice inputs also carry a list of display-name and server-value pairs. getListItemValueByName
 * maps a displayed name back to its pair.
 */
package com.vallalia.model.response.pay;

import android.text.TextUtils;

import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class PayNeedItem implements JsonParseable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    public String noticeInfo; // 如果有错误,描述错误信息
    public String name; // 属性名
    public String valid; // 属性有效性
    public String paramName; // 提交属性名
    public String orderNum;
    public ArrayList<ListItemValue> values; // 输入类型为选择项列表

    /**
     * Returns the first entry whose name equals valueStr exactly. It returns null for a null or
     * empty argument, a null or empty list, or no match.
     */
    public ListItemValue getListItemValueByName(String valueStr) {
        if (TextUtils.isEmpty(valueStr)) {
            return null;
        }

        if (values != null && values.size() > 0) {
            for (ListItemValue value : values) {
                // Each entry's name must be non-null for this comparison to run.
                if (value.name.equals(valueStr)) {
                    return value;
                }
            }
        }
        return null;
    }

    public static class ListItemValue implements JsonParseable {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        public String name; // 显示的信息
        public String value; // 服务器需要值
    }
}
