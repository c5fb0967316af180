/*
 * Response whose data is a single boolean qualification flag for an incentive activity.
 */
package com.preference.driver.data.response;

/**
 * 激励活动 资格检验
 */

public class IsAgrementResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public boolean data;
}
