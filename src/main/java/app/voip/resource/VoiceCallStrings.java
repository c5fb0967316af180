/*
 * Holds one int id as a blank final, assigned in the static initializer.
 */
package app.voip.resource;

public final class VoiceCallStrings {

    public static final int uikit_voip_voice_calling;

    static {
        uikit_voip_voice_calling = 2131755024;
    }
}
