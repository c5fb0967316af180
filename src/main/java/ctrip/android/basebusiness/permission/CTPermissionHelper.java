/*
 * requestPermissions first checks the current state. If all permissions are granted, it reports
 * them at once. If input is missing, or the activity is not a FragmentActivity or is finishing, it
 * reports an error. Otherwise it may show a tip toast and adds a RequestFragment. That fragment
 * asks the system in onCreate, reports the answer in onRequestPermissionsResult and then removes
 * itself. The tip list and the enable switch are static and shared by all requests.
 */
package ctrip.android.basebusiness.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.permission.dialog.CTPermissionTipInfoMode;

/**
 * Asks for runtime permissions and reports one result per permission. The request goes through a
 * headless fragment of the calling activity, which receives the system's answer. While asking, the
 * purpose text set for the permission's type is shown when tips are enabled.
 */
public class CTPermissionHelper {
    /**
     * The whole list is replaced by setCTPermissionTipInfoMode. tipFor takes the first mode whose
     * type matches, so when two modes share a type the earlier one wins.
     */
    private static final List<CTPermissionTipInfoMode> tipInfoModes = new ArrayList<>();
    /**
     * A tip appears only when both this switch and the per-call showTip are true.
     */
    private static boolean tipDialogEnable;

    public interface CTPermissionCallback {
        void onPermissionCallback(String[] permissions, PermissionResult[] results);

        void onPermissionsError(String errorMessage, String[] permissions, PermissionResult[] results);
    }

    /** Result of a request made through a permission fragment: one result per asked permission. */
    public interface PermissionCallback {
        void onPermissionsResult(String[] permissions, PermissionResult[] results);
    }

    /**
     * Only the (permission, grantResult) constructor is used in this file, which leaves
     * uiShouldRequest at its default false.
     */
    public static class PermissionResult {
        public String permission;
        public int grantResult;
        /** False after a denial with "don't ask again": the system will not show its prompt any more. */
        public boolean uiShouldRequest;

        public PermissionResult(int grantResult, boolean uiShouldRequest) {
            this.grantResult = grantResult;
            this.uiShouldRequest = uiShouldRequest;
        }

        public PermissionResult(String permission, int grantResult) {
            this.permission = permission;
            this.grantResult = grantResult;
        }
    }

    public static void setCTPermissionTipInfoMode(List<CTPermissionTipInfoMode> modes) {
        tipInfoModes.clear();
        if (modes != null) {
            tipInfoModes.addAll(modes);
        }
    }

    public static void setPermissionTipDialogEnable(boolean enable) {
        tipDialogEnable = enable;
    }

    public static void requestPermissions(Activity activity, String[] permissions, CTPermissionCallback callback) {
        requestPermissions(activity, permissions, false, callback);
    }

    /**
     * Null or empty permissions fail with null results. Every later error passes the state of each
     * asked permission as checked now.
     */
    public static void requestPermissions(Activity activity, String[] permissions, boolean showTip, CTPermissionCallback callback) {
        if (activity == null || permissions == null || permissions.length == 0) {
            if (callback != null) {
                callback.onPermissionsError("no activity or no permission", permissions, null);
            }
            return;
        }
        PermissionResult[] current = currentResults(activity, permissions);
        // Starts true and is ANDed with each result. For example, CAMERA granted and RECORD_AUDIO
        // denied gives false, so the request goes on to ask the system.
        boolean allGranted = true;
        for (PermissionResult result : current) {
            allGranted &= result.grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            if (callback != null) callback.onPermissionCallback(permissions, current);
            return;
        }
        // The request fragment needs a support fragment manager, and a finishing activity would
        // not deliver the answer.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            if (callback != null) callback.onPermissionsError("activity cannot request permissions", permissions, current);
            return;
        }
        if (showTip && tipDialogEnable) {
            // Only one tip is shown even for several permissions. The first permission in array
            // order whose type has a configured text decides which one.
            String tip = tipFor(permissions);
            if (tip != null) {
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
            }
        }
        RequestFragment fragment = new RequestFragment();
        // The fields are set directly, not through fragment arguments. A RequestFragment recreated
        // by the system therefore has null permissions and removes itself in onCreate.
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "CTPermissionHelper").commitAllowingStateLoss();
    }

    /**
     * Package-private so RequestFragment can report the rechecked state after a cancelled request.
     */
    static PermissionResult[] currentResults(Activity activity, String[] permissions) {
        PermissionResult[] results = new PermissionResult[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = new PermissionResult(permissions[i], ContextCompat.checkSelfPermission(activity, permissions[i]));
        }
        return results;
    }

    private static String tipFor(String[] permissions) {
        for (String permission : permissions) {
            CTPermissionTipInfoMode.PermissionTypeEnum type = typeOf(permission);
            for (CTPermissionTipInfoMode mode : tipInfoModes) {
                if (mode.permissionType == type) {
                    return mode.tipContent;
                }
            }
        }
        return null;
    }

    /**
     * Any permission not listed here, including unknown ones, falls through to STORAGE, so it gets
     * the STORAGE tip.
     */
    private static CTPermissionTipInfoMode.PermissionTypeEnum typeOf(String permission) {
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return CTPermissionTipInfoMode.PermissionTypeEnum.LOCATION;
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            return CTPermissionTipInfoMode.PermissionTypeEnum.CAMERA;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return CTPermissionTipInfoMode.PermissionTypeEnum.MICROPHONE;
        } else if (Manifest.permission.READ_CONTACTS.equals(permission)) {
            return CTPermissionTipInfoMode.PermissionTypeEnum.CONTACTS;
        } else if (Manifest.permission.CALL_PHONE.equals(permission) || Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return CTPermissionTipInfoMode.PermissionTypeEnum.PHONE;
        }
        return CTPermissionTipInfoMode.PermissionTypeEnum.STORAGE;
    }

    /** Headless fragment that asks the system and hands the answer to the callback once. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        CTPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Permissions are null when the system recreates this fragment rather than
            // requestPermissions adding it. With nothing to ask and no callback, the fragment only
            // removes itself.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is fixed at 1. The result method does not check it, because each
            // fragment makes exactly one request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            PermissionResult[] results = new PermissionResult[perms.length];
            for (int i = 0; i < perms.length; i++) {
                // A missing grant result counts as denied. For example, two perms with a
                // grantResults array of length 1 make the second permission denied.
                results[i] = new PermissionResult(perms[i], i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED);
            }
            if (callback != null) {
                // An empty perms array means the system interrupted the request. The error then
                // carries a fresh check of the originally asked permissions.
                if (perms.length == 0) {
                    callback.onPermissionsError("request cancelled", permissions, currentResults(requireActivity(), permissions));
                } else {
                    callback.onPermissionCallback(perms, results);
                }
            }
            // Removed after every answer, whether or not a callback is set, so each fragment
            // serves a single request.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
