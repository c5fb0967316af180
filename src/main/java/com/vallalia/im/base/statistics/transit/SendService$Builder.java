/*
 * Fluent holder for send settings. version, encrypt and ctype start from the current LogConfig
 * values, and each setter returns the builder for chaining. build copies every field back into
 * LogConfig through SendService.setBuilder and returns the shared SendService.
 */
package com.vallalia.im.base.statistics.transit;

public class SendService$Builder {

    String version = LogConfig.version;
    boolean encrypt = LogConfig.enableEcrypt;
    String ctype = LogConfig.clientName;
    /**
     * Unlike the other fields, this starts at 0 rather than LogConfig.appVersion, so build resets
     * appVersion to 0 unless setAppVersion was called.
     */
    int appVersion;

    SendService$Builder() {

    }

    public SendService$Builder setVersion(String version) {
        this.version = version;
        return this;
    }

    public SendService$Builder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public SendService$Builder setCtype(String ctype) {
        this.ctype = ctype;
        return this;
    }

    public SendService$Builder setAppVersion(int appVersion){
        this.appVersion = appVersion;
        return this;
    }

    public SendService build() {
        SendService.setBuilder(this);
        return SendService.getInstance();
    }


}
