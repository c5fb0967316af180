package com.vallalia.pay.activity;

import com.vallalia.net.ServiceMap;
import com.vallalia.pay.constants.PayServiceMap;

/**
 * Ordinal lookup tables for switches over PayServiceMap and ServiceMap.
 */
final class ServiceMapSwitchMap {

    static final int[] $SwitchMap$com$qunar$pay$constants$PayServiceMap = new int[PayServiceMap.values().length];
    static final int[] $SwitchMap$com$qunar$net$ServiceMap;

    static {
        try {
            $SwitchMap$com$qunar$pay$constants$PayServiceMap[PayServiceMap.COUPON_PAY.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$pay$constants$PayServiceMap[PayServiceMap.COMBINE_PAY.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        $SwitchMap$com$qunar$net$ServiceMap = new int[ServiceMap.values().length];
        try {
            $SwitchMap$com$qunar$net$ServiceMap[ServiceMap.TTS_PAY.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$net$ServiceMap[ServiceMap.TTS_GUARANTEE.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$net$ServiceMap[ServiceMap.TTS_BALANCE_PAY.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$net$ServiceMap[ServiceMap.TTS_CARD_BIN.ordinal()] = 4;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$net$ServiceMap[ServiceMap.GET_PAYINFO.ordinal()] = 5;
        } catch (final NoSuchFieldError e) {
        }
    }

}
