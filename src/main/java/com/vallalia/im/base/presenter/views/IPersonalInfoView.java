/*
 * Personal info contract: setters for name, department, jid, update result and two image URLs,
 * plus getters for the jid and a Fresco SimpleDraweeView.
 */
package com.vallalia.im.base.presenter.views;

import com.facebook.drawee.view.SimpleDraweeView;

public interface IPersonalInfoView {
    public void setNickName(String nickName);

    public void setDeptName(String deptName);

    public void setJid(String jid);

    public String getJid();

    public void setUpdateResult(boolean result);

    public void setLargeGravatarInfo(String largeImageUrl, String successUrl);

    public SimpleDraweeView getImagetView();
}
