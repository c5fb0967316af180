package com.ctrip.implus.kit.presenter;

import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;

import app.view.base.CiteSupport;
import com.ctrip.implus.kit.contract.SingleConListContract;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-chat conversation list: pages of 20 from the local store (1 = first page, 2 = next),
 * a server refresh, live updates (newest activity first) and a cursor over unread conversations.
 * showConversations gets 1 when more pages may exist, 2 when not, 3 for live updates.
 */
public class ConversationListPresenter extends LifecyclePresenter<SingleConListContract.ISingleConListView>
        implements SingleConListContract.ISingleConListPresenter {
    private static final int PAGE_SIZE = 20;
    private final List<Conversation> conversations = new ArrayList<>();
    private int unreadCursor = -1;

    @Override
    public CiteSupport getView() {
        return view;
    }

    @Override
    public void loadConversations(int type) {
        int index = type == 1 ? 0 : conversations.size();
        IMPlusClient.getService(ConversationApi.class).getConversationList(0, index, ConversationType.SINGLE, null, PAGE_SIZE,
                new ResultCallBack<List<Conversation>>() {
                    @Override
                    public void onResult(StatusCode code, List<Conversation> page, String msg) {
                        if (view == null) return;
                        if (code != StatusCode.SUCCESS) {
                            view.loadConversationComplate();
                            if (msg != null) view.showToast(msg);
                            return;
                        }
                        List<Conversation> shown;
                        synchronized (conversations) {
                            if (type == 1) conversations.clear();
                            if (page != null) conversations.addAll(page);
                            shown = new ArrayList<>(conversations);
                        }
                        view.showConversations(shown, page != null && page.size() >= PAGE_SIZE ? 1 : 2);
                    }
                });
    }

    /**
     * Loads the next page so the unread cursor can move past the conversations already shown
     * (the list asks for this when locating an unread conversation reaches the end).
     */
    public void loadUnreadConversations() {
        loadConversations(2);
    }

    /** Fetches the list from the server, then reloads the first page. */
    @Override
    public void requestConversations() {
        IMPlusClient.getService(ConversationApi.class).getConversationListResp(ConversationType.SINGLE, (code, resp, msg) -> loadConversations(1));
    }

    private void merge(Conversation c) {
        if (c == null || c.getType() != ConversationType.SINGLE) return;
        for (int i = 0; i < conversations.size(); i++) {
            if (c.getPartnerId() != null && c.getPartnerId().equalsIgnoreCase(conversations.get(i).getPartnerId())) {
                conversations.set(i, c);
                return;
            }
        }
        conversations.add(c);
    }

    private void showMerged() {
        List<Conversation> shown;
        synchronized (conversations) {
            conversations.sort((a, b) -> Long.compare(b.getLastActiveTime(), a.getLastActiveTime()));
            shown = new ArrayList<>(conversations);
        }
        if (view != null) view.showConversations(shown, 3);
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

    /** Position of the next conversation with unread messages after the last one located (wrapping); -1 if none. */
    @Override
    public int getNextUnreadConversation(boolean afterLoad) {
        synchronized (conversations) {
            int n = conversations.size();
            for (int step = 1; step <= n; step++) {
                int i = (unreadCursor + step + n) % n;
                if (conversations.get(i).getUnReadCount() > 0) {
                    unreadCursor = i;
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void clearUnreadConvCounter() {
        unreadCursor = -1;
    }
}
