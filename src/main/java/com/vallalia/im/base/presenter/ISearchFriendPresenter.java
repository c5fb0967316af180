package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.ISearchFriendView;

/**
 * Searches contacts, groups, public platforms and friends for the view's term.
 */
public interface ISearchFriendPresenter {
    void setSearchFriendView(ISearchFriendView view);

    void doSearchContacts();

    void doSearchGroups();

    void doSearchPublishPlatform();

    void doSearchFriend();
}
