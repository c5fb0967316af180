package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.IAnswerForResultView;

/**
 * The friend requests the user received: prompt, list, delete one, clear all.
 */
public interface IShowBuddyRequestPresenter {
    void initFriendRequestPropmt();

    void listBuddyRequests();

    void deleteBuddyRequests();

    void clearBuddyRequests();

    void setAnswerForResultView(IAnswerForResultView answerView);
}
