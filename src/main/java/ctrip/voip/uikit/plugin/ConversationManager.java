/*
 * Keeps the state of the single VoIP call the UI kit shows and passes its changes on to the
 * screens. Call-engine code pushes status, call info, ASR progress, timer ticks and network
 * quality in through setters and on… methods. Each notify path writes the shared field first, then
 * posts a Runnable through ThreadUtils2.post3 that walks the registered CallStatusListener or
 * VoipAsrListener list. The float views for dialing and incoming calls are shown by the task
 * classes it posts, and those read its package fields directly. Ending a call goes through
 * endCallLocally or finishCall: fields reset at once, while the timer, sound, notification, media
 * and listener teardown runs 500 ms later.
 */
package ctrip.voip.uikit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import floatview.FloatViewManager;
import model.CallInfo;
import model.OrderExplanation;
import tracker.CallTrackerProvider;
import app.tracking.PageTracker;
import app.voip.resource.UiKitStringIds;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.util.LocalizedStrings;
import ui.util.ThreadUtils2;
import ui.util.VoipUiUtils;

/**
 * One instance per process, created by getInstance; as a CallTimerListener it receives timer ticks
 * and forwards them to the state listeners.
 */
public class ConversationManager implements CallTimerManager.CallTimerListener {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * object.
     */
    private static volatile ConversationManager instance = null;
    private static final String TAG = "e";
    private static final Object instanceLock = new Object();
    /**
     * Screens register here through addStateListener; every notify method walks this list inside a
     * posted Runnable, and finishCall's teardown clears it unless the app is in the background.
     */
    private Vector<CallStatusListener> stateListeners = new Vector<>();
    /**
     * Listeners for robot answer progress, told by onAsrAnswerView, onAsrFinish and
     * onAsrLoadFailed.
     */
    private Vector<VoipAsrListener> asrListeners = new Vector<>();
    /**
     * Package-visible so the float listeners and tasks in this package can read it directly;
     * isCallActive, isInCall, isIncoming and isConnecting all derive from it.
     */
    volatile VoipCallStatus.CallStatus callStatus = VoipCallStatus.CallStatus.NONE;
    private volatile String orderId;
    private volatile String locale;

    /**
     * Set by finishCall after its reset and not cleared by resetCallState, so
     * notifyCallStatusChanged and isFeedbackEnabled see the reason of the last finished call until
     * the next finishCall.
     */
    private volatile VoipCallStatus.CallEndReason endReason = VoipCallStatus.CallEndReason.NORMAL;

    /**
     * Starts as an empty info; the getters fall back to empty strings if it becomes null, for
     * example when an answer copies a pendingCallInfo that endCallLocally set to null.
     */
    volatile CallInfo callInfo = new CallInfo("", "", "");
    /**
     * Incoming call data waiting for an answer; the answer listeners and usePendingCallInfo
     * promote it to callInfo by reference.
     */
    volatile CallInfo pendingCallInfo = new CallInfo("", "", "");

    /**
     * Read when finishCall's delayed teardown runs, not when it is scheduled; while true, float
     * removal, ring stop and listener clearing are skipped, and resetCallState keeps silent.
     */
    volatile boolean inBackground = false;
    /**
     * Once set by startConnecting or setDialing(true), endCallLocally no longer calls finishCall;
     * resetCallState clears it.
     */
    private volatile boolean dialingStarted = false;
    /**
     * NONE and FINISHED mean no robot session; any other value makes isAsrActive true.
     */
    private volatile VoipCallStatus.ASRStatus asrStatus = VoipCallStatus.ASRStatus.NONE;
    /**
     * Fetched lazily from CallTrackerProvider and cached once non-null.
     */
    private PageTracker uiBridge;
    private boolean silent = false;
    /**
     * Changed only through setCallVisible while a call is in progress; finishCall's teardown sets
     * it back to false.
     */
    private boolean callVisible = false;

    private String ivrCallId;
    /**
     * Set by updateCallInfo for an ivr channel or by setIvrMode; cleared in finishCall's teardown,
     * not in resetCallState.
     */
    private boolean ivrMode = false;

    /**
     * Package-visible so ReceiveFloatNoFallbackActionListener can clear it on answer; finishCall's
     * teardown clears it too.
     */
    boolean translateActive = false;

