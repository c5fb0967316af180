/*
 * Two service kinds, each with a string name, a numeric id (1 or 2) and a display description read
 * through getters. The fields are set only by the constructor.
 */
package com.preference.driver.service;

import com.meituan.robust.ChangeQuickRedirect;

public enum ServerEnum {

    PULL("pull_service", 1, "后台服务正在运行..."),
    LOCATION("location_service", 2, "定位服务正在运行...");

    public static ChangeQuickRedirect changeQuickRedirect;
    private String cname;
    private int cid;
    private String desc;

    ServerEnum(String cname, int cid, String desc) {
        this.cname = cname;
        this.cid = cid;
        this.desc = desc;
    }

    public int getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getDesc() {
        return desc;
    }
}
