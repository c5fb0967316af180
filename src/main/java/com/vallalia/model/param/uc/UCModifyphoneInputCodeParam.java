/*
 * Holds the step that confirms a phone change with a check code; unlike UCModifyPhoneParam, its
 * strings start null and loginT starts at 0.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCModifyphoneInputCodeParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String prenum;
    public String phone;
    public String pwd;
    public String checkcode;
    public int loginT;
    public String uname;
    public String uuid;
    public String paramJson;
}
