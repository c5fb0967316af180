/*
 * Gives three PayServiceMap constants the case numbers 1 to 3 so a switch can branch on them;
 * every other constant keeps 0.
 */
package com.vallalia.pay.activity;

import com.vallalia.pay.constants.PayServiceMap;

/**
 * Ordinal lookup table for switches over PayServiceMap.
 */
final class FindPasswordSwitchMap {

    /**
     * The array length equals the enum's constant count, so every ordinal is a valid index.
     */
    static final int[] SWITCH_MAP = new int[PayServiceMap.values().length];

    static {
        // Catching NoSuchFieldError lets the table still load if a constant is absent at run time;
        // that slot then stays 0.
        try {
            SWITCH_MAP[PayServiceMap.WITHDRAW_VERIFY_CODE.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[PayServiceMap.FIND_PAY_PASSWORD_PREPAER.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[PayServiceMap.FIND_PAY_PASSWORD.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
    }

}
