package policy;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;

/** The firewall decision as one hook names it; decided by ActionPolicyRegistry. */
public final class FirewallPolicy {
    private static final FirewallPolicy INSTANCE = new FirewallPolicy();

    public static FirewallPolicy getInstance() {
        return INSTANCE;
    }

    public ActionType getActionType(String appKey, String className, String methodName) {
        return ActionPolicyRegistry.getInstance().getActionType(appKey, className, methodName);
    }
}
