/*
 * Drives the buddy-request screen. It refreshes the unread count of the special "request_friends"
 * recent conversation and lists, deletes or clears buddy requests through the data model,
 * exchanging data with an answer view. setAnswerForResultView must be called before listing or
 * deleting, since both use that view.
 */
package com.vallalia.im.base.presenter.impl;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.module.BuddyRequest;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.presenter.IShowBuddyRequestPresenter;
import com.vallalia.im.base.presenter.model.IRecentConvDataModel;
import com.vallalia.im.base.presenter.model.impl.BuddyRequestDataModel;
import com.vallalia.im.base.presenter.model.impl.RecentConvDataModel;
import com.vallalia.im.base.presenter.views.IAnswerForResultView;

import java.util.List;

public class ShowBuddyRequestPresenter implements IShowBuddyRequestPresenter {

    IAnswerForResultView answerView;

    IRecentConvDataModel recentConvModel = new RecentConvDataModel();
    BuddyRequestDataModel buddyRequestModel = new BuddyRequestDataModel();

    @Override
    public void initFriendRequestPropmt() {

        RecentConversation con = new RecentConversation();
        con.setId("request_friends");
        // The unread count is updated only if a recent conversation with the fixed id
        // "request_friends" is found.
        if (recentConvModel.selectRecentConvById(con)) {
            recentConvModel.updateUnreadCount(con.getId());
        }
    }

    @Override
    public void listBuddyRequests() {
        // Loads requests with the argument 1 and pushes the list straight to the view.
        List<BuddyRequest> list = buddyRequestModel.getAllBuddyRequest(1);
        answerView.setRequestsList(list);
    }

    @Override
    public void deleteBuddyRequests() {
        // Deletes whichever request the view currently reports, by its id.
        BuddyRequest request = answerView.getBuddyRequest();
        buddyRequestModel.deleteBuddyRequest(request.getId());
    }

    @Override
    public void clearBuddyRequests() {
       // The latest request is read before the bulk delete because it is needed afterwards for its
       // time.
       BuddyRequest request = buddyRequestModel.getLatestRequest();
        // -1 removes all buddy requests
        buddyRequestModel.deleteBuddyRequest(-1L);
        // Stores that request's time as the friend-request time, then saves the config so the
        // value persists.
        CurrentPreference.getInstance().setFriendRequestTime(request.getTime());
        CurrentPreference.getInstance().saveExtConfig();
    }

    @Override
    public void setAnswerForResultView(IAnswerForResultView answerView) {
        this.answerView = answerView;
    }

}
