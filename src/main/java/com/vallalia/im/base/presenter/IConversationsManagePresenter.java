package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.IConversationListView;

/**
 * Manages the recent conversation list shown by an IConversationListView.
 */
public interface IConversationsManagePresenter {
    void setCoversationListView(IConversationListView view);

    /** Loads the recent conversations and hands them to the view. */
    void showRecentConvs();

    /** Deletes the conversation whose id the view's getDeletedId gives, then shows the list again. */
    void deleteCoversation();
}
