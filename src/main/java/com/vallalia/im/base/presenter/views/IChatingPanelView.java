/*
 * Conversation panel contract: get and set pin and dnd flags for one jid.
 */
package com.vallalia.im.base.presenter.views;

public interface IChatingPanelView {
    public void setTop(boolean stickToTop);

    public boolean getTop();

    public boolean getDnd();
    public void setDnd(boolean dnd);

    public String getJid();
}
