/*
 * Holds one shortcut: title, editTxt, editUrl, richMessage, content and a list of highlight
 * strings, all read-only through getters.
 */
package com.ctrip.implus.lib.network.model;

import java.util.List;

public class ShortcutInfo {
    private String title;
    private String editTxt;
    private String editUrl;
    private String richMessage;
    private String content;
    /**
     * Null until filled. The getter returns the stored list itself, so any change made to it shows
     * in this object.
     */
    private List<String> highlights;

    public String getTitle() {
        return title;
    }
    public String getEditTxt() {
        return editTxt;
    }
    public String getEditUrl() {
        return editUrl;
    }
    public String getRichMessage() {
        return richMessage;
    }
    public String getContent() {
        return content;
    }
    public List<String> getHighlights() {
        return highlights;
    }
}
