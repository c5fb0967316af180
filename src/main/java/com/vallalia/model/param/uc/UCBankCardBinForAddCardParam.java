/*
 * Holds a card number, image size and user id for a bank card lookup request.
 */
package com.vallalia.model.param.uc;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

/**
 * When fastjson serializes this class, it writes cardNo and userId in the order listed here.
 */
@JSONType(orders = { "cardNo", "userId" })
public class UCBankCardBinForAddCardParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String cardNo;
    public String imgSize;
    public String userId;
}
