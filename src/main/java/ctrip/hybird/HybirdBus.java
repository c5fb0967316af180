/*
 * Bus endpoint that answers a single synchronous data action: "hybird/init" starts hybrid
 * initialization, and every data call returns false whatever the action. URL jobs return null, and
 * both async methods have empty bodies, so they never call their listeners.
 */
package ctrip.hybird;

import android.content.Context;

import ctrip.android.bus.BusObject;

import hybrid.HybridInitializer;

public class HybirdBus extends BusObject {
    public HybirdBus(String forSystemCode) {
        super(forSystemCode);
    }

    @Override
    public Object doDataJob(Context context, String forActionType, Object... para) {
        if (forActionType.equals("hybird/init")) {
            HybridInitializer.initHybrid();
        }
        return false;
    }

    @Override
    public Object doURLJob(Context context, String forJumpPath) {
        return null;
    }


    @Override
    public void doAsyncDataJob(Context context, String forActionType, AsyncCallResultListener listener, Object... para) {

    }


    @Override
    public void doAsyncURLJob(Context context, String forJumpPath, AsyncCallResultListener listener) {

    }
}
