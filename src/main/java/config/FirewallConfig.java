package config;

import android.content.Context;

/**
 * Configuration of the privacy firewall that guards sensitive system calls (device ids, location,
 * network, running processes, ...). The app registers its provider at start-up (init), then
 * start() turns the firewall on. The hooks pass the app key to ActionPolicyRegistry; the
 * accessors below are the names the different hooks use for that key.
 */
public final class FirewallConfig {
    private static Context context;
    private static FirewallConfigProvider provider;
    private static volatile boolean started;

    private FirewallConfig() {
    }

    public static void init(Context appContext, FirewallConfigProvider configProvider) {
        context = appContext;
        provider = configProvider;
    }

    /** Throws when init has not been called. */
    public static void start() {
        if (provider == null) {
            throw new IllegalStateException("FirewallConfig.init must run before start");
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static FirewallConfigProvider getProvider() {
        return provider;
    }

    public static Context getApplicationContext() {
        return context;
    }

    /** The app id from the provider, or "" before init. */
    public static String getAppId() {
        FirewallConfigProvider p = provider;
        String id = p == null ? null : p.getAppId();
        return id == null ? "" : id;
    }

    public static String current() {
        return getAppId();
    }

    public static String getCaller() {
        return getAppId();
    }

    public static String getContext() {
        return getAppId();
    }

    public static String appKey() {
        return getAppId();
    }

    public static String getSourceName() {
        return getAppId();
    }

    public static String getPolicyKey() {
        return getAppId();
    }
}
