/*
 * One search-history record: title, url, time and post data, plus a display flag set by the list
 * adapter.
 */
package com.vallalia;

import com.vallalia.utils.JsonParseable;

public class HistoryItem implements JsonParseable {

    private static final long serialVersionUID = 1L;
    
    public String title;
    public String url;
    public Long time;
    public String postData;

    /**
     * 判断是否显示topLine
     */
    public boolean showTopLine;
}
