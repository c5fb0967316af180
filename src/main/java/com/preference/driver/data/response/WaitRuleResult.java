/*
 * Response whose data carries the waiting rule as one String, passed on exactly as received with
 * no parsing.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class WaitRuleResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Data implements Serializable {
        public String waitRule;
    }
}
