package com.ctrip.implus.lib.model;

/**
 * Read-only text of one rating tag, with a getter only.
 */
public class ScoreTag {
    private String tagContent;

    public String getTagContent() {
        return tagContent;
    }
}
