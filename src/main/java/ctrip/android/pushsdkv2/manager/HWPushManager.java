/*
 * Gets the push token through an HMS HuaweiApiClient that uses this object as its connection and
 * failure listener. registerPush starts the connection, onConnected then requests the token, and
 * the result is delivered to a new HWResultCallback.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;

public class HWPushManager extends BasePushManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener{

    private static final String TAG = "HWPushManager";
    private HuaweiApiClient hwApiClient;


    public HWPushManager(Context context)  {
        hwApiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void registerPush(Context context) {
        if(hwApiClient!=null) {
            hwApiClient.connect();
        }
    }

    @Override
    public String getPushToken(Context context) {
        // The request is sent only if the client is already connected. The method returns an empty
        // string either way, because the token is only ever handed to HWResultCallback.
        getToken();
        return "";
    }

    @Override
    public void turnOnPush(Context context) {
    }

    @Override
    public void turnOffPush(Context context) {

    }


    @Override
    public void onConnected() {
        getToken();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if(connectionResult!=null) {
            Log.e(TAG, "onConnectionFailed---errorCode=" + connectionResult.getErrorCode());
        }
    }

    private void getToken() {

        // The isConnected check keeps the request from being sent before onConnected. Before
        // registerPush, or after a failed connect, nothing is sent.
        if (hwApiClient != null && hwApiClient.isConnected()) {

            //执行get token
            HuaweiPush.HuaweiPushApi.getToken(hwApiClient).setResultCallback(new HWResultCallback());

        }

    }
}
