/*
 * Post-payment notification fields. The strings start empty, and otaType is an int that defaults
 * to 0.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseCommonParam;

//支付后通知后台支付结果
public class TTSPostPayParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;
    public String orderNo = "";
    public String mobile = "";
    public String uname = "";
    public String uuid = "";
    /**
     * The key is spelled wrapperID, which differs from the wrapperId and wrapperid used in other
     * pay parameter classes.
     */
    public String wrapperID = "";
    public int otaType;

}
