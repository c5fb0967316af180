/*
 * Response for route reminders. LineTipsList carries a count, the last line code and the LineItem
 * routes. Each LineItem describes a route's start and end addresses, area names and point list,
 * and uses lineCode as both its id and its cursor.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 路线提醒
 */
public class LineTipsListResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public LineTipsList data;

    public static class LineTipsList implements Serializable{
        private static final long serialVersionUID = 1L;

        public String lastLineCode;

        public int count;

        public ArrayList<LineItem> lineList;
    }

    public static class LineItem extends BaseListData{
        private static final long serialVersionUID = 1L;

        public String lineName;
        public int lineType;
        public String lineTypeName;
        public String firstSpotAddress;
        public String lastSpotAddress;
        public String firstAreaName;
        public String lastAreaName;
        public String areaNameList;
        public ArrayList<TaskListResult.TaskInfo.Point> pointList;
        public boolean view;
        public String lineCode;

        /**
         * lineCode is returned as it is, so a null lineCode makes both id methods return null.
         */
        @Override
        public String getRealId() {
            return lineCode;
        }

        @Override
        public String getRealCursorId() {
            return lineCode;
        }
    }
}
