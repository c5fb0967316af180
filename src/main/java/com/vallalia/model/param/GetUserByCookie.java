/*
 * Holds three cookie strings. It extends BaseParam directly, so unlike BaseCommonParam subclasses
 * it has no cat field.
 */
package com.vallalia.model.param;

/**
 * 获取用户登陆状态
 */
public class GetUserByCookie extends BaseParam {
    public String qcookie;
    public String vcookie;
    public String tcookie;

}
