package com.vallalia.im.base.jsonbean;

/**
 * Reply of the group history page API: the group's messages of the page in data.Msg.
 */
public class GroupChatOfflineResult {
    public boolean ret;
    public BatchGroupHistoryMessageResult.BatchGroupHistoryMsgData data;
}
