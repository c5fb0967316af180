/*
 * Response envelope whose data holds the leave records as a list of the Holiday type declared in
 * AskForLeaveResult.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class AskForLeaveListResult extends BaseResult {
    public AskForLeaveData data;

    public static class AskForLeaveData extends BaseResult {
        public ArrayList<AskForLeaveResult.Holiday> holidays;
    }

}
