// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.internal.featureflags;

public interface ReactNativeFeatureFlagsProvider {
    boolean enableBridgelessArchitecture();
    boolean enableFabricRenderer();
    boolean useFabricInterop();
    boolean useTurboModuleInterop();
    boolean useTurboModules();
    boolean enableEventEmitterRetentionDuringGesturesOnAndroid();
}
