/*
 * Shows a card message row using the parent holder's card binding, then clears the long-click
 * listener on the content view. onBindMessage casts the generic content to CardMessage and goes
 * through bindCard, so both entry points end with that listener removed.
 */
package chat;

import android.content.Context;

import app.chat.holder.CardMessageViewHolder;
import res.IdRes;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CardMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CardMessageHolder extends CardMessageViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CardMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
    }

    @Override
    public void bindCard(Message message, CardMessage cardMessage, Conversation mConversation, List<GroupMember> mGroupMemberEntityList) {
        // When the patch proxy reports the call as supported, the patched code has handled it and
        // the rest of the body is skipped; otherwise binding follows the normal path.
        if (PatchProxy.proxy(new Object[]{message, cardMessage, mConversation, mGroupMemberEntityList}, this, changeQuickRedirect, false, 633,
                new Class[]{Message.class, CardMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        super.bindCard(message, cardMessage, mConversation, mGroupMemberEntityList);
        // Done after super.bindCard, so a long-click listener set during binding does not survive.
        itemView.findViewById(IdRes.content).setOnLongClickListener(null);
    }

    @Override
    public void onBindMessage(Message iMessage, MessageContent content, Conversation conversation, List groupMembers) {
        if (PatchProxy.proxy(new Object[]{iMessage, content, conversation, groupMembers}, this, changeQuickRedirect, false, 634,
                new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The cast assumes the content is a CardMessage; any other content type throws
        // ClassCastException here.
        bindCard(iMessage, (CardMessage) content, conversation, groupMembers);
    }
}
