/*
 * Builds the shared frame of a chat message row: avatar, sender name, send-status icon, progress
 * bar, and a content area filled with the subclass layout. setData records the message, decides
 * group mode from its conversation type, updates the send-state views for own messages, then
 * resolves the sender's name and avatar from group members or contacts. The message is also stored
 * as a tag on the status icon, which lets onClick hand a failed message to the ReSendListener.
 * Subclasses supply the content layout and the long-press menu actions, which longClickListener
 * shows through ChatMessageManager.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.audio.ReSendListener;
import com.ctrip.implus.kit.events.ChatAvatarClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.ContactService;
import com.ctrip.implus.lib.ServiceLocator;
import com.ctrip.implus.lib.account.AccountManager;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public abstract class BaseMessageHolder<T extends MessageContent> extends BaseChatHolder<T> implements View.OnClickListener {
    protected Context context;
    protected boolean isSelf;
    protected boolean isGroup;
    private ViewGroup contentLayout;
    protected View avatarLayout;
    protected ImageView avatarView;
    protected TextView titleView;
    protected ImageView statusView;
    protected ProgressBar progressBar;
    private MessageSendStatus sendStatus = MessageSendStatus.SENT;
    public TextView readView;
    private ReSendListener reSendListener;

    public BaseMessageHolder(Context context, boolean isSelf) {
        // The left or right frame is chosen by isSelf and inflated without a parent.
        // BaseChatHolder then gives it screen-width layout params.
        super(LayoutInflater.from(context).inflate(isSelf ? ResourceIds.layout.implus_recycle_item_chat_base_right : ResourceIds.layout.implus_recycle_item_chat_base_left, null));
        this.context = context;
        // isSelf must be set before getLayoutResId is called two lines below, because subclasses
        // such as AudioMessageHolder pick their layout from it. The subclass's own fields are
        // still unset at that point.
        this.isSelf = isSelf;
        contentLayout = (ViewGroup) FindViewUtils.findView(itemView, ResourceIds.id.chat_content_layout);
        // Inflating with contentLayout as the root attaches the subclass layout inside the frame.
        LayoutInflater.from(context).inflate(getLayoutResId(), contentLayout);
        avatarLayout = itemView.findViewById(ResourceIds.id.avatar_layout);
        avatarView = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.chat_image);
        titleView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.chat_title);
        statusView = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.chat_message_status);
        progressBar = (ProgressBar) FindViewUtils.findView(itemView, ResourceIds.id.chat_message_status_progress);
        readView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.chat_read);
        statusView.setOnClickListener(this);
        // The name is hidden on own messages. For others it starts visible, and setData hides it
        // outside groups.
        titleView.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        // A long press on the avatar is consumed, so it triggers nothing else.
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the message from the latest setData, so the event describes the message
                // this row currently shows.
                EventBusHelper.postOnUiThread(new ChatAvatarClickEvent(message, message.getPartnerId(), message.getMessageFromId(), isSelf, avatarView));
            }
        });

    }

    protected abstract int getLayoutResId();

    @Override
    public void setData(Message message, T content, Conversation conversation) {
        this.message = message;
        // Only GROUP conversations count as groups. This flag steers name visibility, sender
        // lookup and the long-press menu.
        isGroup = this.message.getConversationType() == ConversationType.GROUP;
        if (!isGroup) {
            titleView.setVisibility(View.GONE);
        }
        // Send-state views are updated only for own messages.
        if (isSelf) {
            updateSendStatus(message.getSendStatus());
        }
        bindSenderInfo(message, conversation);
    }

    /**
     * 显示发送者的信息
     */
    private void bindSenderInfo(Message message, Conversation conversation) {
        String avatarUrl = null;
        String nickName = null;
        int defAvatorResId = 0;
        String uid = null;
        // Own messages use the logged-in account's uid and default to the agent avatar. Other
        // messages use the sender id and default to the customer avatar.
        if (isSelf) {
            uid = AccountManager.getInstance().getUid();
            defAvatorResId = ResourceIds.mipmap.implus_common_default_agent_avatar;
        } else {
            uid = message.getMessageFromId();
            defAvatorResId = ResourceIds.mipmap.implus_common_default_customer_avatar;
        }
        // In groups the member is looked up by the conversation partner id plus uid, and agent or
        // robot members replace the default avatar chosen above. Outside groups the uid's contact
        // supplies the name and avatar.
        if (isGroup) {
            GroupMember member = ServiceLocator.getService(ContactService.class).getGroupMember(message.getPartnerId(), uid);
            if (null != member) {
                nickName = member.getUserNickName();
                avatarUrl = member.getUserAvatar();
            }
            if (GroupMembersUtils.isCtripAgent(member)) {
                defAvatorResId = ResourceIds.mipmap.implus_common_default_agent_avatar;
            } else if (GroupMembersUtils.isRobot(member)) {
                defAvatorResId = ResourceIds.mipmap.implus_common_default_robot_avatar;
            }
        } else {
            Contact contact = ServiceLocator.getService(ContactService.class).getContact(uid);
            if (null != contact) {
                nickName = contact.getNick();
                avatarUrl = contact.getAvatar();
            }
        }

        // Without a nickname, the displayed name falls back to StringUtils.encryptUID applied to
        // the uid.
        if (StringUtils.isEmpty(nickName)) {
            nickName = StringUtils.encryptUID(uid);
        }
        if (StringUtils.isEmpty(avatarUrl) && defAvatorResId == 0) {
            defAvatorResId = ResourceIds.mipmap.implus_common_default_customer_avatar;
        }
        IMImageLoaderUtil.displayRoundImage(avatarUrl, avatarView, defAvatorResId, defAvatorResId);
        titleView.setText(nickName);
        // Tagging the status icon is what lets onClick find the message to resend.
        statusView.setTag(ResourceIds.id.implus_message_tag, message);
    }

    /* 更新发送失败状态 */
    private void updateSendStatus(MessageSendStatus sendStatus) {
        this.sendStatus = sendStatus;
        // ERROR shows the retry icon, SENDING shows the spinner, and any other status hides both;
        // for example, SENT hides both.
        if (sendStatus == MessageSendStatus.ERROR) {
            statusView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (sendStatus == MessageSendStatus.SENDING) {
            statusView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setOnReSendClickedListener(ReSendListener reSendListener) {
        this.reSendListener = reSendListener;
    }

    /**
     * Holds the last message given to setData. The avatar click and long-press handlers read it.
     */
    private Message message;

    @Override
    public void onClick(View view) {
        // Only a tagged Message whose status is ERROR is resent, and only when a listener is set.
        // Subclasses route their own unhandled clicks here.
        Object object = view.getTag(ResourceIds.id.implus_message_tag);
        if (null != object && object instanceof Message) {
            Message message = (Message) object;
            if (message.getSendStatus() == MessageSendStatus.ERROR) {
                if (null != reSendListener) {
                    reSendListener.onReSend(message);
                }
            }
        }
    }

    /**
     * A long press opens the operation window for the bound message with the subclass's actions
     * and the group and self flags, then consumes the event.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("ChannelCode", "im");
            ChatMessageManager.instance().showOperationWindow(view, message, getPopActions(), isGroup, isSelf);
            return true;
        }
    };

    protected abstract List<ChatMessageManager.PopActions> getPopActions();
}
