package voip.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ctrip.basebiz.phonesdk.wrap.core.CallEngine;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;
import ctrip.voip.callkit.bean.UBTType;
import ctrip.voip.callkit.plugin.NotificationUtils;
import ctrip.voip.callkit.util.CallConfig;
import ctrip.voip.uikit.plugin.CallTimerManager;
import ctrip.voip.uikit.plugin.ConversationManager;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.plugin.VoipCallTimer;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipHistoryActivity;
import model.CallInfo;
import ui.util.StringResolver;
import voip.sdk.config.VoipRequestConfig;
import voip.sdk.message.MessageChecker;
import voip.sdk.ubt.PageViewListener;

/**
 * The VoIP session (one per process): holds the request config, the signed-in user, the text
 * resolver and trace hooks the app hands in, and the checker for history messages. Calls go to the
 * call engine (CallEngine) and are shown by the uikit screens, whose state (ConversationManager)
 * follows the engine. There is no chat engine, so a chat cannot be set up: the callback is told so.
 */
public class AppSession implements CallEngine.Listener {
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
        if (config != null) {
            // the VoIP server's requests go out through the app's HTTP client
            CallConfig.setHttpRequest(config.getHttpRequest());
            CallConfig.setUserId(config.getUserId());
        }
        if (context != null) {
            PluginContext.context = context;
            PluginContext.appContext = context.getApplicationContext();
        }
        CallEngine.getInstance().setListener(this);
    }

    /** Opens the call history of the user (the "from" page is reported with it). */
    public synchronized void initWithUser(Context context, String uid, String auth, String from) {
        this.context = context;
        this.userId = uid;
        this.userAuth = auth;
        this.from = from;
        Intent intent = VoipHistoryActivity.createIntent(context, uid, auth, "", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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

    /**
     * An incoming-call push (jurl ctrip://wireless/voip_push?callid=...): the call rings in the
     * engine through the SBC of the push, the incoming-call notification is posted and, with the
     * app in front, the answer screen opens.
     */
    public void handlePush(NotificationUtils.PushType type, String url) {
        if (config == null || context == null) {
            Log.w("VoipSession", "push " + type + " not handled: not configured");
            return;
        }
        String caller = config.getDisplayName();
        if (!CallEngine.getInstance().ring(caller, config.getProxyIp())) {
            Log.w("VoipSession", "push " + type + " not handled: a call is in progress");
            return;
        }
        CallInfo info = new CallInfo(caller, caller, "incoming");
        ConversationManager manager = ConversationManager.getInstance();
        manager.setPendingCallInfo(info);
        manager.setCallInfo(info);
        NotificationUtils.notifyIncomingCall(context, type.name(), url == null ? "" : Uri.parse(url).getQueryParameter("callid"), null);
        if (FoundationContextHolder.isAppOnForeground()) {
            manager.showReceiveActivity(context);
        }
    }

    /**
     * Places a call and opens the dialing screen. Params, as the call history sends them:
     * "destinationNumber" (the number called), "toUserName", "toUserAvatar", "uiStyle", and
     * "ivr" = "1" for a call to a voice menu (keypad and agent transfer).
     */
    public void startCall(Activity activity, Map<String, String> params, CallCallback callback) {
        if (config == null) {
            refuse("call", callback);
            return;
        }
        Map<String, String> p = params == null ? Collections.<String, String>emptyMap() : params;
        String sipId = p.get("destinationNumber");
        if (TextUtils.isEmpty(sipId) || !CallEngine.getInstance().dial(sipId, config.getProxyIp())) {
            result(callback, "fail", "call", TextUtils.isEmpty(sipId) ? "no number" : "a call is in progress");
            return;
        }
        boolean ivr = "1".equals(p.get("ivr"));
        ConversationManager manager = ConversationManager.getInstance();
        manager.setIvrMode(false);
        manager.updateCallInfo(sipId, p.get("toUserName"), ivr ? "ivr" : "agent", userId, false, p.get("toUserAvatar"));
        Intent intent = ivr
                ? VoipDialingActivity.createIntentWithIvr(activity, sipId, p.get("toUserAvatar"), p.get("toUserName"), p.get("uiStyle"), "1", true, "start")
                : VoipDialingActivity.createIntent(activity, sipId, p.get("toUserAvatar"), p.get("toUserName"), p.get("uiStyle"), "1", "0", "start");
        activity.startActivity(intent);
        result(callback, "success", "call", "");
    }

    /** Follows the engine's call in the call screens' state. */
    @Override
    public void onCallState(CallEngine.State state, boolean incoming) {
        ConversationManager manager = ConversationManager.getInstance();
        switch (state) {
            case RINGING:
                manager.setDialing(false);
                CallTimerManager.getInstance().start(manager);
                manager.notifyCallStatusChanged(incoming ? VoipCallStatus.CallStatus.COMMING : VoipCallStatus.CallStatus.CALLING);
                break;
            case TALKING:
                CallTimerManager.getInstance().clearTimeout();
                VoipCallTimer.getInstance().start(null, 1000);
                NotificationUtils.cancelIncomingCall();
                Activity answering = callActivity.get();
                if (incoming && answering != null) {
                    manager.startConnecting(answering);
                }
                manager.notifyCallStatusChanged(VoipCallStatus.CallStatus.TALKING);
                break;
            case ENDED:
                VoipCallTimer.getInstance().stop();
                NotificationUtils.cancelIncomingCall();
                manager.setDialing(false);
                if (manager.isInCall()) { // a ring timeout has finished it already
                    manager.finishCall(VoipCallStatus.CallEndReason.NORMAL);
                }
                break;
            default:
                break;
        }
    }

    public void startChat(Activity activity, Map<String, String> params, CallCallback callback) {
        refuse("chat", callback);
    }

    /** Ties the current call to the screen that shows it. */
    public void bindActivity(Activity activity) {
        callActivity = new WeakReference<>(activity);
    }

    /** Shows the screen of the call in progress, if there is one. */
    public void showCallUi(Activity activity) {
        bindActivity(activity);
        if (CallEngine.getInstance().getState() == CallEngine.State.TALKING) {
            ConversationManager manager = ConversationManager.getInstance();
            activity.startActivity(VoipDialingActivity.createIntent(activity, manager.getCallNumber(), "", manager.getCallerName(), "", "1", "0", "resume"));
        }
    }

    /** Set while a call screen is attached and reporting. */
    public void setTracking(boolean enabled) {
        this.tracking = enabled;
    }

    /** Whether a call is ringing or in progress. */
    public boolean isInVoip() {
        return CallEngine.getInstance().isBusy();
    }

    private void refuse(String kind, CallCallback callback) {
        String reason = config == null ? "not configured" : "no chat engine";
        Log.w("VoipSession", kind + " not started: " + reason);
        result(callback, "fail", kind, reason);
    }

    private static void result(CallCallback callback, String result, String kind, String reason) {
        if (callback != null) {
            callback.onCallResult("{\"result\":\"" + result + "\",\"type\":\"" + kind + "\",\"reason\":\"" + reason + "\"}");
        }
    }
}
