package com.ctrip.implus.lib.model;

public class ScoreTagInfo {
    private String scoreData;

    public String getScoreData() {
        return scoreData;
    }
}
