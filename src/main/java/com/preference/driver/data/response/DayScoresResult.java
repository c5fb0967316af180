/*
 * Response envelope for a month's score history: the current year and month as nullable Integers,
 * and a list of date and score pairs, both kept as strings.
 */
package com.preference.driver.data.response;

import java.util.List;

public class DayScoresResult extends BaseResult {
    public DriverHistoryScoreResp data;

    public static class DriverHistoryScoreResp {
        public Integer nowYear;
        public Integer nowMonth;
        public List<DriverHistoryScoreInfo> driverHistoryScoreInfoList;
    }

    public static class DriverHistoryScoreInfo {
        public String dateInfo;
        public String scoreInfo;
    }
}
