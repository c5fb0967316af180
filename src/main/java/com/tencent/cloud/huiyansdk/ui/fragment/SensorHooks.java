/*
 * Gates two SensorManager calls behind firewall policy lookups keyed by class and method name.
 * Each call reaches the real SensorManager only when the policy answers listen. Otherwise each
 * returns a fixed value that looks like an ordinary negative result.
 */
package com.tencent.cloud.huiyansdk.ui.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import policy.ActionPolicyRegistry;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import config.FirewallConfig;

/**
 * Woven sensor hooks: the real call only runs when the firewall policy allows it.
 */
public class SensorHooks {
    /**
     * Private so that the class only holds the static hooks.
     */
    private SensorHooks() {
    }

    /**
     * When denied it returns null, the same as a device without that sensor type, so callers must
     * handle null.
     */
    @Proxy("getDefaultSensor")
    @TargetClass("android.hardware.SensorManager")
    static Sensor com_ctrip_infosec_firewall_v2_sdk_aop_android_hardware_SensorManagerHook_getDefaultSensor(
            SensorManager instance,
            int type
    ) {
        ActionType actionType = ActionPolicyRegistry.getInstance().evaluate(FirewallConfig.getPolicyKey(), "android.hardware.SensorManager", "getDefaultSensor");
        if (ActionType.listen.equals(actionType)) {
            return instance.getDefaultSensor(type);
        } else {
            return null;
        }
    }

    /**
     * When denied it returns false, the same as a failed registration; the listener then never
     * receives events.
     */
    @Proxy("registerListener")
    @TargetClass("android.hardware.SensorManager")
    static boolean com_ctrip_infosec_firewall_v2_sdk_aop_android_hardware_SensorManagerHook_registerListener(
            SensorManager instance,
            SensorEventListener listener,
            Sensor sensor, int samplingPeriodUs) {
        ActionType actionType = ActionPolicyRegistry.getInstance().evaluate(FirewallConfig.getPolicyKey(), "android.hardware.SensorManager", "registerListener");
        if (ActionType.listen.equals(actionType)) {
            return instance.registerListener(listener, sensor, samplingPeriodUs);
        } else {
            return false;
        }
    }
}
