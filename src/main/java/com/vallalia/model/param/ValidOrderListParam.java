/*
 * Paging parameters for an order list. num defaults to 20, start and imageSize default to 0, and
 * uuid, mobile and uname stay null until set.
 */
package com.vallalia.model.param;

/**
 * 获取用户有效订单列表
 */
public class ValidOrderListParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String uuid;//必须
    public String mobile;//保留
    public int num = 20;// 数量
    public int start;// 开始位置
    public String uname;
    public int imageSize;
}
