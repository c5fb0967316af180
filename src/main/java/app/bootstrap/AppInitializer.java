/*
 * Sets up the app's SDKs in one static pass, with initSdks as the entry point that runs the
 * private init helpers in a fixed order. Each library gets an anonymous adapter that forwards to
 * this class's static state or to logging and security utilities. Static fields hold the shared
 * state: source id, udl, the pushStarted flag and the optional UserInfoProvider, which the user-id
 * getters and the foundation info provider read at call time. Client-id creation is asynchronous,
 * and its success callback starts the A/B test fetch, the mobile config fetch and UBT, plus server
 * push in the main process. Helpers such as buildDeviceInfo and buildRequestJson build the maps
 * and JSON these SDKs receive.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.NaviSetting;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.OpenLogUtil;
import com.ctrip.apm.uiwatch.CTUIWatch;
import com.ctrip.apm.uiwatch.WatchCallback;
import com.ctrip.apm.uiwatch.WatchEntry;
import com.ctrip.apm.uiwatch.n_2;
import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.basebusiness.BaseImageLoader;
import ctrip.android.basebusiness.BaseImageLoaderProxy;
import ctrip.android.basebusiness.BaseUIConfig;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.permission.dialog.CTPermissionTipInfoMode;
import ctrip.android.basebusiness.utils.AppBootUtil;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.crash.CrashContextProvider;
import ctrip.android.crash.CrashEngine;
import ctrip.android.crash.CtripCrashConfig;
import ctrip.android.crash.CtripCrashManager;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationType;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.memory.oom.KoomInit;
import ctrip.android.pkg.InstallProvider;
import ctrip.android.pkg.PackageCacheManager;
import ctrip.android.pkg.PackageConfig;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.security.SecurityUtil;
import ctrip.android.serverpush.PushServerClient;
import ctrip.android.serverpush.PushServerConfig;
import ctrip.android.serverpush.ServerPushLogger;
import ctrip.android.serverpush.ServerPushMessage;
import ctrip.android.serverpush.ServerPushMessageListener;
import ctrip.android.service.abtest.CtripABTestingManager;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.service.clientinfo.ClientIDManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.tools.usecrash.LastPageChecker;
import ctrip.android.tools.usecrash.UserCrashInfoProvider;
import ctrip.business.orm.DbManage;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.common.MainApplication;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.schema.CtripSchemaUtil;
import ctrip.foundation.sign.BaseSign;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.AppStatusUtils;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import app.cysavik.CtripSchemeHandler;
import app.system.AppInfo;
import app.system.NotificationSettings;
import bus.BusObjectRegistry;
import bus.RouterInitializer;
import legacy.LegacyModuleInitializer;
import mainprocess.MainProcessInitializer;
import monitor.ImageLoaderHelper;
import monitor.TaskTimerHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 初始化集合
 */
public class AppInitializer {

    public static String emptyToken = "";
    public static String sourceId = "8892";
    /**
     * Parsed once when the class is initialised, giving 8892 for the value shown. Reassigning
     * sourceId later changes neither this constant nor sourceIdValue.
     */
    public static final int sourceIdNumber = Integer.parseInt(sourceId);
    /**
     * Starts equal to sourceIdNumber but, unlike it, can be reassigned.
     */
    public static int sourceIdValue = sourceIdNumber;
    /**
     * Arrays.asList is copied into an ArrayList, so ports can be added or removed later.
     */
    public static ArrayList<Integer> fallbackPorts = new ArrayList<>(Arrays.asList(8080, 443));
    public static int fatPort = 443;
    /**
     * Host and port for the FAT environment; the UAT pair below has the same shape.
     */
    public static String fatHost = "10.2.29.231";
    public static int uatPort = 443;
    public static String uatHost = "10.3.2.86";
    public static int defaultPort = 443;
    public static String extraInfo = "";
    /**
     * Guard for startServerPush2. Once true, later calls return before any setup, so push is
     * configured and its listener registered at most once per process.
     */
    private static boolean pushStarted = false;

    /**
     * getUDL in the foundation info provider returns this field on each call, so a value assigned
     * after initFoundationLib is still seen.
     */
    public static String udl = "";
    /**
     * Stays null until setUserInfoProvider runs. While it is null, getCtripUserId, getUid and the
     * foundation getUserAuth all fall back to an empty string.
     */
    private static UserInfoProvider userInfoProvider = null;

    /**
     * FAT is tested first, then UAT. Any other environment maps to PRO, so a build where both
     * checks are false connects to production push.
     */
    private static PushServerConfig.PushEnv getPushEnv() {
        return Env.isFAT() ? PushServerConfig.PushEnv.FAT : (Env.isUAT() ? PushServerConfig.PushEnv.UAT : PushServerConfig.PushEnv.PRO);
    }


