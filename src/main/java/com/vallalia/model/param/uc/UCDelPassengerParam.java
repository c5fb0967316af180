/*
 * Holds the rid of the traveller to delete and the owner's identity; serviceType starts at -1.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCDelPassengerParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String userName;
    public String uuid;
    public String rid;// 旅行人ID
    public int serviceType = -1;

}
