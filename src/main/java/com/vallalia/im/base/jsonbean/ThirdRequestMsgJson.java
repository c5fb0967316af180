package com.vallalia.im.base.jsonbean;

/**
 * Extension of a third-party request message (msg type 2001): the deal it belongs to.
 */
public class ThirdRequestMsgJson {
    public String dealid;
}
