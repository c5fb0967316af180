/*
 * Two lookup tables of switch case numbers. In the PayServiceMap table, COUPON_PAY gets 1 and
 * COMBINE_PAY gets 2. In the ServiceMap table, TTS_PAY, TTS_GUARANTEE, TTS_BALANCE_PAY,
 * TTS_CARD_BIN and GET_PAYINFO get 1 to 5 in that order. Any other constant keeps 0, which matches
 * no case.
 */
package com.vallalia.pay.activity;

import com.vallalia.net.ServiceMap;
import com.vallalia.pay.constants.PayServiceMap;

/**
 * Ordinal lookup tables for switches over PayServiceMap and ServiceMap.
 */
final class ServiceMapSwitchMap {

    /**
     * The array length equals the enum's constant count, so each ordinal is a valid index.
     */
    static final int[] PAY_SERVICE_MAP_SWITCH_MAP = new int[PayServiceMap.values().length];
    static final int[] SERVICE_MAP_SWITCH_MAP;

    static {
        // Each entry has its own guard, so a constant missing at run time leaves only its own slot
        // at 0.
        try {
            PAY_SERVICE_MAP_SWITCH_MAP[PayServiceMap.COUPON_PAY.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            PAY_SERVICE_MAP_SWITCH_MAP[PayServiceMap.COMBINE_PAY.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        // Filled in the same static block, so both tables are complete once the class has loaded.
        SERVICE_MAP_SWITCH_MAP = new int[ServiceMap.values().length];
        try {
            SERVICE_MAP_SWITCH_MAP[ServiceMap.TTS_PAY.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            SERVICE_MAP_SWITCH_MAP[ServiceMap.TTS_GUARANTEE.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            SERVICE_MAP_SWITCH_MAP[ServiceMap.TTS_BALANCE_PAY.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
        try {
            SERVICE_MAP_SWITCH_MAP[ServiceMap.TTS_CARD_BIN.ordinal()] = 4;
        } catch (final NoSuchFieldError e) {
        }
        try {
            SERVICE_MAP_SWITCH_MAP[ServiceMap.GET_PAYINFO.ordinal()] = 5;
        } catch (final NoSuchFieldError e) {
        }
    }

}
