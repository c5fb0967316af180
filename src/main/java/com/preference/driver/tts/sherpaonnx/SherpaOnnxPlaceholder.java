/*
 * Empty final class with no members and no behavior.
 */
package com.preference.driver.tts.sherpaonnx;

public final class SherpaOnnxPlaceholder {
}
