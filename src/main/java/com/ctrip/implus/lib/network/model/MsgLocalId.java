/*
 * Pairs a message's localId with its msgId, both read-only through getters.
 */
package com.ctrip.implus.lib.network.model;

public class MsgLocalId {
    private String localId;
    private String msgId;

    public String getLocalId() {
        return localId;
    }
    public String getMsgId() {
        return msgId;
    }
}
