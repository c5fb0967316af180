/*
 * Announcement contract: a title string and a list of messages are pushed in.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.IMMessage;

import java.util.List;

public interface IAnnounceView {
    void setTitle(String title);

    void setAnnounceList(List<IMMessage> list);
}
