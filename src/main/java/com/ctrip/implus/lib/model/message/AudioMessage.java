/*
 * Voice message content: a local path, a remote url and a duration. obtainMessageContent parses
 * stored JSON with the base class's parse, builds the message through obtain, then hands the
 * parsed object to readExt. write emits the same three keys that are read here, so the key names
 * in both places must stay identical.
 */
package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

public class AudioMessage extends MessageContent {
    private String path, url;
    private int duration;

    public static AudioMessage obtain(String path, String url, int duration) {
        AudioMessage m = new AudioMessage();
        m.path = path;
        m.url = url;
        m.duration = duration;
        return m;
    }

    public static MessageContent obtainMessageContent(String s) {
        JSONObject o = parse(s);
        // getIntValue yields 0 when duration is missing, and readExt runs last, on the
        // already-filled message.
        return obtain(o.getString("path"), o.getString("url"), o.getIntValue("duration")).readExt(o);
    }

    @Override
    protected void write(JSONObject json) {
        json.put("path", path);
        json.put("url", url);
        json.put("duration", duration);
    }

    public String getPath() { return path; }
    public void setPath(String v) { path = v; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public int getDuration() { return duration; }
}
