/*
 * Declares two named int constants with consecutive values, 2132017152 and 2132017153.
 */
package app.voip.resource;

public final class UiKitMiscIds {
    public static final int uikit_asr = 2132017152;
    public static final int uikit_recieve_float = 2132017153;
}
