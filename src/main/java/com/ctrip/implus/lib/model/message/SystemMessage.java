/*
 * Content of a system message. It is stored as the bare text rather than JSON, so neither type nor
 * ext is kept, and MessageContent.fromType reads it back with SYSTEM_DEFAULT as its type.
 */
package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;

public class SystemMessage extends MessageContent {
    private String content;
    private SystemMessageType type;

    public static SystemMessage obtain(String content, SystemMessageType type) {
        SystemMessage m = new SystemMessage();
        m.content = content;
        m.type = type;
        return m;
    }

    @Override
    protected void write(JSONObject json) {
        json.put("content", content);
    }

    /**
     * Replaces the base JSON serialization, so write is never reached through this method.
     */
    @Override
    public String serialMessageContent() {
        return content;
    }

    public String getContent() { return content; }
    public SystemMessageType getType() { return type; }
}
