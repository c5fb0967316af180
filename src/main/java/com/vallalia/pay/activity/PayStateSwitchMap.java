/*
 * Two lookup tables that give switch case numbers to GuaranteeState and PayState constants: the
 * SUCCESS states get 1, the ONPAY states get 2, and all others stay 0.
 */
package com.vallalia.pay.activity;

import com.vallalia.pay.utils.GuaranteeState;
import com.vallalia.pay.utils.PayState;

/**
 * Ordinal lookup tables for switches over GuaranteeState and PayState.
 */
final class PayStateSwitchMap {

    /**
     * Sized to the enum's constant count, so every ordinal is a valid index.
     */
    static final int[] GUARANTEE_STATE_SWITCH_MAP = new int[GuaranteeState.values().length];
    static final int[] PAY_STATE_SWITCH_MAP;

    static {
        // A constant missing at run time raises NoSuchFieldError; catching it leaves only that
        // slot at 0 while the rest still load.
        try {
            GUARANTEE_STATE_SWITCH_MAP[GuaranteeState.GUARANTEE_SUCCESS.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            GUARANTEE_STATE_SWITCH_MAP[GuaranteeState.GUARANTEE_ONPAY.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        // Created and filled in the same static block, so both tables are complete once the class
        // has loaded.
        PAY_STATE_SWITCH_MAP = new int[PayState.values().length];
        try {
            PAY_STATE_SWITCH_MAP[PayState.SUCCESS.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            PAY_STATE_SWITCH_MAP[PayState.ONPAY.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
    }

}
