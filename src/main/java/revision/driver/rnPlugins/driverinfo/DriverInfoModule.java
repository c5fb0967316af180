/*
 * Bridges driver login state, logout, dialing and order completion between JavaScript and the
 * native app. setDriverInfo feeds the login payload from JavaScript to the app login engine,
 * stores the IM account id and ticket in LocalSettings and starts the IM SDK session.
 * getDriverInfo reads the stored profile back and derives a token when none is usable. logoutRN
 * tears down IM, resets login state and posts a logout request, throttled by a static timestamp.
 * getFinishOrderParam builds the completion data, posts it itself and resolves true or false.
 */
package revision.driver.rnPlugins.driverinfo;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import sdk.ImplusSdk;
import com.ctrip.implus.lib.callback.ResultCallBack;
import app.im.sdk.IMPlusClient;
import com.ctrip.implus.lib.logtrace.UBTModeType;
import com.ctrip.implus.lib.model.ConfigInfo;
import com.ctrip.implus.lib.model.LoginInfo;
import com.ctrip.implus.lib.sdkenum.AccountType;
import com.ctrip.implus.lib.sdkenum.IMPlusEnv;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.preference.driver.DriverApplication;
import app.login.LoginManager;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.LoginResult;
import com.preference.driver.data.response.OrderFinishResult;
import com.preference.driver.data.send.LogoutParam;
import com.preference.driver.data.send.OrderFinishParam;
import com.preference.driver.database.DbHelper;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.NetConnChangeReceiver;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.LocationUtil;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import revision.driver.QrnLauncher;
import revision.driver.common.utils.MapUtils;
import revision.driver.model.po.DriverInfo;

public class DriverInfoModule extends ReactContextBaseJavaModule {
    /**
     * Prefix joined to the phone sign before hashing in getDriverInfo.
     */
    private static final String SALT = "specialcar";
    /**
     * Time of the last logout that went through, in milliseconds; static, so the three-second
     * window spans every module instance, and 0 lets the first call through.
     */
    private static long currentTime = 0;

