/*
 * Mutable rating state of a session: whether it was assessed, the score and its type, the trigger
 * source, the agent's uid and avatar, and a work sheet id. Each field has a getter and a setter
 * with no checks, so until set the defaults are null, false and 0.
 */
package com.ctrip.implus.lib.model;

public class ScoreStatusInfo {
    private String sessionId;
    /**
     * Set independently of score, so a record can carry assessed as false together with a nonzero
     * score; nothing here ties the two together.
     */
    private boolean assessed;
    private String triggerSource;
    private String agentUid;
    private String scoreType;
    private int score;
    private String agentAvatar;
    /**
     * Holds a long and stays 0 until setWorkSheetId is called.
     */
    private long workSheetId;

    public void setSessionId(String p0) {
        this.sessionId = p0;
    }
    public boolean isAssessed() {
        return assessed;
    }
    public void setTriggerSource(String p0) {
        this.triggerSource = p0;
    }
    public String getAgentUid() {
        return agentUid;
    }
    public void setAgentUid(String p0) {
        this.agentUid = p0;
    }
    public void setScoreType(String p0) {
        this.scoreType = p0;
    }
    public void setAssessed(boolean p0) {
        this.assessed = p0;
    }
    public int getScore() {
        return score;
    }
    public String getScoreType() {
        return scoreType;
    }
    public String getAgentAvatar() {
        return agentAvatar;
    }
    public String getSessionId() {
        return sessionId;
    }
    public long getWorkSheetId() {
        return workSheetId;
    }
    public String getTriggerSource() {
        return triggerSource;
    }
    public void setWorkSheetId(long p0) {
        this.workSheetId = p0;
    }
    public void setScore(int p0) {
        this.score = p0;
    }
    public void setAgentAvatar(String p0) {
        this.agentAvatar = p0;
    }
}
