/*
 * Holds a card's title, content, imageUrl and url strings, exposed only through getters.
 */
package com.ctrip.implus.lib.network.model;

public class CardMessageInfo {
    private String title;
    private String content;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }
    public String getContent() {
        return content;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getUrl() {
        return url;
    }
}
