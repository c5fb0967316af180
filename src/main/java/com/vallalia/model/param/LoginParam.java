/*
 * Login request fields, all strings. rcid is preset from a shared constant when the object is
 * built; the other fields start null, and fastjson omits null fields by default.
 */
package com.vallalia.model.param;

import com.vallalia.constants.QunarAppConstants;

public class LoginParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String verifysource;
    public String nt;
    public String lat;
    public String lgt;
    public String mno;
    public String rcid = QunarAppConstants.COMMON_DIC;

}
