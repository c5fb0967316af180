/*
 * Sends the app-private IM logout broadcast to one listener. There is a single instance, tied to
 * the application context. Each registerIMReceiver call replaces the earlier receiver with one
 * that calls the new listener's onIMLogout for every broadcast on the action
 * "<package>.IM_LOGOUT".
 */
package ctrip.business.messagecenter.unread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Message-center hub; relays the IM logout broadcast ("&lt;package&gt;.IM_LOGOUT") to the registered listener. */
public class MessageManager {
    private static MessageManager instance;
    private final Context context;
    private BroadcastReceiver imReceiver;

    private MessageManager(Context context) {
        // Keeping the application context stops the long-lived singleton from holding an activity.
        // The context passed on later instance() calls is ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized MessageManager instance(Context context) {
        if (instance == null) instance = new MessageManager(context);
        return instance;
    }

    public synchronized void registerIMReceiver(final IMLogoutListener listener) {
        if (listener == null) return;
        // Unregistering the previous receiver first means only the latest listener is told.
        // Without this, each call would add one more live receiver.
        if (imReceiver != null) context.unregisterReceiver(imReceiver);
        imReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onIMLogout();
            }
        };
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".IM_LOGOUT");
        // From API 33, the not-exported flag keeps broadcasts sent by other apps from reaching
        // this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(imReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(imReceiver, filter);
    }
}
