/*
 * Abstract IChatingPanelView base ignoring setTop and setDnd, reporting getDnd false; subclasses
 * supply getTop and getJid.
 */
package com.vallalia.im.base.presenter.views;

public abstract class ITopMeesageView implements IChatingPanelView {
    @Override
    public void setTop(boolean stickToTop) {

    }

    @Override
    public boolean getDnd() {
        return false;
    }

    @Override
    public void setDnd(boolean dnd) {

    }
}
