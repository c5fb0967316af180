/*
 * Renders a chat bubble: the sender's avatar, nickname, role badge and timestamp, plus the send
 * status for right-side bubbles, around a content area that the subclass supplies. The constructor
 * inflates the left or right frame, adds the subclass layout from getContentLayout, and records
 * the content view's default interaction flags. bindMessage switches those flags for each message,
 * then calls the parent's bindMessage. onBindMessage fills the frame and matches the sender
 * against the group member list. The click handlers, the long-click popup, the cite view and
 * translation feedback all read the message, conversation and members stored by the last bind.
 * inSelectMode turns off avatar clicks and the popup.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ctrip.implus.kit.events.ActionTranslateMessageEvent;
import com.ctrip.implus.kit.events.ChatAvatarClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.cite.ChatMsgCiteView;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import app.i18n.ChatSettings;
import app.i18n.UserSession;
import app.view.base.CiteSupport;
import app.message.store.MessageStore;
import chat.listener.MessageListener;
import res.Drawables;
import res.Layouts;
import res.StringRes;
import res.ViewIds;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessageViewHolder<T extends MessageContent> extends MessageViewHolder<T> implements View.OnClickListener {
    protected Context context;
    /**
     * 头像
     */
    protected View avatarLayout;
    protected ImageView avatarView;
    /**
     * 昵称
     */
    protected TextView titleView;
    /**
     * 角色说明
     */
    protected TextView roleTipView;
    protected Message message;
    protected Conversation conversation;
    /**
     * True for right-side bubbles; it picks the frame layout, hides the title, enables the
     * send-status views, and makes senderId the logged-in user's uid.
     */
    protected boolean isRight;
    /**
     * Reset on every onBindMessage; used to find the member and as the fallback title through
     * encryptUID.
     */
    protected String senderId;
    /**
     * 发送状态
     */
    public ImageView statusView;
    //撤回
    private ImageView revokeView;
    /**
     * 发送中进度
     */
    protected ProgressBar sendingProgress;
    /**
     * 已读
     */
    public TextView readView;
    private TextView timeView;
    private ViewGroup contentLayout;
    private MessageListener listener;
    /**
     * The root of the subclass layout, or itemView when that layout adds no child; this is the
     * view whose flags bindMessage toggles.
     */
    private final View contentView;
    public List<GroupMember> groupMembers;
    private GroupMember member;
    /**
     * Captured once in the constructor so a recycled holder can restore them after a previous
     * message disabled the content.
     */
    private final boolean defaultClickable, defaultEnabled, defaultFocusable;
    protected ChatMsgCiteView citeView;
    /**
     * Holds the member's user nickname rather than the displayed title, or null when no member
     * matched; the long-click handler copies it into text messages.
     */
    private String nickName;
    /**
     * Result of checkVisible for the bound content; canCite refuses to cite when it is false.
     */
    public boolean visible;
    public boolean inSelectMode = false;

    public BaseMessageViewHolder(Context context, boolean isRight) {
        // The frame is inflated without a parent, so the root's layout_ attributes from a parent
        // are not applied here.
        super(LayoutInflater.from(context).inflate(isRight ? Layouts.implus_recycle_item_chat_base_right : Layouts.implus_recycle_item_chat_base_left, null));
        this.context = context;
        // isRight is assigned before getContentLayout runs, so subclass overrides can branch on it
        // even though their own field initializers have not run yet.
        this.isRight = isRight;
        //内容区域
        contentLayout = FindViewUtils.findView(itemView, ViewIds.chat_content_layout);
        // Inflating with a parent attaches the result, so the subclass layout's root becomes child
        // 0 of contentLayout.
        LayoutInflater.from(context).inflate(getContentLayout(), contentLayout); //子类实现
        if (contentLayout.getChildCount() > 0) {
            contentView = contentLayout.getChildAt(0);
        } else {
            contentView = itemView;
        }
        // Read after inflation so the flags reflect the subclass layout's own attributes.
        defaultClickable = contentView.isClickable();
        defaultEnabled = contentView.isEnabled();
        defaultFocusable = contentView.isFocusableInTouchMode();
        //头像区域
        avatarLayout = itemView.findViewById(ViewIds.avatar_layout);
        avatarView = FindViewUtils.findView(itemView, ViewIds.chat_image);
        titleView = FindViewUtils.findView(itemView, ViewIds.chat_title);
        roleTipView = FindViewUtils.findView(itemView, ViewIds.role_tip);

        statusView = FindViewUtils.findView(itemView, ViewIds.chat_message_status);
        revokeView = FindViewUtils.findView(itemView, ViewIds.chat_message_revoke);
        sendingProgress = FindViewUtils.findView(itemView, ViewIds.chat_message_status_progress);
        readView = FindViewUtils.findView(itemView, ViewIds.chat_read);
        timeView = FindViewUtils.findView(itemView, ViewIds.chat_msg_time);


        // Both icons share onClick, which recovers the message from the tag that bindSender sets.
        statusView.setOnClickListener(this);
        revokeView.setOnClickListener(this);
        avatarView.setOnClickListener((View v) -> onAvatarClick(isRight, v));
    }

    /**
     * 获取内容区的布局Id
     */
    public abstract int getContentLayout();

    /**
     * 根据消息和消息内容加载界面
     */
    @Override
    public void onBindMessage(Message message, T content, Conversation conversation, List<GroupMember> groupMembers) {
        this.message = message;
        this.groupMembers = groupMembers;
        this.conversation = conversation;
        // Right-side bubbles are the current user's, so their uid is used instead of the message's
        // from id.
        senderId = isRight ? UserSession.getInstance().getUid() : message.getMessageFromId();

        visible = checkVisible(content);
        //标题
        if (conversation.getType() == ConversationType.GROUP) {
            titleView.setVisibility(isRight ? View.GONE : View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        //右方消息的相关处理
        if (isRight) {
            MessageSendStatus status = message.getSendStatus();
            updateStatusView(status);
            String chatTimeStr = TimeUtils.getChatTimeStr(context, message.getSendTime(), true);
            // For a system revoke the notice text is prefixed, giving "notice | time".
            if (status == MessageSendStatus.SYSTEM_REVOKE) {
                chatTimeStr = I18nManager.getInstance().getString(null, StringRes.key_implus_system_revoke_notice) + " | " + chatTimeStr;
            }
            timeView.setText(chatTimeStr);
        } else {
            //左边时间不显示已读
            timeView.setText(TimeUtils.getChatTimeStr(context, message.getReceivedTime(), true));
        }
        //处理消息发送人的显示
        bindSender(message, groupMembers);
        // Runs after bindSender, so the cite view receives the message and members from this bind.
        updateCite();
    }


    /**
     * 根据消息内容设置内容区是否可点击
     */
    @Override
    public void bindMessage(Message message, T content, Conversation conversation, List<GroupMember> groupMembers) {
        // With null content the flags keep whatever state the previous bind left.
        if (content != null) {
            boolean isSee = false;
            if (content instanceof CustomSystemMessage) {
                CustomSystemMessage systemMessage = (CustomSystemMessage) content;
                // Only the exact string "2" disables the content; null or any other value restores
                // the defaults captured in the constructor.
                isSee = TextUtils.equals("2", systemMessage.getSee());
            } else if (content instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) content;
                isSee = TextUtils.equals("2", customMessage.getSee());
            }
            if (isSee) {
                contentView.setEnabled(false);
                contentView.setClickable(false);
                contentView.setFocusableInTouchMode(false);
            } else {
                contentView.setEnabled(defaultEnabled);
                contentView.setClickable(defaultClickable);
                contentView.setFocusableInTouchMode(defaultFocusable);
            }
        }
        super.bindMessage(message, content, conversation, groupMembers);
    }

    /**
     * Returns true for other content types, or when getVisible() is zero or below. Otherwise a
     * CustomMessage with visible 3 yields its getCardHide() value, while 7 yields true; a
     * CustomSystemMessage yields true only for 7.
     */
    private boolean checkVisible(T content) {
        if (content instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) content;
            if (customMessage.getVisible() > 0) {
                return customMessage.getVisible() == 7 || customMessage.getCardHide();
            }
        } else if (content instanceof CustomSystemMessage) {
            CustomSystemMessage customMessage = (CustomSystemMessage) content;
            if (customMessage.getVisible() > 0) {
                return customMessage.getVisible() == 7;
            }
        }
        return true;
    }

    /**
     * Resolves the sender once and feeds the same member to the avatar, title and role badge.
     */
    private void bindSender(Message message, List<GroupMember> groupMembers) {
        //会话内存的成员列表
        member = findMember(groupMembers, senderId);
        //头像
        setAvatar(member, isRight);
        //昵称
        setNickName(member);
        //角色
        setRoleTip(roleTipView, member, isRight, message.getBizType());
        //设置tag用于事件触发
        statusView.setTag(ViewIds.implus_message_tag, message);
        revokeView.setTag(ViewIds.implus_message_tag, message);
    }


    /**
     * 根据sender查找发送消息的成员
     */
    private GroupMember findMember(List<GroupMember> groupMembers, String senderId) {
        if (!CollectionUtils.isEmpty(groupMembers) && !TextUtils.isEmpty(senderId)) {
            for (GroupMember member : groupMembers) {
                if (member != null && StringUtils.isEqualsIgnoreCase(senderId, member.getUserId())) {
                    return member;
                }
            }
        }
        return null;
    }

    private void onAvatarClick(boolean isRight, View view) {
        if (inSelectMode) {
            return;
        }
        // Posts on the UI thread with the message's partner id and from id, whichever side was
        // clicked.
        EventBusHelper.postOnUiThread(new ChatAvatarClickEvent(message, message.getPartnerId(), message.getMessageFromId(), isRight, avatarView));
    }

    /**
     * 设置头像
     */
    private void setAvatar(GroupMember member, boolean isRight) {
        int defaultAvatar;
        if (GroupMembersUtils.isCtripAgent(member)) {
            defaultAvatar = Drawables.implus_common_default_agent_avatar;
        } else if (GroupMembersUtils.isRobot(member)) {
            defaultAvatar = Drawables.implus_common_default_robot_avatar;
        } else if (isRight) {
            defaultAvatar = Drawables.implus_common_default_agent_avatar;
        } else {
            defaultAvatar = Drawables.implus_common_default_customer_avatar;
        }
        String imgUrl = member != null ? member.getUserAvatar() : null;
        IMImageLoaderUtil.displayRoundImage(imgUrl, avatarView, defaultAvatar, defaultAvatar);
    }

    /**
     * A badge appears only on left-side bubbles and only for the first and third member checks;
     * every other case hides it. For the first case, the text is the translation of the role name
     * configured for bizType, falling back to a fixed string when either is empty.
     */
    private void setRoleTip(TextView roleTip, GroupMember member, boolean isRight, String bizType) {
        if (GroupMembersUtils.isCtripAgent(member)) {
            if (!isRight) {
                String roleName = ChatSettings.getInstance().getRoleName(bizType, "ctrip");
                String translate = null;
                if (!TextUtils.isEmpty(roleName)) {
                    translate = I18nManager.getInstance().getTranslation(roleName);
                }
                if (TextUtils.isEmpty(translate)) {
                    translate = I18nManager.getInstance().getString(null, StringRes.key_implus_ctrip);
                }
                roleTip.setVisibility(View.VISIBLE);
                roleTip.setText(translate);
                roleTip.setBackground(ResourcesCompat.getDrawable(context.getResources(), Drawables.implus_shape_round_rect_ctrip, null));
            } else {
                roleTip.setVisibility(View.GONE);
            }
        } else if (GroupMembersUtils.isRobot(member)) {
            roleTip.setVisibility(View.GONE);
        } else if (GroupMembersUtils.isCustomer(member)) {
            if (!isRight) {
                roleTip.setVisibility(View.VISIBLE);
                roleTip.setText(I18nManager.getInstance().getString(null, StringRes.key_implus_visitor));
                roleTip.setBackground(ResourcesCompat.getDrawable(context.getResources(), Drawables.implus_shape_round_rect_owner, null));
            } else {
                roleTip.setVisibility(View.GONE);
            }
        } else {
            roleTip.setVisibility(View.GONE);
        }
    }

    /**
     * 设置昵称
     */
    private void setNickName(GroupMember member) {
        String nickName;
        if (member != null) {
            nickName = member.getRemarkName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = member.getUserNickName();
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = StringUtils.encryptUID(senderId);
            }
            // Stores the plain nickname even when a remark name is shown, so the popup sees the
            // nickname or null.
            this.nickName = member.getUserNickName();
        } else {
            nickName = StringUtils.encryptUID(senderId);
            this.nickName = null;
        }
        titleView.setText(nickName);
    }

    /**
     * 更新发送状态
     */
    private void updateStatusView(MessageSendStatus status) {
        if (status == MessageSendStatus.ERROR) {
            statusView.setVisibility(View.VISIBLE);
            revokeView.setVisibility(View.GONE);
            sendingProgress.setVisibility(View.GONE);
        } else if (status == MessageSendStatus.SYSTEM_REVOKE) {
            statusView.setVisibility(View.GONE);
            revokeView.setVisibility(View.VISIBLE);
            sendingProgress.setVisibility(View.GONE);
        } else if (status == MessageSendStatus.SENDING) {
            statusView.setVisibility(View.GONE);
            revokeView.setVisibility(View.GONE);
            sendingProgress.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
            revokeView.setVisibility(View.GONE);
            sendingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the message has no translation. Otherwise it updates the translation in
     * memory, shows a thank-you toast, posts an event, then persists the change off the main
     * thread.
     */
    public void translateFeedback(boolean isThumbUp) {
        TranslateMsgModel translateMsg = message.getTranslateContent();
        if (translateMsg == null) {
            return;
        }
        ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes.key_implus_translate_feedback_thanks));
        translateMsg.setFeedBack(true);
        translateMsg.setGood(isThumbUp);
        message.setTranslateContent(translateMsg);
        EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, true));
        // Captured now because the message field can be replaced by a later bind before the
        // background task runs.
        final String messageId = message.getMessageId();
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                MessageStore.getInstance().updateTranslation(messageId, translateMsg);
            }
        });
    }

    public void setInSelectMode(boolean inSelectMode) {
        this.inSelectMode = inSelectMode;
    }

    @Override
    public void onClick(View v) {
        // Only ERROR and SYSTEM_REVOKE messages are handed to the listener, and the wrong-click
        // trace is logged only when a listener is set.
        Object tag = v.getTag(ViewIds.implus_message_tag);
        if (!(tag instanceof Message)) {
            return;
        }
        Message message = (Message) tag;
        if (message.getSendStatus() == MessageSendStatus.ERROR || message.getSendStatus() == MessageSendStatus.SYSTEM_REVOKE) {
            if (listener != null) {
                listener.onMessageReceived(message);
                LogTraceUtils.logWrongClick(message);
            }
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Always consumes the long click; in select mode it does nothing else.
     */
    protected View.OnLongClickListener longClickListener = (View v) -> {
        if (inSelectMode) {
            return true;
        }
        //补充nickname
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            ((TextMessage) content).username = nickName;
            message.setContent(content);
        }
        ChatMessageManager.getInstance().showPopupMenu(v, message, conversation, groupMembers, getPopActions(), canCite(), isRight);
        return true;
    };

    /**
     * No-op unless a subclass has set citeView.
     */
    public void updateCite() {
        if (citeView != null) {
            citeView.showCiteView(message, conversation, isRight, groupMembers, presenter, inSelectMode);
        }
    }

    /**
     * Age is measured from the send time for sent messages and from the received time otherwise.
     */
    public boolean canCite() {
        long time = message.getReceivedTime();
        if (message.getMessageDirection() == MessageDirection.SEND) {
            time = message.getSendTime();
        }
        long diff = System.currentTimeMillis() - time;
        // 1000L keeps the product in long: 60 days is 5,184,000,000 ms, more than int can hold. A
        // message received 61 days ago is therefore out of the limit.
        boolean isOutOfLimit = diff > 1000L * 60 * 60 * 24 * 60;//发送方超过60天 或 接收方超过60天
        if (!visible || message.getReceiptRange() == 1 || isOutOfLimit) {
            return false;
        }
        // The presenter's view must implement CiteSupport; a view that reports no cite support
        // blocks citing.
        if (presenter != null && presenter.getView() != null && !((CiteSupport) presenter.getView()).supportCite()) {
            return false;
        }
        // updateStatusView shows this icon only for ERROR, so a visible icon means the send
        // failed.
        if (statusView != null && statusView.getVisibility() == View.VISIBLE) {//发送失败
            return false;
        }
        return isMessageValid();
    }

    /**
     * 校验消息是否可被引用
     */
    private boolean isMessageValid() {
        MessageContent content = message.getContent();
        if (content instanceof CustomMessage) {
            String data = ((CustomMessage) content).getContent();
            try {
                JSONObject targetData = new JSONObject(data);
                String action = targetData.optString("action", "");
                if (!MessageUtils.effectiveID(message.getMessageId()))
                    return false;
                if ("CBZ04".equalsIgnoreCase(action) && this instanceof QaMessageViewHolder) {
                    return ((QaMessageViewHolder) this).getQaMessage().answerList != null && !((QaMessageViewHolder) this).getQaMessage().answerList.isEmpty();
                }
            } catch (JSONException ignored) {
            }
        }
        return true;
    }

    /**
     * Supplies the actions that the long-click popup offers for this bubble type.
     */
    public abstract List<ChatMessageManager.PopActions> getPopActions();
}
