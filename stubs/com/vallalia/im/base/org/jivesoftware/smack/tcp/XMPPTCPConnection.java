// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.tcp;

import com.vallalia.im.base.org.jivesoftware.smack.ConnectionConfiguration;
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
import com.vallalia.im.base.org.jivesoftware.smack.packet.StreamError;
import com.vallalia.im.base.org.jivesoftware.smack.parsing.ParsingExceptionCallback;
import com.vallalia.im.base.org.jivesoftware.smack.parsing.UnparsablePacket;
import com.vallalia.im.base.org.jivesoftware.smack.sasl.SASLError;
import com.vallalia.im.base.org.jivesoftware.smack.sasl.SASLErrorException;
import com.vallalia.im.base.org.jivesoftware.smack.util.PacketParserUtils;
import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * An XMPP connection over TCP (RFC 6120): connect opens the stream and negotiates STARTTLS with
 * the configured SSL context and hostname verifier (required by the security mode, or used when
 * offered); login authenticates with SASL PLAIN, binds the resource, opens the session when the
 * server offers one, and then reads stanzas on a thread of its own. Messages and IQs are parsed
 * through the registered providers and handed to the listeners in arrival order; an IQ result or
 * error goes to the callback waiting for its id. Stream compression is never asked for.
 */
public class XMPPTCPConnection implements XMPPConnection {
    private static final String STREAM_NS = "http://etherx.jabber.org/streams";
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "XMPPTCPConnection");
            thread.setDaemon(true);
            return thread;
        }
    };

    private final XMPPTCPConnectionConfiguration config;
    private final Map<StanzaListener, StanzaFilter> asyncListeners = new ConcurrentHashMap<>();
    private final Map<StanzaListener, StanzaFilter> interceptors = new ConcurrentHashMap<>();
    private final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final Map<String, Reply> replies = new ConcurrentHashMap<>();
    private final ExecutorService listenerExecutor = Executors.newSingleThreadExecutor(DAEMON);
    private final ScheduledExecutorService replyTimer = Executors.newSingleThreadScheduledExecutor(DAEMON);
    private final Set<String> features = new HashSet<>();
    private final List<String> mechanisms = new ArrayList<>();
    private volatile boolean connected;
    private volatile boolean authenticated;
    private volatile String user;
    private long packetReplyTimeout = SmackConfiguration.getDefaultPacketReplyTimeout();
    private ParsingExceptionCallback parsingExceptionCallback;
    private volatile Socket socket;
    private Writer writer;
    private XmlPullParser parser;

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

    /** Opens the socket and the stream, and secures it with TLS as the security mode asks. */
    public synchronized XMPPTCPConnection connect() throws SmackException, IOException, XMPPException {
        if (connected) {
            return this;
        }
        Socket plain = new Socket();
        socket = plain;
        try {
            // This always dials the configured host and port, while Smack can also resolve the
            // service's DNS SRV records to find the server.
            plain.connect(new InetSocketAddress(config.getHost(), config.getPort()), config.getConnectTimeout());
            openStream();
            if (features.contains("starttls") && config.getSecurityMode() != ConnectionConfiguration.SecurityMode.disabled) {
                startTls();
            } else if (config.getSecurityMode() == ConnectionConfiguration.SecurityMode.required) {
                throw new SmackException("TLS is required by the client but not offered by " + config.getHost());
            }
        } catch (SmackException | IOException | XMPPException e) {
            closeSocket();
            throw e;
        } catch (Exception e) {
            closeSocket();
            throw new SmackException(e);
        }
        user = null;
        connected = true;
        for (ConnectionListener listener : connectionListeners) {
            listener.connected(this);
        }
        return this;
    }

    /** SASL PLAIN with the configured user and password, then resource binding and the session. */
    public synchronized void login() throws XMPPException, SmackException, IOException {
        if (!connected) {
            throw new SmackException.NotConnectedException();
        }
        // Only PLAIN is tried here, unlike Smack, which picks the strongest mechanism both sides
        // support, such as SCRAM-SHA-1 or DIGEST-MD5, before falling back to PLAIN.
        if (!mechanisms.contains("PLAIN")) {
            throw new SmackException("No supported SASL mechanism among " + mechanisms);
        }
        try {
            String username = config.getUsername() == null ? "" : config.getUsername();
            String password = config.getPassword() == null ? "" : config.getPassword();
            String response = Base64.getEncoder().encodeToString(('\0' + username + '\0' + password).getBytes(StandardCharsets.UTF_8));
            write("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + response + "</auth>");
            String outcome = nextElement(parser);
            if ("failure".equals(outcome)) {
                String condition = null;
                while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != 2) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && condition == null) {
                        condition = parser.getName();
                    }
                }
                throw new SASLErrorException("PLAIN", new SASLErrorException.SASLFailure(SASLError.fromString(String.valueOf(condition))));
            } else if (!"success".equals(outcome)) {
                throw new SmackException("SASL authentication ended with " + outcome);
            }
            openStream();
            String resource = config.getResource() == null ? "" : "<resource>" + XmlStringBuilder.escape(config.getResource()) + "</resource>";
            String jid = request("<iq type='set' id='bind_1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'>" + resource + "</bind></iq>", "jid");
            if (features.contains("session")) {
                request("<iq type='set' id='sess_1'><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></iq>", null);
            }
            user = jid == null ? username + "@" + config.getServiceName() + "/" + config.getResource() : jid;
        } catch (XMPPException | SmackException | IOException e) {
            throw e;
        } catch (Exception e) {
            throw new SmackException(e);
        }
        authenticated = true;
        final Socket own = socket;
        final XmlPullParser reader = parser;
        DAEMON.newThread(new Runnable() {
            @Override
            public void run() {
                readStanzas(own, reader);
            }
        }).start();
        for (ConnectionListener listener : connectionListeners) {
            listener.authenticated(this, false);
        }
    }

    /** Closes the stream and the connection and tells the listeners, if it was up. */
    public void disconnect() {
        boolean wasConnected = connected;
        // No unavailable presence is sent before the closing stream tag, unlike Smack's
        // disconnect, which sends one first.
        connected = false;
        authenticated = false;
        if (wasConnected) {
            try {
                write("</stream:stream>");
            } catch (IOException ignored) {
                // the socket is closed below either way
            }
        }
        closeSocket();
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

    /** The full JID bound at login; before login the configured user on the service. */
    @Override
    public String getUser() {
        // Before login this gives username@service, whereas Smack returns null until a JID has
        // been bound.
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
        try {
            // The XML is written on the caller's thread under the connection's lock, unlike Smack,
            // which queues outgoing stanzas for a writer thread of its own.
            write(stanza.toXML());
        } catch (IOException e) {
            connectionLost(socket, e);
            throw new SmackException.NotConnectedException();
        }
    }

    public void sendIqWithResponseCallback(IQ iq, StanzaListener callback) throws SmackException.NotConnectedException {
        sendIqWithResponseCallback(iq, callback, null);
    }

    /** Sends the IQ; its result goes to callback, an error reply or timeout to exceptionCallback. */
    public void sendIqWithResponseCallback(IQ iq, StanzaListener callback, ExceptionCallback exceptionCallback)
            throws SmackException.NotConnectedException {
        final String id = iq.getStanzaId();
        replies.put(id, new Reply(callback, exceptionCallback));
        replyTimer.schedule(new Runnable() {
            @Override
            public void run() {
                Reply reply = replies.remove(id);
                if (reply != null && reply.exceptionCallback != null) {
                    reply.exceptionCallback.processException(new SmackException.NoResponseException());
                }
            }
        }, packetReplyTimeout, TimeUnit.MILLISECONDS);
        try {
            sendStanza(iq);
        } catch (SmackException.NotConnectedException e) {
            replies.remove(id);
            throw e;
        }
    }

    private void write(CharSequence xml) throws IOException {
        synchronized (this) {
            if (writer == null) {
                throw new IOException("No stream");
            }
            writer.write(xml.toString());
            writer.flush();
        }
    }

    /** Sends the stream header (anew after TLS and SASL) and reads the server's features. */
    private void openStream() throws Exception {
        writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        write("<stream:stream xmlns='jabber:client' xmlns:stream='" + STREAM_NS + "' to='"
                + XmlStringBuilder.escape(config.getServiceName()) + "' version='1.0'>");
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        parser = factory.newPullParser();
        parser.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        while (parser.next() != XmlPullParser.START_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new SmackException("The server closed the connection");
            }
        }
        if (!"stream".equals(parser.getName())) {
            throw new SmackException("Not an XMPP stream: " + parser.getName());
        }
        if (!"features".equals(nextElement(parser))) {
            throw new SmackException("The server sent no stream features");
        }
        features.clear();
        mechanisms.clear();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != 2) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (parser.getDepth() == 3) {
                    features.add(parser.getName());
                } else if ("mechanism".equals(parser.getName())) {
                    mechanisms.add(parser.nextText().trim());
                }
            }
        }
    }

    private void startTls() throws Exception {
        write("<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
        if (!"proceed".equals(nextElement(parser))) {
            throw new SmackException("The server refused TLS");
        }
        SSLContext context = config.getCustomSSLContext() != null ? config.getCustomSSLContext() : SSLContext.getDefault();
        SSLSocket secured = (SSLSocket) context.getSocketFactory().createSocket(socket, config.getHost(), config.getPort(), true);
        socket = secured;
        secured.startHandshake();
        HostnameVerifier verifier = config.getHostnameVerifier();
        if (verifier != null && !verifier.verify(config.getServiceName(), secured.getSession())) {
            throw new CertificateException("The certificate does not authenticate " + config.getServiceName());
        }
        openStream();
    }

    /**
     * Sends an IQ while the stream is negotiated and reads its reply; returns the text of the
     * named element of the result (null when absent or not asked for).
     */
    private String request(String iq, String textElement) throws Exception {
        write(iq);
        if (!"iq".equals(nextElement(parser))) {
            throw new SmackException("Expected the reply to " + iq);
        }
        if (!"result".equals(parser.getAttributeValue("", "type"))) {
            throw new SmackException("The server refused " + iq);
        }
        String text = null;
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != 2) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(textElement)) {
                text = parser.nextText().trim();
            }
        }
        return text;
    }

    /**
     * Moves to the next child of the stream element and returns its name; null when the server
     * closed the stream. A stream error is thrown.
     */
    private static String nextElement(XmlPullParser parser) throws Exception {
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && parser.getDepth() == 1)) {
                return null;
            }
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                if ("error".equals(parser.getName()) && STREAM_NS.equals(parser.getNamespace())) {
                    String condition = null;
                    String text = null;
                    while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != 2) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            if ("text".equals(parser.getName())) {
                                text = parser.nextText();
                            } else if (condition == null) {
                                condition = parser.getName();
                            }
                        }
                    }
                    StreamError.Condition known;
                    try {
                        known = StreamError.Condition.fromString(String.valueOf(condition));
                    } catch (IllegalArgumentException e) {
                        known = StreamError.Condition.undefined_condition;
                    }
                    throw new XMPPException.StreamErrorException(new StreamError(known, text));
                }
                return parser.getName();
            }
        }
    }

    /** The reader thread: parses each stanza of the stream and hands it on, until the stream ends. */
    private void readStanzas(Socket own, XmlPullParser reader) {
        try {
            while (true) {
                String name = nextElement(reader);
                if (name == null) {
                    if (socket == own && connected) {
                        disconnect();
                    }
                    return;
                }
                Stanza stanza = null;
                int depth = reader.getDepth();
                try {
                    if ("message".equals(name)) {
                        stanza = PacketParserUtils.parseMessage(reader);
                    } else if ("iq".equals(name)) {
                        stanza = PacketParserUtils.parseIQ(reader);
                    }
                } catch (SmackException | RuntimeException e) {
                    ParsingExceptionCallback callback = parsingExceptionCallback;
                    if (callback != null) {
                        // The callback gets only the element name as content, not the raw XML of
                        // the stanza that Smack passes.
                        callback.handleUnparsablePacket(new UnparsablePacket(name, e));
                    }
                }
                while (reader.getEventType() != XmlPullParser.END_TAG || reader.getDepth() != depth) {
                    reader.next();
                }
                if (stanza != null) {
                    dispatch(stanza);
                }
            }
        } catch (Exception e) {
            connectionLost(own, e);
        }
    }

    private void dispatch(final Stanza stanza) {
        // An IQ get or set that no one handles gets no reply here, unlike Smack, which answers
        // such a request with an error IQ.
        if (stanza instanceof IQ && (((IQ) stanza).getType() == IQ.Type.result || ((IQ) stanza).getType() == IQ.Type.error)) {
            final IQ iq = (IQ) stanza;
            final Reply reply = replies.remove(iq.getStanzaId());
            if (reply != null) {
                listenerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (iq.getType() == IQ.Type.result) {
                            if (reply.callback != null) {
                                reply.callback.processPacket(iq);
                            }
                        } else if (reply.exceptionCallback != null) {
                            reply.exceptionCallback.processException(new XMPPException.XMPPErrorException(
                                    "Error reply from " + iq.getFrom() + " to " + iq.getStanzaId()));
                        }
                    }
                });
            }
        }
        for (final Map.Entry<StanzaListener, StanzaFilter> listener : asyncListeners.entrySet()) {
            if (listener.getValue() == null || listener.getValue().accept(stanza)) {
                listenerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.getKey().processPacket(stanza);
                    }
                });
            }
        }
    }

    /** The stream of own broke while it was up: the connection is closed with the error. */
    private void connectionLost(Socket own, Exception e) {
        if (socket != own || !connected) {
            return;
        }
        connected = false;
        authenticated = false;
        closeSocket();
        for (ConnectionListener listener : connectionListeners) {
            listener.connectionClosedOnError(e);
        }
    }

    private void closeSocket() {
        Socket current = socket;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Who waits for the reply to an IQ. */
    private static final class Reply {
        final StanzaListener callback;
        final ExceptionCallback exceptionCallback;

        Reply(StanzaListener callback, ExceptionCallback exceptionCallback) {
            this.callback = callback;
            this.exceptionCallback = exceptionCallback;
        }
    }
}
