package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.StartChatC2ORequestParam;

/** Invite an agent by (re)starting the customer session. */
public class InviteAgentEvent {
    public final StartChatC2ORequestParam param;

    public InviteAgentEvent(StartChatC2ORequestParam param) {
        this.param = param;
    }
}
