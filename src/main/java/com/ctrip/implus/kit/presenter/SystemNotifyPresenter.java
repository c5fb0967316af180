/*
 * Keeps the list of notice conversations of one type, IQ notices in IQ mode and system notices
 * otherwise, and shows it to the view. Pages come from the conversation store and are appended to
 * the list, or replace it on a fresh load; a server fetch through GroupListRefresher is followed
 * by a fresh load. Change events are merged into the same list by partner id, and the list is then
 * sorted newest first and shown with mode 3. Every write to the list happens under its lock, and
 * the view always gets a copy.
 */
package com.ctrip.implus.kit.presenter;

import app.i18n.ChatSettings;
import app.i18n.GroupListRefresher;
import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;
import app.view.base.CiteSupport;

import com.ctrip.implus.kit.contract.SystemNotifyContract;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification list: IQ notices in IQ mode, system notices otherwise. Pages of 20 from the local
 * store (1 = first, 2 = next), a server fetch, and live updates (type 3, newest first).
 */
public class SystemNotifyPresenter extends LifecyclePresenter<SystemNotifyContract.ISystemNotifyView>
        implements SystemNotifyContract.ISystemNotifyPresenter {
    private static final int PAGE_SIZE = 20;
    private final List<Conversation> conversations = new ArrayList<>();

    private ConversationType type() {
        // Read on every call, so a mode switch takes effect on the next load or event; events of
        // the other type are ignored by merge.
        return ChatSettings.getInstance().isIqMode() ? ConversationType.IQ_NOTIFY : ConversationType.SYSTEM_NOTIFY;
    }

    @Override
    public CiteSupport getView() {
        return view;
    }

    @Override
    public void loadConversations(int loadType) {
        // loadType 1 starts from offset 0; any other value continues after the rows already held.
        int index = loadType == 1 ? 0 : conversations.size();
        IMPlusClient.getService(ConversationApi.class).getConversationList(0, index, type(), null, PAGE_SIZE, new ResultCallBack<List<Conversation>>() {
            @Override
            public void onResult(StatusCode code, List<Conversation> page, String msg) {
                if (view == null) return;
                if (code != StatusCode.SUCCESS) {
                    // Unlike the share list, loadConversationComplete is called here only on
                    // failure.
                    view.loadConversationComplete();
                    if (msg != null) view.showToast(msg);
                    return;
                }
                List<Conversation> shown;
                synchronized (conversations) {
                    // The old rows are dropped only once a fresh page has arrived, so a failed
                    // reload keeps the list.
                    if (loadType == 1) conversations.clear();
                    if (page != null) conversations.addAll(page);
                    shown = new ArrayList<>(conversations);
                }
                // Passes 1 for a full page of 20 and 2 for a shorter or null one.
                view.showConversations(shown, page != null && page.size() >= PAGE_SIZE ? 1 : 2);
            }
        });
    }

    /** Fetches notices from the server (result to callBack, if any), then reloads the first page. */
    @Override
    public void requestConversations(ResultCallBack<Object> callBack) {
        // The fetch result is handed on to callBack as it came, and the reload runs whatever the
        // code, so the local list is shown even when the fetch failed.
        GroupListRefresher.getInstance().fetchIqMessages((code, result, msg) -> {
            if (callBack != null) callBack.onResult(code, result, msg);
            loadConversations(1);
        });
    }

    /**
     * The caller must hold the conversations lock; both onConversationChanged methods do.
     */
    private void merge(Conversation c) {
        // Null conversations and conversations of the other notice type are skipped.
        if (c == null || c.getType() != type()) return;
        for (int i = 0; i < conversations.size(); i++) {
            // A row with the same partner id (ignoring case) is replaced in place; a null partner
            // id never matches, so that conversation is always appended.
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
            // Sorts by last active time, descending; for example 300 comes before 200, which comes
            // before 100.
            conversations.sort((a, b) -> Long.compare(b.getLastActiveTime(), a.getLastActiveTime()));
            shown = new ArrayList<>(conversations);
        }
        if (view != null) view.showConversations(shown, 3);
    }

    @Override
    public void onConversationChanged(List<Conversation> changed) {
        // A null list does nothing, not even a redraw.
        if (changed == null) return;
        synchronized (conversations) {
            for (Conversation c : changed) merge(c);
        }
        showMerged();
    }

    @Override
    public void onConversationChanged(Conversation changed) {
        // merge ignores a null here, but the list is still shown again.
        synchronized (conversations) {
            merge(changed);
        }
        showMerged();
    }
}
