package com.ctrip.implus.lib.network.model;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.model.message.MessageContent;

/**
 * A message record as the IM server sends it. Its keys are the fields of the kit's message model
 * (enums as their codes); "content" is text that the message type turns into its content class.
 */
public class Message extends JSONObject {

    public com.ctrip.implus.lib.model.message.Message toBusinessModel() {
        com.ctrip.implus.lib.model.message.Message message = toJavaObject(com.ctrip.implus.lib.model.message.Message.class);
        message.setContent(MessageContent.fromType(message.getMsgType(), getString("content")));
        return message;
    }
}
