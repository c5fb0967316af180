// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.internal.featureflags;

/** Flag values of the new architecture; an app overrides the ones it wants otherwise. */
public class ReactNativeNewArchitectureFeatureFlagsDefaults implements ReactNativeFeatureFlagsProvider {
    @Override public boolean enableBridgelessArchitecture() { return true; }
    @Override public boolean enableFabricRenderer() { return true; }
    @Override public boolean useFabricInterop() { return true; }
    @Override public boolean useTurboModuleInterop() { return true; }
    @Override public boolean useTurboModules() { return true; }
    @Override public boolean enableEventEmitterRetentionDuringGesturesOnAndroid() { return false; }
}
