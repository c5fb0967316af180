package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Body of a message; each type stores itself as one JSON string (the DB content column). */
public abstract class MessageContent {
    protected String ext;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /** The fields of this content as JSON. */
    protected abstract void write(JSONObject json);

    public String serialMessageContent() {
        JSONObject json = new JSONObject();
        write(json);
        if (ext != null) json.put("ext", ext);
        return json.toJSONString();
    }

    /** Parses stored content; a non-JSON string gives an empty object. */
    static JSONObject parse(String s) {
        try {
            JSONObject o = s == null ? null : JSON.parseObject(s);
            return o == null ? new JSONObject() : o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    <T extends MessageContent> T readExt(JSONObject json) {
        ext = json.getString("ext");
        @SuppressWarnings("unchecked") T self = (T) this;
        return self;
    }
}
