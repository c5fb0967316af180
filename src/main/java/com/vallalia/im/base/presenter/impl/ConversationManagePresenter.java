/*
 * Shows and deletes the recent-conversation list of the attached view, reading and writing through
 * RecentConvDataModel. Every call gets its data from the view, and without a view every call
 * returns at once.
 */
package com.vallalia.im.base.presenter.impl;

import android.text.TextUtils;

import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.presenter.IConversationsManagePresenter;
import com.vallalia.im.base.presenter.model.IRecentConvDataModel;
import com.vallalia.im.base.presenter.model.impl.RecentConvDataModel;
import com.vallalia.im.base.presenter.views.IConversationListView;

import java.util.List;

/**
 * Recent conversations from the local database: readAllConversations on the view picks all of
 * them, otherwise only the unread ones.
 */
public class ConversationManagePresenter implements IConversationsManagePresenter {
    private final IRecentConvDataModel recentConvModel = new RecentConvDataModel();
    private IConversationListView conversationListView;

    @Override
    public void setCoversationListView(IConversationListView view) {
        this.conversationListView = view;
    }

    @Override
    public void showRecentConvs() {
        if (conversationListView == null) {
            return;
        }
        // The view's flag chooses the source: true loads every recent conversation, false only the
        // unread ones.
        List<RecentConversation> list = conversationListView.readAllConversations()
                ? recentConvModel.loadRecentConv4mLocal()
                : recentConvModel.loadRecentUnReadConv4mLocal();
        conversationListView.setRecentConvList(list);
        conversationListView.refresh();
    }

    @Override
    public void deleteCoversation() {
        if (conversationListView == null) {
            return;
        }
        String id = conversationListView.getDeletedId();
        // A null or empty id means nothing was chosen, so nothing is deleted and the list is not
        // reloaded.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Only the id is filled in; it is the sole key passed to deleteRecentConvById.
        RecentConversation conversation = new RecentConversation();
        conversation.setId(id);
        recentConvModel.deleteRecentConvById(conversation);
        // Reloads the list so the view drops the deleted row.
        showRecentConvs();
    }
}
