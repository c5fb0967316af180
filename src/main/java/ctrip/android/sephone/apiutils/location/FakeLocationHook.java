/*
 * Wraps two LocationManager calls so that each one first asks the firewall action policy whether
 * the call is allowed. Only an action type of listen lets the real call through. Any other result,
 * null included, yields an empty provider list or a null location, and callers such as
 * FakeLocation treat that as nothing found.
 */
package ctrip.android.sephone.apiutils.location;

import android.location.Location;
import android.location.LocationManager;

import policy.ActionPolicyRegistry;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import config.FirewallConfig;

import java.util.ArrayList;
import java.util.List;

public class FakeLocationHook {
    private FakeLocationHook(){

    }

    /**
     * Marked as a Lancet proxy for LocationManager.getAllProviders; the policy is looked up with
     * the class name as the action code and the method name as the action type.
     */
    @TargetClass("android.location.LocationManager")
    @Proxy("getAllProviders")
    static List getAllProvidersHook(LocationManager locationManager) {
        String actionCode = "android.location.LocationManager";
        String actionType = "getAllProviders";
        ActionType actionTypeResult = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getContext(), actionCode, actionType);
        if (ActionType.listen.equals(actionTypeResult)) {
            return locationManager.getAllProviders();
        } else {
            //返回空列表
            List<String> allProviders = new ArrayList<>();
            return allProviders;
        }
    }

    /**
     * Uses the same policy check as getAllProvidersHook, keyed on getLastKnownLocation; a blocked
     * call returns null, exactly as if the provider had no fix.
     */
    @TargetClass("android.location.LocationManager")
    @Proxy("getLastKnownLocation")
    static Location getLastKnownLocationHook(LocationManager locationManager, String provider) {
        String actionCode = "android.location.LocationManager";
        String actionType = "getLastKnownLocation";
        ActionType actionTypeResult = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getContext(), actionCode, actionType);
        if (ActionType.listen.equals(actionTypeResult)) {
            return locationManager.getLastKnownLocation(provider);
        } else {
            return null;
        }
    }
}
