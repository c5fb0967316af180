package com.ctrip.implus.lib.model;

public class ScoreDate {
    private String isSolvedDesc;
    private Score scoreList;
    private String solvedTitle;
    private String unsolvedTitle;

    public String getIsSolvedDesc() {
        return isSolvedDesc;
    }
    public Score getScoreList() {
        return scoreList;
    }
    public String getSolvedTitle() {
        return solvedTitle;
    }
    public String getUnsolvedTitle() {
        return unsolvedTitle;
    }
}
