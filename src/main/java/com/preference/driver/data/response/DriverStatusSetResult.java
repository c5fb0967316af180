/*
 * Response envelope whose data reuses the StatusSet type nested in WorkProfileResult2.
 */
package com.preference.driver.data.response;

public class DriverStatusSetResult extends BaseResult{
    public WorkProfileResult2.WorkProfileInfoData.StatusSet data;
}
