package policy;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;

import config.FirewallConfig;
import config.FirewallConfigProvider;

/**
 * Decides what a guarded system call may do. listen: the real call runs. null: blocked, the hook
 * answers with an empty value. Everything is blocked until the firewall is started and while the
 * privacy agreement is still pending. The method names are the ones the different hooks call;
 * all decide the same way.
 */
public final class ActionPolicyRegistry {
    private static final ActionPolicyRegistry INSTANCE = new ActionPolicyRegistry();

    private ActionPolicyRegistry() {
    }

    public static ActionPolicyRegistry getInstance() {
        return INSTANCE;
    }

    public static ActionPolicyRegistry instance() {
        return INSTANCE;
    }

    public ActionType getActionType(String appKey, String className, String methodName) {
        FirewallConfigProvider provider = FirewallConfig.getProvider();
        if (!FirewallConfig.isStarted() || provider == null || !FirewallConfig.getAppId().equals(appKey)) {
            return null;
        }
        return Boolean.TRUE.equals(provider.isAgreementPending()) ? null : ActionType.listen;
    }

    public ActionType checkPolicy(String appKey, String className, String methodName) {
        return getActionType(appKey, className, methodName);
    }

    public ActionType checkAction(String appKey, String className, String methodName) {
        return getActionType(appKey, className, methodName);
    }

    public ActionType resolveAction(String appKey, String className, String methodName) {
        return getActionType(appKey, className, methodName);
    }

    public ActionType resolve(String appKey, String className, String methodName) {
        return getActionType(appKey, className, methodName);
    }

    public ActionType resolvePolicy(String appKey, String className, String methodName) {
        return getActionType(appKey, className, methodName);
    }

    public ActionType evaluate(String appKey, String className, String methodName) {
        return getActionType(appKey, className, methodName);
    }
}
