/*
 * Handles the version-check response for VersionChecker. Anything other than a successful
 * CheckVersionResult with data is ignored. When no newer build or no download location is present,
 * it only toasts on a forced check. Otherwise it shows an upgrade dialog on the checker's activity
 * or the top activity. Confirming passes the primary location, backup locations and size to
 * ApkUpdater, and installs the file at AppUpdateManager's APK path once progress reaches 100.
 */
package com.preference.driver.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.preference.driver.data.response.CheckVersionResult;
import com.preference.driver.data.send.CheckVersionParam;
import com.preference.driver.http.NetworkCallback;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ResultCallback;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.utils.AppUpdateManager;

import java.io.File;

import app.common.ActivityStack;
import ctrip.business.util.InstallApkUtil;

/**
 * VersionChecker 的 VERSIONCHECK 回调: 有新版本时弹框 (update_type 2 为强制升级, 取消则退出应用),
 * 确认后下载 APK 并安装; 手动检查 (forced) 且已是最新时提示.
 */
final class UpgradeCheckCallback implements NetworkCallback {

    /**
     * Supplies the context and the forced flag that onHttpResult reads.
     */
    private final VersionChecker checker;

    UpgradeCheckCallback(VersionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onHttpStart(NetworkTask task) {
    }

    @Override
    public void onHttpProgress(Integer progress) {
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        // A null task or a result of another type returns silently.
        if (task == null || !(task.result instanceof CheckVersionResult)) {
            return;
        }
        CheckVersionResult result = (CheckVersionResult) task.result;
        final CheckVersionResult.CheckVersionData data = result.data;
        // A missing status, a non-zero code or missing data also returns without a toast, even on
        // a forced check.
        if (result.bstatus == null || result.bstatus.code != 0 || data == null) {
            return;
        }
        // An empty location is treated like "newest", since there is nothing to download.
        if (data.update_type == CheckVersionResult.CheckVersionData.NEWEST_UPDATE_TYPE || TextUtils.isEmpty(data.location)) {
            if (checker.forced) {
                ToastUtil2.show(checker.context, "已是最新版本");
            }
            return;
        }
        Context context = checker.context;
        // The checker's context is used only if it is an activity, otherwise the top of the stack,
        // because the dialog needs an activity window.
        final Activity activity = context instanceof Activity ? (Activity) context : ActivityStack.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only FORCE_UPDATE_TYPE makes the dialog non-cancelable; other types can be dismissed
        // with back.
        final boolean force = data.update_type == CheckVersionResult.CheckVersionData.FORCE_UPDATE_TYPE;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + (data.version == null ? "" : " " + data.version))
                .setMessage(data.desc)
                .setCancelable(!force)
                .setPositiveButton("升级", (dialog, which) -> download(data))
                .setNegativeButton(force ? "退出" : "取消", (dialog, which) -> {
                    // On a forced update the negative button finishes every activity; on an
                    // optional one it only closes the dialog.
                    if (force) {
                        ActivityStack.finishAll();
                    }
                });
        builder.show();
    }

    private void download(CheckVersionResult.CheckVersionData data) {
        CheckVersionParam param = new CheckVersionParam();
        // Backup locations and the expected size travel in the param, while the primary location
        // is passed separately.
        param.backupLocations = data.backupLocations;
        param.apkSize = data.apkSize;
        ApkUpdater.checkVersion(data.location, param, new ResultCallback() {
            @Override
            public void onResult(Integer progress) {
                // Progress may arrive many times; installation starts only at 100 or more, using
                // the path AppUpdateManager reports.
                if (progress != null && progress >= 100) {
                    InstallApkUtil.INSTANCE.install(new File(AppUpdateManager.getInstance().getApkPath()));
                }
            }
        });
    }
}
