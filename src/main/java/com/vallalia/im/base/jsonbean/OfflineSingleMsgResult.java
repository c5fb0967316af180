package com.vallalia.im.base.jsonbean;

import java.util.List;

/**
 * Reply of the one-to-one history API.
 */
public class OfflineSingleMsgResult {
    public boolean ret;
    public List<OfflineMsgResult> data;

    /**
     * One stored message: B the message stanza XML, F/FH sender id and host, T/TH recipient id
     * and host, R 1 when it was read.
     */
    public static class OfflineMsgResult {
        public String B;
        public String F;
        public String FH;
        public String T;
        public String TH;
        public int R;
    }
}
