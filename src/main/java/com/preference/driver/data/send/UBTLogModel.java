/*
 * Custom log entry of three strings: an action key, a shared-parameter field and a data string. It
 * is not Serializable, and dataJson is stored and returned as given with no parsing or checks.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 自定义日志实体
 */
public class UBTLogModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * action的主键，
     */
    private String key;
    /**
     * 公共参数
     */
    private String from;
    /**
     * 数据内容
     */
    private String dataJson;

    public String getDataJson() {
        return dataJson;
    }

    public String getFrom() {
        return from;
    }

    public String getKey() {
        return key;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
