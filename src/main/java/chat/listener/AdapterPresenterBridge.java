package chat.listener;

import listener.AsrStateListener;

/**
 * The chat presenter as the message adapter and its audio holders see it: the session under
 * which ChatMessageManager keeps the play state of audio messages.
 */
public interface AdapterPresenterBridge extends AsrStateListener {
}
