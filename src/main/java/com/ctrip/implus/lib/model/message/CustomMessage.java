package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

/** Custom (card/template) message: a JSON payload in content, with display flags read from it. */
public class CustomMessage extends MessageContent {
    private String content, actionCode, see;
    private int visible;
    private boolean cardHide;

    /** Builds the message around a JSON payload; action code and flags come from the payload. */
    public static CustomMessage obtain(String content) {
        CustomMessage m = new CustomMessage();
        m.content = content;
        JSONObject o = parse(content);
        m.actionCode = o.containsKey("actionCode") ? o.getString("actionCode") : o.getString("action");
        m.see = o.getString("see");
        m.visible = o.getIntValue("visible");
        m.cardHide = o.getBooleanValue("cardHide");
        return m;
    }

    public static MessageContent obtainMessageContent(String s) {
        JSONObject o = parse(s);
        return obtain(o.containsKey("content") ? o.getString("content") : s).readExt(o);
    }

    @Override
    protected void write(JSONObject json) {
        json.put("content", content);
    }

    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    public String getActionCode() { return actionCode; }
    public String getSee() { return see; }
    /** Session the card belongs to ("sid", or "do_sid" in older payloads). */
    public String getSid() {
        JSONObject o = parse(content);
        return o.containsKey("sid") ? o.getString("sid") : o.getString("do_sid");
    }
    public int getVisible() { return visible; }
    public boolean getCardHide() { return cardHide; }
}
