/*
 * Request parameters whose code starts empty, tag starts as "cn" and isInterF starts false, so
 * these three are always sent unless they are changed.
 */
package com.vallalia.model.param;

public class DeliveryAddressParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String code = "";
    public String tag = "cn";
    public boolean isInterF = false;
}
