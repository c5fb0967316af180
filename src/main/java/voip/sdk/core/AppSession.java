package voip.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

import ctrip.voip.callkit.bean.UBTType;
import ctrip.voip.callkit.plugin.NotificationUtils;
import ctrip.voip.uikit.plugin.ConversationManager;
import ctrip.voip.uikit.ui.VoipHistoryActivity;
import ui.util.StringResolver;
import voip.sdk.config.VoipRequestConfig;
import voip.sdk.message.MessageChecker;
import voip.sdk.ubt.PageViewListener;

/**
 * The app's VoIP session: the request config, the logging and text hooks, the checker of
 * call-history messages, and the entry points of a call. An incoming-call push opens the receive
 * page of the VoIP ui kit; a user session opens the call history page. No SIP engine is linked
 * in this build, so a call started from a page reports no result.
 */
public class AppSession {
    private static final String TAG = "VoipAppSession";
    private static final AppSession INSTANCE = new AppSession();

    /** Result of a call started from a page, as a descriptor text. */
    public interface CallCallback {
        void onCallResult(String descriptor);
    }

    private Context context;
    private VoipRequestConfig config;
    private MessageChecker messageChecker;
    private StringResolver stringResolver;
    private PageViewListener pageViewListener;
    private UBTType ubtType;
    private boolean tracking;
    private WeakReference<Activity> boundActivity;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, VoipRequestConfig config) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.config = config;
    }

    public VoipRequestConfig getConfig() {
        return config;
    }

    public void setupUbt(StringResolver stringResolver, PageViewListener pageViewListener, UBTType ubtType) {
        this.stringResolver = stringResolver;
        this.pageViewListener = pageViewListener;
        this.ubtType = ubtType;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public void setMessageChecker(MessageChecker messageChecker) {
        this.messageChecker = messageChecker;
    }

    public MessageChecker getMessageChecker() {
        return messageChecker;
    }

    public void bindActivity(Activity activity) {
        boundActivity = new WeakReference<>(activity);
    }

    /** An incoming call announced by push (push type, call url): shows the receive page. */
    public void handlePush(NotificationUtils.PushType pushType, String jurl) {
        Log.i(TAG, "handlePush type=" + pushType + " jurl=" + jurl);
        ConversationManager.getInstance().showReceiveActivity(context);
    }

    /** Shows the page of the call in progress over the given page. */
    public void showCallUi(Activity activity) {
        ConversationManager.getInstance().showReceiveActivity(activity);
    }

    /** Opens the call history of the user (uid, auth) coming from {@code from}. */
    public void initWithUser(Context context, String uid, String auth, String from) {
        Context c = context != null ? context : this.context;
        if (c == null) {
            return;
        }
        Intent intent = VoipHistoryActivity.createIntent(c, uid, auth, null, from);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    public void startCall(Activity activity, Map<String, String> params, CallCallback callback) {
        Log.i(TAG, "startCall params=" + params + ": no call engine");
    }

    public void startChat(Activity activity, Map<String, String> params, CallCallback callback) {
        Log.i(TAG, "startChat params=" + params + ": no call engine");
    }

    public void startSession(Activity activity, Map<String, String> params, CallCallback callback) {
        Log.i(TAG, "startSession params=" + params + ": no call engine");
    }
}
