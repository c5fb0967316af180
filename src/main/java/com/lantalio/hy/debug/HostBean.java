package com.lantalio.hy.debug;

/** One host mapping of the debug settings: requests to host go to ip. */
public class HostBean {
    public String host;
    public String ip;
}