    public DriverInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DriverInfoModule";
    }

    @ReactMethod
    public void setDriverInfo(String tag, Promise promise) {
        try {
            // Any exception from parsing or from the steps below goes to promise.reject; steps
            // that already ran before the failure are not undone.
            LoginResult.LoginData loginData = JSON.parseObject(tag, LoginResult.LoginData.class);
            DriverApplication
                    .getLoginEngine()
                    .onLoginSuccess(loginData.driverPhone, loginData.driverId, loginData.phoneSign, loginData.name, loginData.carTypeName, loginData.carLicense, loginData.corpName,
                            loginData.picUrl, loginData.coopMode, loginData.carTypeId, loginData.level, loginData.cityCode, loginData.token);
            setBUid(loginData.bUid);
            setBTicket(loginData.bTicket);
            // The IM login uses the bUid and ticket straight from the payload, not the values just
            // stored by setBUid and setBTicket.
            loginCtripIM(String.valueOf(loginData.driverId), loginData.bUid, loginData.bTicket);
            NetConnChangeReceiver.dealNetworkInfo(getCurrentActivity());
            MobclickAgent.onProfileSignIn(LoginManager.getInstance(DriverApplication.getContext()).getEncodeDriverId());
            // Resolves with an empty map right away; it does not wait for the IM connect callback.
            promise.resolve(new WritableNativeMap());
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /**
     * Initialises the IM SDK with a business account login and fixed configuration, then connects;
     * the connect result only reaches the callback and is not reported back to JavaScript.
     */
    private void loginCtripIM(String driverId, String buid, String ticket) {
        LoginInfo loginInfo = new LoginInfo(buid, ticket, AccountType.B);
        ConfigInfo configInfo = new ConfigInfo("5157", driverId, "3.0.1", IMPlusEnv.PRO, false, true, "implus-car", UBTModeType.USEUBT_SDK);
        ImplusSdk.getInstance().init(DriverApplication.getContext(), loginInfo, configInfo);
        ImplusSdk.getInstance().connect(DriverApplication.getContext(), new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, Object o, String s) {
                if (statusCode == StatusCode.SUCCESS) {
                }
            }
        });
    }

    /**
     * Persists the IM account id under LocalSettings, using the current activity as context;
     * setBTicket does the same for the ticket.
     */
    public void setBUid(String buid) {
        LocalSettings.setSettingString(getCurrentActivity(), LocalSettings.Field.BUId, buid);
    }

    public void setBTicket(String bTicket) {

        LocalSettings.setSettingString(getCurrentActivity(), LocalSettings.Field.BTICKET, bTicket);
    }

    @ReactMethod
    public void getDriverInfo(Promise promise) {
        DriverInfo driverInfo = new DriverInfo();
        LoginManager loginEngine = LoginManager.getInstance(getCurrentActivity());
        String token = loginEngine.getToken();
        // without a stored token, derive one from the MD5 of the salted phone sign
        if (TextUtils.isEmpty(token) || token.length() < 10) {
            // A stored token shorter than 10 characters is also replaced. MD5 gives 16 bytes,
            // written as 32 upper-case hex digits with a leading 0 for bytes below 0x10, so 0x0A
            // becomes "0A". If hashing throws, the stored token is kept as is.
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                byte[] digest = instance.digest((SALT + loginEngine.getPhoneSign()).getBytes("UTF-8"));
                StringBuilder hexString = new StringBuilder(digest.length * 2);
                for (byte aDigest : digest)
                    if ((aDigest & 0xFF) < 0x10)
                        hexString.append("0").append(Integer.toHexString(aDigest & 0xFF));
                    else
                        hexString.append(Integer.toHexString(aDigest & 0xFF));
                String ret = hexString.toString().toUpperCase();
                // The token is hex digits 22 to 31 (10 characters), then the phone sign, then hex
                // digits 0 to 21 (22 characters); an 11-character phone sign gives a 43-character
                // token.
                token = ret.substring(22, 32) + loginEngine.getPhoneSign() + ret.substring(0, 22);
            } catch (Exception e) {

            }
        }
        // The token is set whether it came from storage or from the derivation, and can still be
        // empty when the stored one was empty and hashing failed.
        driverInfo.setToken(token);
        driverInfo.setPhoneSign(loginEngine.getPhoneSign());
        driverInfo.setCarLicense(loginEngine.getCarLicense());
        driverInfo.setCarTypeId(loginEngine.getCarType());
        driverInfo.setCarTypeName(loginEngine.getCarTypeName());
        driverInfo.setCityCode(loginEngine.getDriverCityCode());
        driverInfo.setCoopMode(loginEngine.getCoopMode());
        driverInfo.setCorpName(loginEngine.getCorpName());
        driverInfo.setDrivId(loginEngine.getDriverId());
        driverInfo.setLevel(loginEngine.getLevel());
        driverInfo.setPicUrl(loginEngine.getPicUrl());
        driverInfo.setUserName(loginEngine.getUserName());
        driverInfo.setUserPhone(loginEngine.getUserPhone());

        promise.resolve(MapUtils.convertObjectToMap(driverInfo));
    }

    @ReactMethod
    public void logoutRN(Promise promise) {
        // IM teardown runs on every call, even when the logout below is skipped by the
        // three-second window.
        if (IMPlusClient.getInstance().isInited()) {
            IMPlusClient.getInstance().disconnect2();
            IMPlusClient.getInstance().destroy();
        }
        // ignore repeated logout requests within 3 seconds
        if (System.currentTimeMillis() - currentTime > 3 * 1000) {
            // Example: a call at time T passes and stores T; a second call at T+2000 ms finds 2000
            // not above 3000 and only resolves.
            currentTime = System.currentTimeMillis();
            // The logout fields are copied before onRestart, clearStack and the splash load run,
            // so the request carries the identity as it stood when logout began.
            LogoutParam logoutParam = new LogoutParam();
            logoutParam.driverPhone = DriverApplication.getLoginEngine().getUserPhone();
            logoutParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            logoutParam.driverId = DriverApplication.getLoginEngine().getDriverId();
            DriverApplication.getLoginEngine().onRestart();
            ActivityStack.getInstance().clearStack();
            QrnLauncher.loadQrnSplashView(getCurrentActivity());
            MobclickAgent.onProfileSignOff();
            RequestSender.getInstance(DriverApplication.getContext()).startRequest(logoutParam, ServiceMap.LOGOUT, 1, new Request.RequestCallback() {
                @Override
                public void onHttpStart(NetworkTask task) {

                }

                @Override
                public void onHttpProgress(Integer cur) {

                }

                @Override
                public void onHttpResult(NetworkTask task) {
                    // The promise resolves when onHttpResult fires; the start and progress hooks
                    // do nothing.
                    promise.resolve(new WritableNativeMap());
                }
            });
        } else {
            // A throttled call still resolves with an empty map, so JavaScript is not left
            // waiting.
            promise.resolve(new WritableNativeMap());
        }
    }


    @ReactMethod
    public void callPhone(String tele, Promise promise) {
        // A null or empty number opens nothing but still resolves. ACTION_DIAL only fills in the
        // dialer; the user must place the call.
        if (!TextUtils.isEmpty(tele)) {
            Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tele));
            // The new-task flag is needed because the activity is started from the application
            // context, not from an activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DriverApplication.getContext().startActivity(in);
        }
        promise.resolve(new WritableNativeMap());
    }

    @ReactMethod
    public void getOrderParam(Promise promise) {
        OrderParam orderParam = new OrderParam();
        orderParam.longitude = DriverApplication.getTransferEngine().getLongitude();
        orderParam.latitude = DriverApplication.getTransferEngine().getLatitude();
        // With no current location, inGb keeps its default 0; readEndIndex is never set here and
        // stays 0.
        if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            orderParam.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }
        orderParam.location = JSON.toJSONString(LocationUtil.getCurrentLocation(getCurrentActivity()));
        promise.resolve(MapUtils.convertObjectToMap(orderParam));
    }

    @ReactMethod
    public void getFinishOrderParam(String orderId, Promise promise) {
        OrderFinishParam orderFinishParam = new OrderFinishParam();
        orderFinishParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        orderFinishParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        orderFinishParam.orderId = orderId;
        orderFinishParam.autoArrive = false;
        if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            orderFinishParam.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }
        // Stored points for the order are read from the database; when there are none, the current
        // location info, if not null, becomes the only point.
        LocationInfo info = LocationUtil.getCurrentLocationInfo(orderId, false);
        List<LocationInfo> locationList = DbHelper.getInstance().getAllByOrderId(LocationInfo.class, orderId);
        List<LocationInfo> list = new ArrayList<>();

        if ((locationList == null || locationList.isEmpty()) && info != null) {
            locationList = new ArrayList<>();
            locationList.add(info);
        }
        if (locationList != null
                && locationList.size() > 0) {
            // Only the last point is sent, and its id becomes readEndIndex: for stored ids 5, 6
            // and 7 the request carries point 7 and readEndIndex 7. If that last entry is null,
            // location and readEndIndex keep their defaults but the request still goes out.
            if(locationList.get(locationList.size() - 1)!=null) {
                list.add(locationList.get(locationList.size() - 1));
                orderFinishParam.readEndIndex = locationList.get(locationList.size() - 1).id;

                orderFinishParam.location = JSON.toJSONString(list);
            }
            // Only these five values are posted; the finish request is sent from here rather than
            // being returned to JavaScript.
            RequestParams params = new RequestParams();
            params.put("orderId", orderFinishParam.orderId);
            params.put("autoArrive", orderFinishParam.autoArrive);
            params.put("inGb", orderFinishParam.inGb);
            params.put("readEndIndex", orderFinishParam.readEndIndex);
            params.put("location", orderFinishParam.location);
            HttpClient2.getInstance().post(getCurrentActivity(), ServiceMap.DRIV_FINISH, params, new HttpClient2.HttpCallback<OrderFinishResult>() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHttpFail(BaseResult result) {
                    // The server description is shown when the failed result carries one,
                    // otherwise a fixed message; JavaScript then gets false.
                    if (result != null && result.bstatus != null) {
                        ToastUtil2.show(result.bstatus.des);
                    } else {
                        ToastUtil2.show("请求失败，请稍后重试");
                    }
                    promise.resolve(MapUtils.convertObjectToMap(false));
                }

                @Override
                public void onHttpResult(OrderFinishResult result) {
                    // Success resolves true; since this method never rejects, JavaScript tells the
                    // outcomes apart by the boolean alone.
                    promise.resolve(MapUtils.convertObjectToMap(true));
                }
            });

        } else {

            // With no point at all, the location log server is started with an empty argument, a
            // toast is shown and false is returned without any request.
            DriverApplication.getContext().startLocationLogServer("");
            ToastUtil2.show("获取定位失败，请定位成功后再点击服务完成");
            promise.resolve(MapUtils.convertObjectToMap(false));
        }
    }

    /**
     * Field holder for getOrderParam, turned into a map by MapUtils.convertObjectToMap; fields not
     * assigned keep the Java defaults of 0 or null.
     */
    class OrderParam {
        public double longitude;
        public double latitude;
        public String location;
        public int inGb;
        public int readEndIndex;
    }
}
