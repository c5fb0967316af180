package com.ctrip.implus.lib.model;

import java.util.List;

public class SearchInfo {
    private String contents;
    private String nicks;
    private String orders;
    private List<Conversation> dateCons;

    public String getContents() {
        return contents;
    }
    public String getNicks() {
        return nicks;
    }
    public String getOrders() {
        return orders;
    }
    public List<Conversation> getDateCons() {
        return dateCons;
    }
}
