/*
 * Fetches the server's system time and hands it to DateUtils, using a shared syncing flag to block
 * new requests while one is pending. requestSystemTime needs a non-empty phone sign and a non-zero
 * driver ID; it then sets the flag and sends the request with itself as the callback. onHttpResult
 * applies or resets the offset, then posts message 100 to SyncHandler, which clears the flag two
 * seconds later.
 */
package com.preference.driver.tools.timeset;

import android.os.Handler;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.response.SystemTimeResult;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.http.NetworkCallback;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.DateUtils;

public final class SystemTimeSync implements NetworkCallback {
	/**
	 * Set when a request is sent and cleared only by SyncHandler; while it is true,
	 * requestSystemTime returns without sending anything.
	 */
	boolean syncing;
	Handler handler;
	private static SystemTimeSync instance = null;

	private SystemTimeSync() {
		handler = new SyncHandler(this);
	}

	public static SystemTimeSync getInstance() {
		if (null == instance) {
			instance = new SystemTimeSync();
		}

		return instance;
	}

    public final void requestSystemTime() {
        if (null == DriverApplication.getLoginEngine().getPhoneSign() || DriverApplication.getLoginEngine().getPhoneSign().equals("")){
            return;
        }
        if (0 == DriverApplication.getLoginEngine().getDriverId()) {
            return;
        }

        if (syncing) {
            return;
        }

        syncing = true;

        BaseVerifyParam param = new BaseVerifyParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();

        NetworkTaskManager.getInstance(DriverApplication.getContext()).send(param,
                ServiceMap.FETCH_SYSTEM_TIME,
                1,
                this);
    }

    @Override
    public final void onHttpStart(NetworkTask task) {
    }

    @Override
    public final void onHttpResult(NetworkTask task) {
    	// Only this API's results touch the offset or release the flag; any other result leaves
    	// syncing as it is.
    	if (task.serviceMap.getAPIName().equals(ServiceMap.FETCH_SYSTEM_TIME.getAPIName())) {

            if (task.isSuccess()) {
                SystemTimeResult systemTimeResult = (SystemTimeResult) task.result;
                if (systemTimeResult != null && systemTimeResult.data != null) {
                	DateUtils.setServerTimeOffset(systemTimeResult.data.systemTime);
                } else {
        			// A successful reply without data resets the offset, while a failed task
        			// leaves the offset unchanged but still releases the flag below.
        			DateUtils.resetServerTimeOffset();
                }
            }

            // release the syncing flag after a short delay
            handler.sendEmptyMessageDelayed(syncMessageWhat, 2000);
    	}
    }

    @Override
    public final void onHttpProgress(Integer progress) {
    }

    private final int syncMessageWhat = 100;
}
