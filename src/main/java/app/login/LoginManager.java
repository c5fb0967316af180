/*
 * Holds the signed-in driver's or guide's account data in one shared LoginManager and mirrors each
 * field into LocalSettings, so the constructor of a new instance reads it all back. Setters write
 * both the field and storage. Most getters return the field but reread storage while it holds an
 * empty or sentinel value. login, saveLogin and onLoginSuccess fill the data after sign-in;
 * logout, onRestart and reset wipe it through resetSettings; and logoutAndExit notifies the
 * server, stops IM and recording, closes activities and opens the login page. Most methods first
 * ask PatchProxy whether to return a substituted result instead of running their body.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.RegLocalSettings;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.http.CtripHttpHelper;
import com.preference.driver.http.DriverParamsManager;
import com.preference.driver.utils.DomainCookieStore;
import com.preference.driver.utils.UbtLogUtils;
import com.preference.driver.utils.WebCookieCleaner;
import com.vivo.push.PushClient;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.service.push.PushRegisterManager;
import ctrip.foundation.util.UBTLogUtil;
import com.preference.driver.utils.TraceLogger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import app.res.CrnUrlConfig;
import app.common.ActivityStack;
import app.im.sdk.ConnectionApi;
import app.im.sdk.IMPlusClient;
import driver.app.common.DriverRecordManager;
import push.PushMessageParser;

/**
 * The constructor is private and getInstance is the only place that calls it, so callers share one
 * instance per class loader.
 */
public class LoginManager {

    /**
     * Passed into each PatchProxy.proxy call made by this class's own methods. When that call
     * reports isSupported, the method returns the proxied result, or just returns, without running
     * the code below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so the throttle in logoutAndExit covers every call in the process. Zero means no
     * logout is being blocked, because the first check then compares against the whole current
     * time.
     */
    private static long lastLogoutTime = 0L;
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private static volatile LoginManager instance = null;
    private Context context;
    /**
     * volatile so a change made by setLoginSuccess on one thread is seen by isLoggedIn on another.
     * The field is only ever refreshed from storage while it is false.
     */
    private volatile boolean loggedIn;
    private String userPhone;
    private String phoneSign;
    private int driverId;
    private String userName;
    private String carTypeName;
    private String carLicense;
    private String carCorpName;
    private String picUrl;
    private String cityCode;
    private int coopMode;
    private boolean newProcess;
    private String auth;

    private String userId;
    private String ctripUserId;
    private boolean locationListenerSet;
    private int driverZone;
    private int carTypeId;
    /**
     * Kept only in memory and not reloaded by the constructor. setCoopMode sets it when the
     * cooperation mode really changes after saveLogin, and isChangeCoopMode reads it.
     */
    private boolean pendingRefresh;
    private int driverLevel;

    /**
     * Set to true by saveLogin and never set back in this class. Until then, setCoopMode never
     * marks a change, so the first values applied after start-up do not count as a change.
     */
    private boolean coopModeSet = false;

    // 导游id
    private String guideId;

    // 登录角色类型 1 司机，2 导游
    private int loginRoleType;

    /**
     * Defaults to 1 when nothing is stored, and isEnterHome treats only 1 as true.
     */
    private int enterHome;

    private String pendingToken = null;

    private boolean flagUnused = false;

