/*
 * Video message content kept as JSON with path, url, cover, size and duration; of these, only url
 * and cover can be changed after parsing.
 */
package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

public class VideoMessage extends MessageContent {
    private String path, url, cover;
    private long size;
    private int duration;

    public static MessageContent obtainMessageContent(String s) {
        // Absent keys give null strings and 0 for size and duration. Text that is not JSON parses
        // to an empty object, so every field takes these defaults.
        JSONObject o = parse(s);
        VideoMessage m = new VideoMessage();
        m.path = o.getString("path");
        m.url = o.getString("url");
        m.cover = o.getString("cover");
        m.size = o.getLongValue("size");
        m.duration = o.getIntValue("duration");
        return m.readExt(o);
    }

    /**
     * Uses the same keys that obtainMessageContent reads; the base class appends ext after this.
     */
    @Override
    protected void write(JSONObject json) {
        json.put("path", path);
        json.put("url", url);
        json.put("cover", cover);
        json.put("size", size);
        json.put("duration", duration);
    }

    public String getPath() { return path; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public String getCover() { return cover; }
    public void setCover(String v) { cover = v; }
    public long getSize() { return size; }
    public int getDuration() { return duration; }
}
