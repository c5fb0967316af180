package com.ctrip.implus.kit.events;


/** A profile text changed: value and what it is (changeType). */
public class NickNameChangeEvent {
    public final String nickName;
    public final String changeType;

    public NickNameChangeEvent(String nickName, String changeType) {
        this.nickName = nickName;
        this.changeType = changeType;
    }
}
