package com.vallalia.im.base.presenter;

import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.presenter.views.IChatView;

/**
 * Sends the messages of one chat screen and keeps them in the local record.
 */
public interface IChatingPresenter {
    void setView(IChatView view);

    /** Sends the view's input text as a text message. */
    void sendMsg();

    /** Sends a message the screen built itself (type, msg type and body already set). */
    void sendCustomMsg(IMMessage message);
}
