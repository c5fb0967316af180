/*
 * Wraps one XMPP TCP connection for the app: it builds and configures the connection, logs in,
 * turns incoming message stanzas into IMMessage objects, and sends outgoing chat, read-mark, room
 * and raw stanzas. One shared instance is obtained through getInstance or createInstance, and
 * setConfiguration must be called before login, because building the connection, handling the key
 * reply and relogin all read the configuration. After authentication the connection listener sends
 * presence and an IQ key request; the reply reaches keyResponseListener, which stores the key and
 * session token or falls back to relogin, and reports the outcome through sendReconnectResult on
 * the EventBus. Incoming Message stanzas go from messageListener through parseMessage2IMMsg to the
 * InstantMessagingIsolationListener, or to the invitation listener when parsing yields nothing.
 */
package com.vallalia.im.base.XmppPlugin;

import android.text.TextUtils;

import com.vallalia.im.base.XmppPlugin.buddyIQ.IQAddBuddyProvider;
import com.vallalia.im.base.XmppPlugin.buddyIQ.IQDeleteBuddyProvider;
import com.vallalia.im.base.XmppPlugin.buddyIQ.IQGetBuddiesProvider;
import com.vallalia.im.base.XmppPlugin.buddyIQ.IQSetBuddyModeProvider;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.common.QunarIMApp;
import com.vallalia.im.base.config.IMConfiguration;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.org.jivesoftware.smack.ConnectionConfiguration;
import com.vallalia.im.base.org.jivesoftware.smack.ConnectionListener;
import com.vallalia.im.base.org.jivesoftware.smack.SmackConfiguration;
import com.vallalia.im.base.org.jivesoftware.smack.SmackException;
import com.vallalia.im.base.org.jivesoftware.smack.StanzaListener;
import com.vallalia.im.base.org.jivesoftware.smack.XMPPConnection;
import com.vallalia.im.base.org.jivesoftware.smack.XMPPException;
import com.vallalia.im.base.org.jivesoftware.smack.compression.Java7ZlibInputOutputStream;
import com.vallalia.im.base.org.jivesoftware.smack.filter.StanzaFilter;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Message;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Presence;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Stanza;
import com.vallalia.im.base.org.jivesoftware.smack.packet.StreamError;
import com.vallalia.im.base.org.jivesoftware.smack.parsing.ParsingExceptionCallback;
import com.vallalia.im.base.org.jivesoftware.smack.parsing.UnparsablePacket;
import com.vallalia.im.base.org.jivesoftware.smack.provider.ProviderManager;
import com.vallalia.im.base.org.jivesoftware.smack.sasl.SASLError;
import com.vallalia.im.base.org.jivesoftware.smack.sasl.SASLErrorException;
import com.vallalia.im.base.org.jivesoftware.smack.tcp.XMPPTCPConnection;
import com.vallalia.im.base.org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import com.vallalia.im.base.org.jivesoftware.smackx.delay.packet.DelayInformation;
import com.vallalia.im.base.org.jivesoftware.smackx.muc.DiscussionHistory;
import com.vallalia.im.base.org.jivesoftware.smackx.muc.MUCAffiliation;
import com.vallalia.im.base.org.jivesoftware.smackx.muc.MultiUserChat;
import com.vallalia.im.base.org.jivesoftware.smackx.muc.MultiUserChatManager;
import com.vallalia.im.base.org.jivesoftware.smackx.muc.Occupant;
import com.vallalia.im.base.org.jivesoftware.smackx.xdata.Form;
import com.vallalia.im.base.org.jivesoftware.smackx.xdata.FormField;
import com.vallalia.im.base.statistics.bean.StatisticsBean;
import com.vallalia.im.base.statistics.bean.StatisticsEventFactory;
import com.vallalia.im.base.statistics.transit.SendService;
import com.vallalia.im.base.util.EventBusEvent;
import com.vallalia.im.base.util.InternDatas;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.base.util.LogUtil;
import com.vallalia.im.base.util.MucCache;
import com.vallalia.im.base.util.QtalkStringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

/**
 * Its fields are written both by callers and by Smack listener callbacks. reconnectResult gates
 * the key reply handler, so once a valid key is accepted, later key replies are ignored until
 * relogin clears the flag.
 */
public class InstantMessagingIsolation {

    private static final String TAG = "InstantMessagingIsolation";
    /**
     * Source of host, port, domain, resource, timeout and debug flag; it also receives the key
     * from the key reply and is cleared of it by relogin, so it must be set before login or
     * relogin runs.
     */
    IMConfiguration configuration;
    /**
     * Fixed at construction, so a later getInstance call with a different listener still reports
     * to the first one until destroy clears the instance.
     */
    InstantMessagingIsolationListener listener;
    /**
     * Optional; while it is null, room invitations carried in messages are dropped.
     */
    CustomInvitationListener invitationListener;

