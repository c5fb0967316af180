package com.ctrip.implus.kit.events;


/** Email reminder switched (isOpenEmailRemind) or email bound. */
public class EmailRemindEvent {
    public final Boolean isOpenEmailRemind;
    public final String email;

    public EmailRemindEvent(Boolean isOpenEmailRemind, String email) {
        this.isOpenEmailRemind = isOpenEmailRemind;
        this.email = email;
    }
}
