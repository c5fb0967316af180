package com.vallalia.im.base.jsonbean;

/**
 * Reply of the own-IP API.
 */
public class IPAddressResult {
    public boolean ret;
    public String ip;
}
