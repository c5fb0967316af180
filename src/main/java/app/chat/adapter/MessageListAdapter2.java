/*
 * Shows a conversation's messages in a RecyclerView, with an optional load-more row before and
 * after them. updateMessages replaces the message list and both flags together on the main thread.
 * getItemCount, getItemViewType and bindMessageView then map positions onto message indices from
 * those flags: with the header shown, message i sits at position i+1. View type -1 marks load-more
 * rows, which get a LoadMoreViewHolder, and other types come from MessageHolderFactory. Every bind
 * passes the fixed conversation and the current member list to the message holder.
 */
package app.chat.adapter;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.chat.holder.AudioMessageHolder;
import app.chat.holder.LoadMoreViewHolder;
import app.chat.holder.MessageHolderFactory;
import app.chat.holder.MessageViewHolder;
import chat.listener.AdapterPresenterBridge;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter2 extends RecyclerView.Adapter {
    /**
     * Passed to each PatchProxy.proxy call; when that call reports isSupported, its result
     * replaces the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only changed on the main thread by updateMessages. Counts and binds therefore see a list
     * that agrees with the header and footer flags.
     */
    private List<Message> messages;
    private List<GroupMember> members;
    private Conversation conversation;
    private AdapterPresenterBridge callback;

    /**
     * Both start true. Before the first updateMessages the count is 1, the footer alone, because
     * the header is only counted when there are messages.
     */
    private boolean footerShown = true;
    private boolean headerShown = true;

    public boolean getFooterShown() {
        return footerShown;
    }

    public boolean getHeaderShown() {
        return headerShown;
    }

    /**
     * Maps the position with the same rules as getItemViewType and returns without binding for
     * load-more rows and out-of-range positions. With both rows and 3 messages, positions 0 and 4
     * are skipped and position 2 binds messages.get(1).
     */
    public void bindMessageView(MessageViewHolder holder, int position) {

        if (PatchProxy.proxy(new Object[]{holder,position}, this, changeQuickRedirect, false, 303, new Class[]{MessageViewHolder.class,int.class}).isSupported) {
            return;
        }

        boolean isValidPosition = false;
        Message message = null;

        if (position < 0) {
            // invalid position
        } else if (getFooterShown() && getHeaderShown()) {
            if (position > messages.size() + 1) {
            } else if (position == 0) {
            } else if (position == messages.size() + 1) {
            } else {
                isValidPosition = true;
                message = messages.get(position - 1);
            }
        } else if (getFooterShown()) {
            if (position > messages.size()) {
            } else if (position == messages.size()) {
            } else {
                isValidPosition = true;
                message = messages.get(position);
            }
        } else if (getHeaderShown()) {
            if (position > messages.size()) {
            } else if (position == 0) {
            } else {
                isValidPosition = true;
                message = messages.get(position - 1);
            }
        } else {
            // With neither row shown, the position is used as a message index directly, with no
            // range check.
            isValidPosition = true;
            message = messages.get(position);
        }

        if (!isValidPosition) {
            return;
        }
        // The holder receives the message, its content as a separate argument, the adapter's
        // conversation and the shared member list.
        holder.bindMessage(message, message.getContent(), conversation, members);
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent,viewType}, this, changeQuickRedirect, false, 302, new Class[]{ViewGroup.class,int.class});
        if (proxyResult.isSupported) {
            return (MessageViewHolder) proxyResult.result;
        }
        // -1 is the view type getItemViewType gives header and footer positions. Every other
        // value, including -2, goes to MessageHolderFactory.createAltHolder.
        if (viewType == -1) {
            return new LoadMoreViewHolder(parent.getContext());
        }

        MessageViewHolder messageViewHolder = MessageHolderFactory.createAltHolder(parent.getContext(), viewType);

        // Only audio holders are given the bridge callback.
        if (messageViewHolder instanceof AudioMessageHolder) {
            ((AudioMessageHolder) messageViewHolder).setChatSession(callback);
        }
        return messageViewHolder;
    }

    public MessageListAdapter2(Conversation conversation) {
        this.conversation = conversation;
        messages = new ArrayList<>();
        members = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored and the previous members stay, so this method cannot clear
     * them.
     */
    public void updateMembers(List<GroupMember> members) {
        if (PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 300, new Class[]{List.class}).isSupported) {
            return;
        }
        if (CollectionUtils.isNotEmpty(members)) {
            this.members.clear();
            this.members.addAll(members);
        }
    }

    public void updateMessages(List<Message> list, boolean headerShown, boolean footerShown) {
        if (PatchProxy.proxy(new Object[]{list, (byte) (headerShown ? 1 : 0), (byte) (footerShown ? 1 : 0)}, this, changeQuickRedirect, false, 301, new Class[]{List.class, boolean.class, boolean.class}).isSupported) {
            return;
        }
        // notifyDataSetChanged has to run on the main thread, so from other threads it is posted
        // there. The list and flags are replaced on the main thread together with the notify.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            messages.clear();
            messages.addAll(list);
            this.headerShown = headerShown;
            this.footerShown = footerShown;
            notifyDataSetChanged();
        } else {
            // Copies the list now, so changes the caller makes before the posted task runs don't
            // change what is shown. The flags are captured as finals for the Runnable.
            final List<Message> pendingList = new ArrayList<>(list);
            final boolean pendingHeader = headerShown;
            final boolean pendingFooter = footerShown;
            ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 311, new Class[]{}).isSupported) {
                        return;
                    }
                    messages.clear();
                    messages.addAll(pendingList);
                    MessageListAdapter2.this.headerShown = pendingHeader;
                    MessageListAdapter2.this.footerShown = pendingFooter;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 304, new Class[]{});
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        int count = 0;

        // The header counts only when there is at least one message. With 3 messages and both
        // flags the count is 1 + 1 + 3 = 5. With no messages it is 1, a footer alone at position
        // 0.
        if (getHeaderShown() && messages.size() != 0) {
            count += 1;
        }
        if (getFooterShown()) {
            count += 1;
        }
        count += messages.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 307, new Class[]{int.class});
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        if (position < 0) {
            // -2 marks positions outside the mapped range; only the non-negative checks below
            // reach the message list.
            return -2;
        }

        // With both rows, position 0 and position size+1 are load-more rows, and position p in
        // between is message p-1.
        if (getFooterShown() && getHeaderShown()) {
            if (position > messages.size() + 1) {
                return -2;
            }
            if (position == 0) {
                return -1;
            }
            if (position == messages.size() + 1) {
                return -1;
            }
            return MessageHolderFactory.getMessageType(messages.get(position - 1));
        } else if (getFooterShown()) {
            if (position > messages.size()) {
                return -2;
            }
            if (position == messages.size()) {
                return -1;
            }
            return MessageHolderFactory.getMessageType(messages.get(position));
        } else if (getHeaderShown()) {
            if (position > messages.size()) {
                return -2;
            }
            if (position == 0) {
                return -1;
            }
            return MessageHolderFactory.getMessageType(messages.get(position - 1));
        } else {
            // With neither row, the position is the message index, as in bindMessageView.
            return MessageHolderFactory.getMessageType(messages.get(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder,position}, this, changeQuickRedirect, false, 308, new Class[]{RecyclerView.ViewHolder.class,int.class}).isSupported) {
            return;
        }
        // The cast relies on createMessageViewHolder returning a MessageViewHolder subtype for
        // every view type, LoadMoreViewHolder included.
        bindMessageView((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent,viewType}, this, changeQuickRedirect, false, 309, new Class[]{ViewGroup.class,int.class});
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        return createMessageViewHolder(parent, viewType);
    }
}
