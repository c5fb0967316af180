/*
 * Holds the three app-supplied CRN configuration objects in static fields that init sets and
 * getters read. Before init, or when null is passed, the getters return null, so callers such as
 * the base activity and fragment check for null before use. init also asks the context config to
 * register business turbo modules. The class also parses the URL flag that forces the plain CRN
 * activity.
 */
package ctrip.android.reactnative;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;
import java.util.Map;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.reactnative.manager.CRNReactHostCacheManager;
import ctrip.android.reactnative.modules.NativeCRNHTTPClientModule;
import ctrip.android.reactnative.modules.NativeChannelModule;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.android.reactnative.plugins.CRNPlugin;

/** What the app supplies to the CRN container: context and extensions, UI texts and loading views, and routing. */
public class CRNConfig {
    /**
     * All three fields are replaced together on each init call.
     */
    private static CRNContextConfig contextConfig;
    private static CRNUIConfig uiConfig;
    private static CRNRouterConfig routerConfig;

    /**
     * App services the container calls: extra native modules, view managers and packages per React
     * context, the current activity, device and channel info, login state, the activity shadow
     * used by CRNBaseActivity, and host reuse settings.
     */
    public interface CRNContextConfig {
        String renderABType();

        List<NativeModule> getExtNativeModules(ReactApplicationContext reactContext);

        boolean disableDebugIconForAutoTest(Activity activity);

        boolean ignoreSoLibLoadFailed();

        boolean isAutoTestConfig();

        void correctCurrentActivity(CtripBaseActivity currentActivity);

        Application getApplication();

        CRNActivityShadow getCRNActivityShadow();

        CRNFragmentShadow getCRNFragmentShadow();

        List<CRNPlugin> getExtCRNPlugins();

        List<ReactPackage> getExtReactPackages();

        List<ViewManager> getExtViewManagers(ReactApplicationContext reactContext);

        void checkToSetCookie();

        NativeCRNHTTPClientModule.CRNNetworkHook getCRNNetworkHook();

        Activity getCurrentActivity();

        Bundle getExtInitParams(String productName);

        Map<String, String> getDeviceInfo();

        NativeChannelModule.ChannelInfo getChannelInfo();

        String getSubEnv();

        boolean hasResumedActivity();

        boolean isMemberLogin();

        boolean isCRNConfigReady();

        CRNReactHostCacheManager.ReuseInstanceConfig getReuseInstanceConfig();

        boolean blockUBTLogByProductName(Map<String, ?> map);

        void uploadFiles(String path);

        void sendLoadFailFeedback(String productName, String pageUrl, String errorCode, String errorMessage, String extra);

        boolean syncLoadScript();

        void logMarketPagePerformance(String pageName, String url, Map<String, String> map);

        boolean needHookResource();

        void registerBusinessTurboModule();
    }

    /**
     * Layout and loading-view resources, texts for loading, retry and errors, mask and icon
     * loading views, and onShowError, which the fragment calls when no React host is available.
     */
    public interface CRNUIConfig {
        int getCRNActivityLayoutResId();

        int getCRNFragmentLayoutResId();

        String getCRNKeyboardInputFinishText();

        int getCRNLoadingViewResId();

        String getLoadingFailFeedbackText();

        String getLoadingFailedText();

        String getLoadingText();

        String getRetryText();

        String getToastPermissionMsg();

        void showMaskView(Activity activity, NativeLoadingModule.ProgressParams params, NativeLoadingModule.OnMaskBackCallback callback);

        void hideMaskView(Activity activity, String tag, ReadableMap params, Callback callback);

        void showIconView(Activity activity, String tag, ReadableMap params, Callback callback);

        void hideIconView(Activity activity, String tag, ReadableMap params, Callback callback);

        void clearMaskAndDialogs(Activity activity);

        void onShowError(Context context);

        void showIconicLoadingV2(Activity activity, NativeLoadingModule.ProgressParams params, NativeLoadingModule.OnMaskBackCallback callback);

        void hideIconicLoadingV2(Activity activity, String loadingID, ReadableMap params, Callback callback);
    }

    /**
     * Opening URLs, the page manager and going home, plus logCRNPage, which the fragment calls
     * each time a page's surface starts.
     */
    public interface CRNRouterConfig {
        boolean openUrl(Context context, String url, String from);

        IPageManager getPageManager();

        void gotoHome(Activity activity);

        void logCRNPage(String pageUrl);

        void handleCRNProfile(Activity activity);
    }

    public static void init(CRNContextConfig context, CRNUIConfig ui, CRNRouterConfig router) {
        contextConfig = context;
        uiConfig = ui;
        routerConfig = router;
        // Registration runs after the fields are set, so the registering code can already read all
        // three configs through the getters.
        if (context != null) {
            context.registerBusinessTurboModule();
        }
    }

    public static CRNContextConfig getContextConfig() {
        return contextConfig;
    }

    public static CRNUIConfig getUiConfig() {
        return uiConfig;
    }

    public static CRNRouterConfig getRouterConfig() {
        return routerConfig;
    }

    /** A page asks for the plain CRN activity (with its default transition) with the URL flag "forceCRNBaseActivity". */
    public static boolean isForceToUserCRNBaseActivity(CRNURL url) {
        String v = url == null ? null : CRNURL.getQueryIgnoreCase("forceCRNBaseActivity", url.getUrl());
        // Accepts "1", or "YES" and "true" in any case; a missing URL or parameter gives false.
        // For example, "?forceCRNBaseActivity=True" gives true and "=0" gives false.
        return "1".equals(v) || "YES".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v);
    }
}
