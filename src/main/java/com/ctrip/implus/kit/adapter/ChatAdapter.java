/*
 * Backs a chat RecyclerView with a copy of a conversation's messages, plus one trailing loading
 * row when history loading applies. getItemCount and getItemViewType agree on that row through
 * needLoading and view type -1, which onCreateViewHolder maps to a LoadingHolder; every other type
 * goes to ChatHolderFactory. Message holders report resends to this adapter, which marks the
 * message as sending and passes it to the outer listener. A stored read message id and time decide
 * which bound message shows the read label.
 */
package com.ctrip.implus.kit.adapter;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.implus.kit.audio.AudioController;
import com.ctrip.implus.kit.audio.ReSendListener;
import com.ctrip.implus.kit.adapter.chatholder.AudioMessageHolder;
import com.ctrip.implus.kit.adapter.chatholder.BaseChatHolder;
import com.ctrip.implus.kit.adapter.chatholder.BaseMessageHolder;
import com.ctrip.implus.kit.adapter.chatholder.LoadingHolder;
import com.ctrip.implus.kit.adapter.chatholder.ChatHolderFactory;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: ChatAdapter.java
 * @Description: 消息列表适配器
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseChatHolder> implements ReSendListener {

    /**
     * Replaced only by setMessages on the main thread, and always the adapter's own copy rather
     * than the caller's list.
     */
    private List<Message> messages;
    /**
     * Minimum message count before the loading row appears.
     */
    private int pageSize = 20;
    private Conversation conversation;
    private boolean loadMoreEnabled = true;
    private ReSendListener reSendListener;
    private AudioController audioController;

    /**
     * Set only through refreshReadTag; the read label needs both a non-empty id and a positive
     * time.
     */
    private String readMessageId;
    private long readTime;


    public ChatAdapter(Conversation conversation) {
        this.conversation = conversation;
        messages = new ArrayList<>();
    }

    /**
     * 设置消息发送失败时的重发监听
     *
     * @param reSendListener
     */
    public void setOnReSendClickedListener(ReSendListener reSendListener) {
        this.reSendListener = reSendListener;
    }

    /**
     * 更新列表
     *
     * @param list
     */
    public void setMessages(List<Message> list) {
        // Copied on the calling thread, so later changes to the caller's list do not reach the
        // adapter.
        final List<Message> copy = new ArrayList<>(list);
        // RecyclerView must be notified on the main thread. Calls from other threads post the
        // list update and the notify there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            messages.clear();
            messages.addAll(copy);
            notifyDataSetChanged();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messages.clear();
                    messages.addAll(copy);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 设置语音播放器
     *
     * @param audioController
     */
    public void setAudioController(AudioController audioController) {
        // Only holders created after this call receive the controller, since it is handed over in
        // onCreateViewHolder.
        this.audioController = audioController;
    }

    @Override
    public BaseChatHolder onCreateViewHolder(ViewGroup parent, int type) {
        BaseChatHolder holder = null;
        // -1 is the view type of the history loading row
        if (type == -1) {
            holder = new LoadingHolder(parent.getContext());
        } else {
            holder = ChatHolderFactory.createChatHolder(parent.getContext(), type);
            // Registering the adapter itself lets onReSend update the message state before the
            // outer listener runs.
            if (holder instanceof BaseMessageHolder) {
                ((BaseMessageHolder) holder).setOnReSendClickedListener(this);
            }
            if (holder instanceof AudioMessageHolder) {
                ((AudioMessageHolder) holder).setAudioController(audioController);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseChatHolder holder, int position) {
        // The loading row sits at position messages.size() and has no message to bind, so it is
        // skipped.
        if (position < messages.size()) {
            Message message = messages.get(position);
            holder.setData(message, message.getContent(), conversation);

            if (holder instanceof BaseMessageHolder) {
                TextView readView = ((BaseMessageHolder) holder).readView;
                if (readView != null) {
                    // Every branch that does not show the label clears the text, because a
                    // recycled holder may still carry it from another message.
                    if ((!TextUtils.isEmpty(readMessageId)) && readTime > 0) {
                        if (readMessageId.equalsIgnoreCase(message.getMessageId())) {
                            // The label shows only if the read time formats to a non-empty chat
                            // time string; the formatted text itself is not displayed.
                            if (!TextUtils.isEmpty(TimeUtils.buildSimpleTimeStringForChat(readView.getContext(), readTime))) {
                                readView.setText("已读");
                            } else {
                                readView.setText("");
                            }
                        } else {
                            readView.setText("");
                        }
                    } else {
                        readView.setText("");
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = messages.size();
        // Example: 25 messages with loading on gives 26 rows; 12 messages give 12 rows, since
        // fewer than pageSize means no loading row.
        return count + (needLoading() ? 1 : 0);
    }


    /**
     * 开启/关闭 下拉加载历史消息
     *
     * @param loadMoreEnabled
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        // Notifying recomputes the item count and the view type of the last row.
        this.notifyDataSetChanged();
    }

    /**
     * 是否需要加载历史消息
     *
     * @return
     */
    public boolean needLoading() {
        return messages.size() >= pageSize && messages.size() != 0 && loadMoreEnabled;
    }

    /**
     * 返回消息类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (position < 0) {
            return type;
        }
        if (loadMoreEnabled) {
            // The position equal to messages.size() is the loading row and keeps type -1.
            if (position != messages.size()) {
                Message message = messages.get(position);
                type = ChatHolderFactory.getViewType(message);
            }
        } else {
            Message message = messages.get(position);
            type = ChatHolderFactory.getViewType(message);
        }
        return type;
    }

    /**
     * 消息重发
     *
     * @param message
     */
    @Override
    public void onReSend(Message message) {
        // The row is redrawn as sending before the listener is told, so its status changes at
        // once.
        message.setSendStatus(MessageSendStatus.SENDING);
        notifyDataSetChanged();
        if (reSendListener != null) {
            reSendListener.onReSend(message);
        }
    }

    public void refreshReadTag(String readMessageId, long readTime, boolean needRefresh) {
        // An empty id or a non-positive time is ignored and the previous read tag is kept; with
        // needRefresh false the new tag shows only on the next bind.
        if ((!TextUtils.isEmpty(readMessageId)) && readTime > 0) {
            this.readMessageId = readMessageId;
            this.readTime = readTime;
            if (needRefresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 找到指定消息的位置
     *
     * @param messageId
     * @return
     */
    public int getPositionByMessageId(String messageId) {
        // Compares ids case-insensitively and returns the first match, or -1 when none matches;
        // messageId itself must not be null.
        int positId = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messageId.equalsIgnoreCase(messages.get(i).getMessageId())) {
                positId = i;
                return positId;
            }
        }
        return positId;
    }
}
