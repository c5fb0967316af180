/*
 * Response envelope whose data is a single plain string from the server.
 */
package com.preference.driver.data.response;

public class AppealApplyResult extends BaseResult {
    public String data;
}
