/*
 * Shows one fixed localized notice in place of a message's content, whatever that message holds.
 * The constructor finds the text view once, and onBindMessage fills it after offering the call to
 * PatchProxy.
 */
package app.chat.holder;

import android.content.Context;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.R;

import java.util.List;

public class UnsupportedMessageHolder extends BaseNoticeViewHolder<MessageContent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contentText;

    public UnsupportedMessageHolder(Context context) {
        super(context);
        contentText = (TextView) FindViewUtils.findView(itemView,R.id.chat_text);
    }

    /**
     * Ignores all four arguments and sets the string fetched with a null context. No base-class
     * binding is called.
     */
    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List<GroupMember> groupMemberList) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, groupMemberList}, this, changeQuickRedirect, false, 607,
                new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }

        contentText.setText(I18nManager.getInstance().getString(null,R.string.key_implus_not_support_message_type));
    }

    /**
     * Uses the system-notice layout; the constructor looks up chat_text inside it.
     */
    @Override
    public int getContentLayout() {
        return R.layout.implus_recycle_item_chat_system;
    }
}
