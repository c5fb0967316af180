package com.ctrip.implus.lib.model;

/**
 * Read-only pair of a tag category's description and its id, both strings.
 */
public class ScoreTagNode {
    private String categoryDesc;
    private String id;

    public String getCategoryDesc() {
        return categoryDesc;
    }
    public String getId() {
        return id;
    }
}
