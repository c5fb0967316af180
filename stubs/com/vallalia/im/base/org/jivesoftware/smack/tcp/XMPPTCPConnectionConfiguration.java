// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.tcp;

import com.vallalia.im.base.org.jivesoftware.smack.ConnectionConfiguration;

/**
 * Settings of a TCP connection.
 */
public final class XMPPTCPConnectionConfiguration extends ConnectionConfiguration {
    private XMPPTCPConnectionConfiguration(Builder builder) {
        super(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends ConnectionConfiguration.Builder<Builder, XMPPTCPConnectionConfiguration> {
        private Builder() {
        }

        @Override
        public XMPPTCPConnectionConfiguration build() {
            return new XMPPTCPConnectionConfiguration(this);
        }
    }
}
