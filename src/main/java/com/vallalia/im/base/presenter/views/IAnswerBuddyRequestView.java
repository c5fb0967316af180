/*
 * Friend request reply contract: supplies jid, accept flag and reason, then takes status.
 */
package com.vallalia.im.base.presenter.views;

public interface IAnswerBuddyRequestView {
    public void setStatus(final boolean status);

    public boolean getFriendRequstResult();

    public String getJid();

    public String getResean();
}
