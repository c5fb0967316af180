// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.tcp;

import com.vallalia.im.base.org.jivesoftware.smack.ConnectionListener;
import com.vallalia.im.base.org.jivesoftware.smack.ExceptionCallback;
import com.vallalia.im.base.org.jivesoftware.smack.SmackConfiguration;
import com.vallalia.im.base.org.jivesoftware.smack.SmackException;
import com.vallalia.im.base.org.jivesoftware.smack.StanzaListener;
import com.vallalia.im.base.org.jivesoftware.smack.XMPPConnection;
import com.vallalia.im.base.org.jivesoftware.smack.XMPPException;
import com.vallalia.im.base.org.jivesoftware.smack.filter.StanzaFilter;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Stanza;
import com.vallalia.im.base.org.jivesoftware.smack.parsing.ParsingExceptionCallback;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * An XMPP connection over TCP. This build has no XMPP stream transport (no TLS/SASL/stream
 * negotiation), so connect() fails with a SmackException and the connection stays down; while
 * down, sending throws NotConnectedException as on a dropped connection. Listener, interceptor
 * and reply bookkeeping are kept so the IM core runs as with a server that cannot be reached.
 */
public class XMPPTCPConnection implements XMPPConnection {
    private final XMPPTCPConnectionConfiguration config;
    private final Map<StanzaListener, StanzaFilter> asyncListeners = new ConcurrentHashMap<>();
    private final Map<StanzaListener, StanzaFilter> interceptors = new ConcurrentHashMap<>();
    private final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private volatile boolean connected;
    private volatile boolean authenticated;
    private volatile String user;
    private long packetReplyTimeout = SmackConfiguration.getDefaultPacketReplyTimeout();
    private ParsingExceptionCallback parsingExceptionCallback;

    public XMPPTCPConnection(XMPPTCPConnectionConfiguration config) {
        this.config = config;
    }

    public XMPPTCPConnectionConfiguration getConfiguration() {
        return config;
    }

    public void setPacketReplyTimeout(long timeout) {
        this.packetReplyTimeout = timeout;
    }

    public long getPacketReplyTimeout() {
        return packetReplyTimeout;
    }

    public void addAsyncStanzaListener(StanzaListener listener, StanzaFilter filter) {
        if (listener != null) {
            asyncListeners.put(listener, filter);
        }
    }

    public boolean removeAsyncStanzaListener(StanzaListener listener) {
        return asyncListeners.remove(listener) != null;
    }

    public void addPacketInterceptor(StanzaListener interceptor, StanzaFilter filter) {
        if (interceptor != null) {
            interceptors.put(interceptor, filter);
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void setParsingExceptionCallback(ParsingExceptionCallback callback) {
        this.parsingExceptionCallback = callback;
    }

    public ParsingExceptionCallback getParsingExceptionCallback() {
        return parsingExceptionCallback;
    }

    /** Fails: there is no XMPP stream transport in this build. */
    public XMPPTCPConnection connect() throws SmackException, IOException, XMPPException {
        throw new SmackException("No XMPP transport to " + config.getHost() + ":" + config.getPort() + " in this build");
    }

    public void login() throws XMPPException, SmackException, IOException {
        if (!connected) {
            throw new SmackException.NotConnectedException();
        }
        throw new SmackException("Login is not possible without an XMPP transport");
    }

    /** Closes the connection and tells the listeners, if it was up. */
    public void disconnect() {
        boolean wasConnected = connected;
        connected = false;
        authenticated = false;
        if (wasConnected) {
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosed();
            }
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    /** The full JID logged in as; before login the configured user on the service. */
    @Override
    public String getUser() {
        if (user != null) {
            return user;
        }
        return config.getUsername() + "@" + config.getServiceName();
    }

    @Override
    public String getServiceName() {
        return config.getServiceName();
    }

    @Override
    public void sendStanza(Stanza stanza) throws SmackException.NotConnectedException {
        if (!connected) {
            throw new SmackException.NotConnectedException();
        }
        for (Map.Entry<StanzaListener, StanzaFilter> interceptor : interceptors.entrySet()) {
            if (interceptor.getValue() == null || interceptor.getValue().accept(stanza)) {
                interceptor.getKey().processPacket(stanza);
            }
        }
    }

    public void sendIqWithResponseCallback(IQ iq, StanzaListener callback) throws SmackException.NotConnectedException {
        sendIqWithResponseCallback(iq, callback, null);
    }

    /** Sends the IQ; its result goes to callback, an error reply or timeout to exceptionCallback. */
    public void sendIqWithResponseCallback(IQ iq, StanzaListener callback, ExceptionCallback exceptionCallback)
            throws SmackException.NotConnectedException {
        sendStanza(iq);
    }
}
