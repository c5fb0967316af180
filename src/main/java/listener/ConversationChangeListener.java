package listener;

import com.ctrip.implus.lib.model.Conversation;

import java.util.List;

/** Told when one conversation or a batch of conversations changed. */
public interface ConversationChangeListener {
    void onChanged(Conversation conversation);

    void onChanged(List<Conversation> conversations);
}
