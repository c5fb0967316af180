/*
 * Response carrying feature switches; orderLocationSwitch is a boxed Integer, so null marks a
 * missing switch, distinct from 0.
 */
package com.preference.driver.data.response;

public class ConfigSwitchResult extends BaseResult {
    private static final long serialVersionUID = 1;
    public Data data;

    public static class ConfigSwitch {
        public Integer orderLocationSwitch;
    }

    public static class Data {
        public ConfigSwitch configSwitch;
    }
}
