/*
 * Response envelope listing services, each with its name, id and a list of score changes carrying
 * the rule and time.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.util.ArrayList;

public class BlueStandardScoreResult extends BaseResult {

    public BlueStandardScoreInfo data;

    public static class BlueStandardScoreInfo {
        public ArrayList<ScoreListInfo> serviceList;
    }

    public static class ScoreListInfo {
        public ArrayList<ScoreDetail> scoreDetail;
        public String serviceName;
        public Integer serviceId;
    }

    public static class ScoreDetail extends BaseListData {
        public Double scoreChange;
        public String ruleName;
        public Integer ruleId;
        public String time;

        /**
         * Both ids are the same constant for every detail, so ScoreDetail items cannot be told
         * apart or paged by id.
         */
        @Override
        public String getRealCursorId() {
            return "";
        }

        @Override
        public String getRealId() {
            return "";
        }
    }
}
