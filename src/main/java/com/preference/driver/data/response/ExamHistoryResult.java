/*
 * Response envelope listing past exams. Each entry is a BaseListData item keyed by its examuid
 * string and carries name, time, score, description, pass flag and retake countdown, all as
 * strings.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamHistoryResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public ExamHistory data;

    public static class ExamHistory implements Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<ExamHistoryItem> tests;
    }

    public static class ExamHistoryItem extends BaseListData {
        private static final long serialVersionUID = 1L;
        public String examuid;
        public String name;
        public String time;
        public String score;
        public String desc;
        public String isPass;
        /**
         * 补考倒计时
         */
        public String makeUpTime;

        /**
         * Returns examuid for both list id and cursor, so a null examuid yields a null id.
         */
        @Override
        public String getRealCursorId() {
            return examuid;
        }

        @Override
        public String getRealId() {
            return examuid;
        }

    }

}
