/*
 * Holds the client configuration in data. Nothing sets defaults here, so data and drvBlackSet stay
 * null unless filled in.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

/** 客户端配置 */
public class ConfigInfoResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        /** 作弊 (模拟定位) 应用黑名单 */
        public ArrayList<String> drvBlackSet;
    }
}
