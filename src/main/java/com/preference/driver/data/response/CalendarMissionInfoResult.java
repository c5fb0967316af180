/*
 * Response envelope listing calendar tasks with type, title, content and URL. Mission declares six
 * TYPE_ codes, from 10 to 60, for the type field.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.util.ArrayList;

public class CalendarMissionInfoResult extends BaseResult {

    public MissionInfo data;

    public static class MissionInfo {
        public ArrayList<Mission> taskList;
        public String nowDate;
    }

    public static class Mission extends BaseListData {
        /**
         * This field is boxed and nullable, so unboxing a null type in a comparison such as type
         * == TYPE_HAS_ORDER throws NullPointerException.
         */
        public Integer type;
        public String title;
        public String content;
        public String url;
        public static final int TYPE_PHOTO_UPLOADED = 10;
        public static final int TYPE_PHOTO_NOT_UPLOADED = 20;
        public static final int TYPE_HAS_ORDER = 40;
        public static final int TYPE_PHOTO_UPLOAD_WARNING = 30;
        public static final int TYPE_PHOTO_TO_UPLOAD = 60;
        //代叫任务
        public static final int TYPE_HAS_CALL_MISSION = 50;

        /**
         * Returns the same constant for every mission, so ids do not distinguish items.
         */
        @Override
        public String getRealId() {
            return "";
        }

        @Override
        public String getRealCursorId() {
            return "";
        }
    }
}
