/*
 * Shows a conversation's messages as history chat rows, optionally framed by a leading placeholder
 * row (refresh enabled, only when messages exist) and a trailing one (load more enabled).
 * getItemCount, getItemViewType and onBindViewHolder must agree on that layout: each non-message
 * position gets view type -1, which onCreateViewHolder turns into a LoadingHolder, and binding
 * skips it. The message list is replaced wholesale through setMessages, and every change to the
 * list or either flag triggers a full notifyDataSetChanged.
 */
package com.ctrip.implus.kit.adapter;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.ctrip.implus.kit.audio.AudioController;
import com.ctrip.implus.kit.adapter.chatholder.AudioMessageHolder;
import com.ctrip.implus.kit.adapter.chatholder.BaseChatHolder;
import com.ctrip.implus.kit.adapter.chatholder.ChatHolderFactory;
import com.ctrip.implus.kit.adapter.chatholder.LoadingHolder;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchChatAdapter extends RecyclerView.Adapter<BaseChatHolder> {
    private Conversation conversation;
    /**
     * Owned by the adapter: setMessages copies into it instead of keeping the caller's list, so it
     * is only ever cleared and refilled, never replaced.
     */
    private List<Message> messages;
    /**
     * Handed to each AudioMessageHolder when it is created; holders made before setAudioController
     * was called keep the value they got, which may be null.
     */
    private AudioController audioController;

    /**
     * Both flags start true, so a new adapter reserves a trailing placeholder and, once messages
     * exist, a leading one.
     */
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;

    public SearchChatAdapter(Conversation conversation) {
        super();
        this.conversation = conversation;
        this.messages = new ArrayList<>();
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen. A null list throws;
     * on the main thread the current list has already been cleared by then. The list change and
     * the notification both happen on the UI thread.
     */
    public void setMessages(List<Message> messages) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.messages.clear();
            this.messages.addAll(messages);
            this.notifyDataSetChanged();
        } else {
            final List<Message> copy = new ArrayList<>(messages);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SearchChatAdapter.this.messages.clear();
                    SearchChatAdapter.this.messages.addAll(copy);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Unlike the one-argument overload, the list and both flags change on the calling thread, and
     * only notifyDataSetChanged is posted to the UI thread when called elsewhere. A null list
     * throws after the current list has been cleared.
     */
    public void setMessages(List<Message> messages, boolean refreshEnabled, boolean loadMoreEnabled) {
        this.messages.clear();
        this.messages.addAll(messages);
        this.refreshEnabled = refreshEnabled;
        this.loadMoreEnabled = loadMoreEnabled;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.notifyDataSetChanged();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setAudioController(AudioController audioController) {
        this.audioController = audioController;
    }

    /**
     * View type -1 covers both the leading and trailing placeholders; every other type comes from
     * ChatHolderFactory.getViewType of a message, so createHistoryChatHolder must accept those
     * same values.
     */
    @Override
    public BaseChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatHolder chatHolder;
        // -1 is the view type of the loading placeholder
        if (viewType == -1) {
            chatHolder = new LoadingHolder(parent.getContext());
        } else {
            chatHolder = ChatHolderFactory.createHistoryChatHolder(parent.getContext(), viewType);
            // The factory only receives a context and view type, so the shared audio controller is
            // injected here after creation.
            if (chatHolder instanceof AudioMessageHolder) {
                ((AudioMessageHolder) chatHolder).setAudioController(audioController);
            }
        }

        return chatHolder;
    }

    /**
     * Maps an adapter position to a message index with the same rules as getItemViewType: a
     * leading placeholder shifts indexes by one, and placeholder positions are left unbound since
     * LoadingHolder gets no data. Example with 3 messages and both flags on: positions 1 to 3 bind
     * messages 0 to 2, positions 0 and 4 are skipped.
     */
    @Override
    public void onBindViewHolder(BaseChatHolder holder, int position) {
        if (position >= 0) {
            if (needLoading() && needRefreshing()) {
                if (position <= messages.size() + 1 && position != 0 && position != messages.size() + 1) {
                    Message message = messages.get(position - 1);
                    holder.setData(message, message.getContent(), conversation);
                }
            } else if (needLoading()) {
                // Load more only: messages keep their index and position messages.size() is the
                // trailing placeholder.
                if (position <= messages.size() && position != messages.size()) {
                    Message message = messages.get(position);
                    holder.setData(message, message.getContent(), conversation);
                }
            } else if (needRefreshing()) {
                // Refresh only: position 0 is the placeholder and position p shows message p-1.
                if (position <= messages.size() && position != 0) {
                    Message message = messages.get(position - 1);
                    holder.setData(message, message.getContent(), conversation);
                }
            } else {
                // No placeholders, so positions equal message indexes.
                Message message = messages.get(position);
                holder.setData(message, message.getContent(), conversation);
            }
        }
    }

    /**
     * The leading row is counted only when there are messages, while the trailing row is counted
     * even for an empty list. Example: 3 messages with both flags on gives 1 + 1 + 3 = 5; an empty
     * list with both on gives 1.
     */
    @Override
    public int getItemCount() {
        int messageLoadingCount = 0;
        if (needRefreshing() && messages.size() != 0) {
            messageLoadingCount = 1;
        }
        if (needLoading()) {
            messageLoadingCount += 1;
        }
        return messageLoadingCount + messages.size();
    }

    /**
     * Both flag setters redraw everything because toggling a placeholder shifts every later
     * position.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        this.notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.notifyDataSetChanged();
    }

    public boolean needRefreshing() {
        return refreshEnabled;
    }

    public boolean needLoading() {
        return loadMoreEnabled;
    }

    /**
     * Starts at -1 so every position that is not a message reports the placeholder type. Example
     * with 2 messages and both flags on: position 0 gives -1, positions 1 and 2 give the types of
     * messages 0 and 1, position 3 gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if (position >= 0) {
            if (needLoading() && needRefreshing()) {
                if (position <= messages.size() + 1 && position != 0 && position != messages.size() + 1) {
                    viewType = ChatHolderFactory.getViewType(messages.get(position - 1));
                }
            } else if (needLoading()) {
                if (position <= messages.size() && position != messages.size()) {
                    viewType = ChatHolderFactory.getViewType(messages.get(position));
                }
            } else if (needRefreshing()) {
                if (position <= messages.size() && position != 0) {
                    viewType = ChatHolderFactory.getViewType(messages.get(position - 1));
                }
            } else {
                viewType = ChatHolderFactory.getViewType(messages.get(position));
            }
        }

        return viewType;
    }
}
