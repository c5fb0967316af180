package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

public class TextMessage extends MessageContent {
    private String text;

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

    @Override
    protected void write(JSONObject json) {
        json.put("text", text);
    }
}
