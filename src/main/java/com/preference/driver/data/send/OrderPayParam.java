/*
 * Payment request for an order, with a fixed client tag, a payer code of 1 and the device VID.
 */
package com.preference.driver.data.send;

import com.preference.driver.config.DeviceConfig;

public class OrderPayParam extends BaseVerifyParam {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public String payVersion = "q_best_driver"; // 客户端type标识
    public int payer = 1; // 1表示司机支付，2表示乘客支付
    /**
     * Captures DeviceConfig.VID each time an instance is created.
     */
    public String vid = DeviceConfig.VID;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
