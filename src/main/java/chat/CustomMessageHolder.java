/*
 * Shows a custom message row using the parent audio holder's binding, then clears the long-click
 * listener on the content view. onBindMessage casts the generic content to CustomMessage and goes
 * through bindMessage, so both entry points end with that listener removed.
 */
package chat;

import android.content.Context;

import app.chat.holder.BulletAudioMessageHolder;
import res.IdRes;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CustomMessageHolder extends BulletAudioMessageHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
    }

    @Override
    public void bindMessage(Message message, CustomMessage customMessage, Conversation mConversation, List<GroupMember> mGroupMemberEntityList) {
        // When the patch proxy reports the call as supported, the patched code has handled it and
        // the body is skipped; otherwise binding follows the normal path.
        if (PatchProxy.proxy(new Object[]{message, customMessage, mConversation, mGroupMemberEntityList}, this, changeQuickRedirect, false, 631,
                new Class[]{Message.class, CustomMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        super.bindMessage(message, customMessage, mConversation, mGroupMemberEntityList);
        // Done after super.bindMessage, so a long-click listener set while binding does not
        // survive.
        itemView.findViewById(IdRes.content).setOnLongClickListener(null);
    }

    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, groupMembers}, this, changeQuickRedirect, false, 632,
                new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The cast assumes the content is a CustomMessage; any other content type throws
        // ClassCastException here.
        bindMessage(message, (CustomMessage) content, conversation, groupMembers);
    }
}