    private boolean notifyEnabled = true;

    /**
     * Double-checked locking: the unlocked read skips the monitor once the instance exists, and
     * the second check inside stops two racing threads from both constructing it.
     */
    public static ConversationManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    private ConversationManager() {
    }

    /**
     * Only switches the page tracker's channel to "show"; without a tracker it does nothing.
     */
    final void showFloatPanel() {
        PageTracker pageApi = CallTrackerProvider.getInstance().getPageTracker();
        if (null != pageApi) {
            pageApi.setChannel("show");
            return;
        }
    }

    /**
     * A null info is dropped; otherwise every state listener later gets this same CallInfo
     * reference from the posted Runnable, so it sees any changes made to the object before the
     * Runnable runs.
     */
    final void notifyCallInfoChanged(final CallInfo callInfo) {
        if (null != callInfo) {
            ThreadUtils2.post3(new Runnable() {
                @Override
                public void run() {
                    for (CallStatusListener tmp : ConversationManager.this.stateListeners) {
                        tmp.onCallInfoChanged(callInfo);
                    }
                }
            });
        }
    }

    /**
     * Logs and swallows any exception so the rest of finishCall's teardown, including the listener
     * callbacks, still runs.
     */
    private void clearTimeout() {
        try {
            CallTimerManager.getInstance().clearTimeout();
        } catch (Exception e) {
            Log.e(TAG, "clear time out error", e);
        }
    }

    public int getTimeoutValue() {
        return CallTimerManager.getInstance().getTimeout();
    }

    /**
     * Plain dial: call type "1" and false for the last flag.
     */
    public void startDialing(Context context, String callerName, String callerNumber, String calleeNumber, String sourceApp) {
        dialDirect(context, callerName, callerNumber, calleeNumber, sourceApp, "1", false);
    }

    public VoipCallStatus.CallEndReason getEndReason() {
        return endReason;
    }

    /**
     * The showAd flag is stored as the task's ivr field, which the click listener passes on to the
     * dialing screen.
     */
    public void dialDirect(Context context, String callerName, String callerNumber, String calleeNumber, String sourceApp, String callType, boolean showAd) {
        // The task takes the callee number before the caller number.
        ThreadUtils2.post3(new DialingFloatTask(this, context, callerName, calleeNumber, callerNumber, sourceApp, callType, showAd));
    }

    public VoipCallStatus.CallStatus getCallStatus() {
        return callStatus;
    }

    /**
     * Delegated to the ASR handler; skipped without notice when none is registered.
     */
    public void showOrderList(Activity activity, boolean isNotchScreen) {
        logDebug("VoipCallEngine, showOrderList");
        if (CallTrackerProvider.getInstance().getAsrHandler() != null) {
            CallTrackerProvider.getInstance().getAsrHandler().showOrderList(activity, isNotchScreen);
        }
    }

    public interface OrderExplanationCallback {
        void onLoaded(List<OrderExplanation> data);

        void onFailed(int errorcode, String msg);
    }

