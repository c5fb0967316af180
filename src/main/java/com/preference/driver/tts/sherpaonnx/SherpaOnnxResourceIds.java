package com.preference.driver.tts.sherpaonnx;

/**
 * Raw resource ID for the model registry.
 */
public final class SherpaOnnxResourceIds {
    /**
     * This is a compile-time constant, so callers inline it and must be recompiled if it changes.
     */
    public static final int model_registry = 2131755022;
}
