package com.vallalia.pay.activity;

import com.vallalia.pay.utils.GuaranteeState;
import com.vallalia.pay.utils.PayState;

/**
 * Ordinal lookup tables for switches over GuaranteeState and PayState.
 */
final class PayStateSwitchMap {

    static final int[] $SwitchMap$com$qunar$pay$utils$GuaranteeState = new int[GuaranteeState.values().length];
    static final int[] $SwitchMap$com$qunar$pay$utils$PayState;

    static {
        try {
            $SwitchMap$com$qunar$pay$utils$GuaranteeState[GuaranteeState.GUARANTEE_SUCCESS.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$pay$utils$GuaranteeState[GuaranteeState.GUARANTEE_ONPAY.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        $SwitchMap$com$qunar$pay$utils$PayState = new int[PayState.values().length];
        try {
            $SwitchMap$com$qunar$pay$utils$PayState[PayState.SUCCESS.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$pay$utils$PayState[PayState.ONPAY.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
    }

}
