package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

public class TextMessage extends MessageContent {
    private String text;
    /** Sender's display name, filled in by the message list for copy/quote. */
    public String username;

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.text = text;
        return m;
    }

    public static MessageContent obtainMessageContent(String s) {
        JSONObject o = parse(s);
        TextMessage m = obtain(o.containsKey("text") ? o.getString("text") : s);
        return m.readExt(o);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Replaces text and ext from stored JSON ({"text":..,"ext":..}); plain text sets the text. */
    public void setContent(String json) {
        JSONObject o = parse(json);
        if (o.isEmpty()) {
            text = json;
            return;
        }
        text = o.getString("text");
        ext = o.getString("ext");
    }

    @Override
    protected void write(JSONObject json) {
        json.put("text", text);
    }
}
