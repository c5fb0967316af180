/*
 * Holds a contact list query: a type that starts at 0, a flag, and the user name and uuid.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCContactListParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public int type = 0;
    public boolean isNeedInterPhone;
    public String userName;
    public String uuid;
}
