/*
 * Runs the in-app upgrade flow and the IM SDK login. checkVersion remembers the calling
 * FragmentActivity and posts the version check. For a nonzero update_type it shows an upgrade
 * dialog whose confirm button calls downloadPackage. That request returns a download location,
 * which downloadApk passes to ApkUpdater; progress callbacks drive the progress dialog through
 * showProgress, and at 100 the file at getApkPath is installed. The shared fragmentActivity field
 * is cleared when its activity is destroyed, and progress updates are dropped while it is null.
 * loginIm picks credentials by the gray-user flag, builds a LoginInfo through buildLoginInfo, then
 * initializes and connects the SDK and sets the H5 URL opener for chat pages.
 */
package com.preference.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.logtrace.UBTModeType;
import com.ctrip.implus.lib.model.ConfigInfo;
import com.ctrip.implus.lib.model.LoginInfo;
import com.ctrip.implus.lib.sdkenum.AccountType;
import com.ctrip.implus.lib.sdkenum.IMPlusEnv;
import com.preference.driver.constants.VersionConstants;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.CheckVersionResult;
import com.preference.driver.data.response.ctrip.BaseModelForSimple;
import com.preference.driver.data.send.CheckVersionParam;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ResultCallback;
import com.preference.driver.http.ServiceMapForSimple;
import com.preference.driver.tools.ApkUpdater;
import com.preference.driver.tools.DeviceInfoUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.dialog.DialogUtil;
import com.preference.driver.webview.WebActivity;

