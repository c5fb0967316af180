// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.internal.featureflags;

/** The feature flags in force: the defaults until the app overrides them (once). */
public class ReactNativeFeatureFlags {
    private static ReactNativeFeatureFlagsProvider sProvider = new ReactNativeNewArchitectureFeatureFlagsDefaults();
    private static boolean sOverridden;

    public static synchronized void override(ReactNativeFeatureFlagsProvider provider) {
        if (sOverridden) throw new IllegalStateException("Feature flags were already overridden.");
        sProvider = provider;
        sOverridden = true;
    }

    public static ReactNativeFeatureFlagsProvider current() { return sProvider; }

    public static boolean enableBridgelessArchitecture() { return sProvider.enableBridgelessArchitecture(); }
    public static boolean enableFabricRenderer() { return sProvider.enableFabricRenderer(); }
}
