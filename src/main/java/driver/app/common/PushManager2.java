/*
 * Receives server push messages as JSON, drops them unless a user is logged in, and either hands
 * VoIP pushes to the VoIP handler or acknowledges arrival and routes them. Messages flagged for
 * recheck are first confirmed by a notice-check request; the rest go straight to
 * dispatchPushMessage. That method picks one outcome from the app state: background, navigation,
 * an active VoIP call, or a foreground dialog that may be throttled. Throttled or blocked messages
 * wait in a bounded queue that processNextQueuedMessage drains one at a time through the same
 * routing. Shown dialogs open a CRN page, or reuse the current one, with the device location added
 * to the message.
 */
package driver.app.common;

import android.app.Activity;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.ForegroundTracker;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.ctrip.CheckModel;
import com.preference.driver.data.response.ctrip.PushMessageInfo;
import com.preference.driver.http.CtripHttpHelper;
import com.preference.driver.http.DriverParamsManager;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.manager.EPushDialogStatus;
import com.preference.driver.tools.DeviceInfoUtils;
import com.preference.driver.tools.queue.LimitedSizeQueue;
import com.preference.driver.ui.activity.WelcomeActivity;
import com.preference.driver.ui.dialog.NativeInnerNotificationManager;
import com.preference.driver.utils.UbtLogUtils;

import app.common.ActivityStack;
import app.common.JsonUtil;
import app.login.LoginManager;
import push.PushMessage;
import app.res.CrnUrlConfig;
import app.session.AppSession;
import app.tts.crashgate.DriverTtsRouter;
import app.http.VoipPushHandler;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Singleton that holds the push dialog state (queue, throttle time, cached config flags), shared
 * by every caller of getInstance.
 */
public class PushManager2 {

    /**
     * When this hook is set and reports a call as supported, each guarded method returns the
     * hook's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PushMessage dialogHelper = null;
    /**
     * Static, so it starts at class load: a push arriving within 2000 ms of that moment is
     * throttled and queued rather than shown.
     */
    private static long lastDialogShowTime = System.currentTimeMillis();
    /**
     * Gives each accepted push a local sequence number, starting at 1, used only in logs to follow
     * a message through the queue.
     */
    private AtomicLong messageSequence = new AtomicLong(0L);
    private int queueCapacity = 200;
    /**
     * FIFO of messages waiting for a dialog slot, built with a capacity of 200; entries are
     * PushMessageInfo objects, re-serialized when polled.
     */
    private LimitedSizeQueue<PushMessageInfo> pushQueue = new LimitedSizeQueue<>(this.queueCapacity);
    /**
     * Set from outside; while true, foreground pushes are spoken or skipped instead of shown as a
     * dialog.
     */
    private boolean navigationActive = false;
    /**
     * Time of the previous dispatch, used to log the gap between dispatches; 0 means none yet,
     * which logs a gap of 0.
     */
    private long lastHandleTime = 0L;
    /**
     * Set to true by the CRN side when a shared page takes a notification; read 1500 ms after
     * posting to decide whether a new page is needed.
     */
    private boolean crnHasGetNotification = false;
    private boolean sendingCrnNotification = false;
    /**
     * Cleared when a dialog page is opened, and honoured only when PushDialogV2 is enabled; it is
     * set again only through the setters below.
     */
    private boolean canShowDialog = true;
    private boolean disablePushDialog = false;
    /**
     * Lazily cached config flags; null means not yet read.
     */
    private Boolean openPushDialogV2 = null;
    private Boolean enableNewPushDialog = null;
    private static volatile PushManager2 instance = null;

