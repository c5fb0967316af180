package com.ctrip.implus.lib.network.model;

/** Page context (product/order details) merged into input-prediction requests as JSON; the page supplies it. */
public class ChatDetailItemInfo {
}
