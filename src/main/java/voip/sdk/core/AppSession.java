package voip.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

import ctrip.voip.callkit.bean.UBTType;
import ctrip.voip.callkit.plugin.NotificationUtils;
import ui.util.StringResolver;
import voip.sdk.config.VoipRequestConfig;
import voip.sdk.message.MessageChecker;
import voip.sdk.ubt.PageViewListener;

/**
 * The VoIP session (one per process): holds the request config, the signed-in user, the text
 * resolver and trace hooks the app hands in, and the checker for history messages. There is no
 * VoIP engine here, so a call or chat cannot be set up: the callback is told so.
 */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();

    private Context context;
    private VoipRequestConfig config;
    private StringResolver stringResolver;
    private PageViewListener pageViewListener;
    private UBTType ubtType;
    private MessageChecker messageChecker;
    private String userId;
    private String userAuth;
    private String from;
    private WeakReference<Activity> callActivity = new WeakReference<>(null);
    private boolean tracking;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /** Told the outcome of a call or chat request, as a JSON descriptor. */
    public interface CallCallback {
        void onCallResult(String descriptor);
    }

    public synchronized void initWithConfig(Context context, VoipRequestConfig config) {
        this.context = context;
        this.config = config;
    }

    public synchronized void initWithUser(Context context, String uid, String auth, String from) {
        this.context = context;
        this.userId = uid;
        this.userAuth = auth;
        this.from = from;
    }

    public void setupUbt(StringResolver resolver, PageViewListener listener, UBTType type) {
        this.stringResolver = resolver;
        this.pageViewListener = listener;
        this.ubtType = type;
    }

    public StringResolver getStringResolver() {
        return stringResolver;
    }

    public PageViewListener getPageViewListener() {
        return pageViewListener;
    }

    public void setMessageChecker(MessageChecker checker) {
        this.messageChecker = checker;
    }

    public MessageChecker getMessageChecker() {
        return messageChecker;
    }

    public VoipRequestConfig getConfig() {
        return config;
    }

    /** An incoming-call push: without an engine the call cannot be answered, so it is only logged. */
    public void handlePush(NotificationUtils.PushType type, String url) {
        Log.w("VoipSession", "push " + type + " not handled: no VoIP engine");
    }

    public void startCall(Activity activity, Map<String, String> params, CallCallback callback) {
        refuse("call", callback);
    }

    public void startChat(Activity activity, Map<String, String> params, CallCallback callback) {
        refuse("chat", callback);
    }

    /** Ties the current call to the screen that shows it. */
    public void bindActivity(Activity activity) {
        callActivity = new WeakReference<>(activity);
    }

    /** Shows the screen of the call in progress: with no engine there is none, so it is logged. */
    public void showCallUi(Activity activity) {
        bindActivity(activity);
        Log.w("VoipSession", "no call to show: no VoIP engine (tracking " + tracking + ")");
    }

    /** Set while a call screen is attached and reporting. */
    public void setTracking(boolean enabled) {
        this.tracking = enabled;
    }

    /** Whether a call is in progress: none can be, with no engine. */
    public boolean isInVoip() {
        return false;
    }

    private void refuse(String kind, CallCallback callback) {
        String reason = config == null ? "not configured" : "no VoIP engine";
        Log.w("VoipSession", kind + " not started: " + reason);
        if (callback != null) {
            callback.onCallResult("{\"result\":\"fail\",\"type\":\"" + kind + "\",\"reason\":\"" + reason + "\"}");
        }
    }
}