    /**
     * Double-checked locking; the volatile instance field keeps a second thread from seeing a
     * half-built object.
     */
    public static PushManager2 getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6828, new Class[0]);
        if (result.isSupported) {
            return (PushManager2) result.result;
        }
        if (instance == null) {
            synchronized (PushManager2.class) {
                if (instance == null) {
                    instance = new PushManager2();
                }
            }
        }
        return instance;
    }

    private PushManager2() {
    }

    /** Starts the Getui push SDK (main process only). */
    public void initGetuiPush() {
        app.push.GeTuiPushManager.getInstance().initPush();
    }

    /** Starts the push SDKs: at once when forced, else only those found not running are restarted. */
    public void initPushSDKs(boolean force) {
        com.preference.driver.service.push.PushHelper.getInstance().initPush(force);
    }

    /**
     * Entry point for a raw server push string; the raw text is uploaded to the push log before
     * any parsing.
     */
    public void onServerPush(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 6829, new Class[]{String.class}).isSupported) {
            return;
        }
        UbtLogUtils.uploadPushLog("push_get_push", message);
        Activity activity = ActivityStack.getTopActivity();
        PushMessageInfo pushMessageInfo = JsonUtil.parseObject(message, PushMessageInfo.class);
        // An unparsable message, or one arriving while WelcomeActivity is on top, is dropped
        // before it uses a sequence number.
        if (pushMessageInfo == null || (activity instanceof WelcomeActivity)) {
            return;
        }
        pushMessageInfo.setLocalMessageSequence(this.messageSequence.incrementAndGet());
        LoginManager loginManager = LoginManager.getInstance(activity);
        // Pushes that arrive while logged out are dropped after taking a sequence number, so
        // logged sequences can have gaps.
        if (loginManager.isLoggedIn()) {
            String msgId = pushMessageInfo.getMsgId();
            String type = pushMessageInfo.getType();
            // VoIP pushes get no arrival ack and skip the dialog flow entirely.
            if ("VoIP".equals(type)) {
                VoipPushHandler.handlePushUrl(pushMessageInfo.getBody());
            } else {
                sendArrivalAck(msgId);
                routePushMessage(pushMessageInfo, message, "fromServerPush");
            }
        }
    }

    public void setNavigationActive(boolean active) {
        this.navigationActive = active;
    }

    /**
     * Disabling also clears canShowDialog; enabling sets it back to true, even if a dialog is
     * currently open.
     */
    public void setDisablePushDialog(boolean disablePushDialog) {
        this.disablePushDialog = disablePushDialog;
        this.canShowDialog = !disablePushDialog;
    }

    public void setCanShowDialog(boolean canShowDialog) {
        this.canShowDialog = canShowDialog;
    }

    public boolean isNavigationActive() {
        return this.navigationActive;
    }

    /**
     * dialogFrom records the origin ("fromServerPush" or "fromQueue") and is only logged.
     */
    private void routePushMessage(PushMessageInfo pushMessageInfo, String message, String dialogFrom) {
        if (PatchProxy.proxy(new Object[]{pushMessageInfo, message, dialogFrom}, this, changeQuickRedirect, false, 6830, new Class[]{PushMessageInfo.class, String.class, String.class}).isSupported) {
            return;
        }
        if (pushMessageInfo.isRecheck()) {
            checkNoticeBeforeShow(pushMessageInfo, message, dialogFrom);
        } else {
            dispatchPushMessage(pushMessageInfo, message, "server_push_no_recheck", dialogFrom);
        }
    }

    /**
     * Asks the server whether the notice is still valid before dispatching it; the reply decides
     * the outcome asynchronously.
     */
    public void checkNoticeBeforeShow(final PushMessageInfo pushMessageInfo, final String message, final String dialogFrom) {
        if (PatchProxy.proxy(new Object[]{pushMessageInfo, message, dialogFrom}, this, changeQuickRedirect, false, 6832, new Class[]{PushMessageInfo.class, String.class, String.class}).isSupported) {
            return;
        }
        DriverParamsManager.NoticeCheck check = new DriverParamsManager.NoticeCheck();
        check.reference = pushMessageInfo.getReference();
        // A null subType counts as not a broadcast, so the request goes to the default host.
        Boolean isDgBroadcast = false;
        if (pushMessageInfo.getSubType() != null) {
            isDgBroadcast = pushMessageInfo.getSubType().equals("dg_order_broadcast");
            UbtLogUtils.logDevTrace(pushMessageInfo.getSubType());
        }
        CtripHttpHelper.sendRequestWithBody((isDgBroadcast.booleanValue() ? AppConstants.HOST_DG_CTRIP : AppConstants.HOST_CTRIP) + "/noticeCheck", check, new CTHTTPCallback<CheckModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CTHTTPResponse<CheckModel> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6860, new Class[]{CTHTTPResponse.class}).isSupported || response == null) {
                    return;
                }
                CheckModel checkModel = response.responseBean;
                // A null or invalid check result drops the message silently; it is neither shown
                // nor queued.
                if (checkModel == null || !checkModel.isValid()) {
                    return;
                }
                PushManager2.this.dispatchPushMessage(pushMessageInfo, message, "server_push_notice_check", dialogFrom);
            }

            @Override
            public void onError(CTHTTPError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6861, new Class[]{CTHTTPError.class}).isSupported) {
                    return;
                }
                // A network failure keeps the message by queuing it, so a later poll rechecks it
                // once more.
                PushManager2.this.addToQueue(pushMessageInfo);
            }
        }, CheckModel.class);
    }

    /**
     * Drains the queue after an 800 ms delay, but only when the new push dialog is enabled and
     * something is queued; each call handles at most one message.
     */
    public void scheduleQueueProcessing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6837, new Class[0]).isSupported || !isNewPushDialogEnabled() || getQueueSize() <= 0) {
            return;
        }
        ThreadUtils.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6862, new Class[0]).isSupported) {
                    return;
                }
                PushManager2.this.processNextQueuedMessage();
            }
        }, 800L);
    }

    /**
     * Takes the oldest queued message and routes it again, so a recheck message repeats its notice
     * check; an empty queue only logs the size.
     */
    public void processNextQueuedMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6835, new Class[0]).isSupported) {
            return;
        }
        int queueSize = getQueueSize();
        JSONObject logData = new JSONObject();
        try {
            logData.put("queueSize", queueSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UbtLogUtils.uploadPushLog("push_next", logData.toString());
        PushMessageInfo nextMessage = pollQueue();
        if (nextMessage == null) {
            return;
        }
        // The queued object is serialized back to JSON because the dispatch path and
        // handleMessageForm parse the message from its string form.
        routePushMessage(nextMessage, JsonUtil.toJson(nextMessage), "fromQueue");
    }

    /**
     * Reports receipt of the push id to the server; the outcome is only written to the debug log
     * and nothing is retried.
     */
    private void sendArrivalAck(String passThrough) {
        if (PatchProxy.proxy(new Object[]{passThrough}, this, changeQuickRedirect, false, 6847, new Class[]{String.class}).isSupported) {
            return;
        }
        LogUtil.d("PushManager", "sendMsgReceivedAck -> msgID = " + passThrough);
        DriverParamsManager.GetuiArriveACK getuiArriveACK = new DriverParamsManager.GetuiArriveACK();
        getuiArriveACK.msgid = passThrough;
        getuiArriveACK.timestamp = System.currentTimeMillis();
        CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/pushArriveAck", getuiArriveACK, new CTHTTPCallback<BaseResultForCtrip>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CTHTTPResponse<BaseResultForCtrip> response) {
                String responseCode;
                String responseMsg;
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6863, new Class[]{CTHTTPResponse.class}).isSupported) {
                    return;
                }
                // A missing response, body or status logs empty code and message strings instead
                // of failing.
                if (response == null || response.responseBean == null || response.responseBean.getResstatus() == null) {
                    responseCode = "";
                    responseMsg = "";
                } else {
                    responseCode = response.responseBean.getResstatus().getRcode();
                    responseMsg = response.responseBean.getResstatus().getRmsg();
                }
                StringBuilder sb = new StringBuilder();
                sb.append("pushArriveAck success,responseCode:");
                sb.append(responseCode);
                sb.append(";responseMsg:");
                sb.append(responseMsg);
                LogUtil.d("PushManager", sb.toString());
            }

            @Override
            public void onError(CTHTTPError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6864, new Class[]{CTHTTPError.class}).isSupported) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("pushArriveAck error, msg:");
                sb.append(error == null ? "" : error.toString());
                LogUtil.d("PushManager", sb.toString());
            }
        }, BaseResultForCtrip.class);
    }

    /**
     * Sends an "arrived but unread" ack for one reference, and only when the message carries a
     * dialog form; both outcomes are only logged.
     */
    public void sendArrivedAndUnreadAck(final PushMessageInfo pushMessageInfo) {
        if (PatchProxy.proxy(new Object[]{pushMessageInfo}, this, changeQuickRedirect, false, 6831, new Class[]{PushMessageInfo.class}).isSupported) {
            return;
        }
        if (pushMessageInfo.getForm() != null && !TextUtils.isEmpty(pushMessageInfo.getForm().getDialog())) {
            ArrayList<String> references = new ArrayList<>();
            references.add(pushMessageInfo.getReference());
            DriverParamsManager.PuskAck puskAck = new DriverParamsManager.PuskAck();
            puskAck.references = references;
            CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/pushArrivedAndUnreadAck", puskAck, new CTHTTPCallback<BaseResultForCtrip>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(CTHTTPError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6859, new Class[]{CTHTTPError.class}).isSupported) {
                        return;
                    }
                    UbtLogUtils.uploadPushLog("push_station_onHttpFail", pushMessageInfo.getReference());
                }

                @Override
                public void onResponse(CTHTTPResponse<BaseResultForCtrip> response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6858, new Class[]{CTHTTPResponse.class}).isSupported) {
                        return;
                    }
                    UbtLogUtils.uploadPushLog("push_station_onHttpResult", pushMessageInfo.getReference());
                }
            }, BaseResultForCtrip.class);
        }
    }

    /**
     * Returns false for a null message; otherwise returns what the bounded queue's add reports,
     * logging the new size and sequence.
     */
    public boolean addToQueue(PushMessageInfo pushMessageInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pushMessageInfo}, this, changeQuickRedirect, false, 6839, new Class[]{PushMessageInfo.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean added = true;
        try {
            if (pushMessageInfo == null) {
                added = false;
                LogUtil.d("Push_Queue", "add invalid:");
            } else {
                added = this.pushQueue.add(pushMessageInfo);
                StringBuilder sb = new StringBuilder();
                sb.append("Push Message, add Size:");
                sb.append(this.pushQueue.size());
                sb.append(";seq:");
                sb.append(pushMessageInfo.getLocalMessageSequence());
                sb.append(";add success:");
                sb.append(added ? "1" : "0");
                LogUtil.d("driver_addToQueue", sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return added;
    }

    /**
     * Returns null when the queue is empty; callers treat null as nothing to do.
     */
    public PushMessageInfo pollQueue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6840, new Class[0]);
        if (result.isSupported) {
            return (PushMessageInfo) result.result;
        }
        PushMessageInfo pushMessageInfo = null;
        try {
            if (this.pushQueue == null || this.pushQueue.isEmpty()) {
                LogUtil.d("Push_Queue", "poll invalid");
            } else {
                pushMessageInfo = this.pushQueue.poll();
                StringBuilder sb = new StringBuilder();
                sb.append("Push Message, poll Size:");
                sb.append(this.pushQueue.size());
                sb.append(";local seq:");
                sb.append(pushMessageInfo == null ? "-1" : (Object) Long.valueOf(pushMessageInfo.getLocalMessageSequence()));
                LogUtil.d("driver_poll", sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushMessageInfo;
    }

    /**
     * Returns -1 only if the queue were null, which lets logs tell that apart from an empty queue.
     */
    private int getQueueSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (this.pushQueue == null) {
            return -1;
        }
        return this.pushQueue.size();
    }

    /**
     * Runs a message's side effects: refreshing message lists, firing its event, and speaking its
     * read text; it parses msgData itself and ignores unparsable input.
     */
    public void handleMessageForm(String msgData) {
        if (PatchProxy.proxy(new Object[]{msgData}, this, changeQuickRedirect, false, 6833, new Class[]{String.class}).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder("handleMessage: ");
        sb.append(msgData);
        PushMessageInfo pushMessageInfo = JsonUtil.parseObject(msgData, PushMessageInfo.class);
        if (pushMessageInfo == null) {
            return;
        }
        if (pushMessageInfo.getForm() != null && pushMessageInfo.getForm().isMsg()) {
            CRNPageManager.sendRefreshMessage();
        }
        if (pushMessageInfo.getEvent() != null && pushMessageInfo.getEvent().isExist()) {
            // Event params, when present, are wrapped as a JSONObject for the event center; they
            // are not passed on the native notification path.
            JSONObject eventParams = pushMessageInfo.getEvent().getParams() != null ? new JSONObject(pushMessageInfo.getEvent().getParams()) : null;
            if (pushMessageInfo.getEvent() != null && pushMessageInfo.getEvent().getType() != null) {
                // "showMsgDialog" goes to the native in-app notification only when the remote
                // switch is on; every other type, or the switch off, is broadcast under the event
                // type name.
                if ("showMsgDialog".equals(pushMessageInfo.getEvent().getType()) && isNativeLocalNotificationEnabled()) {
                    NativeInnerNotificationManager.pushMessage(pushMessageInfo);
                } else {
                    CtripEventCenter.getInstance().sendMessage(pushMessageInfo.getEvent().getType(), eventParams);
                }
            }
        }
        // Read text is spoken for every dialog style except "fullscreen"; dynamic text is spoken
        // without caching, as the last argument is the inverse of isTextDynamic.
        if (pushMessageInfo.getForm() != null && !TextUtils.isEmpty(pushMessageInfo.getForm().getRead()) && !"fullscreen".equals(pushMessageInfo.getForm().getDialog())) {
            boolean textDynamic = pushMessageInfo.getForm().isTextDynamic();
            DriverTtsRouter.speakWithCache(DriverApplication.getContext(), pushMessageInfo.getForm().getRead(), "push_form_read", !textDynamic);
        }
    }

    /**
     * Reads "useNative" from the DriverLocalNotification config; a missing config, missing key or
     * any exception yields false, and the value is read anew each call.
     */
    private boolean isNativeLocalNotificationEnabled() {
        boolean useNative = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6834, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("DriverLocalNotification");
            if (configModel != null) {
                JSONObject configJSON = configModel.configJSON();
                if (configJSON != null) {
                    useNative = configJSON.optBoolean("useNative", false);
                }
            }
        } catch (Exception unused) {
        }
        return useNative;
    }

    public void setCrnHasGetNotification(boolean crnHasGetNotification) {
        if (PatchProxy.proxy(new Object[]{new Byte(crnHasGetNotification ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6851, new Class[]{boolean.class}).isSupported) {
            return;
        }
        this.crnHasGetNotification = crnHasGetNotification;
        LogUtil.d("driver_setCrnHasGetNotification", "Push Message, Crn Has Get Notification:" + crnHasGetNotification);
    }

    public void setSendingCrnNotification(boolean sending) {
        this.sendingCrnNotification = sending;
    }

    /**
     * Chooses one outcome per message in this order: app in background, navigation active, not in
     * VoIP (the dialog path), else in VoIP; then logs one trace event with the result.
     */
    private void dispatchPushMessage(final PushMessageInfo pushMessageInfo, final String message, final String eventKey, final String dialogFrom) {
        if (PatchProxy.proxy(new Object[]{pushMessageInfo, message, eventKey, dialogFrom}, this, changeQuickRedirect, false, 6844, new Class[]{PushMessageInfo.class, String.class, String.class, String.class}).isSupported) {
            return;
        }
        String logMessage = message;
        Activity topActivity = ActivityStack.getTopActivity();
        String isShowPushDialog = this.canShowDialog ? "1" : "0";
        boolean isAppInBackground = isAppInBackground();
        boolean addQueueSuccess = true;
        EPushDialogStatus ePushDialogStatus;
        String isShowNavi = "";
        String aMapNavTtsPlaying = "";
        String showNotify = "";
        String addQueue = "";
        String goRNNotify = "";
        if (isAppInBackground) {
            ePushDialogStatus = EPushDialogStatus.Fail_InBackground;
            sendArrivedAndUnreadAck(pushMessageInfo);
            // The side-effect flag is set only when the new dialog is enabled, so only then will a
            // later foreground dispatch of the same queued object skip speaking it again.
            if (!pushMessageInfo.isBgSideEffectDone()) {
                handleMessageForm(message);
                if (isNewPushDialogEnabled()) {
                    pushMessageInfo.setBgSideEffectDone(true);
                }
            }
            // In background only dialog messages are queued, and only with the new dialog enabled;
            // otherwise the dialog is lost and just the unread ack remains.
            if (isNewPushDialogEnabled() && pushMessageInfo.getForm() != null && !TextUtils.isEmpty(pushMessageInfo.getForm().getDialog())) {
                addQueueSuccess = addToQueue(pushMessageInfo);
                addQueue = "1";
            }
        } else if (isNavigationActive()) {
            ePushDialogStatus = EPushDialogStatus.Fail_InNav;
            // While navigation speech is playing the message's side effects are skipped, not
            // deferred, and the message is not queued.
            if (!isTtsPlaying()) {
                handleMessageForm(message);
                aMapNavTtsPlaying = "0";
            } else {
                aMapNavTtsPlaying = "1";
            }
            sendArrivedAndUnreadAck(pushMessageInfo);
            isShowNavi = "1";
        } else if (!isInVoip()) {
            // The dialog path needs permission to show and a top activity; a null top activity is
            // treated like a dialog already showing.
            if (canShowPushDialog() && topActivity != null) {
                // at least 2 seconds between two push dialogs
                if (System.currentTimeMillis() - lastDialogShowTime > 2000L) {
                    ePushDialogStatus = EPushDialogStatus.Success;
                    if (!pushMessageInfo.isBgSideEffectDone()) {
                        handleMessageForm(message);
                    }
                    if (pushMessageInfo.getForm() != null && !TextUtils.isEmpty(pushMessageInfo.getForm().getDialog())) {
                        // The message ends up in openCrnPage as the "&data=" query value. The whole
                        // message is stripped, not only the read text.
                        if (!TextUtils.isEmpty(pushMessageInfo.getForm().getRead()) && pushMessageInfo.getForm().getRead().contains("&")) {
                            logMessage = message.replace("&", "");
                        }
                        // Blocks further dialogs until a setter re-enables them; later pushes in
                        // the meantime fall into the queued branch below.
                        this.canShowDialog = false;
                        goRNPageHandle(topActivity, logMessage);
                        lastDialogShowTime = System.currentTimeMillis();
                        goRNNotify = "1";
                    } else {
                        // A message without a dialog uses no slot, so one queued message is tried
                        // at once in its place.
                        processNextQueuedMessage();
                    }
                    showNotify = "0";
                } else {
                    ePushDialogStatus = EPushDialogStatus.Fail_IntervalLimit;
                    addQueueSuccess = addToQueue(pushMessageInfo);
                    showNotify = "0";
                    addQueue = "1";
                }
            } else {
                // Here a dialog is already up or not allowed: the message is queued and showNotify
                // is logged as 1.
                ePushDialogStatus = EPushDialogStatus.Fail_IsShowingDialog;
                addQueueSuccess = addToQueue(pushMessageInfo);
                showNotify = "1";
                addQueue = "1";
            }
        } else {
            // During a VoIP call the message is only acked as unread; it is neither queued nor
            // spoken.
            ePushDialogStatus = EPushDialogStatus.Fail_InVOIP;
            sendArrivedAndUnreadAck(pushMessageInfo);
        }
        HashMap eventData = new HashMap();
        eventData.put("inBackground", isAppInBackground ? "1" : "0");
        eventData.put("isShowNavi", isShowNavi);
        eventData.put("aMapNavTtsPlaying", aMapNavTtsPlaying);
        eventData.put("showNotify", showNotify);
        eventData.put("addQueue", addQueue);
        if ("1".equals(addQueue)) {
            // addQueueSuccess is logged only when queuing was attempted, since it otherwise keeps
            // its default true.
            eventData.put("addQueueSuccess", !addQueueSuccess ? "0" : "1");
        }
        eventData.put("goRNNotify", goRNNotify);
        eventData.put("dialogFrom", dialogFrom);
        eventData.put("queueSize", getQueueSize() + "");
        eventData.put("pushMsgSeq", pushMessageInfo.getLocalMessageSequence() + "");
        eventData.put("activity", topActivity != null ? topActivity.getClass().getName() : "");
        // Logs the message after any "&" stripping, so it matches what was sent to the page.
        eventData.put("message", logMessage);
        eventData.put("pushDialogStatus", ePushDialogStatus.name());
        eventData.put("isShowPushDialog", isShowPushDialog);
        eventData.put("pushDialogHandleInterval", String.valueOf(this.lastHandleTime != 0 ? System.currentTimeMillis() - this.lastHandleTime : 0L));
        logReceiveEvent(eventKey, eventData);
        this.lastHandleTime = System.currentTimeMillis();
    }

    /**
     * Reuses the current CRN page only when PushDialogV2 is on and the current activity is a CRN
     * activity; otherwise it opens a new page.
     */
    private void goRNPageHandle(Activity topActivity, String message) {
        if (PatchProxy.proxy(new Object[]{topActivity, message}, this, changeQuickRedirect, false, 6849, new Class[]{Activity.class, String.class}).isSupported) {
            return;
        }
        String attachLocation = attachLocation(message);
        boolean newRNPage = !isPushDialogV2Enabled() || !isCurrentActivityCrn();
        if (newRNPage) {
            openCrnPage(topActivity, attachLocation);
        } else {
            handleCrnMessageDelayed(topActivity, attachLocation);
        }
        LogUtil.d("driver_goRNPageHandle", "Push Message, " + (newRNPage ? "New CRN Page create" : "Share CRN Instances"));
        HashMap eventData = new HashMap();
        eventData.put("newRNPage", newRNPage ? "1" : "0");
        eventData.put("message", attachLocation);
        logReceiveEvent("goRNPageHandle", eventData);
    }

    /**
     * Adds shared state fields to the caller's map before copying it into the trace, so the
     * caller's map is changed; an empty event key logs nothing.
     */
    private void logReceiveEvent(String eventKey, Map<String, String> extPropertyMap) {
        if (PatchProxy.proxy(new Object[]{eventKey, extPropertyMap}, this, changeQuickRedirect, false, 6846, new Class[]{String.class, Map.class}).isSupported || TextUtils.isEmpty(eventKey)) {
            return;
        }
        HashMap traceData = new HashMap();
        traceData.put("eventKey", eventKey);
        traceData.put("sourceFrom", "DRIVER_NATIVE");
        extPropertyMap.put("disablePushDialog", this.disablePushDialog ? "1" : "0");
        extPropertyMap.put("sendingCRNNotification", this.sendingCrnNotification ? "1" : "0");
        extPropertyMap.put("isTTSNotifyShow", ActivityStack.isUserLoggedIn() ? "1" : "0");
        extPropertyMap.put("currentCRNPageName", getCurrentPageName());
        // openPushDialogV2 appears only after isPushDialogV2Enabled has run once and cached it.
        if (this.openPushDialogV2 != null) {
            extPropertyMap.put("openPushDialogV2", this.openPushDialogV2.booleanValue() ? "1" : "0");
        }
        extPropertyMap.put("enableNewPushDialog", isNewPushDialogEnabled() ? "1" : "0");
        extPropertyMap.put("pushDialogVersion", "v3");
        if (extPropertyMap.size() > 0) {
            traceData.putAll(extPropertyMap);
        }
        UBTLogUtil.logDevTrace("dcs_driver_serverpush_receive", traceData);
    }

    /**
     * Prefers the RN page name of the last CRN activity, falls back to its class name, and gives
     * "" when there is none.
     */
    private String getCurrentPageName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6843, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        Activity lastCrnActivity = ActivityStack.getLastCrnActivity();
        return lastCrnActivity != null ? lastCrnActivity instanceof CRNBaseActivity ? ((CRNBaseActivity) lastCrnActivity).getCurrentRNPageName() : lastCrnActivity.getClass().getName() : "";
    }

    public boolean isInVoip() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6838, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return AppSession.getInstance().isInVoip();
    }

    /**
     * The navigation instance is fetched with the context before the static TTS query; a null
     * context or any exception reports not playing.
     */
    private boolean isTtsPlaying() {
        boolean ttsPlaying = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6845, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            DriverApplication context = DriverApplication.getContext();
            if (context != null) {
                AMapNavi.getInstance(context);
                ttsPlaying = AMapNavi.isTtsPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ttsPlaying;
    }

    /**
     * With the new dialog enabled it asks ForegroundTracker, and any Throwable there falls back to
     * the device check; a null context counts as foreground.
     */
    private boolean isAppInBackground() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6836, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isNewPushDialogEnabled()) {
            try {
                return ForegroundTracker.getInstance().isBackground();
            } catch (Throwable unused) {
            }
        }
        DriverApplication context = DriverApplication.getContext();
        return context != null && DeviceInfoUtils.isAppBackground(context);
    }

    /**
     * A missing config is not cached, so each call retries the lookup until the config loads; once
     * loaded, only "enable" equal to "yes", in any case, turns it on.
     */
    private boolean isNewPushDialogEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6856, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.enableNewPushDialog != null) {
            return this.enableNewPushDialog.booleanValue();
        }
        // enabled by default while the config is missing; only a loaded config is cached
        boolean configMissing = true;
        boolean enabled = false;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("AndroidPushDialog");
            configMissing = configModel == null;
            if (configModel != null) {
                JSONObject configJSON = configModel.configJSON();
                if (configJSON != null) {
                    enabled = "yes".equalsIgnoreCase(configJSON.optString("enable", ""));
                }
            }
        } catch (Exception unused) {
        }
        // An exception thrown before configMissing is assigned also returns true uncached. An
        // exception after that point caches the value of enabled.
        if (configMissing) {
            return true;
        }
        this.enableNewPushDialog = enabled;
        return enabled;
    }

    /**
     * Defaults to true when the config, its JSON or the key is missing or reading throws; the
     * result is cached after the first call either way.
     */
    private boolean isPushDialogV2Enabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6857, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.openPushDialogV2 != null) {
            return this.openPushDialogV2.booleanValue();
        }
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("PushDialogV2");
            if (configModel != null) {
                JSONObject configJSON = configModel.configJSON();
                if (configJSON != null) {
                    this.openPushDialogV2 = Boolean.valueOf(configJSON.optBoolean("enableV2", true));
                }
            }
        } catch (Exception unused) {
        }
        if (this.openPushDialogV2 == null) {
            this.openPushDialogV2 = true;
        }
        return this.openPushDialogV2.booleanValue();
    }

    private boolean isCurrentActivityCrn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6850, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Uses the foundation's current activity rather than ActivityStack, so it can differ from
        // the top activity passed to goRNPageHandle.
        Activity currentActivity = FoundationContextHolder.getCurrentActivity();
        return currentActivity != null && (currentActivity instanceof CRNBaseActivity);
    }

    /**
     * With V2 on, only the canShowDialog flag counts; with V2 off the flag is ignored and a dialog
     * is blocked only while the notification page is open.
     */
    private boolean canShowPushDialog() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6848, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isPushDialogV2Enabled()) {
            return this.canShowDialog;
        }
        return !isOnNotificationPage();
    }

    public boolean isOnNotificationPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6842, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Activity lastCrnActivity = ActivityStack.getLastCrnActivity();
        if (lastCrnActivity != null && (lastCrnActivity instanceof CRNBaseActivity)) {
            CRNBaseActivity cRNBaseActivity = (CRNBaseActivity) lastCrnActivity;
            String currentRNPageName = cRNBaseActivity.getCurrentRNPageName();
            String activityPageUrl = cRNBaseActivity.getActivityPageUrl();
            // Matches either the page name "notification" in any case or an activity URL that
            // contains "initialPage=notification".
            if ("notification".equalsIgnoreCase(currentRNPageName) || (!TextUtils.isEmpty(activityPageUrl) && activityPageUrl.contains("initialPage=notification"))) {
                return true;
            }
        }
        return false;
    }

    private void openCrnPage(Activity activity, String msgBody) {
        if (PatchProxy.proxy(new Object[]{activity, msgBody}, this, changeQuickRedirect, false, 6854, new Class[]{Activity.class, String.class}).isSupported) {
            return;
        }
        // msgBody is URL encoded so that reserved characters stay inside the data parameter.
        String encodedBody;
        try {
            // URLEncoder writes spaces as "+", so "a b&c" becomes "a+b%26c" and then "a%20b%26c";
            // if encoding throws, the raw body is sent instead.
            encodedBody = URLEncoder.encode(msgBody, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            encodedBody = msgBody;
        }
        CRNPageManager.openCRNPage(activity, CrnUrlConfig.CRN_PAGE_URL + "&data=" + encodedBody);
    }

    /**
     * Posts the message to the shared CRN page first, then after 1500 ms opens a new page unless
     * the CRN side has confirmed receipt through setCrnHasGetNotification(true).
     */
    private void handleCrnMessageDelayed(final Activity activity, final String message) {
        if (PatchProxy.proxy(new Object[]{activity, message}, this, changeQuickRedirect, false, 6852, new Class[]{Activity.class, String.class}).isSupported) {
            return;
        }
        // The flag is reset before posting so a confirmation left over from an earlier message
        // does not suppress the fallback page.
        setCrnHasGetNotification(false);
        postNewNotificationEvent(message);
        ThreadUtils.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6865, new Class[0]).isSupported) {
                    return;
                }
                // open a new page when the shared CRN instance did not pick up the notification
                boolean crnHasGetNotification = PushManager2.this.crnHasGetNotification;
                if (!crnHasGetNotification) {
                    PushManager2.this.openCrnPage(activity, message);
                }
                LogUtil.d("driver_sendToCRNMessage", "Push Message," + (!crnHasGetNotification ? "new" : "share") + " CRN Instance");
                // The sending flag is cleared before the trace is built, so this trace records it
                // as 0.
                PushManager2.this.setSendingCrnNotification(false);
                HashMap eventData = new HashMap();
                eventData.put("newRNPage", !crnHasGetNotification ? "1" : "0");
                eventData.put("crnHasGetNotification", PushManager2.this.crnHasGetNotification ? "1" : "0");
                eventData.put("sendingCRNNotification", PushManager2.this.sendingCrnNotification ? "1" : "0");
                eventData.put("message", message);
                PushManager2.this.logReceiveEvent("crnPageHandleMessage", eventData);
            }
        }, 1500L);
    }

    /**
     * Broadcasts the message string under "GET_NEW_NOTIFICATION" in a JSON object's "data" field,
     * then marks a CRN notification as in flight.
     */
    private void postNewNotificationEvent(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 6853, new Class[]{String.class}).isSupported) {
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("data", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CtripEventCenter.getInstance().sendMessage("GET_NEW_NOTIFICATION", eventData);
        setSendingCrnNotification(true);
    }

    /**
     * Adds the cached location as a "location" object with latitude, longitude, coordType and
     * locTime, replacing any existing key of that name; with no location, or a body that is not a
     * JSON object, the body is returned unchanged.
     */
    private String attachLocation(String msgBody) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgBody}, this, changeQuickRedirect, false, 6855, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AMapLocation aMapLocation = DriverApplication.getTransferEngine().aMapLocation;
        if (aMapLocation == null) {
            return msgBody;
        }
        JSONObject messageJson = null;
        try {
            messageJson = new JSONObject(msgBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messageJson == null) {
            return msgBody;
        }
        try {
            JSONObject location = new JSONObject();
            location.put("latitude", aMapLocation.getLatitude());
            location.put("longitude", aMapLocation.getLongitude());
            location.put("coordType", aMapLocation.getCoordType());
            location.put("locTime", aMapLocation.getTime());
            messageJson.put("location", location);
            msgBody = messageJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgBody;
    }
}