    /**
     * Volatile so the unlocked check in getInstance sees an instance published under the lock in
     * createInstance.
     */
    private static volatile InstantMessagingIsolation instance;
    /**
     * Null until the first login builds it; later logins reuse it, so credentials and
     * configuration passed after that first build do not reach it.
     */
    XMPPTCPConnection connection = null;
    /**
     * Built once in the constructor and attached to every connection this class builds, filtered
     * to Message stanzas.
     */
    private StanzaListener messageListener;
    /**
     * Receives the response to every key request sent by sendPresenceAndRequestKey and requestKey.
     */
    StanzaListener keyResponseListener;
    /**
     * Reset at the start of each login; reportLoginAllDone measures from it only while it is
     * positive.
     */
    long loginStartTime;
    /**
     * Zero means no key request has been timed yet; it is set on the first request and never reset
     * here, so later reports still measure from that first request.
     */
    long keyRequestStartTime = 0;
    /**
     * False from construction and after relogin; true once a non-empty key has been accepted.
     */
    boolean reconnectResult = false;

    /**
     * Private, so instances come only from createInstance; the constructor builds the two
     * listeners, which capture this instance's fields.
     */
    private InstantMessagingIsolation(InstantMessagingIsolationListener listener) {
        this.listener = listener;
        messageListener = new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                // The result is null for unsupported types, unknown read types, carbon copies sent
                // to oneself or any parse error; only then is the stanza checked for an
                // invitation.
                IMMessage imMessage = parseMessage2IMMsg(stanza);
                if (imMessage != null) {
                    listener.onMessageReceived(imMessage);
                } else {
                    if (invitationListener != null) {
                        // The cast holds because this listener is registered with a filter that
                        // passes only Message stanzas.
                        Message message = (Message) stanza;
                        com.vallalia.im.base.org.jivesoftware.smackx.muc.packet.MUCUser mucUser = com.vallalia.im.base.org.jivesoftware.smackx.muc.packet.MUCUser.from(message);
                        // An invitation is handled only when the MUC user extension is present and
                        // carries an invite element; other null results from parsing are dropped.
                        if (mucUser != null && mucUser.getInvite() != null){
                            // The room is taken from the sender of the invitation message, not
                            // from the invite element.
                            MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(stanza.getFrom());
                            invitationListener.invitationReceived(connection, muc, mucUser.getInvite().getFrom(), mucUser.getInvite().getReason(), mucUser.getPassword(), message);
                        }
                    }
                }
            }
        };
        keyResponseListener = new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                // Once a valid key has been accepted, duplicate or late replies are ignored here
                // until relogin sets the flag back to false.
                if (!reconnectResult) {
                    // Both timing reports are sent before the key is inspected, so a duration is
                    // recorded even when the reply carries no key.
                    reportLoginAllDone();
                    reportLoginKeyDone();
                    // The reply is expected to have been parsed by the IQValidKeyProvider
                    // registered for the key element in the urn:xmpp:key namespace.
                    IQValidKey iq = (IQValidKey) stanza;
                    // A null or empty key counts as a failed login: relogin clears the stored key,
                    // posts a failed LoginComplete and asks for a fresh login.
                    if (TextUtils.isEmpty(iq.validKey)) {
                        LogUtil.d(TAG, "iq.validKey is null");
                        relogin(false);
                    } else {
                        configuration.setHttpsKey(iq.validKey);
                        LogUtil.d(TAG, "iq.validKey received");
                        // The token is optional; when present it replaces the stored session and
                        // is persisted right away.
                        if (!TextUtils.isEmpty(iq.token)) {
                            CurrentPreference.getInstance().setSession(iq.token);
                            CurrentPreference.getInstance().savePreference();
                        }
                        // Setting the flag to true closes the gate at the top of this handler and
                        // posts a successful LoginComplete.
                        sendReconnectResult(true);
                    }
                }
            }
        };
    }


    /**
     * Only the shared reference is dropped; the connection is not disconnected here, and the next
     * getInstance builds a new object with the listener it is given.
     */
    public void destroy() {
        instance = null;
    }

    /**
     * Fast path without locking; the listener argument matters only when no instance exists yet.
     */
    public static InstantMessagingIsolation getInstance(InstantMessagingIsolationListener listener) {
        if (instance == null) {
            instance = createInstance(listener);
        }
        return instance;
    }

    /**
     * Synchronized on the class, and the second null check keeps two threads that both passed the
     * check in getInstance from creating two instances.
     */
    public static synchronized InstantMessagingIsolation createInstance(InstantMessagingIsolationListener listener) {
        if (instance == null) {
            instance = new InstantMessagingIsolation(listener);
        }
        return instance;
    }

    public void setInvitationListener(CustomInvitationListener invitationListener) {
        this.invitationListener = invitationListener;
    }

    /**
     * Must be called before login, connect or relogin, which read this configuration without a
     * null check.
     */
    public void setConfiguration(IMConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Callbacks are invoked from the Smack connection listener and message listener registered in
     * this class, so they may run off the caller's thread.
     */
    public static interface InstantMessagingIsolationListener  {
        public void onConnected();
        public void authenticated();
        public void onDisconnected();
        public void onMessageReceived(IMMessage message);
        public void onGroupMessageReceived(IMMessage message);
        public void onReconnection(int i);
        public void onReconnectionOnSuccessful();
    }
    /**
     * Reports the time from loginStartTime to now as a string; for example, a start of 1000 and an
     * end of 3500 sends "2500". Nothing is sent before any login has run.
     */
    private void reportLoginAllDone() {
        if (loginStartTime > 0) {
            long loginEndTime = System.currentTimeMillis();
            StatisticsBean.StatisticsEvent logKeyLoginDone = StatisticsEventFactory.createEvent("10002", Long.toString(loginEndTime - loginStartTime), "LoginAllDone", "2", loginEndTime);
            SendService.getInstance().sendMsg(logKeyLoginDone, false);
        }
    }

    /**
     * Same as reportLoginAllDone but measured from the first key request; skipped while
     * keyRequestStartTime is still zero.
     */
    private void reportLoginKeyDone() {
        if (keyRequestStartTime > 0) {
            long keyRequestEndTime = System.currentTimeMillis();
            StatisticsBean.StatisticsEvent logKeyRequestDone = StatisticsEventFactory.createEvent("10001", Long.toString(keyRequestEndTime - keyRequestStartTime), "Loginkey", "2", keyRequestEndTime);
            SendService.getInstance().sendMsg(logKeyRequestDone, false);
        }

    }
    /**
     * Public, so code outside this class can also set the gate flag; each call posts a
     * LoginComplete event carrying the same value.
     */
    public void sendReconnectResult(boolean reconnectResult) {
        LogUtil.d("Connection", String.valueOf(reconnectResult));
        this.reconnectResult = reconnectResult;
        EventBus.getDefault().post(new EventBusEvent.LoginComplete(reconnectResult));
    }

    /**
     * Builds and configures a new connection from the current configuration and the given
     * credentials, replacing the connection reference without disconnecting an older one; it does
     * the same setup that login performs when no connection exists.
     */
    private void initConnection(String u, String p) {
        final int port = configuration.getPort();
        final String host = configuration.getHost();
        final String domain = configuration.getDomain();
        final String resource = configuration.getResource();

        // Presence is not sent automatically, because the authenticated callback sends it together
        // with the key request; security mode required makes TLS mandatory, and the connect
        // timeout comes from the configuration.
        XMPPTCPConnectionConfiguration.Builder builder= XMPPTCPConnectionConfiguration
                .builder()
                .setHost(host)
                .setPort(port)
                .setServiceName(domain)
                .allowEmptyOrNullUsernames()
                .setCompressionEnabled(true)
                .setDebuggerEnabled(configuration.isDebug())
                .setSendPresence(false)
                .setConnectTimeout(configuration.TIMEOUT())
                .setUsernameAndPassword(u,p)
                .setResource(resource)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setCallbackHandler(new CallbackHandler() {
                    @Override
                    public void handle(Callback[] callbacks) {

                    }
                });

        // If the TLS context cannot be created or initialized, the exception is only logged and
        // the builder keeps its default SSL context and hostname verifier.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            MemorizingTrustManager mtm = new MemorizingTrustManager(QunarIMApp.getContext());
            sc.init(null, MemorizingTrustManager.getInstanceList(QunarIMApp.getContext()),
                    new SecureRandom());
            builder.setCustomSSLContext(sc);
            // The strict hostname verifier is wrapped by the MemorizingTrustManager instance,
            // which takes part in the hostname check.
            builder.setHostnameVerifier(mtm.wrapHostnameVerifier(new StrictHostnameVerifier()));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // ProviderManager registrations are global rather than tied to this connection, so
        // registering again replaces the provider stored for the same element and namespace.
        XMPPTCPConnectionConfiguration config = builder.build();
        // These providers parse the extensions and IQs read elsewhere in this class, such as the
        // stime delay extension used for message timestamps and the key element read by
        // keyResponseListener.
        ProviderManager.addExtensionProvider("stime", "jabber:stime:delay", new XInformationProvider());
        ProviderManager.addExtensionProvider("delay", "urn:xmpp:delay", new MyDelayInformationProvider());
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#register", new IQGetMembersAfterJoiningProvider());
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#del_register", new IQDeleteUserFromChatRoomProvider());
        ProviderManager.addIQProvider("key", "urn:xmpp:key", new IQValidKeyProvider());
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#invite", new IQInvitationProvider());
        ProviderManager.addIQProvider("get_user_friends", "jabber:x:get_friend", new IQGetBuddiesProvider());
        ProviderManager.addIQProvider("get_verify_friend_mode", "jabber:iq:verify_friend_mode", new IQAddBuddyProvider());
        ProviderManager.addIQProvider("delete_friend", "jabber:x:delete_friend", new IQDeleteBuddyProvider());
        ProviderManager.addIQProvider("set_verify_friend_mode", "jabber:iq:verify_friend_mode", new IQSetBuddyModeProvider());
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#muc_user_subscribe", new IQGroupPushProvider());
        ProviderManager.addIQProvider("query", "jabber:iq:chatbegin", new IQChatBeginProvider());

        // Supplies the zlib handler that the compression flag set on the builder relies on.
        SmackConfiguration.addCompressionHandler(new Java7ZlibInputOutputStream());
        connection = new XMPPTCPConnection(config);
        // The reply timeout also bounds the password-protected room join in joinMultiUserChat,
        // which passes getPacketReplyTimeout.
        connection.setPacketReplyTimeout(configuration.TIMEOUT());
        connection.addAsyncStanzaListener(messageListener, new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                return Message.class.isInstance(stanza);
            }
        });
        // Every outgoing presence, including the one sent after authentication, is rewritten to
        // priority 5 before it leaves.
        connection.addPacketInterceptor(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                (((Presence) stanza)).setPriority(5);
            }
        }, new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                return Presence.class.isInstance(stanza);
            }
        });
        connection.addConnectionListener(new ConnectionListener() {
            @Override
            public void connected(XMPPConnection xmppConnection) {
                LogUtil.d(TAG,"connected!");
                listener.onConnected();
            }

            @Override
            public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
                LogUtil.d(TAG,"authenticated!");
                // Presence and the key request go out before the listener is notified, so the key
                // reply may arrive while authenticated() is still running.
                sendPresenceAndRequestKey();
                listener.authenticated();
            }

            @Override
            public void connectionClosed() {
                listener.onDisconnected();
            }

            @Override
            public void connectionClosedOnError(Exception e) {

                // A conflict stream error, meaning the session was replaced by another login with
                // the same resource, skips the disconnected callback; every other error reports
                // it. Both cases end in relogin(false).
                if (e instanceof XMPPException.StreamErrorException && ((XMPPException.StreamErrorException) e).getStreamError().getCondition() == StreamError.Condition.conflict) {
                    relogin(false);
                } else {
                    listener.onDisconnected();
                    relogin(false);
                }

            }

            @Override
            public void reconnectingIn(int i) {
                listener.onReconnection(i);
            }

            @Override
            public void reconnectionSuccessful() {
                listener.onReconnectionOnSuccessful();
            }

            @Override
            public void reconnectionFailed(Exception e) {
                // A failed automatic reconnection only reports the disconnect; it does not call
                // relogin.
                listener.onDisconnected();
                e.printStackTrace();
            }
        });

        connection.setParsingExceptionCallback(new ParsingExceptionCallback() {
            @Override
            public void handleUnparsablePacket(UnparsablePacket unparsablePacket) {
                // Unparsable stanzas are dropped silently unless debugging is on, in which case
                // the exception and raw content are logged.
                if(configuration.isDebug()){
                    Exception e = unparsablePacket.getParsingException();
                    if(e != null)
                        e.printStackTrace();
                    CharSequence msg = unparsablePacket.getContent();
                    if(msg != null)
                        LogUtil.d(TAG, msg.toString());
                }
            }
        });
    }

    /**
     * Requires that login has already built the connection; a null connection throws here.
     */
    public void addPresenceListener(StanzaListener listener) {
        connection.addAsyncStanzaListener(listener, new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                return Presence.class.isInstance(stanza);
            }
        });
    }

    /**
     * Removes only a listener added through addPresenceListener or another async registration on
     * the current connection.
     */
    public void removePresenceListener(StanzaListener listener) {
        connection.removeAsyncStanzaListener(listener);
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    /**
     * False while no connection has been built yet, so callers can use it before the first login.
     */
    public boolean isConnected() {
        if(connection == null) {
            return false;
        } else {
            return connection.isConnected();
        }
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Returns true when already connected without reconnecting; any exception from connect is
     * logged and yields false. The connection must already exist, because connection.connect is
     * called without a null check.
     */
    public boolean connect() {
        boolean success = true;
        if (!isConnected())
            try {
                connection.connect();
            } catch (SmackException e) {
                e.printStackTrace();
                success = false;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            } catch (XMPPException e) {
                e.printStackTrace();
                success = false;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        return success;
    }

    /**
     * Does nothing when not connected. A failure to send presence is only logged and the key
     * request is still attempted; a failure to send the key request starts relogin(false).
     */
    private void sendPresenceAndRequestKey() {
        if (connection != null && connection.isConnected()) {
            Presence presence = new Presence(Presence.Type.available);
            presence.setMode(Presence.Mode.available);
            try {
                connection.sendStanza(presence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }

            // The key timer starts only on the first request ever made, so retries do not restart
            // the measurement.
            if (keyRequestStartTime == 0) {
                keyRequestStartTime = System.currentTimeMillis();
            }
            // The child element builder just closes the start tag, so the request is an empty key
            // element in the urn:xmpp:key namespace.
            IQ iqRequest = new IQ("key", "urn:xmpp:key") {
                @Override
                protected final IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
                    xml.rightAngleBracket();
                    return xml;
                }
            };
            iqRequest.setType(IQ.Type.get);
            try {
                // The reply goes to keyResponseListener, which ignores it while reconnectResult is
                // already true.
                connection.sendIqWithResponseCallback(iqRequest, keyResponseListener);
            } catch (SmackException.NotConnectedException e) {
                relogin(false);
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the same key request as sendPresenceAndRequestKey but without the presence and without
     * checking the connection state, so the connection must already exist.
     */
    private void requestKey() {
        if (keyRequestStartTime == 0) {
            keyRequestStartTime = System.currentTimeMillis();
        }
        IQ iqRequest = new IQ("key", "urn:xmpp:key") {
            @Override
            protected final IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
                xml.rightAngleBracket();
                return xml;
            }
        };
        iqRequest.setType(IQ.Type.get);
        try {
            connection.sendIqWithResponseCallback(iqRequest, keyResponseListener);
        } catch (SmackException.NotConnectedException e) {
            relogin(false);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when this call actually logs in an unauthenticated connection; for
     * example, calling it again on a connection that is already authenticated returns false even
     * though the session is fine. Connect failures and most login errors return false without
     * relogin.
     */
    public boolean login(String u, String p) {

        // Set on every call, so the LoginAllDone duration measures from the most recent login
        // attempt.
        loginStartTime = System.currentTimeMillis();
        // The connection is built only on the first call; later calls reuse it, so the credentials
        // in u and p are baked into the configuration only once.
        if (connection == null) {
            final int port = configuration.getPort();
            final String host = configuration.getHost();
            final String domain = configuration.getDomain();
            final String resource = configuration.getResource();

            XMPPTCPConnectionConfiguration.Builder builder= XMPPTCPConnectionConfiguration
                    .builder()
                    .setHost(host)
                    .setPort(port)
                    .setServiceName(domain)
                    .allowEmptyOrNullUsernames()
                    .setCompressionEnabled(true)
                    .setDebuggerEnabled(configuration.isDebug())
                    .setSendPresence(false)
                    .setConnectTimeout(configuration.TIMEOUT())
                    .setUsernameAndPassword(u,p)
                    .setResource(resource)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                    .setCallbackHandler(new CallbackHandler() {
                        @Override
                        public void handle(Callback[] callbacks) {

                        }
                    });

            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                MemorizingTrustManager mtm = new MemorizingTrustManager(QunarIMApp.getContext());
                sc.init(null, MemorizingTrustManager.getInstanceList(QunarIMApp.getContext()),
                        new SecureRandom());
                builder.setCustomSSLContext(sc);
                builder.setHostnameVerifier(mtm.wrapHostnameVerifier(new StrictHostnameVerifier()));

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            XMPPTCPConnectionConfiguration config = builder.build();
            ProviderManager.addExtensionProvider("stime", "jabber:stime:delay", new XInformationProvider());
            ProviderManager.addExtensionProvider("delay", "urn:xmpp:delay", new MyDelayInformationProvider());
            ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#register", new IQGetMembersAfterJoiningProvider());
            ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#del_register", new IQDeleteUserFromChatRoomProvider());
            ProviderManager.addIQProvider("key", "urn:xmpp:key", new IQValidKeyProvider());
            ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#invite", new IQInvitationProvider());
            ProviderManager.addIQProvider("get_user_friends", "jabber:x:get_friend", new IQGetBuddiesProvider());
            ProviderManager.addIQProvider("get_verify_friend_mode", "jabber:iq:verify_friend_mode", new IQAddBuddyProvider());
            ProviderManager.addIQProvider("delete_friend", "jabber:x:delete_friend", new IQDeleteBuddyProvider());
            ProviderManager.addIQProvider("set_verify_friend_mode", "jabber:iq:verify_friend_mode", new IQSetBuddyModeProvider());
            ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#muc_user_subscribe", new IQGroupPushProvider());
            ProviderManager.addIQProvider("query", "jabber:iq:chatbegin", new IQChatBeginProvider());

            SmackConfiguration.addCompressionHandler(new Java7ZlibInputOutputStream());
            connection = new XMPPTCPConnection(config);
            connection.setPacketReplyTimeout(configuration.TIMEOUT());
            connection.addAsyncStanzaListener(messageListener, new StanzaFilter() {
                @Override
                public boolean accept(Stanza stanza) {
                    return Message.class.isInstance(stanza);
                }
            });
            connection.addPacketInterceptor(new StanzaListener() {
                @Override
                public void processPacket(Stanza stanza) {
                    (((Presence) stanza)).setPriority(5);
                }
            }, new StanzaFilter() {
                @Override
                public boolean accept(Stanza stanza) {
                    return Presence.class.isInstance(stanza);
                }
            });
            connection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connected(XMPPConnection xmppConnection) {
                    LogUtil.d(TAG,"connected!");
                    listener.onConnected();
                }

                @Override
                public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
                    LogUtil.d(TAG,"authenticated!");
                    sendPresenceAndRequestKey();
                    listener.authenticated();
                }

                @Override
                public void connectionClosed() {
                    listener.onDisconnected();
                }

                @Override
                public void connectionClosedOnError(Exception e) {

                    if (e instanceof XMPPException.StreamErrorException && ((XMPPException.StreamErrorException) e).getStreamError().getCondition() == StreamError.Condition.conflict) {
                        relogin(false);
                    } else {
                        listener.onDisconnected();
                        relogin(false);
                    }

                }

                @Override
                public void reconnectingIn(int i) {
                    listener.onReconnection(i);
                }

                @Override
                public void reconnectionSuccessful() {
                    listener.onReconnectionOnSuccessful();
                }

                @Override
                public void reconnectionFailed(Exception e) {
                    listener.onDisconnected();
                    e.printStackTrace();
                }
            });

            connection.setParsingExceptionCallback(new ParsingExceptionCallback() {
                @Override
                public void handleUnparsablePacket(UnparsablePacket unparsablePacket) {
                    if(configuration.isDebug()){
                        Exception e = unparsablePacket.getParsingException();
                        if(e != null)
                            e.printStackTrace();
                        CharSequence msg = unparsablePacket.getContent();
                        if(msg != null)
                            LogUtil.d(TAG, msg.toString());
                    }
                }
            });
        }

        boolean success = false;
        // isConnected short-circuits the call to connect, so an open connection is not
        // reconnected.
        if (isConnected() || connect()) {
            try {
                if (!connection.isAuthenticated()) {
                    connection.login();
                    success = true;
                }
            } catch (SASLErrorException e) {
                e.printStackTrace();
                // Expired credentials or not-authorized errors trigger relogin(true); any other
                // SASL error triggers relogin(false).
                if (e.getSASLFailure().getSASLError() == SASLError.credentials_expired || e.getSASLFailure().getSASLError() == SASLError.not_authorized) {
                    relogin(true);
                } else {
                    relogin(false);
                }

            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } catch (SmackException e) {
                e.printStackTrace();
            } catch (XMPPException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Returns null for a null packet, an unsupported type, an unknown read type, a self-addressed
     * carbon copy or any exception; otherwise it returns a message with direction, ids, body and
     * time filled in.
     */
    public IMMessage parseMessage2IMMsg(Stanza packet) {
        if (packet == null)
            return null;
        try {
            Message message = (Message) packet;
            // The time defaults to now and is replaced, in order of priority, by a positive
            // msec_times, then the stime delay stamp, then the standard delay stamp.
            Calendar calendar = Calendar.getInstance();
            Date time = calendar.getTime();
            if (message.msec_times > 0) {
                time = new Date(message.msec_times);
            } else if (message.hasExtension("jabber:stime:delay")) {
                XInformation xInformation = (XInformation) message.getExtension("stime"
                        , "jabber:stime:delay");
                time = (xInformation == null) ? time : xInformation.getStamp();

            } else if (message.hasExtension("urn:xmpp:delay")) {
                DelayInformation delayInformation = (DelayInformation) message.getExtension("delay", "urn:xmpp:delay");
                if (delayInformation != null)
                    time = delayInformation.getStamp();
            }
            IMMessage imMessage = new IMMessage();
            // Maps stanza types to numeric message types: chat 0, groupchat 1, headline 4, typing
            // 16, subscription 128, mstat 256, sharelocation 6, transfer 4096, revoke 8192, and
            // note to type 0 with message type 11. doSendMessage reverses most of these.
            if (message.getType() == Message.Type.chat) {
                imMessage.setType(0);
            } else if (message.getType() == Message.Type.groupchat) {
                imMessage.setType(1);
            } else if (message.getType() == Message.Type.headline) {
                imMessage.setType(4);
            } else if (message.getType() == Message.Type.typing) {
                imMessage.setType(16);
            } else if (message.getType() == Message.Type.readmark) {
                // Read type "1" maps to 64, "2" to 32 and "0" to 512; any other value returns
                // null, and a null read type throws inside the outer try, which also ends in null.
                if (message.getReadType().equals("1")) {
                    imMessage.setType(64);
                } else if (message.getReadType().equals("2")) {
                    imMessage.setType(32);
                } else if (message.getReadType().equals("0")) {
                    imMessage.setType(512);
                } else {
                    return null;
                }

            } else if (message.getType() == Message.Type.subscription) {
                imMessage.setType(128);
            } else if (message.getType() == Message.Type.mstat) {
                imMessage.setType(256);
            } else if (message.getType() == Message.Type.note) {
                imMessage.setType(0);
                imMessage.setMsgType(11);
            } else if (message.getType() == Message.Type.sharelocation) {
                imMessage.setType(6);

            } else if (message.getType() == Message.Type.transfer) {
                imMessage.setType(4096);

            } else if (message.getType() == Message.Type.revoke) {
                imMessage.setType(8192);

            } else {
                return null;
            }
            // The msginfo extension supplies the ids, the message type (1 when empty) and the
            // extra info; an error here is caught locally, so the message is still returned with
            // whatever fields were set before the error.
            if (message.hasExtension("xmpp:jabber:info")) {
                BodyExtension extension = message.getExtension("msginfo", "xmpp:jabber:info");
                if (extension != null) {
                    try {
                        imMessage.setMessageID(extension.getId());
                        imMessage.setId(extension.getId());
                        imMessage.setMaType(extension.getMaType());
                        imMessage.setMsgType(TextUtils.isEmpty(extension.getMsgType()) ? 1 : Integer.parseInt(extension.getMsgType()));
                        imMessage.backupInfo = extension.backupinfo;
                        if (message.getType() == Message.Type.sharelocation) {
                            // For shared locations the whole extension is serialized to JSON as
                            // the extra info; other types store only its extend info string.
                            imMessage.setExt(JsonUtils.getGson().toJson(extension, BodyExtension.class));

                        } else {
                            imMessage.setExt(extension.getExtendInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }


            // The chat id is cached per sender bare JID, and doSendMessage attaches it to later
            // chats sent to that JID.
            if (!TextUtils.isEmpty(message.chatid)) {
                InternDatas.chatidCache.put(QtalkStringUtils.parseBareJid(message.getFrom()), message.chatid);
            }

            // Incoming by default: the conversation is the sender's bare JID and the direction is
            // 0.
            imMessage.setConversationID(QtalkStringUtils.parseBareJid(message.getFrom()));
            imMessage.setDirection(0);
            if (message.hasExtension("xmpp:jabber:msgext")) {
                MessageExtension extension = message.getExtension("messageext", "xmpp:jabber:msgext");
                if (extension != null) {
                    // A carbon copy whose sender and recipient share a bare JID is dropped.
                    // Otherwise from and to are swapped on the stanza itself, so the message reads
                    // as sent by this user, and the conversation becomes the recipient's bare JID.
                    if (extension.isCarbon_msg()) {
                        if(QtalkStringUtils.parseBareJid(message.getFrom()).equals(QtalkStringUtils.parseBareJid(message.getTo()))){
                            return null;
                        }
                        String tmp = message.getFrom();
                        message.setFrom(message.getTo());
                        message.setTo(tmp);
                        imMessage.setConversationID(QtalkStringUtils.parseBareJid(message.getTo()));
                        imMessage.setDirection(1);
                    }
                }
            }

            // A conversation ID equal to the connection's user string also marks the message as
            // outgoing.
            if (getConnection().getUser().equals(imMessage.getConversationID())) {
                imMessage.setDirection(1);
            }
            // A message without an id gets a random UUID, used as both id and message ID.
            if (TextUtils.isEmpty(imMessage.getId())) {
                imMessage.setId(UUID.randomUUID().toString());
                imMessage.setMessageID(imMessage.getId());
            }
            if (!TextUtils.isEmpty(message.channelid)) {
                imMessage.channelId = message.channelid;
            }
            imMessage.setFromID(message.getFrom());
            imMessage.setToID(message.getTo());
            imMessage.setBody(message.getBody());
            imMessage.setTime(time);
            // Every parsed message is marked read and successful, regardless of its type.
            imMessage.setIsRead(1);
            imMessage.setIsSuccess(1);
            return imMessage;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calls IMLogic.disconnetOnPause(false), clears the stored key, resets the gate so the next
     * key reply is processed, and posts a ReloginEvent carrying isSyncKey. This method does not
     * reconnect by itself.
     */
    public void relogin(boolean isSyncKey) {
        IMLogic.disconnetOnPause(false);
        configuration.setHttpsKey(null);
        sendReconnectResult(false);
        EventBus.getDefault().post(new EventBusEvent.ReloginEvent(isSyncKey));
    }

    private static void noOp() {

    }

    /**
     * Returns false when not connected or when sending throws; true means the stanza was handed to
     * the connection, not that it was delivered.
     */
    public boolean doSendMessage(IMMessage imMessage, BodyExtension bodyExtension) {
        boolean result = false;
        if (connection != null && connection.isConnected()) {
            String bareJid = null;
            String sender = imMessage.getToID();
            // The stanza is addressed to the IMMessage's to ID, despite the variable's name.
            Message message = new Message(sender);
            message.setBody(imMessage.getBody());
            // Maps numeric types back to stanza types: 5 becomes note, and read marks 64, 32 and
            // 512 set read types "1", "2" and "0". Any other value leaves the Message's default
            // type.
            switch (imMessage.getType()) {
                case 1:
                    message.setType(Message.Type.groupchat);
                    break;
                case 0:
                    bareJid = QtalkStringUtils.parseBareJid(QtalkStringUtils.parseBareJid(imMessage.getToID()));
                    // Reuses the chat id cached by parseMessage2IMMsg for this peer, if any.
                    String chatid = InternDatas.chatidCache.get(bareJid);
                    if (!TextUtils.isEmpty(chatid)) {
                        message.chatid = chatid;
                    }
                    message.setType(Message.Type.chat);
                    break;
                case 16:
                    message.setType(Message.Type.typing);
                    break;
                case 64:
                    message.setType(Message.Type.readmark);
                    message.setReadType("1");
                    break;
                case 32:
                    message.setType(Message.Type.readmark);
                    message.setReadType("2");
                    break;
                case 128:
                    message.setType(Message.Type.subscription);
                    break;
                case 512:
                    message.setType(Message.Type.readmark);
                    message.setReadType("0");
                    break;
                case 6:
                    message.setType(Message.Type.sharelocation);
                    break;
                case 5:
                    message.setType(Message.Type.note);
                    break;
                case 4096:
                    message.setType(Message.Type.transfer);
                    break;
                case 8192:
                    message.setType(Message.Type.revoke);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(imMessage.channelId))
                message.channelid = imMessage.channelId;
            // The extension is attached as given, without changes, for every type.
            message.setBodyExtension(bodyExtension);

            try {
                // Any send exception is swallowed, leaving the result false.
                connection.sendStanza(message);
                result = true;
            } catch (Exception e) {
            }
        }

        return result;
    }

    public boolean createRoom(String username, String roomName, boolean persistent) {
        if (connection != null && connection.isConnected()) {
            try {
                MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomName + "@conference." + connection.getServiceName());
                muc.create(username);
                // Get the room's configuration form
                Form form = muc.getConfigurationForm();
                // Create a new form to submit based on the original form
                Form submitForm = form.createAnswerForm();
                // Add default answers to the form to submit
                for (FormField field : form.getFields()) {
                    // Every field that is not hidden and has a variable name gets its default as
                    // the answer, so the form is complete before the explicit overrides below.
                    if (!FormField.Type.hidden.equals(field.getType()) && field.getVariable() != null) {
                        // Sets the default value as the answer
                        submitForm.setDefaultAnswer(field.getVariable());
                    }
                }

                // These answers override the defaults: persistence follows the argument, invites
                // are allowed, and the room is neither password protected nor public.
                submitForm.setAnswer("muc#roomconfig_persistentroom", persistent);
                submitForm.setAnswer("muc#roomconfig_allowinvites", true);
                submitForm.setAnswer("muc#roomconfig_passwordprotectedroom", false);
                submitForm.setAnswer("muc#roomconfig_publicroom", false);
                // Send the completed form (with default values) to the server to configure the room
                muc.sendConfigurationForm(submitForm);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;

        } else {
            return false;
        }
    }

    /**
     * Returns null when not connected, and otherwise the room object even when joining failed, so
     * a non-null result does not prove membership.
     */
    public MultiUserChat joinMultiUserChat(String username, String roomJid, String password) {
        MultiUserChat muc = null;
        try {
            if (connection != null && connection.isConnected()) {
                MultiUserChatManager mucm = MultiUserChatManager.getInstanceFor(connection);
                muc = mucm.getMultiUserChat(roomJid);
                // Without a password, join errors are logged and swallowed; with a password, the
                // room is asked for no history since now, and any error reaches the outer catch.
                if (TextUtils.isEmpty(password)) {
                    try {
                        muc.join(username);
                    } catch (Exception e) {
                        LogUtil.e("InstantMessagingIsolation","join group exception",e);
                    }
                } else {
                    DiscussionHistory discussionHistory = new DiscussionHistory();
                    discussionHistory.setMaxStanzas(0);
                    discussionHistory.setSince(new Date());
                    muc.join(username, password, discussionHistory, connection.getPacketReplyTimeout());
                }
            }

            return muc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return muc;
    }

    /**
     * Returns 0 for owner, 1 for admin, 2 for member and 4 otherwise, including a room missing
     * from MucCache, an occupant not found or any other affiliation. Occupants are looked up by
     * room JID plus "/" plus name.
     */
    public int checkRole(String muc, String name) {
        com.vallalia.im.base.org.jivesoftware.smackx.muc.MultiUserChat mucInfo = MucCache.getMucCache(muc);
        if (mucInfo != null) {
            String jid = muc + "/" + name;
            Occupant user = mucInfo.getOccupant(jid);
            if (user == null)
                return 4;
            if (user.getAffiliation() == MUCAffiliation.admin)
                return 1;
            if (user.getAffiliation() == MUCAffiliation.owner)
                return 0;
            if (user.getAffiliation() == MUCAffiliation.member)
                return 2;
        }
        return 4;
    }

    /**
     * The given XML is written to the connection exactly as passed, with no checks; returns false
     * when not connected or when sending throws NotConnectedException.
     */
    public boolean sendCustomMsg(final String xml) {
        Stanza stanza = new Stanza() {
            @Override
            public CharSequence toXML() {
                return xml;
            }
        };
        boolean result = false;
        try {
            if (connection != null && connection.isConnected()) {
                connection.sendStanza(stanza);
                result = true;
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return result;
    }
}
