/*
 * Response envelope for level score changes: a total change with its name and tip, and a list of
 * individual changes with reason and update time.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class DriverCasteScoreResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public ScoreData data;

    /**
     * Extends BaseResult, as ScoreItem does, so each of them also carries the base envelope's
     * fields.
     */
    public static class ScoreData extends BaseResult {
        public Double changeScore;
        public String tip;
        public String changeScoreName;
        public ArrayList<ScoreItem> driverScoreList;
    }

    public static class ScoreItem extends BaseResult {
        public float scoreChange;
        public String reason;
        public String updateTime;
    }
}
