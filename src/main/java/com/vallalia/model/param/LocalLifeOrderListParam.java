/*
 * Paging and query parameters for an order list. start defaults to 0 and count to 15, while type
 * and input stay 0 until they are assigned.
 */
package com.vallalia.model.param;

public class LocalLifeOrderListParam extends BaseCommonParam  {

    /**
     * These are candidate values for type. An unset type stays 0, which matches neither of them.
     */
    public static final int TYPE_LOCAL=1;
    public static final int TYPE_NETWORK=2;

    /**
     * These use the same numbering as the input codes described on that field. An input that was
     * never assigned is 0 and matches neither.
     */
    public static final int QUERY_LOCAL_EXIST = 1;
    public static final int BIND_LOCAL = 2;

    private static final long serialVersionUID = 1L;
    //开始位置
    public int start=0;
    //获取数量
    public int count = 15;
    //查询类型
    public int type;
    //Action值  1:本地是否有团购订单   2:拉取并绑定订单
    public int input;
    public String userName;
    public String uuid;
}
