package com.vallalia.pay.activity;

import com.vallalia.pay.constants.PayServiceMap;

/**
 * Ordinal lookup table for switches over PayServiceMap.
 */
final class QrCodeHelpSwitchMap {

    static final int[] $SwitchMap$com$qunar$pay$constants$PayServiceMap = new int[PayServiceMap.values().length];

    static {
        try {
            $SwitchMap$com$qunar$pay$constants$PayServiceMap[PayServiceMap.QR_CODE_HELP.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
    }

}
