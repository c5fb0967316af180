/*
 * Response to submitting personal registration info. data carries the driver id, phone, name,
 * plate, team member id and vendor name as sent back in the reply.
 */
package com.preference.driver.data.response.reg;

import com.preference.driver.data.response.BaseResult;

public class FillPersonInfoResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public PersonInfoErrorData data;

    public static class PersonInfoErrorData {
        public String carLicense;
        public int drivId;
        public String driverPhone;
        public String name;
        public String teammemberId;
        public String vendorName;
    }
}
