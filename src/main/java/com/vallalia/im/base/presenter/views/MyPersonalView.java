/*
 * Abstract IPersonalInfoView base whose five setters do nothing, leaving only getJid and
 * getImagetView for subclasses to implement.
 */
package com.vallalia.im.base.presenter.views;

public abstract class MyPersonalView implements IPersonalInfoView {
    @Override
    public void setNickName(String nickName) {

    }

    @Override
    public void setDeptName(String nickName) {

    }

    @Override
    public void setJid(String jid) {

    }

    @Override
    public void setUpdateResult(boolean result) {

    }

    /**
     * Any subclass wanting the two image URLs must override this.
     */
    @Override
    public void setLargeGravatarInfo(String largeImageUrl, String successUrl) {

    }
}
