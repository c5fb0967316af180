/*
 * username and uuid start null, while the three cookie fields start as empty strings and are
 * therefore always sent. It extends BaseParam directly, so no cat field is included.
 */
package com.vallalia.model.param;

/**
 * 用于刷新Cookie的请求参数。
 */
public class RefreshCookieParam extends BaseParam {
    public String username;
    public String uuid;
    public String qcookie = "";
    public String vcookie = "";
    public String tcookie = "";
}
