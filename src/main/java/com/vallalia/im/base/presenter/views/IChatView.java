/*
 * Chat screen contract: getters supply the conversation ids, typed text, upload image, transfer
 * source and selected message; the other methods push new messages, history batches, status and
 * title back into the view.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.IMMessage;

import java.util.List;

public interface IChatView {
    void setNewMsg2DialogueRegion(IMMessage message);

    /**
     * 获取会话人Jid
     */
    String getFromId();

    //获取消息目的人
    String getToId();

    IMMessage getSelMessage();

    String getUserId_2();

    /**
     * 获取的是向服务器上传的图片
     */
    String getUploadImg();

    String getInputMsg();

    /**
     * 刷新聊天窗口
     */
    void refreshDataset();


    /**
     * 获取最近消息成功之后添加到adapter 的dataset中
     */
    void addHistoryMessage(List<IMMessage> list);

    /**
     * 设置首次获取的历史消息
     */
    void setHistoryMessage(List<IMMessage> list);

    //中转消息来源
    String getTransferId();

    void setCurrentStatus(String status);

    void setTitle(String title);
}
