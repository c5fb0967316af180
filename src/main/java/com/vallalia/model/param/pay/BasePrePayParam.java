/*
 * Abstract base for the pre-payment parameter classes. userId is read from UCUtils at
 * construction, appId starts empty, and location, payToken and contactPhone start null.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseCommonParam;
import com.vallalia.utils.uc.UCUtils;

/**
 * 页面：第一步：选择优惠，显示价格
 */
public abstract class BasePrePayParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    /**
     * This value is captured once when the object is built, so a later change of user is not
     * reflected unless the field is reassigned.
     */
    public String userId = UCUtils.getInstance().getUserid();// 用户id
    public String location;// 用户坐标
    public String appId = "";// 传值为空
    public String payToken;// 承载了vendorId参数信息 + 其他所有下单访问到的参数信息
    public String contactPhone;

    /**
     * This getter exposes the same location property as the public field. It is the only accessor
     * declared here.
     */
    public String getLocation() {
        return location;
    }
}