import app.common.ActivityStack;
import app.common.StorageUtil;
import app.login.LoginManager;
import app.login.SessionPrefs;
import app.i18n.UserSession;
import chat.listener.H5UrlOpener;
import sdk.ImplusSdk;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basecupui.dialog.IBaseDialogInterface;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.business.util.InstallApkUtil;
import ctrip.foundation.util.CtripURLUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppUpdateManager {

    /**
     * Created once by getInstance and shared by every caller, so fragmentActivity is also shared
     * across screens.
     */
    private static AppUpdateManager instance;

    /**
     * Activity whose support FragmentManager hosts the progress dialog. checkVersion sets it, and
     * it is reset to null on that activity's ON_DESTROY; showProgress skips updates while it is
     * null.
     */
    FragmentActivity fragmentActivity = null;

    private AppUpdateManager() {

    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the APK download through ApkUpdater with the primary location plus the backup
     * locations and expected size from the version data. Null progress values are ignored. Others
     * are clamped to 100, so an overshoot such as 104 is shown as 100 and still triggers the
     * install.
     */
    private void downloadApk(CheckVersionResult.CheckVersionData data, Activity activity) {
        CheckVersionParam param = new CheckVersionParam();
        param.backupLocations = data.backupLocations;
        param.apkSize = data.apkSize;
        ApkUpdater.checkVersion(data.location, param, new ResultCallback() {
            @Override
            public void onResult(Integer result) {
                if (result != null) {
                    if (result > 100) {
                        result = 100;
                    }
                    showProgress(result);
                    // Install starts only when the download reports completion, and it reads the
                    // file at getApkPath.
                    if (result == 100) {
                        File apkFile = new File(getApkPath());
                        InstallApkUtil.INSTANCE.install(apkFile);
                    }
                }
            }
        });
    }

    private void showProgress(int progress) {
        // Copied to a local so a clear of the field between the null check and the use cannot lead
        // to a NullPointerException.
        FragmentActivity current = fragmentActivity;
        if (current == null) {
            return;
        }
        DialogUtil.updateProgressBarDialog(current.getSupportFragmentManager(), progress);
    }

    /**
     * Entry point of the upgrade flow; a null activity returns before any state changes. The
     * caller's callback gets onSuccess only when no update is needed (update_type 0), and it gets
     * each onCtripResult the request reports.
     */
    public void checkVersion(final FragmentActivity activity, final RequestSender.CtripResultCallback callback) {
        if (activity == null) return;

        fragmentActivity = activity;
        // The observer removes itself on ON_DESTROY. It clears fragmentActivity only if the field
        // still points at this activity, so a later checkVersion from another activity is not
        // undone when the earlier activity is destroyed.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    if (fragmentActivity == activity) {
                        fragmentActivity = null;
                    }
                }
            }
        });

        RequestParams params = new RequestParams();
        params.put("version", VersionConstants.COMMON_VERSION_ID);
        // The parsed response arrives in onSuccess as a simple model and is handed to
        // handleVersionResult.
        RequestSender.newInstance().postSimple(ServiceMapForSimple.VERSIONCHECK, params, new RequestSender.CtripResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object simple) {
                handleVersionResult((BaseModelForSimple) simple);
            }

            @Override
            public void onCtripResult(@Nullable BaseResultForCtrip result) {
                if (callback != null) {
                    callback.onCtripResult(result);
                }
            }

            // A null response or null data ends the flow silently, with no callback at all.
            // update_type is saved before branching: 0 means no upgrade, 2 means a forced upgrade,
            // and any other nonzero value shows an optional dialog.
            public void handleVersionResult(final BaseModelForSimple<CheckVersionResult.CheckVersionData> simple) {
                if (simple == null || simple.getData() == null) {
                    return;
                }
                //保存线上版本类型到本地
                SessionPrefs.setOnlineVersion(simple.getData().update_type);
                if (simple.getData().update_type == 0) {
                    if (callback != null) {
                        callback.onSuccess(simple);
                    }
                    return;
                }
                // Example: update_type 2 makes cancel close the app, while update_type 1 gives
                // false and cancel does nothing here.
                final boolean isForceInstall = simple.getData().update_type == 2;
                // The dialog text is the server's rmsg. Confirm requests the package for the
                // reported version through downloadPackage.
                DialogUtil.showUpdateDialog(activity, "提示", simple.getResstatus().getRmsg(), "升级", "取消", new IBaseDialogInterface.IbuttonOnClickListener() {
                    @Override
                    public void onClick() {
                        downloadPackage(simple.getData().version, activity);
                    }
                }, new IBaseDialogInterface.IbuttonOnClickListener() {
                    @Override
                    public void onClick() {
                        // Optional update: returning leaves the user in the app on the old
                        // version.
                        if (!isForceInstall) {
                            return;
                        }
                        if (isForceInstall && activity != null) {
                            // Finishes this activity, logs the exit, then finishes every activity
                            // on ActivityStack, so the app is closed when a forced upgrade is
                            // declined.
                            activity.finish();
                            TraceLogger.uploadPushLog("finishAll", "onRightBtnClick");
                            ActivityStack.finishAll();
                        }
                    }
                });

            }
        });
    }

    /**
     * Fixed file name under the storage root; the install step in downloadApk reads this same
     * path.
     */
    public String getApkPath() {
        return StorageUtil.getStoragePath() + File.separator + "update.apk";
    }

    /**
     * Reads the gray flag from the PREF_UDL preferences, and a missing key counts as false.
     * loginIm and buildLoginInfo each read it, so both choose the same branch as long as it does
     * not change between the two calls.
     */
    public boolean isImGrayUser(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("PREF_UDL", Context.MODE_PRIVATE);
        return preferences.getBoolean("kImGrayDriver", false);
    }

    /**
     * Non-gray users get the id and ticket as given. Gray users get the extended form with the
     * literal ticket type drticket and a JSON extension that marks the product as im and the
     * account source as driver.
     */
    public LoginInfo buildLoginInfo(Activity activity, String acntId, String ticket) {
        LoginInfo loginInfo;
        if (!isImGrayUser(activity)) {
            loginInfo = new LoginInfo(
                    acntId,
                    ticket,
                    AccountType.B);
        } else {
            Map<String, String> extendMap = new HashMap<>();
            extendMap.put("amp-product-type", "im");
            extendMap.put("amp-account-source", "driver");
            JSONObject extend = new JSONObject(extendMap);
            loginInfo = new LoginInfo(
                    acntId,
                    "drticket",
                    ticket,
                    AccountType.B,
                    extend
            );
        }
        return loginInfo;
    }

    /**
     * Logs the current user into the IM SDK, and returns without doing anything when the chosen id
     * or ticket is empty.
     */
    public void loginIm(Activity activity) {

        String buid;
        String bticket;

        // Gray users authenticate with the main user id and auth token; all others use buId and
        // bticket.
        if (getInstance().isImGrayUser(activity)) {
            buid = LoginManager.getInstance(activity).getUserId();
            bticket = LoginManager.getInstance(activity).getAuth();
        } else {
            buid = LoginManager.getInstance(activity).getBuId();
            bticket = LoginManager.getInstance(activity).getBticket();
        }

        if (TextUtils.isEmpty(buid) || TextUtils.isEmpty(bticket)) return;

        LoginInfo loginInfo = buildLoginInfo(activity, buid, bticket);
        String appClientId = ClientID.getClientID();
        // Falls back to a fixed version string when the device version name is null.
        String versionName = DeviceInfoUtils.getVersionName() != null ? DeviceInfoUtils.getVersionName() : "3.0.1";
        IMPlusEnv environment = IMPlusEnv.PRO;

        // Diagnostic only: compares the login credentials case-insensitively with the current IM
        // session and writes a trace with both tickets masked. Any exception here is caught so it
        // cannot stop the SDK setup below.
        try {
            boolean validLogin = false;
            String imUid = UserSession.getInstance().getAccount();
            String imToken = UserSession.getInstance().getSessionId();
            if (buid.equalsIgnoreCase(imUid) && bticket.equalsIgnoreCase(imToken)) {
                validLogin = true;
            }
            LogTraceUtils.j0("implus/checkLogin",
                    buid,
                    maskSecret(bticket),
                    "im:" + imUid,
                    "im:" + maskSecret(imToken),
                    "init:" + ImplusSdk.getInstance().isSdkReady(),
                    "validLogin:" + validLogin);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("im init start ; buid:").append(buid).append(" ; bTicket:").append(bticket).append(";imUid :").append(imUid).append(";imToken :").append(imToken).append(";init:").append(ImplusSdk.getInstance().isSdkReady()).append(";validLogin:").append(validLogin);
        } catch (Exception e) {

        }

        // 准备ConfigInfo
        ConfigInfo configInfo = new ConfigInfo(
                "5206",
                appClientId,
                versionName,
                environment,
                false,
                true,
                "implus-car",
                UBTModeType.USEUBT_SDK,
                true);

        // 初始化并连接Sdk
        Context applicationContext = activity.getApplicationContext();
        // init runs before connect. The connect result is only logged, success or failure, and
        // there is no retry.
        ImplusSdk.getInstance().init(applicationContext, loginInfo, configInfo);
        ImplusSdk.getInstance().connect(applicationContext, new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, @Nullable Object object, @Nullable String extendMsg) {
                if (statusCode == StatusCode.SUCCESS) {
                    QLog.printDefault("IMPlus im connect success . " + extendMsg);
                } else {
                    QLog.printDefault("IMPlus im connect failed . " + extendMsg);
                }
            }
        });

        // Links opened from chat pages go to the top activity. URLs that isCRNURL accepts open
        // through CRNPageManager, and online HTTP URLs open WebActivity with the link in the url
        // extra. Any other URL, or no top activity, is ignored.
        ChatPageConfig.getInstance().setH5UrlOpener(new H5UrlOpener() {
            @Override
            public void openH5Url(Context context, String url, String title) {
                Activity activity = ActivityStack.getTopActivity();
                if (activity != null) {
                    if (CtripURLUtil.isCRNURL(url)) {
                        CRNPageManager.openCRNPage(activity, url);
                    } else if (CtripURLUtil.isOnlineHTTPURL(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(activity, WebActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });

    }

    // Keeps credentials out of the trace log.
    private static String maskSecret(String secret) {
        // Null or empty input is returned as is, so the trace still shows a missing ticket; any
        // other value becomes three asterisks whatever its length.
        return TextUtils.isEmpty(secret) ? secret : "***";
    }

    /**
     * Requests the package for the given version. Errors reported through onCtripResult are shown
     * as a toast of their rmsg.
     */
    public void downloadPackage(String version, final Activity activity) {

        RequestParams params = new RequestParams();
        params.put("version", version);
        RequestSender.newInstance().postSimple(ServiceMapForSimple.DOWNPKG_CDN, params, new RequestSender.CtripResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object simple) {
                handlePackageResult((BaseModelForSimple) simple);
            }

            @Override
            public void onCtripResult(@Nullable BaseResultForCtrip result) {
                if (result != null && result.getResstatus() != null) {
                    CommonUtil.showToast(result.getResstatus().getRmsg());
                }
            }

            public void handlePackageResult(BaseModelForSimple<CheckVersionResult.CheckVersionData> result) {
                // Result code 500 is shown as a toast and ends the flow. Otherwise any data opens
                // the progress dialog at 0, and a download starts only when location is present.
                if (result.getResstatus() != null && result.getResstatus().getRcode().equals("500")) {
                    CommonUtil.showToast(result.getResstatus().getRmsg());
                    return;
                }
                if (result.getData() != null) {
                    showProgress(0);
                    CheckVersionResult.CheckVersionData data = result.getData();
                    if (data.location != null) {
                        downloadApk(data, activity);

                    }
                }

            }
        });
    }

}
