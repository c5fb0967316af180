package chat.listener;

/**
 * The chat presenter as the message list sees it. Holders pass it to ChatMessageManager as the
 * key under which the play state of each audio message of that chat is kept.
 */
public interface AdapterPresenterBridge {
}
