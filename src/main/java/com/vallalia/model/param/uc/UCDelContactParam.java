/*
 * Holds the cid of the contact to delete, with the user name and uuid of its owner.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCDelContactParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String cid;
    public boolean isNeedInterPhone;
    public String userName;
    public String uuid;
}
