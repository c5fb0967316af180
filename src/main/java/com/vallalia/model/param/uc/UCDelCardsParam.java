/*
 * Holds a card removal request; only bankCard starts null, while the other strings start empty and
 * bandCardType starts at 0.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCDelCardsParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String userName = "";
    public String uuid = "";
    public String userId = "";
    public String pbankId = "";
    public int bandCardType = 0;// 是0：用户绑定的银行卡，1：用户教育私密信息卡
    public String bankCard;
}
