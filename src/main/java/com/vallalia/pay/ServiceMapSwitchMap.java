/*
 * Lookup table from ServiceMap ordinals to case numbers 1 to 4, so a switch over service types has
 * fixed labels; unmapped services stay 0.
 */
package com.vallalia.pay;

import com.vallalia.net.ServiceMap;

final class ServiceMapSwitchMap {

    // maps ServiceMap ordinals to switch case numbers
    static final int[] SWITCH_MAP = new int[ServiceMap.values().length];

    static {
        // Each entry is guarded separately, so a constant missing from the ServiceMap loaded at
        // runtime leaves only that entry at 0.
        try {
            SWITCH_MAP[ServiceMap.RECHARGE_BALANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[ServiceMap.GET_VERIFY_CODE_FOR_PAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[ServiceMap.TTS_BALANCE_RECHARGE_STATUS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[ServiceMap.TTS_ACCOUNT_BALANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }

    ServiceMapSwitchMap() {
    }
}
