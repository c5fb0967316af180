/*
 * Renders a centered notice row: a fixed notice frame with the subclass's layout inflated into its
 * content area. Unlike message bubbles, the "2" see flag here disables and restores the whole row
 * (itemView) rather than an inner content view, and it then calls the parent's bindMessage.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;

import res.Layouts;
import res.ViewIds;

import java.util.List;

public abstract class BaseNoticeViewHolder<T extends MessageContent> extends MessageViewHolder<T> {
    //会话事件提醒主体内容
    protected FrameLayout noticeContent;
    /**
     * Taken from itemView after the subclass layout is added, so bindMessage can restore them when
     * a recycled row is rebound.
     */
    private final boolean defaultClickable, defaultEnabled, defaultFocusable;

    public BaseNoticeViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(Layouts.implus_recycle_item_chat_notices, null));
        noticeContent = itemView.findViewById(ViewIds.notices_content_layout);
        // Attaches the subclass layout inside noticeContent; getContentLayout runs here, before
        // subclass field initializers.
        LayoutInflater.from(context).inflate(getContentLayout(), noticeContent);
        defaultClickable = itemView.isClickable();
        defaultEnabled = itemView.isEnabled();
        defaultFocusable = itemView.isFocusableInTouchMode();
    }

    /**
     * 获取内容区的布局Id
     */
    public abstract int getContentLayout();

    @Override
    public void bindMessage(Message message, T content, Conversation conversation, List<GroupMember> groupMembers) {
        // Null content leaves the flags from the previous bind unchanged.
        if (content != null) {
            boolean isSee = false;
            if (content instanceof CustomSystemMessage) {
                CustomSystemMessage systemMessage = (CustomSystemMessage) content;
                // Only the exact string "2" disables the row; null or any other value restores the
                // captured defaults.
                isSee = TextUtils.equals("2", systemMessage.getSee());
            } else if (content instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) content;
                isSee = TextUtils.equals("2", customMessage.getSee());
            }
            if (isSee) {
                itemView.setEnabled(false);
                itemView.setClickable(false);
                itemView.setFocusableInTouchMode(false);
            } else {
                itemView.setEnabled(defaultEnabled);
                itemView.setClickable(defaultClickable);
                itemView.setFocusableInTouchMode(defaultFocusable);
            }
        }
        super.bindMessage(message, content, conversation, groupMembers);
    }
}
