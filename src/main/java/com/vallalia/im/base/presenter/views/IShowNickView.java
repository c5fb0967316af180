/*
 * Nick display contract: get and set one flag for a jid.
 */
package com.vallalia.im.base.presenter.views;

public interface IShowNickView {
    public String getJid();
    public boolean getShowNick();
    public void setShowNick(boolean showNick);
}
