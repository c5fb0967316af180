/*
 * Shows a system notice's text in one TextView inside the layout returned by getContentLayout.
 * onBindMessage casts the content to SystemMessage and passes it to bindSystem, which sets the
 * text. Both methods first offer the call to PatchProxy and return early when it is handled.
 */
package app.chat.holder;

import android.content.Context;
import android.widget.TextView;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.SystemMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.R;

import java.util.List;

public class SystemMessageHolder2 extends BaseNoticeViewHolder<MessageContent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contentText;

    public SystemMessageHolder2(Context context) {
        super(context);
        contentText = itemView.findViewById(R.id.chat_text);
    }

    /**
     * Content of any type other than SystemMessage throws ClassCastException at the cast.
     */
    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List groupMemberList) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, groupMemberList}, this, changeQuickRedirect, false, 606,
                new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }

        bindSystem(message, (SystemMessage) content, conversation, groupMemberList);
    }

    @Override
    public int getContentLayout() {
        return R.layout.implus_recycle_item_chat_time;
    }

    /**
     * Only the content text is used. The message, conversation and member list are ignored, and no
     * base-class binding is called here.
     */
    public void bindSystem(Message message, SystemMessage content, Conversation conversation, List<GroupMember> groupMemberList) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, groupMemberList}, this, changeQuickRedirect, false, 605,
                new Class[]{Message.class, SystemMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }

        contentText.setText(content.getContent());
    }
}
