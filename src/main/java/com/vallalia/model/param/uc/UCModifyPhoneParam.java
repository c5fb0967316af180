/*
 * Holds a phone change request: the new phone and prefix, with the user name, uuid and password,
 * all starting empty.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCModifyPhoneParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String phone = "";
    public String uname = "";
    public String uuid = "";
    public String pwd = "";
    public String prenum = "";
}
