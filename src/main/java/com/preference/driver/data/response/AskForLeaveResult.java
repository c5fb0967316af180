/*
 * Response envelope for a single leave record. Holiday is also used by the leave list response,
 * and as a BaseListData item it exposes its numeric id as both list id and cursor.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.io.Serializable;

public class AskForLeaveResult extends BaseResult {

    public Result data;

    public static class Result implements Serializable {
        public Holiday holiday;
    }

    public static class Holiday extends BaseListData {
        public int id;
        public Integer driverId;
        public Integer operatorType;
        public String operateTypeName;
        public String operator;
        public String addTime;
        public String startTime;
        public String endTime;
        public Integer reDspNum;
        public Double reDspCost;
        public Integer state;
        public String reason;

        /**
         * Both ids are the decimal text of id, so id 42 gives "42". Since id is a primitive, an
         * unset id gives "0".
         */
        @Override
        public String getRealId() {
            return String.valueOf(id);
        }

        @Override
        public String getRealCursorId() {
            return String.valueOf(id);
        }

    }
}
