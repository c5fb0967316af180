/*
 * obtainMessageContent reads title, action, content and local through obtain, then sets see and
 * visible, which obtain does not take, before calling readExt. write emits all six keys, so a
 * serialize-then-parse round trip keeps every one of them.
 */
package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

/** System notice with an action code (e.g. NBZ22), a title and display flags. */
public class CustomSystemMessage extends MessageContent {
    private String title, action, content, see;
    private int visible;
    /**
     * Carried through JSON like the other fields, and obtain takes it as its fourth parameter.
     */
    private boolean local;

    public static CustomSystemMessage obtain(String title, String action, String content, boolean local) {
        CustomSystemMessage m = new CustomSystemMessage();
        m.title = title;
        m.action = action;
        m.content = content;
        m.local = local;
        return m;
    }

    public static MessageContent obtainMessageContent(String s) {
        JSONObject o = parse(s);
        // getBooleanValue gives false for a missing local, and getString gives null for a missing
        // title, action or content.
        CustomSystemMessage m = obtain(o.getString("title"), o.getString("action"), o.getString("content"), o.getBooleanValue("local"));
        m.see = o.getString("see");
        // visible is read separately from obtain, and a missing key leaves it at 0.
        m.visible = o.getIntValue("visible");
        return m.readExt(o);
    }

    @Override
    protected void write(JSONObject json) {
        json.put("title", title);
        json.put("action", action);
        json.put("content", content);
        json.put("see", see);
        json.put("visible", visible);
        json.put("local", local);
    }

    public String getTitle() { return title; }
    public String getAction() { return action; }
    public String getContent() { return content; }
    public String getSee() { return see; }
    /** Session the notice belongs to ("sid", or "do_sid" in older payloads) in the content JSON. */
    public String getSid() {
        // Content is parsed again on every call, because nothing caches the parsed object, so
        // getSid depends on content holding a JSON object text.
        JSONObject o = parse(content);
        // When both keys are present, sid is used; when neither is present, getString returns
        // null.
        return o.containsKey("sid") ? o.getString("sid") : o.getString("do_sid");
    }
    public int getVisible() { return visible; }
}
