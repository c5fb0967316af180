package listener;

/**
 * A chat session whose audio messages have a play state in ChatMessageManager (the key of those
 * states).
 */
public interface AsrStateListener {
}
