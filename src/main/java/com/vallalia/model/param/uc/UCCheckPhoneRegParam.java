/*
 * Holds only the phone number for a registration check; it starts null.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCCheckPhoneRegParam extends BaseCommonParam{
    private static final long serialVersionUID = 1L;
    public String phone;
}
