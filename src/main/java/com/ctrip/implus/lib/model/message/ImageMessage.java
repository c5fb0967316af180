/*
 * Image message content with local and remote paths for the full image and its thumbnail, plus the
 * thumbnail's size. obtainMessageContent reads six keys and then calls readExt, and write emits
 * the same six. serializeMessageContentForAIMessage builds a separate, smaller JSON object and
 * does not go through write.
 */
package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

public class ImageMessage extends MessageContent {
    private String imagePath, imageUrl, thumbPath, thumbUrl;
    private int thumbWidth, thumbHeight;

    public static MessageContent obtainMessageContent(String s) {
        JSONObject o = parse(s);
        ImageMessage m = new ImageMessage();
        m.imagePath = o.getString("imagePath");
        // The full image url is stored under the key url, not imageUrl, both here and in write.
        m.imageUrl = o.getString("url");
        m.thumbPath = o.getString("thumbPath");
        m.thumbUrl = o.getString("thumbUrl");
        // The thumbnail dimensions use the keys width and height, and a missing key gives 0.
        m.thumbWidth = o.getIntValue("width");
        m.thumbHeight = o.getIntValue("height");
        return m.readExt(o);
    }

    /** The image as the AI assistant receives it: url and size only. */
    public String serializeMessageContentForAIMessage() {
        // Only url, width and height are included, and imagePath, thumbPath and thumbUrl are left
        // out. For example, an imageUrl of u with a size of 300 by 200 gives
        // {"url":"u","width":300,"height":200}.
        JSONObject json = new JSONObject();
        json.put("url", imageUrl);
        json.put("width", thumbWidth);
        json.put("height", thumbHeight);
        return json.toJSONString();
    }

    @Override
    protected void write(JSONObject json) {
        json.put("imagePath", imagePath);
        json.put("url", imageUrl);
        json.put("thumbPath", thumbPath);
        json.put("thumbUrl", thumbUrl);
        json.put("width", thumbWidth);
        json.put("height", thumbHeight);
    }

    public String getImagePath() { return imagePath; }
    public void setImagePath(String v) { imagePath = v; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String v) { imageUrl = v; }
    public String getThumbPath() { return thumbPath; }
    public void setThumbPath(String v) { thumbPath = v; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String v) { thumbUrl = v; }
    public int getThumbWidth() { return thumbWidth; }
    public void setThumbWidth(int v) { thumbWidth = v; }
    public int getThumbHeight() { return thumbHeight; }
    public void setThumbHeight(int v) { thumbHeight = v; }
}
