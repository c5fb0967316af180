/*
 * Lets JavaScript check the notification permission and open the system's notification settings,
 * optionally after a confirmation dialog. Both bridge methods report through optional success and
 * failure callbacks. A failure map holds ret false, a numeric code and a message; a success map
 * holds ret true. The permission check uses NotificationManager on API 24 and later and the
 * reflective helper on API 19 to 23.
 */
package com.lantalio.react.modules.permission;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;

public class QPermissionModule extends ReactContextBaseJavaModule {
    /**
     * Kept so that the current activity and system services can be reached from dialog listeners
     * and helpers.
     */
    private ReactApplicationContext mReactContext;
    private final static String NAME = "QRCTPermission";
    /**
     * Used in the dialog when the caller gives no title or message. The two button labels are
     * always these defaults.
     */
    private static final String DEFAULT_TITLE = "请求使用通知服务";
    private static final String DEFAULT_MESSAGE = "关闭通知后，您将无法收到相关的通知。打开推送通知有助于我们为您更好的提供服务";
    private static final String DEFAULT_POSITIVE = "去设置";
    private static final String DEFAULT_NEGATIVE = "取消";

    public QPermissionModule(ReactApplicationContext context) {
        super(context);
        mReactContext = context;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 打开权限设置页面
     *
     * @param map             参数，key type 表示权限类型，目前只支持"notification"
     * @param successCallBack 成功回调
     * @param failCallBack    失败回调
     */
    @ReactMethod
    public void openPrefs(ReadableMap map, final Callback successCallBack, final Callback failCallBack) {
        // Code 10004 marks a missing map or a missing type key.
        if (map == null || !map.hasKey("type")) {
            onFailed(failCallBack, 10004, "参数错误!");
            return;
        }
        final String type = map.getString("type");
        // 是否显示弹窗
        final boolean isShowDialog = (map.hasKey("isShowDialog")
                && map.getType("isShowDialog").equals(ReadableType.Boolean)) ? map.getBoolean("isShowDialog") : true;
        // isShowDialog defaults to true unless the key holds a real boolean, so a string "false"
        // still shows the dialog. Only the notification type is handled here.
        if ("notification".equalsIgnoreCase(type)) {
            boolean hasPermission = checkNotificationPermission();
            if (hasPermission) {
                // An already granted permission is reported through the failure callback with code
                // 20001, and settings are not opened.
                onFailed(failCallBack, 20001, "权限已经存在，不需要设置!");
            } else {
                if (isShowDialog) {
                    String title = !map.hasKey("title") ? DEFAULT_TITLE : map.getString("title");
                    String message = !map.hasKey("message") ? DEFAULT_MESSAGE : map.getString("message");
                    // The dialog is attached to whatever activity is current when the call
                    // arrives.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mReactContext.getCurrentActivity());
                    builder.setTitle(title).setMessage(message)
                            .setPositiveButton(DEFAULT_POSITIVE, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    jumpToNotificationSetting(mReactContext.getCurrentActivity());
                                    // Success is reported right after the settings page is
                                    // started, not after the user changes anything.
                                    onSuccess(successCallBack, null, null);
                                }
                            }).setNegativeButton(DEFAULT_NEGATIVE,new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling reports code 20002.
                                    onFailed(failCallBack, 20002, "用户取消!");
                                }
                            }).create().show();
                } else {
                    jumpToNotificationSetting(mReactContext.getCurrentActivity());
                    onSuccess(successCallBack, null, null);
                }
            }
        }
    }

    private void jumpToNotificationSetting(Context context){
        Intent i = new Intent();
        // API 26 and later take the package through EXTRA_APP_PACKAGE. API 21 to 25 use the
        // app_package and app_uid extras. Older versions open the app's details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            i.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            i.putExtra("app_package", context.getPackageName());
            i.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // A new task flag lets startActivity work even when the context is not an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 检测权限
     *
     * @param map             参数
     * @param successCallBack 成功回调
     * @param failCallBack    失败回调
     */
    @ReactMethod
    public void checkPermission(ReadableMap map, Callback successCallBack, Callback failCallBack) {
        // Same parameter check and code 10004 as openPrefs.
        if (map == null || !map.hasKey("type")) {
            onFailed(failCallBack, 10004, "参数错误!");
            return;
        }
        String type = map.getString("type");
        if ("notification".equalsIgnoreCase(type)) {
            boolean hasPermission = checkNotificationPermission();
            // The result key is the type as passed, so "Notification" yields {"Notification":
            // true, "ret": true}.
            onSuccess(successCallBack, type, hasPermission);
        }
    }

    /**
     * 检测是否有消息通知的权限
     */
    private boolean checkNotificationPermission() {
        // On API 24 and later the platform answers directly. A null manager, or an API level below
        // 19, falls through to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
            NotificationManager manager = (NotificationManager) mReactContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                return manager.areNotificationsEnabled();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompatKitKat.areNotificationsEnabled(mReactContext);
        }
        return false;
    }

    /**
     * The callback gets one map of ret false, code and msg; a null callback is skipped.
     */
    private void onFailed(Callback func, int code, String msg) {
        if (func != null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("ret", false);
            writableMap.putInt("code", code);
            writableMap.putString("msg", msg);
            func.invoke(writableMap);
        }
    }

    private void onSuccess(Callback func, String key, Boolean value) {
        if (func != null) {
            WritableMap writableMap = Arguments.createMap();
            // The key and value pair is added only when both are present. openPrefs passes nulls,
            // so its success map holds only ret true.
            if (!TextUtils.isEmpty(key) && value != null) {
                writableMap.putBoolean(key, value);
            }
            writableMap.putBoolean("ret", true);
            func.invoke(writableMap);
        }
    }

}
