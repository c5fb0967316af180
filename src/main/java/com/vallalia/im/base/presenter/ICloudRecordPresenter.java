package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.IChatView;

/**
 * Pages backward through a conversation's history kept on the server.
 */
public interface ICloudRecordPresenter {
    void setView(IChatView chatView);

    /** Loads the page before the oldest one shown, of the group or single chat. */
    void showMoreOldMsg(boolean bGroup);
}
