/*
 * Holds the user name, uuid and user id for an assets request; all three start null.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class AssetsParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String uname;
    public String uuid;
    public String userid;
}
