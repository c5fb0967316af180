/*
 * Response type that adds to BaseResult a serializable payload holding one delay value.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class ChangeBookTimeResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Boxed, so it stays null when no value was set.
         */
        public Integer delayTime;
    }
}
