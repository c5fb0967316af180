/*
 * Shows a system notice as one text line in a notice-style row, built on BaseNoticeViewHolder. The
 * text comes straight from the SystemMessage content, and there is one layout with no left/right
 * variant.
 */
package app.chat.holder;

import android.content.Context;
import android.widget.TextView;

import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.SystemMessage;

import java.util.List;

public class SystemMessageViewHolder extends BaseNoticeViewHolder<MessageContent> {
    private TextView textView;

    public SystemMessageViewHolder(Context context) {
        super(context);

        textView = FindViewUtils.findView(itemView, ImkitR.IdRes.chat_text);
    }

    @Override
    public void bindMessage(Message msg, MessageContent content, Conversation conversation, List<GroupMember> groupMemberList) {
        // The content must be a SystemMessage, or this cast throws ClassCastException.
        bindSystemMessage(msg, (SystemMessage) content, conversation, groupMemberList);
    }

    @Override
    public int getContentLayout() {
        return ImkitR.LayoutRes.implus_recycle_item_chat_system;
    }

    /**
     * 绑定系统消息
     */
    public void bindSystemMessage(Message msg, SystemMessage content, Conversation conversation,
                                  List<GroupMember> groupMemberList) {
        // Only the text is set here; the base bindMessage is not called, so nothing it would bind
        // applies to this row.
        textView.setText(content.getContent());
    }
}
