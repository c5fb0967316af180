/*
 * Checks location permission and Wi-Fi state for a page and reports through the given callbacks.
 * handleLocationPermission calls back at once when fine or coarse location is granted; otherwise
 * it may explain with a dialog and then asks the system. handleLocationPermissionTimeRestrict
 * first limits how often these prompts appear, using a timestamp kept in SharedPreferences. When
 * the activity is a FragmentActivity, the system request goes through a headless RequestFragment,
 * which reports back and then removes itself.
 */
package ctrip.base.dialog.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionCallback;
import app.permission.WifiCallback;
import locationpermission.TimeRestrictCallback;

/** Location permission and accuracy prompts for pages: explain, ask the system, and remember when it was last asked. */
public class LocationPermissionHandlerImpl {
    private static final LocationPermissionHandlerImpl INSTANCE = new LocationPermissionHandlerImpl();
    private static final String SP = "location_permission_prompt";

    public static LocationPermissionHandlerImpl getInstance() { return INSTANCE; }

    private static boolean granted(Context c) {
        // Either permission counts, so a grant of coarse location alone passes.
        return ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Granted already: callback at once. Otherwise an explanation (when showDialog) and then the system request. */
    public void handleLocationPermission(Activity activity, boolean showDialog, PermissionCallback callback, String message) {
        // With a null activity or callback nothing happens and no callback runs.
        if (activity == null || callback == null) return;
        if (granted(activity)) {
            callback.onPermissionGranted();
            return;
        }
        Runnable ask = () -> request(activity, callback);
        // The explanation needs both showDialog and a non-empty message. Its Cancel closes it
        // without asking the system and without any callback.
        if (showDialog && !TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(android.R.string.ok, (d, w) -> ask.run())
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            ask.run();
        }
    }

    /** Like handleLocationPermission, but the prompt is shown at most once per intervalHours. */
    public void handleLocationPermissionTimeRestrict(Activity activity, boolean showDialog, int intervalHours, TimeRestrictCallback callback, String message) {
        if (activity == null || callback == null) return;
        if (granted(activity)) {
            callback.onPermissionGranted();
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(SP, Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so on a first call the elapsed time is the whole clock
        // value.
        long last = sp.getLong("lastAsk", 0);
        // Hours become milliseconds in long arithmetic. With 24 hours the window is 86,400,000 ms,
        // so a prompt at 09:00 blocks further prompts until 09:00 the next day.
        if (System.currentTimeMillis() - last < intervalHours * 3600_000L) {
            callback.onWithinTimeRestrict();
            return;
        }
        // The timestamp is stored before any prompt, so the interval starts even if the user
        // cancels the explanation or denies the request.
        sp.edit().putLong("lastAsk", System.currentTimeMillis()).apply();
        // The method reference adapts the TimeRestrictCallback to the PermissionCallback that
        // handleLocationPermission expects.
        handleLocationPermission(activity, showDialog, callback::onPermissionGranted, message);
    }

    /** Wi-Fi improves the position; when it is off the user is offered its settings. */
    public void handleLocationAccuracy(Activity activity, WifiCallback callback, String message) {
        if (activity == null || callback == null) return;
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service is treated like Wi-Fi being on.
        if (wm == null || wm.isWifiEnabled()) {
            callback.noNeedOpenWifi();
            return;
        }
        // While this dialog shows, the callback is not called from here; OK only opens the system
        // Wi-Fi settings.
        new AlertDialog.Builder(activity).setMessage(TextUtils.isEmpty(message) ? "Turn on Wi-Fi for a more accurate location." : message)
                .setPositiveButton(android.R.string.ok, (d, w) -> activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private static void request(Activity activity, PermissionCallback callback) {
        if (!(activity instanceof FragmentActivity)) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0x10c);
            return;
        }
        // A fresh fragment is added for each request. commitNow attaches it at once, because
        // Fragment.requestPermissions needs an attached fragment.
        RequestFragment f = new RequestFragment();
        f.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, "location_permission").commitNowAllowingStateLoss();
        f.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0x10c);
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            // The results array is ignored and the permissions are checked again; a denial
            // produces no callback.
            if (callback != null && getContext() != null && granted(getContext())) callback.onPermissionGranted();
            // The fragment removes itself after every answer.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