    /**
     * Builds the request from the current callInfo's session id, biz type and scene. Returns
     * without any callback when no page tracker is available or callInfo is null.
     */
    public void fetchExplanations(String orderId, final OrderExplanationCallback callback) {
        if (uiBridge == null) {
            uiBridge = CallTrackerProvider.getInstance().getPageTracker();
        }
        if (uiBridge == null) {
            return;
        }
        if (callInfo != null) {
            uiBridge.requestData(callInfo.getSessionId(), callInfo.getBizType(), callInfo.getScene(), new PageTracker.TrackCallback() {
                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }

                @Override
                public void onSuccess(String result) {
                    // A null or empty result calls neither callback.
                    if (!TextUtils.isEmpty(result)) {
                        List<OrderExplanation> tmpData = new ArrayList<>();
                            try {
                                // Expects a JSON array of objects; a missing key or a non-object
                                // element throws, and that becomes onFailed(-1, "parse data
                                // failed").
                                JSONArray jsonArray = new JSONArray(result);
                                List<OrderExplanation> data = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = (JSONObject)jsonArray.get(i);
                                    OrderExplanation explanation = new OrderExplanation();
                                    explanation.text = item.getString("explanation");
                                    explanation.explanationKey = item.getString("explanationKey");
                                    explanation.title = item.getString("title");
                                    explanation.titleKey = item.getString("titleKey");
                                    explanation.tags = new ArrayList<>();
                                    // Each item must carry a tagDataList array; an empty array
                                    // gives an explanation with no tags.
                                    JSONArray tags = item.getJSONArray("tagDataList");
                                    for (int j = 0; j < tags.length(); j++) {
                                        JSONObject tag = (JSONObject)tags.get(j);
                                        OrderExplanation.ExplanationTag explanationTag = new OrderExplanation.ExplanationTag();
                                        explanationTag.name = tag.getString("name");
                                        explanationTag.localizationKey = tag.getString("localizationKey");
                                        explanation.tags.add(explanationTag);
                                    }
                                    data.add(explanation);
                                }
                                // Delivered once, after the whole array has parsed, so one bad
                                // item discards the items parsed before it.
                                callback.onLoaded(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailed(-1, "parse data failed");
                            }
                    }
                }
            });
        }
    }

    public void showReceiveActivityFromApp(){
        showReceiveActivity(PluginContext.context);
    }

    public CallInfo getPendingCallInfo() {
        return pendingCallInfo;
    }

    /**
     * Builds and starts the incoming-call screen from PluginContext.context with the current
     * call's numbers and name; when that context is null, nothing happens.
     */
    public void showReceiveActivity(Context context) {
        if (PluginContext.context != null) {
            Intent intent = VoipReceiveActivity.createIncomingIntent(PluginContext.context, getCallNumber(), getCalleeNumber(), getCallerName());
            logDebug("VoipCallEngine, showReceiveActivity");
            // setFlags replaces any other flags; NEW_TASK lets the screen start from a context
            // that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PluginContext.context.startActivity(intent);
        }
    }

    /**
     * Posts the variant whose float acts on the handler's pending call and has no screen fallback.
     */
    public void showReceiveFloatViewNoFallback(Context context) {
        ThreadUtils2.post3(new ShowReceiveFloatNoFallbackTask(this, context));
    }

    /**
     * Posts the variant that falls back to the full receive screen when no float can be shown.
     */
    public void showReceiveFloatView(Context context) {
        ThreadUtils2.post3(new ShowReceiveFloatTask(this, context));
    }

    public String getLocale() {
        return locale;
    }

    public Vector<CallStatusListener> getStateListeners() {
        return stateListeners;
    }

    /**
     * Case-sensitive match on the type that updateCallInfo stores from its channel argument.
     */
    public boolean isAgentChannel() {
        if (callInfo != null) {
            return "agent".equals(callInfo.getType());
        }
        return false;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Sends the event to the page tracker; it is dropped when no tracker is registered.
     */
    public void sendAsrFeedback(String category, String action, String label) {
        if (CallTrackerProvider.getInstance().getPageTracker() != null) {
            CallTrackerProvider.getInstance().getPageTracker().trackEvent(category, action, label);
        }
    }

    public void setCallVisible(boolean visible) {
        // Outside a call (NONE or FINISHED) the change is dropped and listeners are not told.
        if (isInCall()) {
            callVisible = visible;
            ThreadUtils2.post3(new Runnable() {
                @Override
                public void run() {
                    for (CallStatusListener tmp : ConversationManager.this.stateListeners) {
                        tmp.onCallVisibleChanged(visible);
                    }
                }
            });
        }
    }

    public boolean isCallVisible() {
        return callVisible;
    }

    /**
     * Narrower than isInCall: the incoming states COMMING and COMING_PUSH are excluded.
     */
    public boolean isCallActive() {
        return callStatus == VoipCallStatus.CallStatus.TALKING
                || callStatus == VoipCallStatus.CallStatus.CONNECTING
                || callStatus == VoipCallStatus.CallStatus.CALLING;
    }

    /**
     * Called by CallTimerManager; the tick value goes unchanged to every state listener from a
     * posted Runnable.
     */
    @Override
    public void onTimerTick(final int time) {
        ThreadUtils2.post3(new Runnable() {
            @Override
            public void run() {
                for (CallStatusListener tmp : ConversationManager.this.stateListeners) {
                    tmp.onTimerTick(time);
                }
            }
        });
    }

    public void onAsrAnswerView() {
        logDebug("VoipCallEngine, onASRAnswerView");
        ThreadUtils2.post3(new Runnable() {

            @Override
            public void run() {
                // Only an active session moves to LOADED, so a late answer view after FINISHED
                // does not revive it; listeners are told either way.
                if (asrStatus != VoipCallStatus.ASRStatus.FINISHED && asrStatus != VoipCallStatus.ASRStatus.NONE) {
                    asrStatus = VoipCallStatus.ASRStatus.LOADED;
                }

                for (VoipAsrListener tmp : asrListeners) {
                    tmp.onAnswerView();
                }
            }
        });
    }

    public void onAsrFinish() {
        logDebug("VoipCallEngine, onASRFinish");
        ThreadUtils2.post3(new Runnable() {
            @Override
            public void run() {
                // Set inside the posted Runnable, so isAsrActive can still report true right after
                // onAsrFinish returns.
                asrStatus = VoipCallStatus.ASRStatus.FINISHED;
                for (VoipAsrListener tmp : asrListeners) {
                    tmp.onFinish();
                }
            }
        });
    }

    public void onAsrLoadFailed() {
        ThreadUtils2.post3(new Runnable() {
            @Override
            public void run() {
                // Same guard as in onAsrAnswerView: NONE and FINISHED stay as they are, and
                // listeners are still told.
                if (asrStatus != VoipCallStatus.ASRStatus.FINISHED && asrStatus != VoipCallStatus.ASRStatus.NONE) {
                    asrStatus = VoipCallStatus.ASRStatus.LOAD_FAILD;
                }

                for (VoipAsrListener tmp : asrListeners) {
                    tmp.onLoadFailed();
                }
            }
        });
    }

    public String getCallerName() {
        if (callInfo != null) {
            return callInfo.getCallerName();
        }

        return "";
    }

    public void updateCallInfo(String calleeNumber, String calleeName, String channel, String callerNumber, boolean supportTranslate, String avatarUrl) {
        // Fallback name: the "agent" channel gets the localized agent label, and any other
        // channel, including null, gets the robot label; PluginContext.context must be set here.
        if (TextUtils.isEmpty(calleeName)) {
            if (!TextUtils.isEmpty(channel) && channel.equals("agent")) {
                calleeName = LocalizedStrings.getString(UiKitStringIds.uikit_key_im_voip_agent, PluginContext.context.getString(UiKitStringIds.uikit_im_voip_agent));
            } else {
                calleeName = LocalizedStrings.getString(UiKitStringIds.uikit_key_im_voip_robot, PluginContext.context.getString(UiKitStringIds.uikit_im_voip_robot));
            }
        }
        if (callInfo == null) {
            callInfo = new CallInfo();
        }
        callInfo.setName(calleeName);
        callInfo.setNumber(calleeNumber);
        callInfo.setType(channel);
        callInfo.setStatus(-1);
        // With translation, the callee is also copied into the translate fields; without it, only
        // the flag is cleared and earlier translate fields stay.
        if (supportTranslate) {
            callInfo.setTranslate(true);
            callInfo.setTranslateNumber(calleeNumber);
            callInfo.setTranslateName(calleeName);
            callInfo.setAvatarUrl(avatarUrl);
            callInfo.setTranslateType(channel);
        } else {
            callInfo.setTranslate(false);
        }
        // Case-insensitive, unlike the agent check, so "IVR" also turns ivrMode on; other channels
        // do not turn it off here.
        if ("ivr".equalsIgnoreCase(channel)) {
            ivrMode = true;
            ivrCallId = calleeNumber;
        }
        notifyCallInfoChanged(callInfo);
    }

    public void setTranslateActive(boolean translateActive, String realCalleeNumber, String ivrCallerName, String channel, boolean supportTranslate, String avatarUrl) {
        // Ignored unless calling, connecting or talking. The flag is set even when
        // supportTranslate is false, but callInfo changes only when it is true, and no listener is
        // notified.
        if (isCallActive()) {
            this.translateActive = translateActive;
            if (callInfo != null && supportTranslate) {
                callInfo.setTranslate(true);
                callInfo.setTranslateNumber(realCalleeNumber);
                callInfo.setTranslateName(ivrCallerName);
                callInfo.setTranslateChannel(channel);
                callInfo.setAvatarUrl(avatarUrl);
                callInfo.setTranslateType("translate");
            }
        }

    }

    public String getCalleeNumber() {
        if (callInfo != null) {
            return callInfo.getCalleeNumber();
        }
        return "";
    }

    /**
     * Priority order: an active ASR session wins, then agent, and anything else counts as ivr.
     * Example: asrStatus LOADED on an agent call gives "vvac".
     */
    public String getChannel() {
        if (isAsrActive()) {
            return "vvac";
        } else {
            if (isAgentChannel()) {
                return "agent";
            } else {
                return "ivr";
            }
        }
    }

    /**
     * Includes the incoming states, unlike isCallActive.
     */
    public boolean isInCall() {
        return callStatus != VoipCallStatus.CallStatus.FINISHED && callStatus != VoipCallStatus.CallStatus.NONE;
    }

    public String getCallNumber() {
        if (callInfo != null) {
            return callInfo.getCallNumber();
        }
        return "";
    }

    /**
     * Logs through the call handler; messages are dropped when none is registered.
     */
    public void logDebug(String message) {
        if (CallTrackerProvider.getInstance().getCallHandler() != null) {
            CallTrackerProvider.getInstance().getCallHandler().log(message);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isIncoming() {
        return callStatus == VoipCallStatus.CallStatus.COMMING;
    }

    public boolean isComingPush() {
        return callStatus == VoipCallStatus.CallStatus.COMING_PUSH;
    }

    public boolean isConnecting() {
        return callStatus == VoipCallStatus.CallStatus.CONNECTING;
    }

    public void stopAsrOrder() {
        if (CallTrackerProvider.getInstance().getAsrHandler() != null) {
            CallTrackerProvider.getInstance().getAsrHandler().stopAsrOrder();
        }
    }

    public View getAsrAnswerView(Activity activity) {
        logDebug("VoipCallEngine, getAsrAnswerView");
        if (CallTrackerProvider.getInstance().getAsrHandler() != null) {
            return CallTrackerProvider.getInstance().getAsrHandler().getAsrAnswerView(activity);
        }
        return null;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public boolean isAsrActive() {
        return asrStatus != VoipCallStatus.ASRStatus.NONE
                && asrStatus != VoipCallStatus.ASRStatus.FINISHED;
    }

    public View getAsrOrderView(Activity activity) {
        logDebug("VoipCallEngine, getAsrOrderView");
        if (CallTrackerProvider.getInstance().getAsrHandler() != null) {
            return CallTrackerProvider.getInstance().getAsrHandler().getAsrOrderView(activity);
        }
        return null;
    }

    public boolean isAsrFinished() {
        return asrStatus == VoipCallStatus.ASRStatus.FINISHED;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean hasCallInfo() {
        // A retained info is the one resetCallState keeps instead of replacing.
        return callInfo != null && callInfo.isRetained();
    }

    public VoipCallStatus.ASRStatus getAsrStatus() {
        return asrStatus;
    }

    /**
     * Marks dialing as started first so a later endCallLocally does not call finishCall, then sets
     * CONNECTING without notifying listeners and opens the dialing screen with source "receive".
     */
    public void startConnecting(Activity activity) {
        dialingStarted = true;
        setCallStatus(VoipCallStatus.CallStatus.CONNECTING);
        Intent intent = VoipDialingActivity.createIntentWithIvr(activity, getCallNumber(), getCalleeNumber(), getCallerName(), VoipUiUtils.getSourceApp(), "1", false, "receive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Zero for both animation resources turns the transition off.
        activity.overridePendingTransition(0,0);
    }

    public void removeAsrListener(VoipAsrListener asrListener) {
        if (asrListeners != null && asrListener != null) {
            asrListeners.remove(asrListener);
        }
    }

    public void removeStateListener(CallStatusListener stateListener) {
        if (stateListeners != null && stateListener != null) {
            stateListeners.remove(stateListener);
        }
    }

    /**
     * Synchronous part of ending a call. It leaves endReason, ivrMode, translateActive,
     * callVisible, pendingCallInfo and the listener lists alone; finishCall and endCallLocally
     * handle those.
     */
    public void resetCallState() {
        dialingStarted = false;
        notifyEnabled = true;
        // Silent mode survives a reset while the app is in the background.
        if (!inBackground) {
            silent = false;
        }
        callStatus = VoipCallStatus.CallStatus.FINISHED;
        // A retained call info survives the reset.
        if (!hasCallInfo()) {
            callInfo = new CallInfo();
        }
        asrStatus = VoipCallStatus.ASRStatus.NONE;
        transferRequested = false;
        networkPoor = false;
        orderId = null;
        locale = null;
    }

    /**
     * Sets the status without telling listeners; notifyCallStatusChanged is the path that makes
     * screens react.
     */
    public void setCallStatus(VoipCallStatus.CallStatus callStatus) {
        this.callStatus = callStatus;
    }

    public void setCalling() {
        callStatus = VoipCallStatus.CallStatus.CALLING;
    }

    /** Sets the status the call engine reports and tells the call screens. */
    public void notifyCallStatusChanged(final VoipCallStatus.CallStatus status) {
        // Written before posting, so getCallStatus already reports the new status; listeners get
        // the endReason current when the Runnable runs.
        callStatus = status;
        ThreadUtils2.post3(new Runnable() {
            @Override
            public void run() {
                for (CallStatusListener tmp : ConversationManager.this.stateListeners) {
                    tmp.onCallStatusChanged(status, endReason);
                }
            }
        });
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void setIvrMode(boolean ivrMode) {
        this.ivrMode = ivrMode;
    }

    public void setDialing(boolean isDialing) {
        this.dialingStarted = isDialing;
    }

    public void addAsrListener(VoipAsrListener asrListener) {
        if (asrListeners != null && asrListener != null) {
            asrListeners.add(asrListener);
        }
    }

    public void enableTranslate(boolean enable) {
        if (isCallActive()) {
            this.translateActive = enable;
            if (callInfo != null) {
                callInfo.setTranslate(enable);
                callInfo.setTranslateType("translate");
            }
        }
    }

    public void addStateListener(CallStatusListener stateListener) {
        if (stateListeners != null && stateListener != null) {
            stateListeners.add(stateListener);
        }
    }

    public void setPendingCallInfo(CallInfo pendingCallInfo) {
        this.pendingCallInfo = pendingCallInfo;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Without a page tracker, the given activity is finished.
     */
    public void attachUiToActivity(Activity activity) {
        if (uiBridge == null) {
            uiBridge = CallTrackerProvider.getInstance().getPageTracker();
        }
        if (uiBridge != null) {
            uiBridge.setTracking(true);
        } else {
            activity.finish();
        }
    }

    public void setLocale(String locale) {
        logDebug("VoipCallEngine, setLocale");
        this.locale = locale;
    }

    /**
     * Ends the call from the UI side. The float and ring are cleared 500 ms later, while the
     * background flag, silent and the pending call are cleared now; finishCall runs only if
     * dialing has not started.
     */
    public void endCallLocally(final VoipCallStatus.CallEndReason reason) {
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.getInstance().removeReceiveFloatView();
                CallNotificationManager.getInstance().stopRing();
            }
        }, 500L);

        // Cleared before finishCall so that its delayed teardown, which reads inBackground later,
        // removes the float and clears the listeners.
        inBackground = false;
        silent = false;
        pendingCallInfo = null;
        if (!dialingStarted) {
            finishCall(reason);
        }
    }

    public void setOrderId(String orderId) {
        logDebug("VoipCallEngine, setOrderId");
        this.orderId = orderId;
    }

    /**
     * Ends a call in two phases. resetCallState runs at once, then endReason is stored; 500 ms
     * later the timer, sounds, notification, media and notification service stop and each non-null
     * listener gets onCallFinished. Because the reset already set FINISHED, a call finished while
     * TALKING usually reports onCallFinished(FINISHED, reason).
     */
    public void finishCall(final VoipCallStatus.CallEndReason reason) {
        logDebug("VoipCallEngine, finishCall");
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                CallTimerManager.getInstance().stop();
                CallNotificationManager.getInstance().stopSound();
                CallNotificationManager.getInstance().cancelNotification();
                CallNotificationManager.getInstance().release();
                CallMediaManager.getInstance().stop();
                if (!inBackground) {
                    FloatViewManager.getInstance().removeReceiveFloatView();
                    CallNotificationManager.getInstance().stopRing();
                }

                if (VoipUiUtils.isNotificationServiceEnabled()) {
                    Intent service = new Intent(PluginContext.context, VoIPNotificationService.class);
                    PluginContext.context.stopService(service);
                }

                clearTimeout();
                // callStatus is read when this runs, not the status the call had when finishCall
                // was called.
                for (CallStatusListener tmp : stateListeners) {
                    if (tmp != null) {
                        tmp.onCallFinished(callStatus, reason);
                    }
                }

                ivrMode = false;
                translateActive = false;
                callVisible = false;
                // In the background, the listeners stay registered.
                if (!inBackground) {
                    stateListeners.clear();
                }
            }
        }, 500L);

        resetCallState();
        endReason = reason;
    }


    public void setCallInfo(CallInfo callInfo) {
        this.callInfo = callInfo;
    }

    public CallInfo getCallInfo() {
        return callInfo;
    }

    /**
     * Shares the pending object by reference and notifies nobody; callers that need the screens
     * updated must call notifyCallInfoChanged.
     */
    public void usePendingCallInfo() {
        callInfo = pendingCallInfo;
    }

    /**
     * Reset to false by resetCallState; set with listener notification through setNetworkPoor.
     */
    private volatile boolean networkPoor = false;
    /**
     * Set by transferToAgent and cleared by resetCallState; it blocks isTransferToAgentEnabled in
     * between.
     */
    private boolean transferRequested = false;

    /** The call is placed or running (calling, connecting or talking). */
    public boolean isCalling() {
        return isCallActive();
    }

    /** The robot (ASR) answers are in use for this call. */
    public boolean isAsrMode() {
        return isAsrActive();
    }

    /** "stage" of the call for page tracking: the status name in lower case. */
    public String getCallStage() {
        return callStatus.name().toLowerCase();
    }

    /** The DTMF keypad is offered on IVR calls, which answer to key presses. */
    public boolean isDtmfMenuEnabled() {
        return ivrMode;
    }

    /** Feedback is asked only after a call that ended normally. */
    public boolean isFeedbackEnabled() {
        return endReason == VoipCallStatus.CallEndReason.NORMAL;
    }

    /**
     * True only for an agent channel in TALKING; an agent call that is still connecting gives
     * false.
     */
    public boolean isAgentConnected() {
        return isAgentChannel() && callStatus == VoipCallStatus.CallStatus.TALKING;
    }

    /** An IVR or robot call may be handed to an agent once. */
    public boolean isTransferToAgentEnabled() {
        return (ivrMode || isAsrActive()) && !isAgentChannel() && !transferRequested;
    }

    /**
     * Records the request and sends a tracking event; the call itself is not changed here.
     */
    public void transferToAgent() {
        logDebug("VoipCallEngine, transferToAgent");
        transferRequested = true;
        sendAsrFeedback("visualization", "transfer", "agent");
    }

    /** The call timer is driven by CallTimerManager (this engine gets its ticks) while it runs. */
    public boolean isCallTimerExternal() {
        return CallTimerManager.getInstance().isRunning();
    }

    /** An empty robot answer counts as a failed load. */
    public void onAsrAnswerViewEmpty() {
        onAsrLoadFailed();
    }

    /** Once overlays are allowed during a call, the float panel is shown. */
    public void onOverlayPermissionResult(Activity activity) {
        // Nothing happens while overlays are still denied or no call is in progress.
        if (VoipUiUtils.canDrawOverlays() && isInCall()) {
            showFloatPanel();
        }
    }

    public boolean isNetworkPoor() {
        return networkPoor;
    }

    public void setNetworkPoor(final boolean poor) {
        // Stored synchronously so isNetworkPoor reflects it at once; listeners hear of it from the
        // posted Runnable.
        networkPoor = poor;
        ThreadUtils2.post3(new Runnable() {
            @Override
            public void run() {
                for (CallStatusListener tmp : stateListeners) {
                    tmp.onNetworkPoorChanged(poor);
                }
            }
        });
    }
}
