package event;

import app.i18n.ConversationChangeNotifier;
import app.i18n.UserSession;
import listener.ConversationChangeListener;

/**
 * Conversation change listeners of the conversation list pages. They are kept by
 * ConversationChangeNotifier under the signed-in account.
 */
public class ConversationEventManager {

    private static final ConversationEventManager instance = new ConversationEventManager();

    public static ConversationEventManager getInstance() {
        return instance;
    }

    public void removeListener(ConversationChangeListener listener) {
        ConversationChangeNotifier.getInstance().removeConversationListener(UserSession.getInstance().getAccount(), listener);
    }
}
