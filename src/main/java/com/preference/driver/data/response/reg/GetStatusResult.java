/*
 * Response for an audit status query whose payload is a single int result. The role constants
 * repeat the values 0 and 1 that GetDetailResult declares.
 */
package com.preference.driver.data.response.reg;

import com.preference.driver.data.response.BaseResult;

public class GetStatusResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_LEADER = 1;

    public AuditingStatus data;

    public static class AuditingStatus {
        public int result;
    }
}
