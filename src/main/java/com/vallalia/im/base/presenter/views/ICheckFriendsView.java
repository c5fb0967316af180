/*
 * Friend check contract: supplies a user id, receives a boolean result.
 */
package com.vallalia.im.base.presenter.views;

public interface ICheckFriendsView {
    public String getCheckedUserId();
    public void setCheckResult(boolean checkResult);
}
