/*
 * Summarises a driver's score change from yesterday to today: totals for yesterday, added,
 * subtracted, current and net change, plus grouped lists of added and subtracted items, each group
 * reusing DriverCasteScoreResult.ScoreItem entries.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class ScoreChangedResult extends BaseResult {

    public ScoreChangedData data;

    public static class ScoreChangedData {
        public String yesterday;
        public String nowadays;
        public Double yesterdayScore;
        public Double addScore;
        public Double subScore;
        public Double nowScore;
        public Double changeScore;
        public ArrayList<ScoreGroupItem> addScoreInfoList;
        public ArrayList<ScoreGroupItem> subScoreInfoList;
    }

    public static class ScoreGroupItem {
        public String typeTitle;
        public String tip;
        public ArrayList<DriverCasteScoreResult.ScoreItem> driverScoreInfoList;
    }
}
