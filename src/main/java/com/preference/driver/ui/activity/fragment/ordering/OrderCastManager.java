package com.preference.driver.ui.activity.fragment.ordering;

import com.preference.driver.tools.ActivityStack;

/**
 * Keeps the order-cast pages in step with grab results.
 */
public final class OrderCastManager {
    private static final OrderCastManager INSTANCE = new OrderCastManager();

    private OrderCastManager() {
    }

    public static OrderCastManager getInstance() {
        return INSTANCE;
    }

    /** The order was lost: its cast page closes. */
    public void closeOrderCast(String orderId) {
        ActivityStack.getInstance().finishOrderCast(orderId);
    }
}
