package com.vallalia.im.base.jsonbean;

/**
 * Extension of a shared-location message (msg type 8192): who shares and the share session id.
 */
public class ShareLocationExtendInfo {
    public String fromId;
    public String shareId;
}
