/*
 * Shows chat messages in a RecyclerView and acts as the MessageListener for the holders it
 * creates. updateMessages rebuilds the message list without duplicates, carrying read state
 * forward, then refreshes. getItemCount and getItemViewType add a load-more row of type -1 once
 * there are enough messages and loading more is enabled. createMessageViewHolder gets holders from
 * MessageHolderFactory and wires in the presenter, this listener, select mode and the audio
 * callback. bindMessage fills a holder and decides the read label's text, color and visibility,
 * while markConversationRead flips every message to read. Each method first asks PatchProxy and
 * returns the patched result when it is supported.
 */
package app.chat.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.presenter.BasePresenter;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;
import com.ctrip.implus.lib.sdkenum.MessageReceiptStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.R;
import app.chat.holder.AudioMessageHolder;
import app.chat.holder.BaseMessageViewHolder;
import app.chat.holder.LoadMoreViewHolder;
import app.chat.holder.MessageHolderFactory;
import app.chat.holder.MessageViewHolder;

import app.i18n.ChatSettings;

import chat.listener.AdapterPresenterBridge;
import chat.listener.MessageListener;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter implements MessageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both labels are fetched once, when the adapter is constructed, and are reused on every bind.
     */
    String haveReadText = I18nManager.getInstance().getString(null, R.string.key_implus_have_read);
    String noReadText = I18nManager.getInstance().getString(null, R.string.key_implus_no_read);
    int readColor = Color.parseColor("#999999");
    int unreadColor = Color.parseColor("#FF6913");
    /**
     * The adapter's own list, refilled only by setMessages.
     */
    private List<Message> messages;
    private List<GroupMember> groupMembers;
    private Conversation conversation;
    private AdapterPresenterBridge callback;
    private BasePresenter presenter;
    private MessageListener messageListener;
    /**
     * With 10, the load-more row appears once the list holds at least 10 messages.
     */
    private int loadMoreThreshold = 10;
    private boolean loadMoreEnabled = true;
    /**
     * Read each time bindMessage runs, but handed to holders as select mode only when they are
     * created.
     */
    private boolean readStatusHidden = false;

    public MessageListAdapter(Conversation conversation, BasePresenter presenter) {
        this.conversation = conversation;
        this.messages = new ArrayList();
        this.groupMembers = new ArrayList();
        this.presenter = presenter;
    }

    /**
     * messageList must be non-null because its size is read. Duplicates, as judged by
     * List.contains (which uses Message.equals), are dropped, and the first one is kept.
     */
    private void setMessages(List<Message> messageList) {
        if (PatchProxy.proxy(new Object[]{messageList}, this, changeQuickRedirect, false, 132, new Class[]{List.class}).isSupported) {
            return;
        }
        this.messages.clear();
        // Once a read sent message or a received non-system message is found, all following messages count as read
        boolean hasRead = false;
        for (int i = 0; i < messageList.size(); i++) {
            Message message = messageList.get(i);
            if (!this.messages.contains(message)) {
                this.messages.add(message);
                if (ConversationType.GROUP == message.getConversationType()) {
                    // For example, given sent-unread, received from a user, then sent-unread: the
                    // first stays unread, the second sets hasRead, and the third is forced to
                    // READ. Messages of other conversation types are neither changed nor able to
                    // set the flag.
                    if (hasRead) {
                        message.setReceiptStatus(MessageReceiptStatus.READ);
                    } else if ((MessageDirection.SEND == message.getMessageDirection() && MessageReceiptStatus.READ == message.getReceiptStatus()) || (MessageDirection.RECEIVE == message.getMessageDirection() && !message.getMessageFromId().equalsIgnoreCase("system"))) {
                        hasRead = true;
                    }
                } else if (ConversationType.SINGLE == message.getConversationType()) {
                    if (hasRead) {
                        message.setReadStatus(MessageReadStatus.READ);
                    } else if ((MessageDirection.SEND == message.getMessageDirection() && MessageReadStatus.READ == message.getReadStatus()) || (MessageDirection.RECEIVE == message.getMessageDirection() && !message.getMessageFromId().equalsIgnoreCase("system"))) {
                        hasRead = true;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onMessageReceived(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 140, new Class[]{Message.class}).isSupported) {
            return;
        }
        // Messages other than self system revoke messages are set to SENDING and trigger a
        // refresh. The outer listener is notified in every case.
        if (!MessageUtils.isSelfSystemRevokeMessage(message)) {
            message.setSendStatus(MessageSendStatus.SENDING);
            notifyDataSetChanged();
        }
        if (this.messageListener != null) {
            this.messageListener.onMessageReceived(message);
        }
    }

    public boolean isLoadMoreVisible() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 138, new Class[0]);
        // With the default threshold, 9 messages give false and 10 give true, provided load more
        // is enabled.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : this.messages.size() >= this.loadMoreThreshold && this.messages.size() != 0 && this.loadMoreEnabled;
    }

    public void bindMessage(MessageViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 135, new Class[]{MessageViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // Positions at or past the message count belong to the load-more row, which has no message
        // to bind.
        if (position >= this.messages.size()) {
            return;
        }
        Message message = this.messages.get(position);
        viewHolder.bindMessage(message, message.getContent(), this.conversation, this.groupMembers);
        if (viewHolder instanceof BaseMessageViewHolder) {
            BaseMessageViewHolder baseMessageViewHolder = (BaseMessageViewHolder) viewHolder;
            TextView textView = baseMessageViewHolder.readView;
            if (textView != null) {
                // The label shows only when the setting is on, the conversation is known and is
                // not SINGLE, the message did not fail to send, and read status is not hidden.
                // Otherwise it is set to GONE.
                if (ChatSettings.getInstance().isReadStatusEnabled()) {
                    if (this.conversation != null && this.conversation.getType() != ConversationType.SINGLE && message.getSendStatus() != MessageSendStatus.ERROR && !this.readStatusHidden) {
                        // The message's own conversation type decides whether read status or
                        // receipt status drives the text and color.
                        if (ConversationType.SINGLE == message.getConversationType()) {
                            textView.setText(MessageReadStatus.READ == message.getReadStatus() ? this.haveReadText : this.noReadText);
                            textView.setTextColor(MessageReadStatus.READ == message.getReadStatus() ? this.readColor : this.unreadColor);
                        } else if (ConversationType.GROUP == message.getConversationType()) {
                            textView.setText(MessageReceiptStatus.READ == message.getReceiptStatus() ? this.haveReadText : this.noReadText);
                            textView.setTextColor(MessageReceiptStatus.READ == message.getReceiptStatus() ? this.readColor : this.unreadColor);
                        }
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
            // A self system revoke message never shows the label, even if the checks above made it
            // visible.
            if (MessageUtils.isSelfSystemRevokeMessage(message) && textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 134, new Class[]{ViewGroup.class, Integer.TYPE});
        if (patchProxyResult.isSupported) {
            return (MessageViewHolder) patchProxyResult.result;
        }
        // -1 is the load-more footer
        if (viewType == -1) {
            MessageViewHolder loadMoreViewHolder = new LoadMoreViewHolder(parent.getContext());
            return loadMoreViewHolder;
        }
        // The factory picks the holder class from viewType. Every holder it returns gets the
        // presenter.
        MessageViewHolder holder = MessageHolderFactory.createHolder(parent.getContext(), viewType);
        holder.setPresenter(this.presenter);
        if (holder instanceof BaseMessageViewHolder) {
            BaseMessageViewHolder baseMessageViewHolder = (BaseMessageViewHolder) holder;
            // Registers this adapter as the holder's listener, so the holder's events reach
            // onMessageReceived.
            baseMessageViewHolder.setListener(this);
            baseMessageViewHolder.setInSelectMode(this.readStatusHidden);
        }
        // Audio holders receive the callback held at creation time, so setCallback must run before
        // they are created, or they get null.
        if (holder instanceof AudioMessageHolder) {
            ((AudioMessageHolder) holder).setChatSession(this.callback);
        }
        return holder;
    }

    public void markConversationRead(String conversationId, long timestamp, boolean isSelf) {
        if (PatchProxy.proxy(new Object[]{conversationId, new Long(timestamp), new Byte(isSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 141, new Class[]{String.class, Long.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        // An empty id or a non-positive timestamp is ignored. Beyond this check, neither value is
        // used: every GROUP or SINGLE message in the list is marked read.
        if (TextUtils.isEmpty(conversationId) || timestamp <= 0) {
            return;
        }
        for (Message message : this.messages) {
            if (ConversationType.GROUP == message.getConversationType()) {
                message.setReceiptStatus(MessageReceiptStatus.READ);
            } else if (ConversationType.SINGLE == message.getConversationType()) {
                message.setReadStatus(MessageReadStatus.READ);
            }
        }
        // Only a self-read refreshes the list right away. Otherwise the new state appears on the
        // next bind or refresh.
        if (isSelf) {
            notifyDataSetChanged();
        }
    }

    public void setCallback(AdapterPresenterBridge callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 136, new Class[0]);
        // For example, 12 messages with load more enabled give 13 items.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : this.messages.size() + (isLoadMoreVisible() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 139, new Class[]{Integer.TYPE});
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // A negative position maps to -2 rather than reaching the message list.
        if (position < 0) {
            return -2;
        }
        // With load more off there is no extra row, so every position is a message.
        if (!this.loadMoreEnabled) {
            return MessageHolderFactory.getMessageType(this.messages.get(position));
        }
        // The load-more row's index equals the message count.
        if (position == this.messages.size()) {
            return -1;
        }
        return MessageHolderFactory.getMessageType(this.messages.get(position));
    }

    public void setReadStatusHidden(boolean readStatusHidden) {
        // No refresh happens here, so the change appears on the next bind.
        this.readStatusHidden = readStatusHidden;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(loadMoreEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 137, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        // A refresh is needed because the item count can change by one.
        this.loadMoreEnabled = loadMoreEnabled;
        notifyDataSetChanged();
    }

    public void setGroupMembers(List<GroupMember> groupMembers) {
        if (PatchProxy.proxy(new Object[]{groupMembers}, this, changeQuickRedirect, false, 133, new Class[]{List.class}).isSupported) {
            return;
        }
        // The list is copied and handed to every holder in bindMessage. The argument must be
        // non-null, and no refresh is triggered.
        this.groupMembers.clear();
        this.groupMembers.addAll(groupMembers);
    }

    public void updateMessages(List<Message> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 131, new Class[]{List.class}).isSupported) {
            return;
        }
        setMessages(messages);
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 143, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // Every holder this adapter creates is a MessageViewHolder, so the cast holds.
        bindMessage((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 144, new Class[]{ViewGroup.class, Integer.TYPE});
        return patchProxyResult.isSupported ? (RecyclerView.ViewHolder) patchProxyResult.result : createMessageViewHolder(parent, viewType);
    }
}
