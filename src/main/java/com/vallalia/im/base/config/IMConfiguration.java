package com.vallalia.im.base.config;

/**
 * Connection settings for one deployment. getHost, getPort and getDomain describe the XMPP server,
 * while getHttpUrl and getOpsUrl give the internal and public HTTP endpoints.
 */
public interface IMConfiguration {
    /**
     * xmpp host
     */
    String getHost();

    /**
     * xmpp default port
     */
    int getPort();

    /**
     * xmpp domain
     */
    String getDomain();

    /**
     * resource is the resouce of a loged in account
     */
    String getResource();

    /**
     * http internal host
     */
    String getHttpUrl();

    /**
     * http public url
     */
    String getOpsUrl();

    /**
     * the default time out for all http requests
     */
    int TIMEOUT();

    /**
     * is in development environment
     */
    boolean isDebug();

    /**
     * key used for https connections
     */
    void setHttpsKey(String key);

    /**
     * send msg auth url
     */
    String getSmsSendUrl();

    /**
     * send msg verify url
     */
    String getSmsVerifyUrl();

    /**
     * @return http port
     */
    int getHttpPort();



}
