/*
 * Bridges a broadcast to a listener. start registers a receiver for the action built by getAction;
 * each broadcast overwrites the static state and pushes it to the listener; stop unregisters the
 * receiver. Because the state is static, every instance shares the last values received, so a
 * handler started later can show them at once through refresh.
 */
package ctrip.base.ui.sidetoolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Keeps the side toolbox's message entry up to date while it is open: it listens for the
 * message-state broadcast ("<package>.MESSAGE_STATUS_CHANGED", extras "showRedDot" and "msgTag")
 * and reports the last known state on refresh.
 */
public class CTSideToolBoxMessageHandler {
    public static final String EXTRA_SHOW_RED_DOT = "showRedDot";
    public static final String EXTRA_MSG_TAG = "msgTag";

    public interface MessageListener {
        void onResult(boolean showRedDot, String msgTag);
    }

    /**
     * Static, so the last state outlives any one handler; written only in onReceive.
     */
    private static boolean sShowRedDot;
    private static String sMsgTag;

    private final Context mContext;
    private MessageListener mListener;
    private BroadcastReceiver mReceiver;

    public CTSideToolBoxMessageHandler(Context context) {
        mContext = context;
    }

    public static String getAction(Context context) {
        return context.getPackageName() + ".MESSAGE_STATUS_CHANGED";
    }

    public void setMessageListener(MessageListener listener) {
        mListener = listener;
    }

    public void start() {
        // Repeated start calls register only once.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sShowRedDot = intent.getBooleanExtra(EXTRA_SHOW_RED_DOT, false);
                sMsgTag = intent.getStringExtra(EXTRA_MSG_TAG);
                refresh(true);
            }
        };
        IntentFilter filter = new IntentFilter(getAction(mContext));
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public void stop() {
        if (mReceiver != null) {
            // Any unregister failure is swallowed and the field is cleared anyway, so stop can be
            // called more than once.
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception ignored) {
            }
            mReceiver = null;
        }
    }

    /** Reports the current state; unless forced, only while started. */
    public void refresh(boolean force) {
        // Before any broadcast has arrived, the stored state reported here is false and null.
        if (mListener != null && (force || mReceiver != null)) {
            mListener.onResult(sShowRedDot, sMsgTag);
        }
    }
}
