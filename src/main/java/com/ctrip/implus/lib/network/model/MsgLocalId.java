package com.ctrip.implus.lib.network.model;

public class MsgLocalId {
    private String localId;
    private boolean msgId;

    public String getLocalId() {
        return localId;
    }
    public boolean getMsgId() {
        return msgId;
    }
}
