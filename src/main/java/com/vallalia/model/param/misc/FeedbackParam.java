/*
 * Feedback request whose fields all start non-null: content, name and phone start empty and
 * typeStr starts as "1", so all four keys are always sent.
 */
package com.vallalia.model.param.misc;

import com.vallalia.model.param.BaseCommonParam;

/**
 * 意见反馈接口
 */
public class FeedbackParam extends BaseCommonParam {
    private static final long serialVersionUID = -1795731368712492591L;

    public String content = "";
    public String name = "";
    public String phone = "";
    public String typeStr = "1";

}
