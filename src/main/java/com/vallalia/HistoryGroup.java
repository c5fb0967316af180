/*
 * Holds one named section of search history, pairing a group name with its HistoryItem entries for
 * the expandable history list.
 */
package com.vallalia;

import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

/**
 * 历史搜索数据
 * 
 */
public class HistoryGroup implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String groupName;
    public ArrayList<HistoryItem> historyList;

    public HistoryGroup(String groupName, ArrayList<HistoryItem> historyList) {
        this.groupName = groupName;
        this.historyList = historyList;
    }

}
