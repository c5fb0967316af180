/*
 * Response to taking a red packet, returning a single RedPackageItem.
 */
package com.preference.driver.data.response;

/**
 * 领取红包
 */

public class IncentiveTakeResult extends BaseResult {

    public IncentiveDetailResult.RedPackageItem data;//  返回领取成功后，最新的列表项
    
}
