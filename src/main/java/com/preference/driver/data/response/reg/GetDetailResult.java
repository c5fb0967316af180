/*
 * Response with a registered person's details. role is an int that the constants below name, with
 * 0 for a normal member and 1 for a leader.
 */
package com.preference.driver.data.response.reg;

import com.preference.driver.data.response.BaseResult;

public class GetDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    /**
     * Candidate values for PersonDetailData.role. Since role is an int, a reply that omits it
     * deserializes to 0, which is the same as ROLE_NORMAL.
     */
    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_LEADER = 1;

    public PersonDetailData data;

    public static class PersonDetailData {
        public String carLicense;
        public String driverPhone;
        public String name;
        public int role;
        public String teammemberId;
        public String vendorName;
    }
}
