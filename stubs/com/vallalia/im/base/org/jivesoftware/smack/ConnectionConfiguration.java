// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.security.auth.callback.CallbackHandler;

/**
 * Settings of a connection: where to connect, as whom, and how to secure it.
 */
public class ConnectionConfiguration {
    /** Whether TLS is required, used when offered, or never used. */
    public enum SecurityMode { required, ifpossible, disabled }

    protected final String host;
    protected final int port;
    protected final String serviceName;
    protected final String username;
    protected final String password;
    protected final String resource;
    protected final SecurityMode securityMode;
    protected final boolean compressionEnabled;
    /**
     * Smack's ConnectionConfiguration exposes isDebuggerEnabled and getCallbackHandler. This stub
     * keeps debuggerEnabled, allowEmptyOrNullUsername and callbackHandler but offers no getter for
     * any of them.
     */
    protected final boolean debuggerEnabled;
    protected final boolean sendPresence;
    protected final boolean allowEmptyOrNullUsername;
    protected final int connectTimeout;
    protected final SSLContext customSSLContext;
    protected final HostnameVerifier hostnameVerifier;
    protected final CallbackHandler callbackHandler;

    protected ConnectionConfiguration(Builder<?, ?> builder) {
        host = builder.host;
        port = builder.port;
        serviceName = builder.serviceName;
        username = builder.username;
        password = builder.password;
        resource = builder.resource;
        securityMode = builder.securityMode;
        compressionEnabled = builder.compressionEnabled;
        debuggerEnabled = builder.debuggerEnabled;
        sendPresence = builder.sendPresence;
        allowEmptyOrNullUsername = builder.allowEmptyOrNullUsername;
        connectTimeout = builder.connectTimeout;
        customSSLContext = builder.customSSLContext;
        hostnameVerifier = builder.hostnameVerifier;
        callbackHandler = builder.callbackHandler;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getResource() {
        return resource;
    }

    public SecurityMode getSecurityMode() {
        return securityMode;
    }

    public boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    public boolean isSendPresence() {
        return sendPresence;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public SSLContext getCustomSSLContext() {
        return customSSLContext;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, C>, C extends ConnectionConfiguration> {
        private String host;
        private int port = 5222;
        private String serviceName;
        private String username;
        private String password;
        private String resource = "Smack";
        private SecurityMode securityMode = SecurityMode.ifpossible;
        private boolean compressionEnabled;
        private boolean debuggerEnabled;
        private boolean sendPresence = true;
        private boolean allowEmptyOrNullUsername;
        private int connectTimeout = 30000;
        private SSLContext customSSLContext;
        private HostnameVerifier hostnameVerifier;
        private CallbackHandler callbackHandler;

        protected Builder() {
        }

        public B setHost(String host) {
            this.host = host;
            return (B) this;
        }

        public B setPort(int port) {
            this.port = port;
            return (B) this;
        }

        public B setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return (B) this;
        }

        public B setUsernameAndPassword(CharSequence username, String password) {
            this.username = username == null ? null : username.toString();
            this.password = password;
            return (B) this;
        }

        public B allowEmptyOrNullUsernames() {
            this.allowEmptyOrNullUsername = true;
            return (B) this;
        }

        public B setResource(String resource) {
            this.resource = resource;
            return (B) this;
        }

        public B setSecurityMode(SecurityMode securityMode) {
            this.securityMode = securityMode;
            return (B) this;
        }

        public B setCompressionEnabled(boolean compressionEnabled) {
            this.compressionEnabled = compressionEnabled;
            return (B) this;
        }

        public B setDebuggerEnabled(boolean debuggerEnabled) {
            this.debuggerEnabled = debuggerEnabled;
            return (B) this;
        }

        public B setSendPresence(boolean sendPresence) {
            this.sendPresence = sendPresence;
            return (B) this;
        }

        public B setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return (B) this;
        }

        public B setCustomSSLContext(SSLContext context) {
            this.customSSLContext = context;
            return (B) this;
        }

        public B setHostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return (B) this;
        }

        public B setCallbackHandler(CallbackHandler callbackHandler) {
            this.callbackHandler = callbackHandler;
            return (B) this;
        }

        public abstract C build();
    }
}
