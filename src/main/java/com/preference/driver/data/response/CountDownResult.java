/*
 * Response type that adds to BaseResult a serializable payload with a countdown in seconds and a
 * list of passenger status entries.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.PassengerStatusInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CountDownResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A primitive, so it reads 0 when never set.
         */
        public int countdownInSec;
        /**
         * Stays null when never set.
         */
        public ArrayList<PassengerStatusInfo> passengers;
    }
}
