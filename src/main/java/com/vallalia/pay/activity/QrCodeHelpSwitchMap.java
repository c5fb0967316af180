/*
 * Gives QR_CODE_HELP case number 1 for a switch over PayServiceMap; all other constants stay 0,
 * and a constant absent at run time is skipped.
 */
package com.vallalia.pay.activity;

import com.vallalia.pay.constants.PayServiceMap;

/**
 * Ordinal lookup table for switches over PayServiceMap.
 */
final class QrCodeHelpSwitchMap {

    static final int[] SWITCH_MAP = new int[PayServiceMap.values().length];

    static {
        try {
            SWITCH_MAP[PayServiceMap.QR_CODE_HELP.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
    }

}
