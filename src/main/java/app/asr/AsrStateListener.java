package app.asr;

/**
 * Listener of the ASR panel state of a VoIP call, set through {@link AsrManager#setCallback}.
 */
public interface AsrStateListener {
}
