/*
 * Single-method callback that is handed an OrderChargingResult. Each implementer decides how to
 * use it.
 */
package com.preference.driver.ui.activity.crm;

import com.preference.driver.data.response.OrderChargingResult;

public interface OrderChargingListener {

    public abstract void onChargingResult(OrderChargingResult orderChargingResult);
}
