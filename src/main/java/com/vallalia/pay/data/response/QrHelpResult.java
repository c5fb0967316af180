/*
 * Help-content response whose data holds a list of title and content entries.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;

import java.util.ArrayList;

public class QrHelpResult extends BaseResult {

    public static final String TAG = "ScanUrlResult";

    private static final long serialVersionUID = 1L;

    /**
     * Unlike most responses here, flag has no initializer, but as a primitive it still starts
     * false.
     */
    public boolean flag;

    public String status = "";

    public String statusmsg = "";

    public ContentData data;


    public static class ContentData implements BaseData{

        private static final long serialVersionUID = 1L;

        /**
         * Starts as an empty list, so a missing help key gives zero items instead of null.
         */
        public ArrayList<HelpItem> help = new ArrayList<HelpItem>();

    }

    public static class HelpItem implements BaseData {
        private static final long serialVersionUID = 1L;

        public String title;

        public String content;

    }

}
