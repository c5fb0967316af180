/*
 * Polls the Google map web view until the JS map reports ready, fails or times out, then reports
 * the result once. Polling starts in the constructor. Each message on the main-thread handler runs
 * "checkGoogleMapEnable()" in the web view and queues the next message 50 ms later. The web view
 * is expected to call onGoogleMapLoadSuccess or onGoogleMapLoadFail. After 200 checks the handler
 * reports a timeout itself. Success, failure and destroy all null out the handler, which ends
 * polling.
 */
package ctrip.android.map.adapter.google;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.map.adapter.model.CAdapterMapLogStep;
import ctrip.android.map.adapter.util.CAdapterMapLogUtil;

import java.util.Map;

public class CAdapterGoogleMapLoadStatusMonitor {
    private final CAdapterGoogleMapWebView mCAdapterGoogleMapView;
    private final static int CHECK_ENABLE_INTERVAL = 50; //ms
    private final static int CHECK_ENABLE_MAX_COUNT = 200;  //max wait to 10 second.

    /**
     * Counts handler messages received; only the handler changes it, on the main thread.
     */
    private int checkGoogleCount = 0;
    private boolean mHasDestroy;
    /**
     * Set by the first report so that later success, failure or timeout calls do nothing.
     */
    private volatile boolean mHasCallback;

    /**
     * The count check runs before the next poll. The timeout fires on the 201st message, about 201
     * × 50 ms ≈ 10 s after construction.
     */
    private Handler mCheckGoogleMapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            checkGoogleCount++;
            if (checkGoogleCount > CHECK_ENABLE_MAX_COUNT) {

                // Produces "check time out", or "check time out,(msg)" when the web view recorded
                // a received error.
                String error = "check time out" + (TextUtils.isEmpty(mCAdapterGoogleMapView.getLastWebViewReceivedErrorMsg()) ? "" : ("," + "(" + mCAdapterGoogleMapView.getLastWebViewReceivedErrorMsg() + ")"));
                CAdapterMapLogUtil.logMapStep(CAdapterMapLogStep.ON_MAP_LOAD_TIMEOUT, error, mCAdapterGoogleMapView.getAdapterMapType(),mCAdapterGoogleMapView.createBaseLogMap());

                onGoogleMapLoadFail(error);
            } else {
                startCheckGoogleMapEnable();
            }
        }
    };


    /**
     * Polling starts at once, so the web view must be usable before this constructor runs.
     */
    public CAdapterGoogleMapLoadStatusMonitor(CAdapterGoogleMapWebView mCAdapterGoogleMapView) {
        this.mCAdapterGoogleMapView = mCAdapterGoogleMapView;
        startCheckGoogleMapEnable();
    }


    /**
     * Logs and reports at most once. A failure is logged only while not destroyed, but the web
     * view callback runs in every first call, destroyed or not.
     */
    private void doCallbackLoadStatus(boolean isSuccess, @Nullable String errorMsg) {
        if (mHasCallback) {
            return;
        }
        mHasCallback = true;
        //log record
        String mBiztype = mCAdapterGoogleMapView.getBiztype();
        float mLoadSpendTime = mCAdapterGoogleMapView.getLoadSpendTime();
        Map<String, Object> loadSuccessMap = mCAdapterGoogleMapView.createBaseLogMap();
        loadSuccessMap.putAll(mCAdapterGoogleMapView.getApikeyMap());
        loadSuccessMap.put("totalTime", mLoadSpendTime);
        if (isSuccess) {
            CAdapterMapLogUtil.logMapLoadResultWithExtra(isSuccess, errorMsg, mBiztype, mCAdapterGoogleMapView.getAdapterMapType(), mLoadSpendTime, loadSuccessMap);
        } else {
            if (!mHasDestroy) {
                CAdapterMapLogUtil.logMapLoadFailedBeforeSwitch(errorMsg, mBiztype, mCAdapterGoogleMapView.getAdapterMapType(), loadSuccessMap);
            }
        }
        //callback status
        mCAdapterGoogleMapView.doCallbackLoadStatusAction(isSuccess, errorMsg);
    }

    /**
     * Queues the next check before running the JS. A null handler means polling has stopped, so
     * late calls are ignored.
     */
    private void startCheckGoogleMapEnable() {
        if (mCheckGoogleMapHandler != null) {
            mCheckGoogleMapHandler.sendEmptyMessageDelayed(1, CHECK_ENABLE_INTERVAL);
            mCAdapterGoogleMapView.executeJSAction("checkGoogleMapEnable()");
        }
    }

    /**
     * Removing pending messages and nulling the handler makes any later startCheckGoogleMapEnable
     * call a no-op.
     */
    private void stopCheckGoogleMapEnable() {
        if (mCheckGoogleMapHandler != null) {
            mCheckGoogleMapHandler.removeCallbacksAndMessages(null);
            mCheckGoogleMapHandler = null;
        }
    }

    /**
     * Stops polling without reporting; a later fail report would skip the failure log.
     */
    void onDestroy() {
        mHasDestroy = true;
        stopCheckGoogleMapEnable();
    }

    void onGoogleMapLoadSuccess() {
        stopCheckGoogleMapEnable();
        doCallbackLoadStatus(true, "");
    }

    void onGoogleMapLoadFail(@Nullable String errorMsg) {
        stopCheckGoogleMapEnable();
        doCallbackLoadStatus(false, errorMsg);
    }
}
