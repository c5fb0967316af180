package com.ctrip.implus.lib.model;

/**
 * Wraps a single ScoreDate of rating form data, with a getter only.
 */
public class ScoreTagInfo {
    private ScoreDate scoreData;

    public ScoreDate getScoreData() {
        return scoreData;
    }
}
