// Stand-in for the Getui push client. There is no push server: initialize gives this install a
// client id (kept in preferences) and starts the app's GTIntentService with it; a message handed
// to deliver() reaches that service as onReceiveMessageData.
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import com.igexin.sdk.message.GTTransmitMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private IUserLoggerInterface logger;
    private final List<String[]> feedback = new ArrayList<>();

    public static PushManager getInstance() { return INSTANCE; }

    private static SharedPreferences prefs(Context c) { return c.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE); }

    public String getVersion(Context c) { return "stand-in"; }

    public void initialize(Context c) {
        SharedPreferences p = prefs(c);
        String cid = p.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("cid", cid).putBoolean("on", true).apply();
        }
        log("initialize cid=" + cid);
        start(c, new Intent(GTIntentService.ACTION_CLIENT_ID).putExtra("clientid", cid));
    }

    public String getClientid(Context c) { return c == null ? null : prefs(c).getString("cid", null); }

    public boolean isPushTurnedOn(Context c) { return getClientid(c) != null && prefs(c).getBoolean("on", false); }
    public void turnOnPush(Context c) { prefs(c).edit().putBoolean("on", true).apply(); }
    public void turnOffPush(Context c) { prefs(c).edit().putBoolean("on", false).apply(); }
    public void setDebugLogger(Context c, IUserLoggerInterface l) { logger = l; }

    /** Records the receipt/click report of a message (there is no server to send it to). */
    public boolean sendFeedbackMessage(Context c, String taskId, String messageId, int actionId) {
        feedback.add(new String[]{taskId, messageId, String.valueOf(actionId)});
        log("feedback " + taskId + "/" + messageId + " " + actionId);
        return true;
    }

    /** Stand-in input (not a Getui call): a transparent message arriving for this client. */
    public boolean deliver(Context c, String taskId, String messageId, byte[] payload) {
        if (!isPushTurnedOn(c)) return false;
        return start(c, new Intent(GTIntentService.ACTION_MESSAGE).putExtra("taskid", taskId)
                .putExtra("messageid", messageId).putExtra("payload", payload).putExtra("clientid", getClientid(c)));
    }

    /** Starts the app's GTIntentService (declared in the manifest) with the event. */
    private boolean start(Context c, Intent event) {
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) return false;
            for (ServiceInfo s : info.services) {
                Class<?> k;
                try {
                    k = Class.forName(s.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (GTIntentService.class.isAssignableFrom(k)) {
                    c.startService(event.setComponent(new ComponentName(c, s.name)));
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        log("no GTIntentService declared");
        return false;
    }

    private void log(String s) { if (logger != null) logger.log(s); }
}
