/*
 * Response model for push content. Its data holds shared page settings, a list of tabs that each
 * carry their own items, and a top-level item list. Every nested type implements JsonParseable or
 * BaseData. TAG is a fixed string label.
 */
package com.vallalia.push.res;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

import java.util.List;

public class PushNativeResult extends BaseResult {

    public static final String TAG = "PushNativeResult";

    public PushNativeData data;

    public static class PushNativeData implements BaseData {
        public PushCommonData pushCommon;
        /**
         * Each tab has its own pushList, separate from the top-level pushList below.
         */
        public List<PushTabData> tabItems;
        public List<PushItemData> pushList;
    }

    public static class PushCommonData implements JsonParseable {
        public String title;
        public List<String> tabs;
        public String guide;
        public String forward;
        public String banner;
        public String showtab;
        public int template;
        public String adLink;
        public String adPic;
        public String adText;
    }

    public static class PushTabData implements JsonParseable {
        public String title;
        public List<PushItemData> pushList;
    }

    public static class PushItemData implements JsonParseable {
        public String title;
        public String description;
        public String price;
        public String pic;
        public String wapUrl;
    }
}
