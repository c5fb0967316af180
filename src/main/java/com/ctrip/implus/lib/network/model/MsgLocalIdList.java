/*
 * Wraps a list of MsgLocalId pairs in messageLocalInfos, which is read through a single getter.
 */
package com.ctrip.implus.lib.network.model;

import java.util.List;

public class MsgLocalIdList {
    private List<MsgLocalId> messageLocalInfos;

    public List<MsgLocalId> getMessageLocalInfos() {
        return messageLocalInfos;
    }
}
