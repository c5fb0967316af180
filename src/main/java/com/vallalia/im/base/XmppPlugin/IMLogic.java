package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.common.QunarIMApp;
import com.vallalia.im.base.config.IMConfiguration;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.org.jivesoftware.smack.ExceptionCallback;
import com.vallalia.im.base.org.jivesoftware.smack.SmackException;
import com.vallalia.im.base.org.jivesoftware.smack.StanzaListener;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;
import com.vallalia.im.base.org.jivesoftware.smack.tcp.XMPPTCPConnection;
import com.vallalia.im.base.presenter.model.IMessageRecordDataModel;
import com.vallalia.im.base.presenter.model.impl.MessageRecordDataModel;
import com.vallalia.im.base.util.EventBusEvent;
import com.vallalia.im.base.util.InternDatas;
import com.vallalia.im.base.util.LogUtil;
import com.vallalia.im.base.util.ReloadDataAfterReconnect;
import com.vallalia.im.core.ImGlobals;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the IM core for the screens: logs in on a worker thread, sends messages and IQs
 * through the XMPP connection of InstantMessagingIsolation, stores what arrives and posts it on
 * the EventBus. After each login the offline data is fetched again.
 */
public class IMLogic implements InstantMessagingIsolation.InstantMessagingIsolationListener {
    private static final String TAG = "IMLogic";

    /** Result of an asynchronous call, delivered on the main thread. */
    public interface OnUnitCallback {
        void onCompleted(Object data);
    }

    private static volatile IMLogic instance;
    /** True while the connection is down because it was dropped on purpose (pause or relogin). */
    private static volatile boolean disconnectedOnPause;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** History fetches wait for ReloadDataAfterReconnect to be ready, so they get their own thread. */
    private final ExecutorService reloader = Executors.newSingleThreadExecutor();
    private final Configuration configuration = new Configuration();
    private final IMessageRecordDataModel messageRecordModel = new MessageRecordDataModel();

    private IMLogic() {
    }

    public static IMLogic instance() {
        if (instance == null) {
            synchronized (IMLogic.class) {
                if (instance == null) {
                    instance = new IMLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the XMPP connection. onPause tells whether it is dropped because the app went to the
     * background (true) or to log in afresh (false).
     */
    public static void disconnetOnPause(boolean onPause) {
        disconnectedOnPause = onPause;
        IMLogic logic = instance();
        if (logic.getInstantMessageIsolation().isConnected()) {
            logic.getInstantMessageIsolation().disconnect();
        }
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /** The connection owner, created with this as its listener and given the configuration. */
    public InstantMessagingIsolation getInstantMessageIsolation() {
        InstantMessagingIsolation isolation = InstantMessagingIsolation.getInstance(this);
        if (isolation.configuration == null) {
            isolation.setConfiguration(configuration);
        }
        return isolation;
    }

    public boolean isConnected() {
        return getInstantMessageIsolation().isConnected();
    }

    /**
     * Connects and logs in off the main thread; the callback gets Boolean.TRUE when the login
     * went through.
     */
    public void login(final String userId, final String password, final OnUnitCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    success = getInstantMessageIsolation().login(userId, password);
                } catch (Exception e) {
                    LogUtil.e(TAG, "login failed", e);
                }
                if (success) {
                    disconnectedOnPause = false;
                }
                final Boolean result = success;
                if (callback != null) {
                    QunarIMApp.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompleted(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Hands the message to the connection; it stays in InternDatas.sendingLine until the caller
     * or a receipt takes it out. Returns false when it could not be written.
     */
    public boolean sendMessage(IMMessage message, BodyExtension extension) {
        InternDatas.sendingLine.put(message.getId(), message);
        boolean sent = getInstantMessageIsolation().doSendMessage(message, extension);
        if (!sent) {
            message.setIsSuccess(0);
        }
        return sent;
    }

    /** Sends the IQ; the reply goes to listener, an error or a missing connection to callback. */
    public void sendIQMsg(IQ iq, StanzaListener listener, ExceptionCallback callback) {
        XMPPTCPConnection connection = getInstantMessageIsolation().getConnection();
        try {
            if (connection == null) {
                throw new SmackException.NotConnectedException();
            }
            connection.sendIqWithResponseCallback(iq, listener, callback);
        } catch (SmackException.NotConnectedException e) {
            if (callback != null) {
                callback.processException(e);
            }
        }
    }

    @Override
    public void onConnected() {
        LogUtil.d(TAG, "connected");
    }

    /** After each login the friend requests and offline single-chat messages are fetched. */
    @Override
    public void authenticated() {
        reloader.execute(new Runnable() {
            @Override
            public void run() {
                ReloadDataAfterReconnect.startGetFriendRequests();
                ReloadDataAfterReconnect.startGetP2PHistory();
            }
        });
    }

    @Override
    public void onDisconnected() {
        LogUtil.d(TAG, "disconnected" + (disconnectedOnPause ? " on pause" : ""));
    }

    @Override
    public void onMessageReceived(IMMessage message) {
        store(message);
    }

    @Override
    public void onGroupMessageReceived(IMMessage message) {
        store(message);
    }

    private void store(IMMessage message) {
        if (message.getType() == 1) {
            messageRecordModel.insertMultipleMsg(message, message.getConversationID());
        } else {
            messageRecordModel.insertMessage(message);
        }
        EventBus.getDefault().post(new EventBusEvent.HasNewMessageEvent(message));
    }

    @Override
    public void onReconnection(int seconds) {
        LogUtil.d(TAG, "reconnecting in " + seconds);
    }

    @Override
    public void onReconnectionOnSuccessful() {
        LogUtil.d(TAG, "reconnected");
    }

    /**
     * Where the IM servers are. The host can be set with the im.host system property (also
     * im.port, im.domain, im.http), so tests and local runs point it at this machine.
     */
    public static class Configuration implements IMConfiguration {
        private volatile String httpsKey;

        private static String prop(String key, String def) {
            String value = System.getProperty(key);
            return value == null || value.length() == 0 ? def : value;
        }

        @Override
        public String getHost() {
            return prop("im.host", "im.travel.example");
        }

        @Override
        public int getPort() {
            return Integer.parseInt(prop("im.port", "5222"));
        }

        @Override
        public String getDomain() {
            return prop("im.domain", getHost());
        }

        @Override
        public String getResource() {
            return "Android";
        }

        @Override
        public String getHttpUrl() {
            return prop("im.http", "https://" + getHost() + ":" + getHttpPort() + "/api");
        }

        @Override
        public String getOpsUrl() {
            return getHttpUrl() + "/ops";
        }

        @Override
        public int TIMEOUT() {
            return 15000;
        }

        @Override
        public boolean isDebug() {
            return ImGlobals.debugEnabled;
        }

        @Override
        public void setHttpsKey(String key) {
            this.httpsKey = key;
        }

        /** Key the server gave after login; the http APIs send it along. Null until then. */
        public String getHttpsKey() {
            return httpsKey;
        }

        @Override
        public String getSmsSendUrl() {
            return getHttpUrl() + "/sms/send";
        }

        @Override
        public String getSmsVerifyUrl() {
            return getHttpUrl() + "/sms/verify";
        }

        @Override
        public int getHttpPort() {
            return Integer.parseInt(prop("im.httpport", "443"));
        }
    }
}