    /**
     * Loads each persisted field with its default: empty strings, zero, false, -1 for driverId and
     * loginRoleType, and 1 for enterHome. userId and driverZone are not read here; their getters
     * load them from storage on first use.
     */
    private LoginManager(Context context) {
        this.context = context;
        loggedIn = LocalSettings.getSettingBoolean(context,
                LocalSettings.Field.LOGIN_SUCCESS, false);
        userPhone = LocalSettings.getSettingString(context,
                LocalSettings.Field.USER_PHONE, "");
        phoneSign = LocalSettings.getSettingString(context,
                LocalSettings.Field.PHONE_SIGN, "");
        driverId = LocalSettings.getSettingInt(context,
                LocalSettings.Field.DRIVER_ID, -1);
        userName = LocalSettings.getSettingString(context,
                LocalSettings.Field.USER_NAME, "");
        carTypeName = LocalSettings.getSettingString(context,
                LocalSettings.Field.CARTYPE_NAME, "");
        carLicense = LocalSettings.getSettingString(context,
                LocalSettings.Field.CAR_LICENSE, "");
        carCorpName = LocalSettings.getSettingString(context,
                LocalSettings.Field.CAR_CORP_NAME, "");
        picUrl = LocalSettings.getSettingString(context,
                LocalSettings.Field.PIC_URL, "");
        cityCode = LocalSettings.getSettingString(context,
                LocalSettings.Field.CITYCODE, "");
        coopMode = LocalSettings.getSettingInt(context,
                LocalSettings.Field.COOP_MODE, 0);
        locationListenerSet = LocalSettings.getSettingBoolean(context,
                LocalSettings.Field.LOGIN_SET_LOACTIONLIS, false);
        carTypeId = LocalSettings.getSettingInt(context,
                LocalSettings.Field.CAR_TYPE_ID, 0);
        driverLevel = LocalSettings.getSettingInt(context,
                LocalSettings.Field.DRIVER_LEVEL, 0);
        enterHome = LocalSettings.getSettingInt(context,
                LocalSettings.Field.ENTER_HOME, 1);
        guideId = LocalSettings.getSettingString(context, LocalSettings.Field.GUIDE_ID, "");
        loginRoleType = LocalSettings.getSettingInt(context, LocalSettings.Field.LOGIN_ROLE_TYPE, -1);
        newProcess = LocalSettings.getSettingBoolean(context,
                LocalSettings.Field.NEW_PROCESS, false);
        auth = LocalSettings.getSettingString(context,
                LocalSettings.Field.AUTH, "");
        ctripUserId = LocalSettings.getSettingString(context,
                LocalSettings.Field.CTRIP_USERID, "");
    }

