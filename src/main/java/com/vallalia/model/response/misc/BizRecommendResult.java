/*
 * Business recommendation response. data holds a list of Recommend entries, and each entry pairs a
 * client URL with view info. The view info has an icon, id, title, content and a list of activity
 * labels, and each label has a colour type and text. All of these types are public-field holders
 * filled from JSON.
 */
package com.vallalia.model.response.misc;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

/**
 * 业务推荐返回json model
 */
public class BizRecommendResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public BizRecommendData data;

    /** 活动标签： 颜色类型和文本 */
    public static class Activity implements JsonParseable {
        private static final long serialVersionUID = 1L;
        /**
         * Colour code as sent by the server. The label's text is held separately in label.
         */
        public int colorType;
        public String label;
    }

    /** 业务转入展示信息项 */
    public static class ViewInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String icon;
        public String id;
        public String title;
        public String content;
        /**
         * Holds zero or more labels. It is null when the JSON has no activity array.
         */
        public ArrayList<Activity> activity;
    }

    /** 业务转入项 */
    public static class Recommend implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String clientUrl;
        public ViewInfo viewInfo;
    }

    /** 业务推荐数据 */
    public static class BizRecommendData implements BaseData {
        private static final long serialVersionUID = 1L;

        public ArrayList<Recommend> recommends;

    }
}
