/*
 * Carries the order info of the tapped card and the right flag, both final and set once.
 */
package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.OrderInfo;

/** An order card was tapped. */
public class OrderMessageClickEvent {
    public final OrderInfo orderInfo;
    public final boolean right;

    public OrderMessageClickEvent(OrderInfo orderInfo, boolean right) {
        this.orderInfo = orderInfo;
        this.right = right;
    }
}
