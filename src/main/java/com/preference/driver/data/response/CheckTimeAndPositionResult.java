/*
 * Response envelope whose data carries only a hint string.
 */
package com.preference.driver.data.response;

public class CheckTimeAndPositionResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data {
        public String hint;
    }
}
