/*
 * Gates ActivityManager.getRunningAppProcesses behind a firewall policy: a caller gets the real
 * process list only when the resolved action is "listen", and an empty list otherwise.
 */
package ctrip.android.crash.utils;

import android.app.ActivityManager;

import policy.ActionPolicyRegistry;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.NameRegex;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import config.FirewallConfig;

import java.util.ArrayList;
import java.util.List;

public class RunningProcessesProxy {

    private RunningProcessesProxy() {
    }


    /**
     * The negative lookahead limits the proxy to classes outside com/ctrip/infosec/firewall/.
     */
    @NameRegex("(?!com/ctrip/infosec/firewall/).*")
    @TargetClass("android.app.ActivityManager")
    @Proxy("getRunningAppProcesses")
    static List hookGetRunningAppProcesses(ActivityManager activityManager) {
        ActionType actionType = ActionPolicyRegistry.getInstance().resolveAction(
            FirewallConfig.current(),
            "android.app.ActivityManager",
            "getRunningAppProcesses");
        if (ActionType.listen.equals(actionType)) {
            return  activityManager.getRunningAppProcesses();
        }else {
            // Callers receive an empty list rather than null, so they can still iterate over the
            // result.
            return new ArrayList();
        }
    }

}
