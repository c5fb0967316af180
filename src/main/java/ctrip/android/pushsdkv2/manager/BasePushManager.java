package ctrip.android.pushsdkv2.manager;

import android.content.Context;

/** One phone vendor's push channel: register, read the token, and switch the channel on or off. */
public abstract class BasePushManager {
    public abstract void registerPush(Context context);

    /** The stored token of this channel, or "" when it is not known (yet). */
    public abstract String getPushToken(Context context);

    public abstract void turnOnPush(Context context);

    public abstract void turnOffPush(Context context);
}
