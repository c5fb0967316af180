package com.ctrip.implus.lib.model;

import java.util.List;

/**
 * Search results split into four Conversation lists by content, nickname, order and date. There
 * are getters only, and each list stays null unless filled from outside.
 */
public class SearchInfo {
    private List<Conversation> contents;
    private List<Conversation> nicks;
    private List<Conversation> orders;
    private List<Conversation> dateCons;

    public List<Conversation> getContents() {
        return contents;
    }
    public List<Conversation> getNicks() {
        return nicks;
    }
    public List<Conversation> getOrders() {
        return orders;
    }
    public List<Conversation> getDateCons() {
        return dateCons;
    }
}
