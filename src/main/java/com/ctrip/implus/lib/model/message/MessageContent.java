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

    /** Rebuilds content of the given MessageType value from its stored JSON (null if unknown). */
    public static MessageContent fromType(int msgType, String s) {
        if (s == null) return null;
        switch (com.ctrip.implus.lib.sdkenum.MessageType.fromValue(msgType)) {
            case TEXT: return TextMessage.obtainMessageContent(s);
            case IMAGE: return ImageMessage.obtainMessageContent(s);
            case AUDIO: return AudioMessage.obtainMessageContent(s);
            case VIDEO: return VideoMessage.obtainMessageContent(s);
            case LOCATION: return LocationMessage.obtainMessageContent(s);
            case FILE: return FileMessage.obtainMessageContent(s);
            case CUSTOM: return CustomMessage.obtainMessageContent(s);
            case SYSTEM: return SystemMessage.obtain(s, com.ctrip.implus.lib.sdkenum.SystemMessageType.SYSTEM_DEFAULT);
            case CUSTOM_SYSTEM: return CustomSystemMessage.obtainMessageContent(s);
            case CARD: return CardMessage.obtainMessageContent(s);
            default: return null;
        }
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
