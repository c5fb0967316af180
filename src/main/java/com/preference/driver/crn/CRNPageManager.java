/*
 * Static helpers connecting native code to CRN pages: building the package version list, opening
 * CRN and login pages, validating URLs and sending events. React Native events go through
 * emitEventToLatestCRN, which picks the last CRNBaseActivity in ActivityStack and emits on its
 * React context through emitEventToActivity. Messages for native listeners go through
 * CtripEventCenter instead. sendSopEvent keeps the static lastSopSentTime across calls to throttle
 * order SOP events.
 */
package com.preference.driver.crn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.runtime.ReactHostImpl;
import com.preference.driver.DriverApplication;
import revision.driver.constants.QRNBroadAction;
import com.preference.driver.utils.UbtLogUtils;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.pkg.PackageDBUtil;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNURL;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import app.common.ActivityStack;
import app.res.CrnUrlConfig;
import location.LocationUploader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CRNPageManager {

    /**
     * Merges three sources keyed by product name, compared ignoring case: downloaded full packages
     * first, then bundled configs not yet present, then in-app info entries not yet present as new
     * models set with setPkgId("0"). Each merged model is paired with the first history record of
     * its product, and the larger numeric ID becomes the newest ID; for example current "12" with
     * history "15" gives 12 and 15, while history "10" gives 12 and 12.
     */
    public static ArrayList<HashMap<String, Object>> getPackageModelList() {
        List<PackageModel> listDowned = PackageUtil.getDownloadedFullPackageModels();
        List<PackageModel> bundleConfigList = PackageUtil.getInAppPackagesVersionConfigV2();
        List<PackageModel> sendList = new ArrayList<>();
        if (listDowned.size() > 0) {
            sendList.addAll(listDowned);
        }
        for (PackageModel c : bundleConfigList) {
            boolean isDowned = false;
            for (PackageModel d : listDowned) {
                if (c.productName.equalsIgnoreCase(d.productName)) {
                    isDowned = true;
                    break;
                }
            }
            if (!isDowned) {
                sendList.add(c);
            }
        }
        //同步qrn客户端配置的信息
        HashMap<String, PackageModel> appPkgInfoDict = PackageUtil.inAppPackageInfoDict();
        if (appPkgInfoDict != null) {
            ArrayList<PackageModel> list = new ArrayList<PackageModel>(appPkgInfoDict.values());
            for (PackageModel model : list) {
                boolean isDown = false;
                for (PackageModel d : sendList) {
                    if (d.productName.equalsIgnoreCase(model.productName)) {
                        isDown = true;
                        break;
                    }
                }
                if (!isDown) {
                    PackageModel model2 = new PackageModel();
                    model2.setPkgId("0");
                    model2.productName = model.productName;
                    sendList.add(model2);
                }
            }
        }

        ArrayList<HashMap<String, Object>> hashMapArrayList = new ArrayList<>();
        ArrayList<PackageModel> listLocal = PackageDBUtil.getAllDownloadedHistoryModelList();
        //列表包含完整包，最新版本的包
        for (PackageModel m : sendList) {
            String mPkgid = m.packageID;
            for (PackageModel l : listLocal) {
                if (m.productName.equalsIgnoreCase(l.productName)) {
                    if (StringUtil.toInt(l.packageID) > StringUtil.toInt(m.packageID)) {
                        mPkgid = l.packageID;
                    } else {
                        mPkgid = m.packageID;
                    }
                    break;
                }
            }
            hashMapArrayList.add(buildPackageInfo(m.productName, m.packageID, mPkgid));
        }

        // Every history record of type Bundle, Plugin or Hotfix is added again with local ID "0",
        // so a product can appear twice in the result.
        for (PackageModel l : listLocal) {
            if ("Bundle".equalsIgnoreCase(l.packageType) || "Plugin".equalsIgnoreCase(l.packageType) || "Hotfix".equalsIgnoreCase(l.packageType)) {
                hashMapArrayList.add(buildPackageInfo(l.productName, "0", l.packageID));
            }
        }
        return hashMapArrayList;
    }

    private static HashMap<String, Object> buildPackageInfo(String productName, String localPackageId, String remotePackageId) {
        // A null product name yields null, which the caller adds to the list as an element.
        if (productName == null) return null;

        int local = StringUtil.toInt(localPackageId);
        int latest = StringUtil.toInt(remotePackageId);
        // Negative IDs clamp to 0, and a newest ID of 0 falls back to the local one; for example
        // ("8", "0") gives 8 and 8, while ("0", "7") gives 0 and 7.
        if (local < 0) local = 0;
        if (latest < 0) latest = 0;
        if (latest == 0) latest = local;

        HashMap<String, Object> item = new HashMap<>();
        item.put("productCode", productName);
        item.put("hybridPackageInfoID", local);
        item.put("newestHybridPackageInfoID", latest);
        return item;
    }

    public static void openCRNPage(Activity activity, String url) {
        CRNURL pageURL = new CRNURL(url);
        Intent intent = new Intent(activity, CRNBaseActivity.class);
        // The page is passed as a CRNURL under the ComponentName extra, the same key openLoginPage
        // uses.
        intent.putExtra("ComponentName", pageURL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Time of the last sendSopEvent call, whether it sent or not; it starts at 0, so the first
     * call sends.
     */
    private static long lastSopSentTime = 0;

    public static void sendSopEvent(String orderId, String propulsion, String text, String lat, String lng) {
        boolean isValid = false;
        //1s内不重复发送
        if ((System.currentTimeMillis() - lastSopSentTime) > 1000) {
            WritableMap writableMap = new WritableNativeMap();
            if (orderId != null) {
                writableMap.putString("oid", orderId);
            }
            writableMap.putString("theme", propulsion);
            writableMap.putString("buttonText", text);
            writableMap.putString("destinationLatitude", lat);
            writableMap.putString("destinationLongitude", lng);
            // The event goes to the latest CRN page, and the location uploader hears of the
            // finished order only when the event was sent.
            CRNPageManager.emitEventToLatestCRN(QRNBroadAction.EXECUTE_ORDER_SOP.name(),
                    (WritableNativeMap) writableMap);

            LocationUploader.getInstance(FoundationContextHolder.getContext()).onOrderFinished();
            isValid = true;
        }
        lastSopSentTime = System.currentTimeMillis();

        // Every call is logged, with isValid 1 for a sent event and 0 for a suppressed one.
        Map<String, String> crmLogMap = new HashMap<>();
        crmLogMap.put("oid", orderId);
        crmLogMap.put("theme", propulsion);
        crmLogMap.put("buttonText", text);
        crmLogMap.put("lastSOPTs", "" + lastSopSentTime);
        crmLogMap.put("isValid", isValid ? "1" : "0");
        crmLogMap.put("sourceFrom", "DRIVER_NATIVE");
        UBTLogUtil.logDevTrace("dcs_driver_app_send_sop", crmLogMap);
    }

    public static void openLoginPage(Activity activity, String url, String fromLbs) {
        String targetPage = url;
        // Only URLs ending with the login entry or login page are resolved and get launchTime
        // appended with "&"; other URLs open unchanged.
        if (!TextUtils.isEmpty(targetPage) && (targetPage.endsWith(CrnUrlConfig.loginEntryPageUrl) || targetPage.endsWith(CrnUrlConfig.loginPageUrl))) {
            targetPage = resolveUrlForLogin(targetPage) + "&launchTime=" + DriverApplication.getAppBootTimestamp();
        }
        CRNURL pageURL = new CRNURL(targetPage);
        // With no caller activity, the current foreground activity, else the application context, is used to start the page.
        if (activity == null) {
            activity = FoundationContextHolder.getCurrentActivity();
        }
        Context context = activity != null ? activity : FoundationContextHolder.getContext();
        Intent intent = new Intent(context, CRNBaseActivity.class);
        intent.putExtra("ComponentName", pageURL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        Map<String, String> params = new HashMap<>();
        params.put("from", fromLbs);
        params.put("rawPage", url);
        params.put("goToPage", targetPage);
        // The trace keeps both the requested URL and the page actually opened.
        UBTLogUtil.logDevTrace("dcs_driver_app_go_login", params);
    }

    /**
     * 校验CRN页面链接：必须是CRN链接，且不能是线上HTTP链接。
     */
    public static boolean isValidCRNUrl(String url){
        boolean ret = true;
        // Non-CRN URLs fail without logging; CRN URLs that are online HTTP links are logged before
        // being rejected.
        if (!CRNURL.isCRNURL(url)){
            ret = false;
        }else if (CtripURLUtil.isOnlineHTTPURL(url.trim())){
            UbtLogUtils.uploadPushLog("crn_external_url_rejected", url);
            ret = false;
        }
        return ret;
    }

    private static String resolveUrlForLogin(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Only the entry page of a logged-in user is swapped for the logged-in page; the login
        // page itself, and any URL while logged out, comes back unchanged.
        if (url.endsWith(CrnUrlConfig.loginEntryPageUrl) && DriverApplication.getLoginEngine().isLoggedIn()) {
            return CrnUrlConfig.loggedInPageUrl;
        }
        return url;
    }


    public static void emitEventToActivity(Activity activity, String eventName, @Nullable WritableMap eventData) {
        // Events reach only a CRNBaseActivity whose React host has a current context; otherwise
        // they are dropped without notice.
        if (activity == null || !(activity instanceof CRNBaseActivity)) {
            return;
        }
        CRNBaseActivity rnReqActivity = (CRNBaseActivity) activity;
        ReactHostImpl instance = rnReqActivity.getReactInstance();
        if (instance != null && instance.getCurrentReactContext() != null) {
            instance.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, eventData);
        }
    }


    public static void emitEventToLatestCRN(String eventName, WritableNativeMap eventData) {
        try {
            Iterator iterator = ActivityStack.activityRefs.iterator();
            WeakReference<Activity> temp = null;
            // The loop runs to the end and keeps the last reference whose activity is a
            // CRNBaseActivity, so the latest in the stack's iteration order wins; cleared
            // references fail the instanceof test.
            while (iterator.hasNext()) {
                WeakReference<Activity> activityRef = (WeakReference) iterator.next();
                if (activityRef.get() instanceof CRNBaseActivity) {
                    temp = activityRef;
                }
            }

            if (temp != null) {
                // The activity can be collected after the loop; get() then returns null and
                // emitEventToActivity returns early.
                emitEventToActivity(temp.get(), eventName, eventData);
            }
        } catch (Exception e) {

        }
    }


    public static void sendRecordMessage(int receivedCode) {
        ActivityStack.getFirstCrnActivity();
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("code", receivedCode);
        CRNPageManager.emitEventToLatestCRN(QRNBroadAction.RECORD_MESSAGE.name(), map);
    }

    public static void notifyDownloadProgress(int progress) {
        ActivityStack.getFirstCrnActivity();
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("progress", progress);
        // Progress reaches React Native as an int here, while postDownloadProgress sends the same
        // action name with a string value to native event center listeners.
        CRNPageManager.emitEventToLatestCRN(QRNBroadAction.DOWNLOADA_PROGRESS.name(), map);
    }

    public static void postDownloadProgress(String item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("progress", item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CtripEventCenter.getInstance().sendMessage(QRNBroadAction.DOWNLOADA_PROGRESS.name(), jsonObject);
    }


    public static void sendRefreshMessage() {
        // The refresh message carries a null payload, and each send is also logged as a dev trace.
        CtripEventCenter.getInstance().sendMessage("REFRESH_MSG", null);
        UbtLogUtils.logDevTrace("REFRESH_MSG");
    }
}
