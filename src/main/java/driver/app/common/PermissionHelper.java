/*
 * Requests runtime permissions for an Activity and, once the system answers, shows one dialog that
 * lists a tip for each permission still denied, with a button to the app's settings page.
 * requestPermissions takes a map from permission name to tip resource id. It records which entries
 * are ungranted and which of those need no rationale, registers a result listener on
 * CRNBaseActivity hosts, and asks only for the ungranted ones under request code 123. handleResult
 * turns the answer into a set of tip ids, getPermissionTip resolves each id to text, and
 * showReauthorizationDialog joins the texts for showPermissionDialog.
 */
package driver.app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.ui.dialog.DriverCommonDialog;
import com.preference.driver.ui.dialog.DriverCommonDialogConfig;
import com.preference.driver.ui.dialog.IDriverDialogOnClickListener;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.IPermissionResultListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common.ActivityStack;
import i18n.LocaleStrings;
import app.res.ResourceIds;

public class PermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by every request; setResultCallback replaces it, and handleResult calls it
     * after scanning a non-empty, well-formed result.
     */
    private static ResultCallback resultCallback;

    static void dispatchResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Map<String, Integer> permissionMap, Map<String, Integer> permanentDeniedPermission, Map<String, Integer> deniedPermission, Activity requestActivity) {
        handleResult(requestCode, permissions, grantResults, permissionMap, permanentDeniedPermission, deniedPermission, requestActivity);

    }

    static void openSettingsFromContext(Context context) {
        openAppDetailsSettings(context);
    }

    //各业务申请使用的权限
    public static void requestPermissions(Activity context, Map<String, Integer> permissionMap, CallNotificationManager callNotificationManager) {
        // permissionMap must be non-null and its values are tip resource ids; when every entry is
        // already granted, no system request is made, though the result listener is still
        // installed.
        if (PatchProxy.proxy(new Object[]{context, permissionMap, callNotificationManager}, null, changeQuickRedirect, true, 6815, new Class[]{Activity.class, Map.class, CallNotificationManager.class}).isSupported) {
            return;
        }
        List<String> deniedPermissionList = new ArrayList<>();
        Map<String, Integer> permanentDeniedPermission = new HashMap<>();
        Map<String, Integer> deniedPermission = new HashMap<>();
        //检测已经拒绝的权限
        Iterator entryIterator = permissionMap.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry) entryIterator.next();
            String permission = entry.getKey();
            // Checked against the base context; only ungranted permissions go on to the lists
            // below.
            if (ContextCompat.checkSelfPermission(context.getBaseContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permission);
                deniedPermission.put(permission, entry.getValue());
                // shouldShowRequestPermissionRationale is false both after "never ask again" and
                // before a permission was ever requested, so this map can also hold never-asked
                // permissions.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                    permanentDeniedPermission.put(permission, entry.getValue());
                }
            }
        }

        //返回权限处理回调
        if (context instanceof CRNBaseActivity) {
            ((CRNBaseActivity) context).setPermissionResultListener(new IPermissionResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 6825, new Class[]{Integer.TYPE, String[].class, int[].class}).isSupported) {
                        return;
                    }
                    // The dialog goes to the current top Activity when one exists, otherwise to
                    // the requesting Activity.
                    Activity requestActivity = (ActivityStack.getTopActivity() != null) ? ActivityStack.getTopActivity() : context;
                    dispatchResult(requestCode, permissions, grantResults, permissionMap, permanentDeniedPermission, deniedPermission, requestActivity);
                }
            });
        } else if (callNotificationManager != null) {
            callNotificationManager.setListener(new ConversationManager() {
                public static ChangeQuickRedirect changeQuickRedirect;

            });
        }

        // With nothing ungranted there is no system request, so this request brings no result
        // callback.
        if (isEmptyCollection(deniedPermissionList)) {
            return;
        }
        // 123 is the code that handleResult checks; results carrying any other code are ignored
        // there.
        ActivityCompat.requestPermissions(context, deniedPermissionList.toArray(new String[deniedPermissionList.size()]), 123);
    }

    private static void handleResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Map<String, Integer> permissionMap, Map<String, Integer> permanentDeniedPermission, Map<String, Integer> deniedPermission, Activity context) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults, permissionMap, permanentDeniedPermission, deniedPermission, context}, null, changeQuickRedirect, true, 6816, new Class[]{Integer.TYPE, String[].class, int[].class, Map.class, Map.class, Map.class, Activity.class}).isSupported) {
            return;
        }
        // Drops results from other requests that arrive through the same listener.
        if (requestCode != 123) {
            return;
        }
        // A set, so permissions that share a tip id produce one line in the dialog.
        Set<Integer> deniedPermissions = new HashSet<>();
        // Guards against empty or mismatched arrays; when the guard fails, no entries are removed
        // and resultCallback is skipped, but the rationale-free map is still shown below.
        if (grantResults != null && grantResults.length > 0 && permissions != null && permissions.length >= grantResults.length) {
            int i;
            for (i = 0; i < grantResults.length; i++) {
                // 0 is PackageManager.PERMISSION_GRANTED; a denied permission adds its tip id only
                // when it was in the request map.
                if (grantResults[i] != 0 && permissionMap.containsKey(permissions[i])) {
                    deniedPermissions.add(permissionMap.get(permissions[i]));
                }
                // A grant removes the permission from both maps, so the loop below cannot bring it
                // back into the dialog.
                if (grantResults[i] == 0) {
                    permanentDeniedPermission.remove(permissions[i]);
                    deniedPermission.remove(permissions[i]);
                }
            }
            if (resultCallback != null) {
                resultCallback.onResult();
            }
        }
        // Adds every permission that needed no rationale before the request and was not granted
        // now. Example: the results deny CAMERA (tip A) and grant RECORD_AUDIO, which was
        // rationale-free; the set ends as {A} because the grant removed RECORD_AUDIO.
        Iterator<Map.Entry<String, Integer>> it = permanentDeniedPermission.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = it.next();
            deniedPermissions.add(entry.getValue());
        }
        // An empty set shows nothing.
        showReauthorizationDialog(context, deniedPermissions);
    }

    private static String getPermissionTip(int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 6822, new Class[]{Integer.TYPE});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Rebuilt on each call; maps tip resource ids to LocaleStrings keys.
        Map<Integer, String> permissionLocales = new HashMap<>();
        permissionLocales.put(ResourceIds.deny_perm_phone_state, "key.device.info");
        permissionLocales.put(ResourceIds.deny_perm_location, "key.location.forced");
        permissionLocales.put(ResourceIds.deny_perm_camera, "key.photo.forced");
        permissionLocales.put(ResourceIds.deny_perm_record, "key.audiorecord.forced");
        permissionLocales.put(ResourceIds.deny_perm_sdcard, "key.write.forced");
        permissionLocales.put(ResourceIds.deny_perm_internal, "key.read.forced");
        permissionLocales.put(ResourceIds.deny_perm_net_work, "key.network.forced");
        permissionLocales.put(ResourceIds.deny_perm_gps_location, "key.location.forced.tip");

        String locale = permissionLocales.get(resId);
        // An id with no key falls back to the resource string from the application context; a
        // mapped id goes through LocaleStrings.format with the id as its second argument.
        if (TextUtils.isEmpty(locale)) {
            return DriverApplication.getContext().getString(resId);
        } else {
            return LocaleStrings.format(locale, resId);
        }
    }

    private static <T> boolean isEmptyCollection(Collection<T> collection) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 6817, new Class[]{Collection.class});
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }

    /**
     * 检查应用是否已经获得了某些权限
     *
     * @return 是否已经给了权限
     */
    public static boolean hasPermissions(String[] permissions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permissions}, null, changeQuickRedirect, true, 6821, new Class[]{String[].class});
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A null array or a missing application context counts as not granted; an empty array
        // returns true because no check fails.
        if (permissions == null || DriverApplication.getContext() == null) {
            return false;
        }
        // Stops at the first ungranted permission.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(DriverApplication.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Map<String, Integer> getRequiredPermissions() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6823, new Class[0]);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // A new map on each call, in the shape requestPermissions expects.
        Map<String, Integer> requestPermissions = new HashMap<>();
        // From Android 13 (TIRAMISU) the media read permissions take the place of the storage
        // ones, and the tip ids stay the same; for example, READ_MEDIA_IMAGES and
        // WRITE_EXTERNAL_STORAGE both map to deny_perm_sdcard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions.put(Manifest.permission.READ_MEDIA_IMAGES, ResourceIds.deny_perm_sdcard);
            requestPermissions.put(Manifest.permission.READ_MEDIA_VIDEO, ResourceIds.deny_perm_internal);
            requestPermissions.put(Manifest.permission.READ_MEDIA_AUDIO, ResourceIds.deny_perm_record);
        } else {
            requestPermissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceIds.deny_perm_sdcard);
            requestPermissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, ResourceIds.deny_perm_internal);
            requestPermissions.put(Manifest.permission.RECORD_AUDIO, ResourceIds.deny_perm_record);
        }
        return requestPermissions;
    }

    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * 显示权限请求失败弹框
     *
     * @param message              弹框标题文案
     * @param openLocationSettings 为true时，点击按钮去系统/定位服务设置，
     */
    public static void showPermissionDialog(final Activity context, String message, final boolean openLocationSettings) {
        if (PatchProxy.proxy(new Object[]{context, message, new Byte(openLocationSettings ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6820, new Class[]{Activity.class, String.class, Boolean.TYPE}).isSupported) {
            return;
        }
        // An empty or null message shows no dialog.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String buttonText = LocaleStrings.get("key.authorization.setup", "去设置");

        DriverCommonDialogConfig dialogConfig = new DriverCommonDialogConfig(DriverCommonDialogConfig.DriverDialogType.TITLE_TEXT_SINGLECHOICE_HORIZONTAL);
        dialogConfig.setTitle(message)
                .setPrimaryBtnText(buttonText)
                .setPrimaryBtnClickListener(new IDriverDialogOnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6827, new Class[0]).isSupported) {
                            return;
                        }
                        // A failure to start the settings screen is printed and swallowed, so the
                        // click then does nothing.
                        try {
                            // true opens the system location-source settings; false opens this
                            // app's details page.
                            if (openLocationSettings) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(intent);
                            } else {
                                PermissionHelper.openSettingsFromContext(context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        DriverCommonDialog commonDialog = new DriverCommonDialog(context, dialogConfig);
        commonDialog.show();
    }

    private static void openAppDetailsSettings(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6818, new Class[]{Context.class}).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI built from this app's package name targets its details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private static void showReauthorizationDialog(Activity activity, Set<Integer> deniedPermission) {
        if (PatchProxy.proxy(new Object[]{activity, deniedPermission}, null, changeQuickRedirect, true, 6819, new Class[]{Activity.class, Set.class}).isSupported) {
            return;
        }
        // An empty set shows no dialog.
        if (isEmptyCollection(deniedPermission)) {
            return;
        }
        StringBuilder permissionTip = new StringBuilder();
        Iterator permissionIterator = deniedPermission.iterator();

        while (permissionIterator.hasNext()) {
            Integer permission = (Integer) permissionIterator.next();
            // Null ids are skipped and add no line.
            if (permission == null) {
                continue;
            }
            String tip = getPermissionTip(permission);
            // Each tip ends with CRLF, so two tips give tip A, CRLF, tip B, CRLF, and then the
            // closing line.
            permissionTip.append(tip).append("\r\n");
        }
        // Reachable only when every id was null.
        if (permissionTip.length() == 0) {
            return;
        }
        // The closing reauthorization line is appended only after at least one tip.
        permissionTip.append(LocaleStrings.get("key.setting.reauthorization",
                "可在设置中重新授权"));

        // false sends the dialog button to the app details settings rather than location settings.
        showPermissionDialog(activity, permissionTip.toString(), false);
    }
}
