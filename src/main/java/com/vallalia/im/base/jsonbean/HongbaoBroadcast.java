package com.vallalia.im.base.jsonbean;

/**
 * Extension of a red-packet broadcast message: who sent and who opened the packet.
 */
public class HongbaoBroadcast {
    public String From_User;
    public String Open_User;
}
