/*
 * Callback that receives one order charging result.
 */
package com.preference.driver.ui.activity.crm;

import com.preference.driver.data.response.OrderChargingResult;

/**
 * 服务中计费结果的接收方 (服务页登记到 NaviSessionManager).
 */
public interface ResultListener {
    void httpResult(OrderChargingResult result);
}