    /*
     *  GlobalUserId设置用户唯一id
     */
    public static void setGlobalUserId(String userId) {
        // Each call builds a fresh single-entry map under the UID key, the same key
        // buildDeviceInfo uses, and hands it to the UBT agent's global variables.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("UID", userId);
        //调用 UBT SDK 方法
        UBTMobileAgent.getInstance().setGlobalVars(hashMap);
    }

    /**
     * Package-private accessor used by the foundation provider's getUserAuth; it may return null
     * before setUserInfoProvider is called.
     */
    static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /**
     * Any Exception from the legacy initializer is printed and swallowed, so the remaining startup
     * steps in initSdks still run.
     */
    private static void initLegacyModule() {
        try {
            new LegacyModuleInitializer().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据配置开关,设置是否开启接入Native Crash
     */
    private static boolean isNativeCrashEnabled() {

        // Test environments always enable native crash capture without consulting remote config.
        if (Env.isTestEnv()) {
            return true;
        }

        // Defaults to false. A missing CTCrashConfig category, a null JSON body, an absent
        // nativeEnable key or any exception while reading all leave native capture off.
        boolean isNativeCrashEnabled = false;

        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CTCrashConfig");
            if (configModel != null) {
                JSONObject configInfo = configModel.configJSON();
                if (configInfo != null) {
                    isNativeCrashEnabled = configInfo.optBoolean("nativeEnable", false);
                }
            }
        } catch (Exception e) {
            //do nothing
        }

        return isNativeCrashEnabled;
    }

    /**
     * 包装设备的数据
     */
    public static HashMap<String, Object> buildDeviceInfo(Context ctx) {

        // A new map is built on each call. Conditional keys (sourceID, isEmulator, screen sizes)
        // are left out when their condition fails rather than set to null.
        HashMap<String, Object> deviceInfo = new HashMap<>();

        // The pattern gives a zero-padded 24-hour timestamp in the JVM default time zone. A new
        // formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        deviceInfo.put("logtime", sdf.format(new Date(DateUtil.getCurrentCalendar().getTimeInMillis())));

        // Only sourceID depends on ctx being non-null; the other lookups still run for a null ctx.
        // The screen size always comes from the application held by FoundationContextHolder.
        if (ctx != null) {
            deviceInfo.put("sourceID", AppInfoConfig.getSourceId());
        }
        deviceInfo.put("systemCode", AppInfoConfig.getSystemCode());
        deviceInfo.put("UID", AppInfoConfig.getUserId());
        deviceInfo.put("appVersion", AppInfoConfig.getAppInnerVersionCode());
        deviceInfo.put("gaode_deviceId", AMapNavi.getDeviceId(ctx));
        deviceInfo.put("os", "Android");
        deviceInfo.put("osVersion", android.os.Build.VERSION.RELEASE);
        deviceInfo.put("deviceType", android.os.Build.MODEL);
        deviceInfo.put("deviceName", android.os.Build.USER);
        deviceInfo.put("imsi", DeviceUtil.getTelePhoneIMSI());
        deviceInfo.put("androidID", DeviceUtil.getAndroidID());
        deviceInfo.put("serialNum", android.os.Build.SERIAL);
        // isEmulator is written only when true, so readers must treat a missing key as not an
        // emulator.
        if (DeviceUtil.isEmulator()) {
            deviceInfo.put("isEmulator", true);
        }
        int[] screenSize = DeviceUtil.getScreenSize(FoundationContextHolder.getApplication().getResources().getDisplayMetrics());
        // Width and height are added only when the helper returns exactly two values, index 0 as
        // width and index 1 as height. A null or differently sized array leaves out both keys.
        if (screenSize != null && screenSize.length == 2) {
            deviceInfo.put("screenWidth", screenSize[0]);
            deviceInfo.put("screenHeight", screenSize[1]);
        }
        deviceInfo.put("networkType", NetworkStateUtil.getNetworkTypeInfo());
        deviceInfo.put("carrier", NetworkStateUtil.getCarrierName());
        deviceInfo.put("buildID", ctrip.android.basebusiness.env.Package.getPackageBuildID());
        // 增加通知功能开关状态数据字段
        deviceInfo.put("notificationEnable", NotificationSettings.areNotificationsEnabled2() ? "1" : "0");

        // Country, province and city are always the literal Unknown; no location lookup feeds
        // them.
        deviceInfo.put("country", "Unknown");
        deviceInfo.put("province", "Unknown");
        deviceInfo.put("city", "Unknown");
        return deviceInfo;
    }

    /**
     * get CtripUserId
     */
    public static String getCtripUserId() {
        // Starts from an empty map, so a null provider falls through to the empty-string branch.
        Map<String, String> userInfo = new HashMap<>();
        if (userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo();
        }
        // A null or empty map from the provider gives an empty string. A non-empty map without
        // ctripUserId gives null from Map.get, so callers can receive either value.
        if (userInfo != null && !userInfo.isEmpty()) {
            return userInfo.get("ctripUserId");
        } else {
            return "";
        }
    }

    /** 通话(VoIP)用的用户 id: 携程用户 id */
    public static String getUserId() {
        // Delegates unchanged, so it follows the same empty-string and null rules as
        // getCtripUserId.
        return getCtripUserId();
    }

    public static String getUid() {
        // Same lookup as getCtripUserId but for the uid key. The crash context provider gets its
        // user id through this method.
        Map<String, String> userInfo = new HashMap<>();
        if (userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo();
        }
        if (userInfo != null && !userInfo.isEmpty()) {
            return userInfo.get("uid");
        } else {
            return "";
        }
    }

    /**
     * Builds the shared request header JSON: fixed system, language, version and source fields,
     * plus the client id read at call time.
     */
    private static JSONObject buildRequestJson(HashMap<String, Object> extension) {
        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.put("syscode", "32");
            requestJSON.put("lang", "01");
            requestJSON.put("auth", "");
            requestJSON.put("cid", ClientID.getClientID());
            requestJSON.put("ctok", "");
            requestJSON.put("cver", "8.52.1");
            requestJSON.put("sid", sourceId);
            // Extension entries become an array of name/value objects; for example, the map {k=v}
            // gives extension [{name:k,value:v}]. Order follows HashMap iteration, not insertion,
            // and a null or empty map leaves out the extension key.
            if (extension != null && extension.keySet().size() > 0) {
                JSONArray extensionArray = new JSONArray();
                Iterator<String> iterator = extension.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject extensionItem = new JSONObject();
                    extensionItem.put("name", key);
                    extensionItem.put("value", extension.get(key));
                    extensionArray.put(extensionItem);
                }
                requestJSON.put("extension", extensionArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestJSON;
    }

    /**
     * Puts semicolons only between elements: {a,b,c} gives a;b;c and a single element gives
     * itself. Null or empty input gives an empty string, and a null element appears as the text
     * null.
     */
    public static String joinWithSemicolon(String[] salt) {
        StringBuilder result = new StringBuilder();
        if (salt != null && salt.length > 0) {
            result.append(salt[0]);
            for (int i = 1; i < salt.length; i++) {
                result.append(";" + salt[i]);
            }
        }
        return result.toString();
    }

    /**
     * SDK的初始化
     */
    public static void initSdks(final Context ctx) {
        // Steps run synchronously in the order written, except the client-id request below, whose
        // callbacks fire later. Everything after that request runs without waiting for a client
        // id.
        initFoundationLib(ctx);
        initBus();
        // Marks the navigation SDK's privacy notice as agreed and shown for this context.
        NaviSetting.updatePrivacyAgree(ctx, true);
        NaviSetting.updatePrivacyShow(ctx, true, true);
        initUiConfig();
        NetworkInitializer.init2();
        //pkg离线包
        initPackageConfig();

        // 初始化ClientID及相关业务框架
        ClientIDManager.sendCreateClientID(ctx, "5206", new ClientIDManager.OnGetClientResult() {
            @Override
            public void onSuccess(String cid) {
                LogUtil.d("clientId success");
                // The new id is saved before the follow-up requests, so A/B testing, mobile
                // config, UBT and push all read it through ClientID.getClientID. On failure only a
                // log line is written, and none of these follow-ups start from this method.
                ClientID.saveClientID(cid);
                //ABTest
                CtripABTestingManager.getInstance().sendGetABTestModels();
                //MobileConfig
                CtripMobileConfigManager.sendGetMobileConfigs(new CtripMobileConfigManager.CtripMobileConfigCallBack() {
                    @Override
                    public void mobileConfigCallback(boolean success) {
                    }
                });
                //UBT
                initUbt(ctx);
                // 启动接收服务端推送
                if (AppInfoUtil.isMainProcess(MainApplication.getInstance())) {
                    // Only the main process starts push; startServerPush2 also ignores repeat
                    // calls through pushStarted.
                    startServerPush2(); // serverpush
                }
            }

            @Override
            public void onFailed() {
                LogUtil.d("clientId failed");
            }
        }, false);

        ctrip.business.a_2.b(new ctrip.business.a_2.a_3() {
            @Override
            public void a() {
            }

            @Override
            public String getUserID() {
                return "";
            }

            @Override
            public boolean isMemberLogin() {
                return false;
            }
        });

        initReserved();

        initHybrid();

        RouterInitializer.init();

        // main process only
        if (AppInfoUtil.isMainProcess(MainApplication.getInstance())) {
            // Database context, the main-process initializer and the offline-package steps run
            // only in the main process; other processes skip this whole block.
            DbManage.setContext(ctx);
            MainProcessInitializer.init(ctx);
            // 首次升级需要拷贝workspace资源
            PackageCacheManager.upgradeHybridWorkspaceForAppStart(AppBootUtil.isFirstBootForThisPackage());
            // 请求并下载最新离线包
            PackageManager.requestAndDownloadNewestPackagesIfNeed();
        }


        // Image loading, crash collection, UI watch and the map SDK are set up after the router
        // and main-process work, in the order written.
        initImageLoader(ctx);

        //Crash收集
        initCrashManager(ctx);

        // uiwatch启动耗时测速
        initUiWatch(MainApplication.getInstance());

        // 百度地图sdk
        initBaiduMap(MainApplication.getInstance());

        //定位预处理
        initLocationHandler();

        initLocation(ctx);

        // 上传设备信息
        DeviceProfileUploader.getInstance().uploadOnStartup();

        TaskTimerHelper.init();

        // 兼容旧模块代码
        initLegacyModule();
        //koom
        initMemoryLeakMonitor(ctx);

        //权限提示语
        CTPermissionTipInfoMode mode = new CTPermissionTipInfoMode(CTPermissionTipInfoMode.PermissionTypeEnum.LOCATION, "根据您的位置派发订单并分享给到乘客");
        // A single-item list carrying the location explanation text is registered before the tip
        // dialog is enabled.
        List<CTPermissionTipInfoMode> tipInfoModes = new ArrayList<>();
        tipInfoModes.add(mode);
        CTPermissionHelper.setCTPermissionTipInfoMode(tipInfoModes);
        CTPermissionHelper.setPermissionTipDialogEnable(true);

    }

    //百度地图SDK
    public static void initBaiduMap(Context context){
        // Privacy consent for both the map and location clients is set before initialize. Any
        // Exception is logged with its cause, which may print as null, rather than thrown, so
        // startup continues.
        try {
            com.baidu.mapapi.SDKInitializer.setAgreePrivacy(context, true);
            LocationClient.setAgreePrivacy(true);
            OpenLogUtil.setNativeLogAnalysisEnable(false);
            com.baidu.mapapi.SDKInitializer.initialize(context);

        }catch (Exception e){
            LogUtil.d("baiduMapSDK config failed with " + e.getCause());
        }
    }

    public static void initUiConfig() {
        // Two adapters: the log config sends page views, actions and traces to UBTLogUtil or the
        // UBT agent. The business config leaves its navigation hooks empty and reports one
        // constant code.
        BaseUIConfig.init(new BaseUIConfig.BaseUILogConfig() {
            @Override
            public int createPageviewIdentify() {
                return UBTLogUtil.createPageviewIdentify();
            }

            @Override
            public void logCode(String key) {
                UBTLogUtil.logAction(key, null);
            }

            @Override
            public void logPage(String pageCode, Map<String, Object> pv) {
                UBTLogUtil.logPageView(pageCode, pv);
            }

            @Override
            public void logTrace(String traceCode, Map<String, Object> extValue) {
                UBTLogUtil.logTrace(traceCode, extValue);
            }

            @Override
            public void logPage(String pageCode, Map<String, Object> pvData, Map<String, String> sourceJSON) {
                UBTLogUtil.logPageView(pageCode, pvData, sourceJSON);
            }

            @Override
            public void logTrace(String key, Object desValue, Map<String, String> extValue) {
                UBTMobileAgent.getInstance().trace(key, desValue, extValue);
            }
        }, new BaseUIConfig.BaseUIBusinessConfig() {
            @Override
            public void getTargetNow(final CtripBussinessExchangeModel ctripBussinessExchangeModel, Fragment parent, FragmentActivity parentActivity) {

            }

            @Override
            public void goNext(Class nextFlutterPageClass, CacheBean pageValue, CtripBussinessExchangeModel bridgeValue, Fragment fragment, FragmentActivity ctripBaseActivity) {

            }

            @Override
            public Map<String, Integer> getConstantCode() {
                // A new map is built on every call, so a caller may change it without affecting
                // later results.
                Map<String, Integer> mp = new HashMap<>();
                mp.put("SID_JINLI", 8081);
                return mp;
            }
        });
    }

    /**
     * Runs before initHybrid in initSdks, which dispatches through Bus.
     */
    private static void initBus() {
        // 初始化Bus
        BusManager.init(new BusObjectRegistry());
    }

    /**
     * Has no body; calling it has no effect.
     */
    private static void initReserved() {

    }


    /**
     * Crash收集初始化
     */
    private static void initCrashManager(final Context ctx) {
        // The crash app id is chosen by environment: production gets the first value, every other
        // environment the second.
        String sAppId = Env.isProductEnv() ? "52061000" : "52062000";
        boolean isNativeCrashEnabled = isNativeCrashEnabled();
        // Each provider method reads its value on every call rather than capturing it here. A
        // client id or uid set after init is therefore returned by later calls.
        CtripCrashManager.init(ctx, sAppId, new CtripCrashConfig(20, 300 * 1000, isNativeCrashEnabled, 4, 0), new CrashContextProvider() {
            @Override
            public boolean isMainProcess() {
                return AppInfoUtil.isMainProcess(ctx);
            }

            @Override
            public boolean isAppOnForeground() {
                return AppInfoUtil.isAppOnForeground();
            }

            @Override
            public String getSourceId() {
                return AppInitializer.sourceId;
            }

            @Override
            public String getClientID() {
                return ClientID.getClientID();
            }

            @Override
            public String getUserId() {
                return AppInitializer.getUid();
            }

            @Override
            public String getBuildId() {
                return ctrip.android.basebusiness.env.Package.getPackageBuildID();
            }

        });
        // Every custom crash marks app status with the code 4, regardless of isStartupCrash or
        // hookName.
        CtripCrashManager.setOnCustomCrashCallback(new CrashEngine.OnCustomCrashCallback() {
            @Override
            public void onCrash(boolean isStartupCrash, String hookName) {
                AppStatusUtils.markStatus("4");
            }
        });
    }

    public static void initFoundationLib(Context ctx) {

        // The shadow class, encode info and schema handler are all registered before
        // FoundationLibConfig.init.
        CtripBaseActivity.setActivityShadowClz(PageActivityShadow.class);
        EncodeUtil.setInfo(true, ctx);
        //开启 Schema 功能，不开启则只有 native schema 可用
        CtripSchemaUtil.addSchemaHandler(new CtripSchemeHandler());
        // App id, versions and source id are fixed arguments here. The provider supplies values
        // per call: most getters return an empty string or false, and only client id, auth, push
        // token and UDL read live state.
        FoundationLibConfig.init(ctx, "5206", ctx.getPackageName(), "8.52.1", "852.001", "32", "Ctrip", sourceId, new BaseInfoProvider() {
            @Override
            public String getClientID() {
                return ClientID.getClientID();
            }

            @Override
            public String getUserId() {
                return "";
            }

            @Override
            public String getUserAuth() {
                // Looks up the provider on each call, so auth is returned once setUserInfoProvider
                // has run; until then the result is an empty string.
                if (getUserInfoProvider() != null) {
                    return getUserInfoProvider().getUserAuth2();
                } else {
                    return "";
                }
            }

            @Override
            public String getUserVipGrade() {
                return "";
            }

            @Override
            public String getUserSAuth() {
                return "";
            }

            @Override
            public String getDUID() {
                return "";
            }

            @Override
            public String getAbiType() {
                return "";
            }

            @Override
            public boolean getAgingAccessibleMode() {
                return false;
            }

            @Override
            public boolean getVoiceOverEnabled() {
                return false;
            }

            @Override
            public boolean getPrivacyRestrictedMode() {
                return false;
            }

            @Override
            public void showPrivacyDialog(FoundationLibConfig.PrivacyDialogCallback callback) {
                // The one-argument form forwards to the two-argument form with the current
                // activity. That overload has an empty body, so no dialog appears and the callback
                // is never invoked.
                showPrivacyDialog(FoundationContextHolder.getCurrentActivity(), callback);
            }

            @Override
            public void showPrivacyDialog(Activity activity, FoundationLibConfig.PrivacyDialogCallback callback) {
            }

            @Override
            public String getPushToken() {
                // Reads the stored push token from a private shared-preferences file on each call,
                // returning an empty string when none has been saved.
                return ctx.getSharedPreferences("com_pushsdk_v2_key", Context.MODE_PRIVATE).getString("token_key", "");
            }

            @Override
            public String getUDL() {
                return AppInitializer.udl;
            }

            @Override
            public boolean getPersonRecommendConfig() {
                return false;
            }
        });

        // 设置签名处理器
        BaseSign.setBaseSignHandler(new BaseSign.IBaseSignHandler() {
            // The crack status is SecurityUtil's boot time cast to int.
            @Override
            public int getCrackStatus() {
                return (int) SecurityUtil.getInstance().getAppBootTime();
            }

            @Override
            public String getToken() {
                String token = "";
                token = SecurityUtil.getInstance().bnGetToken();
                return token;
            }

            @Override
            public String getTokenV2() {
                String token = "";
                token = SecurityUtil.getInstance().bnGetToken2();
                return token;
            }

            @Override
            public String getSimpleSign(byte[] dataBytes, String extraInfo) {
                String sign = "";
                sign = SecurityUtil.getInstance().bnSimpleSign(dataBytes, "getdata");
                return sign;
            }

            @Override
            public String bnGetLabelV2() {
                String labelv3 = "";
                return labelv3;
            }

            @Override
            public boolean initSign(Context context) {
                // Returns true only when initContext completes. Any Throwable, Errors included, is
                // logged and gives false instead of propagating.
                boolean success = false;
                try {
                    int number = 0;
                    try {
                        // Parsing this literal always succeeds, giving 5206.
                        number = Integer.parseInt("5206");
                    } catch (Exception e) {
                    }
                    SecurityUtil.getInstance().initContext(context, number);
                    success = true;
                } catch (Throwable e) {
                    LogUtil.e("BaseSign", "initSign exception", e);
                }
                return success;
            }

        });
    }

    private static void initHybrid() {
        // Dispatched through the bus registry that initBus installs earlier in initSdks.
        Bus.callData(MainApplication.getInstance().getApplicationContext(), "hybird/init");
    }


    //图片框架
    private static void initImageLoader(final Context ctx) {
        // Adapts the base image loader interface onto the business image loader. Async loads relay
        // each callback to the caller's listener, and each relay is skipped when that listener is
        // null.
        BaseImageLoaderProxy.getInstance().init(new BaseImageLoader() {
            @Override
            public void loadBitmap(String url, final BaseImageLoaderProxy.ImageLoadListener imageListener) {
                ctrip.business.imageloader.CtripImageLoader.getInstance().loadBitmap(url, new ctrip.business.imageloader.listener.ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String uri, ImageView view) {
                        if (imageListener != null) {
                            imageListener.onLoadingStarted(uri, view);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String uri, ImageView view, Throwable error) {
                        if (imageListener != null) {
                            imageListener.onLoadingFailed(uri, view, error);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String uri, ImageView view, Bitmap bm) {
                        if (imageListener != null) {
                            imageListener.onLoadingComplete(uri, view, bm);
                        }
                    }
                });
            }

            @Override
            public Bitmap loadBitmapSync(String url) {
                // The synchronous path passes null as the second argument and returns whatever
                // bitmap the loader yields.
                return ctrip.business.imageloader.CtripImageLoader.getInstance().loadBitmapSync(url, null);
            }
        });
        ImageLoaderHelper.init(ctx);
    }

    //定位管理器
    private static void initLocation(final Context ctx) {

        // Obtains the manager with the context before the no-argument getInstance call at the end
        // of this method.
        CTLocationManager.getInstance(ctx);
        // envType stays empty for any environment other than FAT or UAT, so production passes an
        // empty string.
        String envType = "";
        if (Env.isFAT()) {
            envType = "FAT";
        } else if (Env.isUAT()) {
            envType = "UAT";
        }
        // Uses the shared request JSON with no extension block, so only the fixed header fields
        // and the current client id are sent.
        String paramJson = buildRequestJson(null).toString();
        LogUtil.d("initLocationParmas envType:" + envType + " paramJson:" + paramJson);
        CTLocationUtil.setCtripCityParams(envType, "5206", paramJson, ctx);

        CTLocationManager.getInstance().setDisableLocateLimit(true);
    }

    //离线包模块
    private static void initPackageConfig() {
        // The install provider returns the same fixed path for any bundle name and reports false
        // for every installBundle call.
        PackageConfig.init(new InstallProvider() {
            @Override
            public String getBundleOriginalApkPath(String bundleName) {
                String apkPath = "TEST";
                return apkPath;
            }

            @Override
            public boolean installBundle(String bundleName, String path) {
                return false;
            }
        });
    }

    /*
     * 自定义定位预处理控制器
     */
    public static void initLocationHandler() {
        // Each handler call shares this list. After the incoming chain proceeds, queued chains are
        // proceeded in list order and the list is cleared. An exception stops the loop and is
        // logged, and the list is then left uncleared.
        final List<CTLocationManager.PreLocationHandlerChain> callList = new ArrayList<>();
        CTLocationManager.getInstance().setPreLocationHandler(new CTLocationManager.PreLocationHandler() {
            private void doChainProcess(CTLocationManager.PreLocationHandlerChain chain) {
                try {
                    chain.proceed();
                    for (CTLocationManager.PreLocationHandlerChain item : callList) {
                        item.proceed();
                    }
                    callList.clear();
                } catch (Exception e) {
                    LogUtil.eWithUBT("error when doChainProcess", e);
                }
            }

            @Override
            public void beforeLocation(CTLocationManager.PreLocationHandlerChain chain, String tokenID, CTLocationType type, boolean cacheEnabled) {
                // Every pre-location request proceeds at once, whatever its token, location type
                // or cache flag.
                doChainProcess(chain);
            }
        });

    }


    //推送 serverpush
    public static void startServerPush2() {
        if ("00000000000000000000".equals(ClientID.getClientID())) {
            return;
        }
        if (pushStarted) {
            return;
        }
        // The flag is set before config is read and the client is built, so a second call returns
        // at once even if setup on the first call throws.
        pushStarted = true;
        // 读取serverpushconfip配置
        String serverIp = "";
        // The server address comes from the serverpuship mobile config when present. A missing
        // category, null JSON or absent key leaves it empty.
        final CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("serverpuship");
        if (configModel != null) {
            final JSONObject configInfo = configModel.configJSON();
            if (configInfo != null) {
                serverIp = configInfo.optString("serverpushconfip", "");
            }
        }
        // 本机运行时由系统属性指定
        serverIp = System.getProperty("driver.host.serverpush", serverIp);
        // By now serverIp is the driver.host.serverpush system property if set, else the config
        // value, else empty. Debug mode follows the test-environment flag, and the environment
        // comes from getPushEnv.
        PushServerConfig config = PushServerConfig.builder()
                .setDebugable(Env.isTestEnv())
                .setContext(MainApplication.getContext())
                .setAppId("5206")
                .setPushEnv(getPushEnv())
                .setClientId(ClientID.getClientID())
                .setHost(serverIp)
                .build();
        // The client is initialised, given a logger, started, and only then given its message
        // listener, in that order.
        PushServerClient.getInstance().init(config);
        // The logger adapter splits output: logCat goes to LogUtil.f, metrics and traces go to
        // UBT, and monitor values go to LogUtil.logMonitor.
        PushServerClient.getInstance().setServerPushLogger(new ServerPushLogger() {
            @Override
            public void logCat(String tag, String message) {
                LogUtil.f(tag, message);
            }

            @Override
            public void logMetric(String key, Double value, Map<String, String> customTags) {
                UBTLogUtil.logMetric(key, value, customTags);
            }

            @Override
            public void logMonitor(String key, Double value, Map<String, String> customTags) {
                LogUtil.logMonitor(key, value, customTags);
            }

            @Override
            public void logTrace(String key, Map data) {
                UBTLogUtil.logTrace(key, data);
            }
        });
        PushServerClient.getInstance().startServerPush(FoundationContextHolder.getContext());
        registerPushListener();

    }

    //BUBTUtil
    public static void initUbt(Context ctx) {
        // Any Exception during UBT setup is printed and swallowed, so the client-id success
        // callback still goes on to startServerPush2.
        try {
            UBTInitiator.getInstance().setNeedDebugLogWarning(false);
            final String clientID = ClientID.getClientID();

            // 设置 UBT 上传环境：生产环境
            Environment envType;
            // The upload environment is always PRD, whatever Env reports.
            envType = Environment.PRD;

            // UBT 初始化
            boolean isMainProcess = AppInfo.isMainProcess(ctx);
            // The client id is read just before init; when called from the client-id success
            // callback, it is the id that was just saved.
            UBTMobileAgent.getInstance().init(ctx, "5206", clientID, isMainProcess, envType);

            // Device info is attached as global vars only when the context is non-null.
            if (ctx != null) {
                HashMap<String, Object> dicts = buildDeviceInfo(ctx);
                UBTMobileAgent.getInstance().setGlobalVars(dicts);
            }

            // The page-view listener passes each event to the registered extra-key listeners in
            // list order, then forwards it, then stores the page id. A JSONException from any
            // listener skips the remaining steps for that event.
            LogUtil.setUBTPageViewListener(new UBTBusinessManager.IUBTExtraKeyDataListener() {
                @Override
                public void onResult(String pageID, Map<String, String> extraData) throws JSONException {
                    if (extraData != null && !extraData.isEmpty()) {
                        String __ubt_pre_pageID = extraData.get("__ubt_pre_pageID");
                        String __ubt_pageview_from = extraData.get("__ubt_pageview_from");
                    }
                    for (UBTBusinessManager.IUBTExtraKeyDataListener item : LogUtil.iUBTExtraKeyDataListenerLists) {
                        item.onResult(pageID, extraData);
                    }
                    ctrip.business.b_2.b().d(pageID, extraData);
                    // Background events are excluded, so lastPageName keeps the last real page
                    // after the app goes to the background.
                    if (!"sdk_enter_background".equals(pageID)) {
                        CTKVStorage.getInstance().setString("UBTPageInfo", "lastPageName", pageID);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // uiwatch接入工具
    private static void initUiWatch(Application application) {
        // The whole setup is wrapped, so any Exception is printed and the later steps in initSdks
        // still run.
        try {
            CTUIWatch.i_2 builder = new CTUIWatch.i_2();
            builder.a(CRNBaseActivity.class);
            builder.c(LogUtil.xlgEnabled());

            // Fully qualified activity names are collected into a set, so a repeated name is kept
            // once.
            HashSet<String> filterClass = new HashSet<>();
            filterClass.add("sdk.meizu.auth.ui.AuthActivity");
            filterClass.add("com.preference.driver.ui.activity.WelcomeActivity");
            filterClass.add("com.webank.facelight.ui.FaceVerifyActivity");  //人脸识别Activity
            filterClass.add("com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity");  //人脸识别Activity
            filterClass.add("com.tencent.cloud.huiyansdk.ui.iKycActivity");  //人脸识别Activity
            filterClass.add("com.amap.api.navi.AmapRouteActivity");
            filterClass.add("com.preference.driver.nav.googlemap.GoogleNavViewActivity");
            filterClass.add("com.preference.driver.webview.WebViewForUniversityActivity");
            filterClass.add("com.preference.driver.ui.activity.StaticPrivacyActivity");
            builder.d(filterClass);
            CTUIWatch.getInstance().init(application, builder.b(), new WatchCallback() {
                @Override
                public void callback(WatchEntry watchEntry) {
                    // The callback acts only on non-null entries with an empty error type, and
                    // only when xlg logging is enabled.
                    if (watchEntry != null && TextUtils.isEmpty(watchEntry.getErrorType())) {
                        if (LogUtil.xlgEnabled()) {
                            long endLatency = watchEntry.getFinishTime();
                            long startTime = watchEntry.getStartTime();
                            long timeOffset = watchEntry.getTimeOffset();
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                }

                @Override
                public void startCheck() {
                }
            });

            // On each request the script provider installs the h5_common package, then reads
            // uiwatch.js from that module's directory.
            CTUIWatch.getInstance().setUIWatchJsProvider(new n_2.c_2() {
                @Override
                public String a() {
                    // 从离线包拉取uiwatch.js配置文件
                    PackageInstallManager.installPackageForProduct("h5_common");
                    // The path is the module directory plus /uiwatch.js, and FileUtil reads the
                    // whole file into a string.
                    String uiwatchJsPath = PackageUtil.getHybridModuleDirectoryPath("h5_common") + "/uiwatch.js";
                    File uiwatchJsFile = new File(uiwatchJsPath);
                    if (uiwatchJsFile.exists()) {
                        return FileUtil.file2String(uiwatchJsFile);
                    }
                    // Returns null when the script file is absent after the install attempt.
                    return null;
                }
            });

            // The birth time for usage statistics is set only in the main process; other processes
            // get the checker without it.
            LastPageChecker.init(application, new UserCrashInfoProvider());
            if (AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
                LastPageChecker.setBirthTimeForUsageStatistics(MainApplication.getApp_boot_timestamp());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Base memory monitoring starts in every process, while Java leak detection is added only in
     * the main process.
     */
    private static void initMemoryLeakMonitor(Context ctx) {
        KoomInit.init(MainApplication.getInstance());
        if (AppInfoUtil.isMainProcess(ctx)) {
            KoomInit.initJavaLeak();
        }
    }


    private static void registerPushListener() {

        // Listens on one fixed channel id and logs each message's data, or an empty string when
        // the message is null.
        PushServerClient.getInstance().registerPushServerListener("10000037", new ServerPushMessageListener() {
            @Override
            public void onReceiveMessage(ServerPushMessage serverPushMessage) {
                LogUtil.d("PushServerClient", "onReceiveMessage:" + (serverPushMessage == null ? "" : serverPushMessage.messageData));
            }
        });
    }

    /**
     * Replaces any earlier provider. The user-id getters and getUserAuth read the field at call
     * time, so it may be set before or after initSdks.
     */
    public static void setUserInfoProvider(UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    /**
     * Supplies user data: getUserInfo is read for the ctripUserId and uid keys, and getUserAuth2
     * backs the foundation provider's getUserAuth.
     */
    public interface UserInfoProvider {
        Map<String, String> getUserInfo();

        String getUserAuth2();
    }
}
