/*
 * Registers with the vivo push SDK through its PushClient singleton, which the constructor
 * initialises. registerPush turns pushes on, and the registration id is delivered to
 * PushMessageReceiverImpl, which stores it with a "VI_" prefix.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class ViVoPushManager extends BasePushManager {

    private static final String TAG = "ViVoPushManager";

    public ViVoPushManager(Context context) {
        PushClient.getInstance(context).initialize();
    }

    @Override
    public void registerPush(final Context context) {
        try {

            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int state) {
                    Log.e(TAG, "state:" + state);
                }
            });
        } catch (Throwable t) {
            // Throwable is caught rather than only Exception, so Error subclasses thrown by the
            // SDK are logged too.
            Log.e(TAG, "registerPush failed", t);
        }
    }

    @Override
    public String getPushToken(Context context) {
        // Returns the SDK's id without the "VI_" prefix of the stored copy.
        return PushClient.getInstance(context).getRegId();
    }

    @Override
    public void turnOnPush(Context context) {
    }

    @Override
    public void turnOffPush(Context context) {
    }


}
