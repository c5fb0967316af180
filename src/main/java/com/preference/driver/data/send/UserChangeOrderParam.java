/*
 * Request holder with an order id and an option code; its equals counts only the very same
 * instance as equal, so two separately built params never compare equal.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

public class UserChangeOrderParam extends BaseParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String orderId;
    public int option;
    
    @Override
    public boolean equals(Object o)
    {
        return this == o;
    }
}
