package com.ctrip.implus.kit.events;

/** Put the text of a recalled message back into the input bar of its conversation. */
public class ActionRecallMessageReEditEvent {
    public final String getPartnerId;
    public final String originText;

    public ActionRecallMessageReEditEvent(String partnerId, String originText) {
        this.getPartnerId = partnerId;
        this.originText = originText;
    }
}
