package environment;

import config.FirewallConfig;

/** The app key a hook hands to the firewall policy. */
public final class HookContext {
    private HookContext() {
    }

    public static String get() {
        return FirewallConfig.current();
    }
}
