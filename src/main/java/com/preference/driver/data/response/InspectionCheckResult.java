/*
 * Holds the inspection upload result; data.url is the only payload field and stays null unless
 * filled in.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

/**
 * 仪容仪表抽检上传结果.
 */
public class InspectionCheckResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 抽检说明页 */
        public String url;
    }
}
