/*
 * Holds the fields for adding a traveller to a user's account; every string starts empty rather
 * than null, and serviceType starts at -1.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class AddPassengerParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public boolean isChild = false;
    public String birthday = "";
    public String userName = "";
    public String uuid = "";
    public String ptype = "";
    public String pname = "";
    public String pCardNo = "";
    public String pCardType = "";
    public String pgender = "";
    public int serviceType = -1;
}
