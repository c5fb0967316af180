package com.ctrip.implus.lib.model;

import java.util.List;

/**
 * Read-only rating form data: a list of Score levels, a solved-question description, and the
 * titles for the solved and unsolved cases, with getters only.
 */
public class ScoreDate {
    private String isSolvedDesc;
    private List<Score> scoreList;
    private String solvedTitle;
    private String unsolvedTitle;

    public String getIsSolvedDesc() {
        return isSolvedDesc;
    }
    public List<Score> getScoreList() {
        return scoreList;
    }
    public String getSolvedTitle() {
        return solvedTitle;
    }
    public String getUnsolvedTitle() {
        return unsolvedTitle;
    }
}
