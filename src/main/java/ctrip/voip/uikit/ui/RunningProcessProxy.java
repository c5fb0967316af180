/*
 * Intercepts ActivityManager.getRunningAppProcesses calls made from any class outside the firewall
 * SDK package. The Lancet annotations route each call through ActionPolicyRegistry, which is keyed
 * by app id, class name and method name.
 */
package ctrip.voip.uikit.ui;

import android.app.ActivityManager;

import policy.ActionPolicyRegistry;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.NameRegex;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import java.util.ArrayList;
import java.util.List;

import config.FirewallConfig;

public class RunningProcessProxy {
    // Returns the running processes only when the firewall policy allows the call
    @NameRegex(value = "(?!com/ctrip/infosec/firewall/).*")
    @TargetClass(value = "android.app.ActivityManager")
    @Proxy(value = "getRunningAppProcesses")
    static List listRunningProcesses(ActivityManager activityManager) {
        ActionType actionType = ActionPolicyRegistry.getInstance().checkPolicy(FirewallConfig.getAppId(), "android.app.ActivityManager", "getRunningAppProcesses");
        // Only the listen action reaches the real method. Any other action type, null included,
        // falls through to the empty result.
        if (ActionType.listen.equals(actionType)) {
            return activityManager.getRunningAppProcesses();
        }
        // Denied callers get an empty list instead of null, so their loops simply do nothing.
        return new ArrayList<>();
    }
}
