package com.vallalia.im.base.jsonbean;

import java.util.List;

/**
 * Reply of the batch group history API: one entry per group.
 */
public class BatchGroupHistoryMessageResult {
    public boolean ret;
    public List<BatchGroupHistoryMsgData> data;

    /** ID and Domain name the group; Time is the user's read time in it (milliseconds). */
    public static class BatchGroupHistoryMsgData {
        public String ID;
        public String Domain;
        public long Time;
        public List<MultiOfflineMsgResult> Msg;
    }
}
