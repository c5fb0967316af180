/*
 * Friend request contract: exposes one BuddyRequest, takes the full request list, and receives a
 * request to answer.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.BuddyRequest;

import java.util.List;

public interface IAnswerForResultView {
    public BuddyRequest getBuddyRequest();

    public void setRequestsList(List<BuddyRequest> requests);
    public void doAnswerForResult(BuddyRequest req);
}
