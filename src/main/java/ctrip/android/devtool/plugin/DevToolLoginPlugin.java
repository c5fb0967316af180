/*
 * Logs in a test account from a login payload passed to onMockData. The receiver turns the event
 * back into a string, and uIDLogin parses it with fastjson for uid, pwd and fakeAndroidID. After a
 * 1000 ms delay, a 10-second countdown checks once per second for a current activity. When one is
 * found, it cancels itself and sends the login through the Bus "login/sendLogin" async call, whose
 * result is only logged.
 */
package ctrip.android.devtool.plugin;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.common.MainApplication;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DevToolLoginPlugin implements IDevToolPlugin {

    private final String DESKTOP_SET_LOGIN = "desktopSetLogin";
    private final String TAG = "devtool_login";

    @Override
    public String getCategory() {
        return "UIDLOGININFO";
    }

    private final Map<String, IDevToolReceiver> fReceivers = new HashMap<String, IDevToolReceiver>() {{
        put(DESKTOP_SET_LOGIN, new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject event, boolean success) {
                if (event == null) {
                    return;
                }
                // The org.json event is serialized and reparsed with fastjson; keys missing from
                // it come back as null and are still passed on.
                uIDLogin(event.toString());
            }
        });
    }};

    private Activity getCurrentActivity() {
        return MainApplication.getCurrentActivity();
    }

    private void sendLogin(String uid, String password, String fakeAndroidID) {

        Log.e(TAG, "sendLogin:" + uid);

        // The current activity is read again at send time, and the three values are passed in the
        // order uid, password, fakeAndroidID.
        Bus.asyncCallData(getCurrentActivity(), "login/sendLogin", new BusObject.AsyncCallResultListener() {
            @Override
            public void asyncCallResult(String result, Object... results) {
                Log.e(TAG, "登录结果：" + result + " obj:" + (results != null && results.length >= 1 ? results[0] : ""));
            }
        }, uid, password, fakeAndroidID);
    }

    private void uIDLogin(String jsonString) {
        try {
            // A parse failure lands in the catch below, so no timer is started and no login is
            // sent.
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(jsonString);
            String uid = object.getString("uid");
            String pwd = object.getString("pwd");
            String faceAndroidID = object.getString("fakeAndroidID");

            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 等待当前页面就绪后再登录，最多等待10秒
                    CountDownTimer timer = new CountDownTimer(10000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // A CountDownTimer fires its first tick as soon as it starts, so if an
                            // activity already exists the login goes out without waiting a full
                            // second.
                            Log.e(TAG, millisUntilFinished + " tick");
                            Activity activity = getCurrentActivity();
                            if (activity != null) {
                                //获取到了当前页面，进行登录吧
                                cancel();
                                sendLogin(uid, pwd, faceAndroidID);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Reached only if no tick found an activity, about 10 seconds after
                            // start; this last check is the final chance, and without an activity
                            // nothing is sent.
                            Log.e(TAG, "onFinish");
                            Activity activity = getCurrentActivity();
                            if (activity != null) {
                                //登录
                                sendLogin(uid, pwd, faceAndroidID);
                            }
                        }
                    };
                    timer.start();
                }
            }, 1000);
        } catch (Exception e) {
            Log.e(TAG, "uIDLogin: ", e);
        }
    }

    @Override
    public void onMockData(Object mockData) {
        if (mockData instanceof JSONObject) {
            // The success flag is passed as false; this receiver does not read it.
            fReceivers.get(DESKTOP_SET_LOGIN).onReceive((JSONObject)mockData, false);
        }
    }

    @Override
    public void onConnect(IDevToolWebSocketClient socket) throws Exception {

    }

    @Override
    public void onDisconnect() throws Exception {

    }
}
