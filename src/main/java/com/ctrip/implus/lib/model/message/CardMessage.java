/*
 * Card content with a title, body, image url and click url. obtain builds a card from values, and
 * obtainMessageContent reads the same four keys that write emits before passing the parsed object
 * to readExt. Renaming a key in one place would stop stored cards from reading back.
 */
package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

public class CardMessage extends MessageContent {
    /**
     * These fields have no setters, so they change only through obtain or parsing.
     */
    private String title, content, imageUrl, clickUrl;

    public static CardMessage obtain(String title, String content, String imageUrl, String clickUrl) {
        CardMessage m = new CardMessage();
        m.title = title;
        m.content = content;
        m.imageUrl = imageUrl;
        m.clickUrl = clickUrl;
        return m;
    }

    public static MessageContent obtainMessageContent(String s) {
        JSONObject o = parse(s);
        // A missing key gives null for that field, because getString returns null for absent keys.
        return obtain(o.getString("title"), o.getString("content"), o.getString("imageUrl"), o.getString("clickUrl")).readExt(o);
    }

    @Override
    protected void write(JSONObject json) {
        json.put("title", title);
        json.put("content", content);
        json.put("imageUrl", imageUrl);
        json.put("clickUrl", clickUrl);
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImageUrl() { return imageUrl; }
    public String getClickUrl() { return clickUrl; }
}
