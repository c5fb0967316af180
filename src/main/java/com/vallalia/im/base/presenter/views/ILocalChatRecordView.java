/*
 * Local history contract: supplies a time and ids, and takes messages appended or inserted at
 * head.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.IMMessage;

import java.util.List;

public interface ILocalChatRecordView {
    long getCurrentMsgRecTime();

    void addHistoryMessage(List<IMMessage> ms);

    void insertHistory2Head(List<IMMessage> ms);

    String getUserId_2();

    String getFromId();
}
