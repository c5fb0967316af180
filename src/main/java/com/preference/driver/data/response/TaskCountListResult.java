/*
 * Returns the number of billing task items for each type; each TaskCountInfo pairs a type with its
 * count.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.util.ArrayList;

public class TaskCountListResult extends BaseResult {
    private static final long serialVersionUID=1L;

    public TaskCountData data;

    public static class TaskCountData{
        public ArrayList<TaskCountInfo> countList;
    }

    /**
     * 账单中的任务条数
     */
    public static class TaskCountInfo extends BaseListData {

        private static final long serialVersionUID=1L;

        public int type;         //type,0: 拜访单，1: 接单的补款单，2:代驾补款单
        public int count;         //条数

        /**
         * Both list ids are the type as a decimal string, e.g. type 2 gives "2", so two entries
         * with the same type share an id.
         */
        @Override
        public String getRealId() {
            return String.valueOf(type);
        }

        @Override
        public String getRealCursorId() {
            return String.valueOf(type);
        }
    }
}
