package com.preference.driver.manager;

/** 收到过的推送记录 (按 noReCode 去重) */
public class TaskRecord {
    public int type;
    public String timeStamp;
    public String noReCode;
    public String msgId;
    public String dataMap;
}
