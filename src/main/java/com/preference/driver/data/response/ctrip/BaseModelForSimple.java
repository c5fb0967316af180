/*
 * Generic response that adds a single payload of type T, stored and returned as given, to the
 * inherited result fields.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

public class BaseModelForSimple<T> extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;

    T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
