package com.ctrip.implus.lib.network.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A conversation record as the IM server sends it. Its keys are the fields of the kit's
 * conversation model (enums as their codes), so the conversion goes field by field by name.
 */
public class Conversation extends JSONObject {

    public com.ctrip.implus.lib.model.Conversation toBusinessModel() {
        return toJavaObject(com.ctrip.implus.lib.model.Conversation.class);
    }
}
