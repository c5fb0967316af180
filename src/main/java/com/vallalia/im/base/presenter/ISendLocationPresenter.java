package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.IChatView;

/**
 * Sends the message that starts a location share in a chat.
 */
public interface ISendLocationPresenter {
    void sendShareLocationMessage(String shareId);

    void setView(IChatView chatView);
}