    /**
     * The Context is used only on the call that creates the instance; later calls ignore their
     * argument. The null check outside the lock skips synchronization once the instance exists,
     * and the check inside it stops two racing threads from both constructing one.
     */
    public static LoginManager getInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6514, new Class[]{Context.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sends one dev-trace event holding the caller's origin tag, the URL or message, and the push
     * token captured before logout cleared the settings.
     */
    private void logDevTraceLogout(String memo, String url, String serverPushToken) {
        if (PatchProxy.proxy(new Object[]{memo, url, serverPushToken}, this, changeQuickRedirect, false, 6563, new Class[]{String.class, String.class, String.class}).isSupported) {
            return;
        }
        Map<String, Object> traceLogMap = new HashMap<>();
        traceLogMap.put("from", memo);
        traceLogMap.put("message", url);
        traceLogMap.put("serverPushToken", serverPushToken);
        UBTLogUtil.logDevTrace("dcs_driver_app_logout", traceLogMap);
    }

    /**
     * Works only when the IM client reports itself initialized. The connection service is
     * disconnected before the client is destroyed, because getService would have nothing to return
     * once destroy has run.
     */
    private static void disconnectPush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6565, new Class[0]).isSupported) {
            return;
        }

        if (IMPlusClient.getInstance().isInited()) {
            IMPlusClient.getService(ConnectionApi.class).disconnect();
            IMPlusClient.getInstance().destroy();
        }
    }

    /**
     * logout clears the token by calling this with "", and getAuth reloads from storage only while
     * the field is empty.
     */
    public void setAuth(String auth) {
        if (PatchProxy.proxy(new Object[]{auth}, this, changeQuickRedirect, false, 6535, new Class[]{String.class}).isSupported) {
            return;
        }
        this.auth = auth;

        LocalSettings.setSettingString(context, LocalSettings.Field.AUTH,
                auth);
    }

    /**
     * Storage only; there is no field. getBticket reads LocalSettings on every call, so a new
     * value is seen at once.
     */
    public void setBticket(String bticket) {
        if (PatchProxy.proxy(new Object[]{bticket}, this, changeQuickRedirect, false, 6531, new Class[]{String.class}).isSupported) {
            return;
        }
        LocalSettings.setSettingString(context, LocalSettings.Field.BTICKET,
                bticket);
    }

    public void setBuId(String buId) {

        if (PatchProxy.proxy(new Object[]{buId}, this, changeQuickRedirect, false, 6554, new Class[]{String.class}).isSupported) {
            return;
        }
        LocalSettings.setSettingString(context, LocalSettings.Field.BUId,
                buId);
    }

    public void setCarLicense(String carLicense) {
        if (PatchProxy.proxy(new Object[]{carLicense}, this, changeQuickRedirect, false, 6522, new Class[]{String.class}).isSupported) {
            return;
        }

        LocalSettings.setSettingString(context, LocalSettings.Field.CAR_LICENSE,
                carLicense);
        this.carLicense = carLicense;
    }

    public void setCarTypeId(int carTypeId) {
        if (PatchProxy.proxy(new Object[]{new Integer(carTypeId)}, this, changeQuickRedirect, false, 6529, new Class[]{int.class}).isSupported) {
            return;
        }
        this.carTypeId = carTypeId;
        LocalSettings.setSettingInt(context, LocalSettings.Field.CAR_TYPE_ID,
                carTypeId);
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Example: if saveLogin has run and the mode is 3, calling this with 4 sets pendingRefresh,
     * but calling it with 3 again does not. resetSettings calls this with 0, so after a saveLogin
     * a logout with a non-zero mode also marks a change.
     */
    public void setCoopMode(int coopMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(coopMode)}, this, changeQuickRedirect, false, 6526, new Class[]{int.class}).isSupported) {
            return;
        }
        if (coopModeSet == true && this.coopMode != coopMode) {
            setPendingRefresh(true);
        }
        LocalSettings.setSettingInt(context, LocalSettings.Field.COOP_MODE,
                coopMode);
        this.coopMode = coopMode;
    }

    public void setCtripUserId(String ctripUserId) {
        if (PatchProxy.proxy(new Object[]{ctripUserId}, this, changeQuickRedirect, false, 6561, new Class[]{String.class}).isSupported) {
            return;
        }
        this.ctripUserId = ctripUserId;
        LocalSettings.setSettingString(context, LocalSettings.Field.CTRIP_USERID,
                ctripUserId);
    }

    /**
     * A null argument is stored as "". getCityCode treats "" as unset and rereads storage, which
     * then returns the same "".
     */
    public LoginManager setCityCode(String cityCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cityCode}, this, changeQuickRedirect, false, 6525, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        if (cityCode == null) cityCode = "";
        this.cityCode = cityCode;
        LocalSettings.setSettingString(context, LocalSettings.Field.CITYCODE,
                cityCode);
        return this;
    }

    /**
     * Returns this so that login and saveLogin can chain several setters in one expression.
     */
    public LoginManager setDriverId(int driverId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(driverId)}, this, changeQuickRedirect, false, 6518, new Class[]{int.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        this.driverId = driverId;
        LocalSettings.setSettingInt(context, LocalSettings.Field.DRIVER_ID,
                driverId);
        return this;
    }

    public void setDriverZone(int driverZone) {
        if (PatchProxy.proxy(new Object[]{new Integer(driverZone)}, this, changeQuickRedirect, false, 6530, new Class[]{int.class}).isSupported) {
            return;
        }
        LocalSettings.setSettingInt(context, LocalSettings.Field.DRIVER_ZONE, driverZone);
        this.driverZone = driverZone;
    }

    public LoginManager setGuideId(String guide) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{guide}, this, changeQuickRedirect, false, 6550, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        LocalSettings.setSettingString(context, LocalSettings.Field.GUIDE_ID, guide);
        this.guideId = guide;
        return this;
    }

    public LoginManager setLoginRoleType(int loginType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(loginType)}, this, changeQuickRedirect, false, 6553, new Class[]{int.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        LocalSettings.setSettingInt(context, LocalSettings.Field.LOGIN_ROLE_TYPE, loginType);
        this.loginRoleType = loginType;
        return this;
    }

    /**
     * Updates the memory flag before storage so isLoggedIn reflects the change straight away.
     * SessionPrefs.markNeedLogout is called only on success, never when the flag is cleared.
     */
    public LoginManager setLoginSuccess(boolean success) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6515, new Class[]{boolean.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        loggedIn = success;
        LocalSettings.setSettingBoolean(context, LocalSettings.Field.LOGIN_SUCCESS,
                success);
        // 登录过的会话: 账号异常时需登出
        if (success) {
            SessionPrefs.markNeedLogout();
        }
        return this;
    }

    public void setNewProcess(boolean newProcess) {
        if (PatchProxy.proxy(new Object[]{new Byte(newProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6533, new Class[]{boolean.class}).isSupported) {
            return;
        }
        this.newProcess = newProcess;
        LocalSettings.setSettingBoolean(context, LocalSettings.Field.NEW_PROCESS,
                newProcess);
    }

    public LoginManager setPhoneSign(String phoneSign) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phoneSign}, this, changeQuickRedirect, false, 6519, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        this.phoneSign = phoneSign;
        LocalSettings.setSettingString(context, LocalSettings.Field.PHONE_SIGN, phoneSign);
        return this;
    }

    public void setPicUrl(String picUrl) {
        if (PatchProxy.proxy(new Object[]{picUrl}, this, changeQuickRedirect, false, 6524, new Class[]{String.class}).isSupported) {
            return;
        }
        LocalSettings.setSettingString(context, LocalSettings.Field.PIC_URL,
                picUrl);
        this.picUrl = picUrl;
    }

    public void setUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 6536, new Class[]{String.class}).isSupported) {
            return;
        }
        this.userId = userId;
        LocalSettings.setSettingString(context, LocalSettings.Field.USER_ID,
                userId);
    }

    public LoginManager setUserName(String userName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userName}, this, changeQuickRedirect, false, 6520, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        this.userName = userName;
        LocalSettings.setSettingString(context, LocalSettings.Field.USER_NAME,
                userName);
        return this;
    }

    public LoginManager setUserPhone(String userPhone) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userPhone}, this, changeQuickRedirect, false, 6517, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        this.userPhone = userPhone;
        LocalSettings.setSettingString(context, LocalSettings.Field.USER_PHONE,
                userPhone);
        return this;
    }

    /**
     * Lazy-reload pattern shared by the string getters: a null or "" field triggers one read of
     * LocalSettings. Example: with auth "" in memory and "abc" in storage, the first call stores
     * "abc" in the field and later calls skip the read.
     */
    public String getAuth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6534, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(auth)) {
            auth = LocalSettings.getSettingString(context, LocalSettings.Field.AUTH, "");
        }
        return auth;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public String getBticket() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6556, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return LocalSettings.getSettingString(context, LocalSettings.Field.BTICKET, "");
    }

    public String getBuId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6555, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return LocalSettings.getSettingString(context, LocalSettings.Field.BUId, "");
    }

    public String getCarLicense() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6541, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(carLicense)) {
            carLicense = LocalSettings.getSettingString(context, LocalSettings.Field.CAR_LICENSE, "");
        }
        return carLicense;
    }

    /**
     * Any value of 0 or below counts as unset and is reread with default 0. A stored 0 therefore
     * causes a storage read on every call.
     */
    public int getCoopMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6543, new Class[0]);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (coopMode <= 0) {
            this.coopMode = LocalSettings.getSettingInt(context, LocalSettings.Field.COOP_MODE, 0);
        }
        return coopMode;
    }

    public String getCtripUserId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6560, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(ctripUserId)) {
            ctripUserId = LocalSettings.getSettingString(context, LocalSettings.Field.CTRIP_USERID, "");
        }
        return ctripUserId;
    }

    /**
     * Only exactly 0 triggers a reload, so a negative zone already in memory is returned as it is.
     */
    public int getDriverZone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6547, new Class[0]);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (driverZone == 0) {
            this.driverZone = LocalSettings.getSettingInt(context, LocalSettings.Field.DRIVER_ZONE, 0);
        }
        return driverZone;
    }

    public String getCityCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6539, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = LocalSettings.getSettingString(context, LocalSettings.Field.CITYCODE, "");
        }
        return cityCode;
    }

    /**
     * Both 0 and -1 count as unset here, but the storage default is -1. With nothing stored, every
     * call reads storage and returns -1.
     */
    public int getDriverId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6528, new Class[0]);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (driverId <= 0) {
            this.driverId = LocalSettings.getSettingInt(context, LocalSettings.Field.DRIVER_ID, -1);
        }
        return driverId;
    }

    public String getGuideId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6549, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(guideId)) {
            this.guideId = LocalSettings.getSettingString(context, LocalSettings.Field.GUIDE_ID, "");
        }
        return guideId;
    }

    /**
     * Only negative values trigger a reload. After resetSettings, the value is 1 and is served
     * from memory.
     */
    public int getLoginRoleType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6552, new Class[0]);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (loginRoleType < 0) {
            this.loginRoleType = LocalSettings.getSettingInt(context, LocalSettings.Field.LOGIN_ROLE_TYPE, -1);
        }
        return loginRoleType;
    }

    public String getPhoneSign() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6538, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(phoneSign)) {
            phoneSign = LocalSettings.getSettingString(context, LocalSettings.Field.PHONE_SIGN, "");
        }
        return phoneSign;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Guides, with role 2, are tagged by guideId and everyone else by the driver id as text.
     * Example: role 1 with driverId 1024 gives "1024", and with no stored driver it gives "-1".
     */
    public String getPushTag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6559, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isSpecialRole()) {
            return getGuideId();
        }
        return "" + getDriverId();
    }

    public String getUserId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6537, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = LocalSettings.getSettingString(context, LocalSettings.Field.USER_ID, "");
        }
        return userId;
    }

    public String getUserName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6545, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(userName)) {
            userName = LocalSettings.getSettingString(context, LocalSettings.Field.USER_NAME, "");
        }
        return userName;
    }

    public String getUserPhone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6546, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(userPhone)) {
            userPhone = LocalSettings.getSettingString(context, LocalSettings.Field.USER_PHONE, "");
        }
        return userPhone;
    }

    /**
     * Once true, the flag stays true in memory until setLoginSuccess(false). While it is false,
     * each call rereads storage, so a login saved by another instance of the app's storage code is
     * picked up.
     */
    public boolean isLoggedIn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6548, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (loggedIn == false) {
            loggedIn = LocalSettings.getSettingBoolean(context, LocalSettings.Field.LOGIN_SUCCESS, false);
        }
        return loggedIn;
    }

    /**
     * Unlike the other getters, this reads storage on every call and overwrites the field.
     */
    public boolean isNewProcess() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6532, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        newProcess = LocalSettings.getSettingBoolean(context, LocalSettings.Field.NEW_PROCESS, false);
        return newProcess;
    }

    /**
     * 2 is the guide role, so this drives getPushTag's choice between the guide id and the driver
     * id.
     */
    public boolean isSpecialRole() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6551, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return getLoginRoleType() == 2;
    }

    /**
     * Returns true only when the whole sequence ran with a non-null activity. It does not clear
     * the locally stored login data; logout and onRestart do that through resetSettings.
     */
    public Boolean logoutAndExit(Activity activity, Boolean closePush, CTHTTPCallback<BaseResultForCtrip> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, closePush, callback}, this, changeQuickRedirect, false, 6564, new Class[]{Activity.class, Boolean.class, CTHTTPCallback.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            // Example: a second call 2500 ms after the first returns false at once, while one
            // after 3001 ms proceeds.
            if (System.currentTimeMillis() - lastLogoutTime <= 3000L) {
                Log.e("LoginEngine", "logout too fast, return");
                return false;
            }
            // The timestamp is taken before any work is done. A call that later returns false
            // still blocks the next attempt for three seconds; a call that throws releases it.
            lastLogoutTime = System.currentTimeMillis();

            // Unboxing a null closePush throws, and the catch below then clears lastLogoutTime and
            // returns false before any other work is done.
            if (closePush) {
                disconnectPush();
            }

            DriverRecordManager.getInstance().stopRecording();

            DriverParamsManager.CommonParams params = new DriverParamsManager.CommonParams();
            // The server logout request is sent, and the callback receives its result, even when
            // activity is null. It also goes out before the UI teardown below, so the request is
            // never skipped by a later failure.
            CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/logout", params, callback, BaseResultForCtrip.class);

            // With no activity, push and recording have already been stopped and the request sent,
            // but no page is opened. The throttle timestamp stays set for three seconds.
            if (activity == null) {
                return false;
            }

            DriverApplication.refreshAppBootTimestamp();

            // The login page is requested before ActivityStack.finishAll, so the app still has a
            // screen to move to when the existing ones are closed.
            CRNPageManager.openLoginPage(activity, CrnUrlConfig.LOGIN_PAGE_URL, "logout");

            UbtLogUtils.uploadPushLog("finishAll", "logout");
            ActivityStack.finishAll();

            new StringBuilder().append("activity:").append(activity.getClass().getName());

            // setPackage limits the broadcast to this app's own receivers. The extra asks the
            // location service to close.
            activity.sendBroadcast(new Intent("LOCATION_SERVICE_FILTER").setPackage(activity.getPackageName()).putExtra("TYPE", "CloseService"));
            return true;
        } catch (Exception e) {
            Log.e("LoginEngine", "logoutAndExit failed", e);
            lastLogoutTime = 0L;
            return false;
        }
    }

    /**
     * Marks the session logged in first, then copies the profile. userPhone, userName, carLicense,
     * picUrl and cityCode are always written. Optional values are written only when they carry
     * data: driverId at 0 or above, coopMode and carTypeId above 0, driverZone not 0, and
     * phoneSign and guideId not empty. The role type is not set here.
     */
    public LoginManager login(String userPhone,
                              int driverId,
                              String phoneSign,
                              String userName,
                              String carLicense,
                              String picUrl,
                              int coopMode,
                              int carTypeId,
                              String cityCode,
                              int driverZone,
                              String guideId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userPhone, new Integer(driverId), phoneSign, userName, carLicense, picUrl, new Integer(coopMode), new Integer(carTypeId), cityCode, new Integer(driverZone), guideId}, this, changeQuickRedirect, false, 6516, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, String.class});
        if (proxyResult.isSupported) {
            return (LoginManager) proxyResult.result;
        }
        setLoginSuccess(true);
        setUserPhone(userPhone);
        // Example: a driverId of -1 keeps the previously stored id, while 0 is saved.
        if (driverId >= 0) {
            setDriverId(driverId);
        }
        if (!TextUtils.isEmpty(phoneSign)) {
            setPhoneSign(phoneSign);
        }
        setUserName(userName);
        setCarLicense(carLicense);
        setPicUrl(picUrl);
        setCityCode(cityCode);
        if (coopMode > 0) {
            setCoopMode(coopMode);
        }
        if (carTypeId > 0) {
            setCarTypeId(carTypeId);
        }
        if (driverZone != 0) {
            setDriverZone(driverZone);
        }
        if (!TextUtils.isEmpty(guideId)) {
            setGuideId(guideId);
        }
        return this;

    }

    /**
     * 登出
     */
    public void logout(String from, String url) {
        if (PatchProxy.proxy(new Object[]{from, url}, this, changeQuickRedirect, false, 6558, new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        // Resolves the push token, re-registers push under the current tag, wipes the profile,
        // resets counters and the unread flag, then writes a trace. When
        // DriverApplication.getContext() is null, the push step is skipped and the trace carries
        // an empty token.
        String serverPushToken = "";
        if (DriverApplication.getContext() != null) {
            serverPushToken = LocalSettings.getToken(DriverApplication.getContext(),
                    LocalSettings.Field.APP_PUSH_TOKEN, "");

            // Falls back to the push client's registration id, prefixed with "VI_", only when no
            // token is stored and PushMessageParser reports push as supported.
            if (TextUtils.isEmpty(serverPushToken) &&
                    PushMessageParser.isPushSupported(DriverApplication.getContext())) {
                serverPushToken = "VI_" + PushClient.getInstance(DriverApplication.getContext()).getRegId();
            }

            UbtLogUtils.logDevTrace("unregisterPush");

            final String pushToken = serverPushToken;
            // This must run before resetSettings: getPushTag still returns the signed-in driver's
            // or guide's id here. After the reset it would return "-1". Both callbacks only upload
            // a log line with the captured token.
            PushRegisterManager.registerPush(DriverApplication.getContext(), "5206", getPushTag(), serverPushToken,
                    null, false, new PushRegisterManager.OnSendRegisterPushInfoResult() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFailed() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6566, new Class[0]).isSupported) {
                                return;
                            }
                            UbtLogUtils.uploadPushLog("unregisterPush_onFailed", pushToken);
                            Log.e("", "");
                        }

                        @Override
                        public void onSuccess() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6567, new Class[0]).isSupported) {
                                return;
                            }
                            UbtLogUtils.uploadPushLog("unregisterPush_onSuccess", pushToken);
                            Log.e("", "");
                        }
                    });
        }

        // 清除用户的信息
        resetSettings();

        // The two retry counters in RegLocalSettings go back to 0 so the next session starts
        // counting from scratch.
        RegLocalSettings.setSettingInt(DriverApplication.getContext(), RegLocalSettings.Field.GEXIN_RETRY_COUNTS, 0);
        RegLocalSettings.setSettingInt(DriverApplication.getContext(), RegLocalSettings.Field.YACA_RETRY_COUNT, 0);
        // 将消息未读 置为 0
        AccountSettings.setMySettingInt(DriverApplication.getContext(), AccountSettings.AccountField.HAS_UNREAD_MSG, 0);
        // The stored driver profile text is emptied, and clearHeartBeat is called on SessionPrefs.
        AccountSettings.setMySettingString(DriverApplication.getContext(), AccountSettings.AccountField.DRIVER_PROFILE, "");
        SessionPrefs.clearHeartBeat();

        // Uses the token resolved before the reset, which may be "" when no context was available.
        logDevTraceLogout(from, url, serverPushToken);
    }

    /**
     * 清除用户的信息
     */
    private void resetSettings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6562, new Class[0]).isSupported) {
            return;
        }
        // Clears the login flag first, so isLoggedIn reports false before the remaining fields are
        // emptied. userId, carTypeName, carCorpName, driverLevel, enterHome and the
        // location-listener flag are not touched here.
        setLoginSuccess(false);
        setUserPhone("");
        setDriverId(-1);
        setGuideId("");
        // 登出时，默认将角色类型切到一般司机
        setLoginRoleType(1);

        setPhoneSign("");
        setCityCode("");
        setUserName("");

        setBuId("");
        setBticket("");
        setCarLicense("");
        setCarTypeId(0);
        // Because this goes through setCoopMode, a non-zero mode after saveLogin also sets
        // pendingRefresh during the reset.
        setCoopMode(0);
        setPicUrl("");
        setDriverZone(0);
        setNewProcess(false);
        setAuth(""); // 退出时清空auth
        setCtripUserId("");

        // Besides the stored fields, the domain cookie store and the face-verification web cookies
        // are cleared for the next user.
        DomainCookieStore.clearDomainCookies();

        WebCookieCleaner.clearFaceVerifyCookies();
    }

    // ---- Members of the former LoginEngine that callers still use

    private String sellingUrl;
    /**
     * Kept only in memory, like sellingUrl. Neither is stored, reset by resetSettings, or kept
     * across a new instance.
     */
    private boolean hasTiQianHua;
    /**
     * volatile because handleAccountError may set it on a different thread from the one reading
     * isUploadBlocked. Only onRestart and saveLogin clear it; login() does not.
     */
    private volatile boolean uploadBlocked;

    /**
     * One-line aliases that forward to the getters and setters above, so they share the same lazy
     * reload and storage behaviour.
     */
    public boolean isLogin() { return isLoggedIn(); }
    public boolean isLoginSuccess() { return isLoggedIn(); }
    public void setLoggedIn(boolean loggedIn) { setLoginSuccess(loggedIn); }
    public String getDriverPhone() { return getUserPhone(); }
    public String getCardPhone() { return getUserPhone(); }
    public String getDriverName() { return getUserName(); }
    public String getDriverCityCode() { return getCityCode(); }
    public void setDriverCityCode(String cityCode) { setCityCode(cityCode); }
    public int getCarType() { return getCarTypeId(); }
    public String getBUid() { return getBuId(); }
    public String getBTicket() { return getBticket(); }
    /** 1 司机, 2 导游 (请求头 userType) */
    public int getUserType() { return getLoginRoleType(); }
    /** 请求签名: 登录时保存的手机签名 */
    public String getToken() { return getPhoneSign(); }
    /** 友盟统计用的司机 id (不直接上报明文) */
    public String getEncodeDriverId() {
        // Base64 of the decimal driver id, with NO_WRAP so there are no line breaks. Example:
        // 12345 becomes "MTIzNDU=", and the unset id -1 becomes "LTE=".
        return android.util.Base64.encodeToString(String.valueOf(getDriverId()).getBytes(), android.util.Base64.NO_WRAP);
    }

    /**
     * Only saveLogin writes this name; here it is reloaded from storage while empty. isTaxiCarType
     * and isFirstClassCarType test it for substrings, so an empty name makes both false.
     */
    public String getCarTypeName() {
        if (TextUtils.isEmpty(carTypeName)) {
            carTypeName = LocalSettings.getSettingString(context, LocalSettings.Field.CARTYPE_NAME, "");
        }
        return carTypeName;
    }

    public String getCorpName() {
        if (TextUtils.isEmpty(carCorpName)) {
            carCorpName = LocalSettings.getSettingString(context, LocalSettings.Field.CAR_CORP_NAME, "");
        }
        return carCorpName;
    }

    /** 出租车车型 (按车型名) */
    public boolean isTaxiCarType() { return getCarTypeName().contains("出租"); }
    /** 头等 (豪华) 车型 */
    public boolean isFirstClassCarType() { return getCarTypeName().contains("头等") || getCarTypeName().contains("豪华"); }
    /** 包单司机: 合作模式 3 (不显示流水价格, 有请假和地址) */
    public boolean isBaodanDriver() { return getCoopMode() == 3; }
    /** 库管司机: 合作模式 4 */
    public boolean isKuguanDriver() { return getCoopMode() == 4; }

    public int getLevel() { return driverLevel; }
    /**
     * Writes memory and storage. getLevel returns the field without rereading storage.
     */
    public void setLevel(int level) {
        driverLevel = level;
        LocalSettings.setSettingInt(context, LocalSettings.Field.DRIVER_LEVEL, level);
    }

    /** 1 进入首页, 其它先去开通城市页 */
    public boolean isEnterHome() { return enterHome == 1; }
    /**
     * A null argument falls back to 1, which matches the constructor's default and means "enter
     * home".
     */
    public void setEnterHome(Integer enterHome) {
        this.enterHome = enterHome == null ? 1 : enterHome;
        LocalSettings.setSettingInt(context, LocalSettings.Field.ENTER_HOME, this.enterHome);
    }

    /**
     * Memory only: the value is lost when the process ends and survives a logout.
     */
    public String getSellingUrl() { return sellingUrl; }
    public void setSellingUrl(String sellingUrl) { this.sellingUrl = sellingUrl; }
    public boolean hasTiQianHua() { return hasTiQianHua; }
    public void setHasTiQianHua(boolean has) { hasTiQianHua = has; }
    /** 合作模式是否刚被修改 (setCoopMode 记下) */
    public boolean isChangeCoopMode() { return pendingRefresh; }
    public void setChangeCoopMode(boolean changed) { setPendingRefresh(changed); }

    /**
     * Stores the flag in both the field and LocalSettings. Nothing in this class reads it back
     * except the constructor.
     */
    public void setLocationListener(boolean set) {
        locationListenerSet = set;
        LocalSettings.setSettingBoolean(context, LocalSettings.Field.LOGIN_SET_LOACTIONLIS, set);
    }

    /** 账号异常后停止上传定位, 直到重新登录 */
    public boolean isUploadBlocked() { return uploadBlocked; }

    /**
     * Blocks location upload until onRestart or the next saveLogin, then records the event through
     * TraceLogger.
     */
    public void handleAccountError(String from, String message) {
        uploadBlocked = true;
        logEvent(from, message);
    }

    public void logEvent(String event, String content) {
        TraceLogger.logEvent(event, content);
    }

    /**
     * Tags crash reports with the driver id as text, which is "-1" when no driver is stored.
     */
    public void initBuglyUser() {
        CrashReport.setUserId(String.valueOf(getDriverId()));
    }

    public void uploadTransferLog() {
        TraceLogger.uploadPushLog("transferLog", String.valueOf(getDriverId()));
    }

    /** 登出后清除本地的登录信息 */
    public void onRestart() {
        // The upload block is lifted before the profile is wiped. Unlike logout, this skips push
        // re-registration and the counter resets.
        uploadBlocked = false;
        resetSettings();
    }

    public void reset() {
        onRestart();
    }

    /**
     * Saves the profile and car details but does not set the login flag or the city code;
     * onLoginSuccess adds both. Setting coopModeSet first means the setCoopMode call below can
     * already mark a change of mode.
     */
    public void saveLogin(String phone, int driverId, String phoneSign, String name, String carTypeName, String carLicense,
                          String corpName, String picUrl, int coopMode, int carTypeId, Integer level) {
        uploadBlocked = false;
        coopModeSet = true;
        // Chaining works because each of these setters returns this. driverId is written even when
        // it is -1 or 0, unlike in login().
        setUserPhone(phone).setDriverId(driverId).setPhoneSign(phoneSign).setUserName(name);
        this.carTypeName = carTypeName;
        LocalSettings.setSettingString(context, LocalSettings.Field.CARTYPE_NAME, carTypeName);
        setCarLicense(carLicense);
        this.carCorpName = corpName;
        LocalSettings.setSettingString(context, LocalSettings.Field.CAR_CORP_NAME, corpName);
        setPicUrl(picUrl);
        setCoopMode(coopMode);
        setCarTypeId(carTypeId);
        // A null level is stored as 0.
        setLevel(level == null ? 0 : level);
    }

    /** 登录或刷新司机资料成功 */
    public void onLoginSuccess(String phone, int driverId, String phoneSign, String name, String carTypeName, String carLicense,
                               String corpName, String picUrl, int coopMode, int carTypeId, Integer level, String cityCode, String from) {
        // The profile is written before the login flag, so setLoginSuccess(true) and its
        // markNeedLogout call come last, followed by a trace event tagged with the caller's
        // origin.
        saveLogin(phone, driverId, phoneSign, name, carTypeName, carLicense, corpName, picUrl, coopMode, carTypeId, level);
        setCityCode(cityCode);
        setLoginSuccess(true);
        logEvent("onLoginSuccess", from);
    }

    /** 刷新司机资料: 手机签名不变 */
    public void onLoginSuccess(String phone, int driverId, String name, String carTypeName, String carLicense,
                               String corpName, String picUrl, int coopMode, int carTypeId, Integer level, String cityCode, String from) {
        // Reuses the phone signature already held or stored. getPhoneSign reloads it from storage
        // if the field is empty, so a refresh never blanks it.
        onLoginSuccess(phone, driverId, getPhoneSign(), name, carTypeName, carLicense, corpName, picUrl, coopMode, carTypeId, level, cityCode, from);
    }
}
