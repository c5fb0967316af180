/*
 * User guide response whose data carries a list of help question-and-answer items.
 */
package com.vallalia.model.response.misc;

import com.vallalia.model.response.BaseResult;

import java.util.ArrayList;

/**
 * 用户指南返回json model
 */
public class UserGuideResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "UserGuideResult";
    public UserGuideData data;

    // ====================帮助页信息=================

    public static class UserGuideData implements BaseData {
        private static final long serialVersionUID = 1L;
        public ArrayList<HelpInfoItem> list;

        /**
         * The list starts as null, not as an empty list. It stays null unless the parsed JSON
         * supplies one, so readers must check for null.
         */
        public UserGuideData() {
            list = null;
        }

    }
}
