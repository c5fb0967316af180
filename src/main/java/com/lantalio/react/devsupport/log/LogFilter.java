package com.lantalio.react.devsupport.log;

import java.util.ArrayList;
import java.util.List;

/** Which RN log lines are kept: at least minLevel (android.util.Log levels), and of the listed tags (none listed: all). */
public class LogFilter {
    private int minLevel = android.util.Log.DEBUG;
    private List<String> tags = new ArrayList<>();

    public int getMinLevel() { return minLevel; }
    public void setMinLevel(int minLevel) { this.minLevel = minLevel; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }

    public boolean accept(int priority, String tag) {
        return priority >= minLevel && (tags == null || tags.isEmpty() || tags.contains(tag));
    }
}
