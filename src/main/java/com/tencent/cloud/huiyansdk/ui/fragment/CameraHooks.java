/*
 * Gates the static Camera.getCameraInfo call behind a firewall policy lookup. The real call runs
 * only when the policy answers listen.
 */
package com.tencent.cloud.huiyansdk.ui.fragment;

import android.hardware.Camera;

import policy.ActionPolicyRegistry;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import config.FirewallConfig;

/**
 * Woven camera hook: the real call only runs when the firewall policy allows it.
 */
public class CameraHooks {
    /**
     * Private so that the class only holds the static hook and is never created.
     */
    private CameraHooks() {
    }

    /**
     * Looks up the policy for this class and method pair. When the answer is not listen it returns
     * without touching cameraInfo, so the caller keeps whatever values the object already had.
     */
    @Proxy("getCameraInfo")
    @TargetClass("android.hardware.Camera")
    static void com_ctrip_infosec_firewall_v2_sdk_aop_android_hardware_CameraHook_getCameraInfo(
            int cameraId,
            Camera.CameraInfo cameraInfo) {
        ActionType actionType = ActionPolicyRegistry.getInstance().evaluate(FirewallConfig.getPolicyKey(), "android.hardware.Camera", "getCameraInfo");
        if (ActionType.listen.equals(actionType)) {
            // Camera.getCameraInfo fills the passed cameraInfo object in place.
            Camera.getCameraInfo(cameraId, cameraInfo);
        }
    }
}
