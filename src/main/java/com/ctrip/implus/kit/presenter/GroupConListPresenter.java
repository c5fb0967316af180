/*
 * Keeps one list of group conversations, filled page by page from the conversation service and
 * updated in place by change events, and shows a filtered copy of it. starOnly is set by whichever
 * loader ran last. Through shown(), it decides whether only starred conversations reach the view,
 * and this applies to loads, live updates and the unread search alike. Every read and write of the
 * list locks on it.
 */
package com.ctrip.implus.kit.presenter;

import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;
import app.view.base.CiteSupport;

import com.ctrip.implus.kit.contract.GroupConListContract;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Group conversation list: pages of 20 (1 = first, 2 = next), optionally only starred ones, a
 * server refresh, live updates (type 3, newest first), star marks and a cursor over unread ones.
 */
public class GroupConListPresenter extends LifecyclePresenter<GroupConListContract.IGroupConListView>
        implements GroupConListContract.IGroupConListPresenter {
    private static final int PAGE_SIZE = 20;
    private final List<Conversation> conversations = new ArrayList<>();
    private boolean starOnly;
    private int unreadCursor = -1;

    @Override
    public CiteSupport getView() {
        return view;
    }

    @Override
    public void loadConversations(int type) {
        starOnly = false;
        load(type);
    }

    @Override
    public void loadConversationsWithStar(int type) {
        starOnly = true;
        load(type);
    }

    private void load(int type) {
        // The offset counts every conversation held, starred or not, because filtering happens
        // only in shown(). Type 1 restarts at 0, and the callback then clears the list.
        int index = type == 1 ? 0 : conversations.size();
        IMPlusClient.getService(ConversationApi.class).getConversationList(0, index, ConversationType.GROUP, null, PAGE_SIZE, new ResultCallBack<List<Conversation>>() {
            @Override
            public void onResult(StatusCode code, List<Conversation> page, String msg) {
                if (view == null) return;
                if (code != StatusCode.SUCCESS) {
                    view.loadConversationComplate();
                    if (msg != null) view.showToast(msg);
                    return;
                }
                synchronized (conversations) {
                    if (type == 1) conversations.clear();
                    if (page != null) conversations.addAll(page);
                }
                // A full page of 20 tells the view more may follow (1); a short or null page means
                // the end (2).
                view.showConversations(shown(), page != null && page.size() >= PAGE_SIZE ? 1 : 2);
            }
        });
    }

    private List<Conversation> shown() {
        List<Conversation> out = new ArrayList<>();
        synchronized (conversations) {
            for (Conversation c : conversations) if (!starOnly || c.isStar()) out.add(c);
        }
        return out;
    }

    @Override
    public void requestConversations() {
        // The first page is reloaded whatever the server call returns.
        IMPlusClient.getService(ConversationApi.class).getConversationListResp(ConversationType.GROUP, (code, resp, msg) -> load(1));
    }

    private void merge(Conversation c) {
        if (c == null || c.getType() != ConversationType.GROUP) return;
        for (int i = 0; i < conversations.size(); i++) {
            // Conversations match by partner id, ignoring case. A match is replaced in place;
            // otherwise the conversation is appended. Callers hold the list lock.
            if (c.getPartnerId() != null && c.getPartnerId().equalsIgnoreCase(conversations.get(i).getPartnerId())) {
                conversations.set(i, c);
                return;
            }
        }
        conversations.add(c);
    }

    private void showMerged() {
        synchronized (conversations) {
            conversations.sort((a, b) -> Long.compare(b.getLastActiveTime(), a.getLastActiveTime()));
        }
        if (view != null) view.showConversations(shown(), 3);
    }

    @Override
    public void onConversationChanged(List<Conversation> changed) {
        if (changed == null) return;
        synchronized (conversations) {
            for (Conversation c : changed) merge(c);
        }
        showMerged();
    }

    @Override
    public void onConversationChanged(Conversation changed) {
        synchronized (conversations) {
            merge(changed);
        }
        showMerged();
    }

    @Override
    public int getNextUnreadConversation(boolean afterLoad) {
        List<Conversation> list = shown();
        int n = list.size();
        for (int step = 1; step <= n; step++) {
            // The search runs over the shown list, so the returned index is a position in it. With
            // cursor -1, the first step checks 0. With cursor 3 and n 5, step 2 gives (3+2+5)%5 =
            // 0, wrapping to the top. An empty list skips the loop and returns -1.
            int i = (unreadCursor + step + n) % n;
            if (list.get(i).getUnReadCount() > 0) {
                unreadCursor = i;
                return i;
            }
        }
        return -1;
    }

    @Override
    public void clearUnreadConvCounter() {
        // Resets the cursor so that the next search starts at position 0.
        unreadCursor = -1;
    }

    /** Star mark (0 = none, else a colour of Constants.starColors) kept on the listed conversation. */
    @Override
    public void setConversationStar(Conversation conversation, int starStatus) {
        if (conversation == null) return;
        conversation.setStar(starStatus);
        // The star is set on the passed object, which is then merged like a live update. It
        // replaces the entry with the same partner id, and the list is re-sorted and shown again.
        // With starOnly set, a cleared star drops the conversation from view.
        onConversationChanged(conversation);
    }
}
