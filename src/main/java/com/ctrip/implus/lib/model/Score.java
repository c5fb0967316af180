/*
 * Read-only rating level made of a numeric score, title, hidden tip, description and tag list.
 * There are no setters, so the fields hold 0 or null unless filled from outside.
 */
package com.ctrip.implus.lib.model;

import java.util.List;

public class Score {
    private int score;
    private String scoreTitle;
    private String hiddenTip;
    private List<ScoreTag> scoreTagList;
    private String desc;

    public int getScore() {
        return score;
    }
    public String getScoreTitle() {
        return scoreTitle;
    }
    public String getHiddenTip() {
        return hiddenTip;
    }
    public List<ScoreTag> getScoreTagList() {
        return scoreTagList;
    }
    public String getDesc() {
        return desc;
    }
}
