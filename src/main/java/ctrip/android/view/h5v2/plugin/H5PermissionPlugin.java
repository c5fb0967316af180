/*
 * Takes a "permissions" array from the call's args and either checks each name against the context
 * right away or, on the main thread, asks CTPermissionHelper and answers from its callback. Both
 * paths reply with an object mapping each name to whether it is granted, and a helper error
 * replies with its message and null data.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import ctrip.android.basebusiness.permission.CTPermissionHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Permission_a: Android permission state and requests; answers {permission name: granted}. */
public class H5PermissionPlugin extends H5Plugin {
    public String TAG = "Permission_a";

    private static String[] names(H5URLCommand command) {
        JSONArray array = command.getArgumentsDict().optJSONArray("permissions");
        // A missing or non-array "permissions" gives a zero-length array, so the reply is {}.
        String[] names = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < names.length; i++) names[i] = array.optString(i);
        return names;
    }

    private static void put(JSONObject o, String name, boolean granted) {
        try {
            // JSONObject.put rejects a null name; that entry is then left out rather than failing
            // the whole reply.
            o.put(name, granted);
        } catch (JSONException ignored) {
        }
    }

    @JavascriptInterface
    public void checkPermissions(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        JSONObject result = new JSONObject();
        for (String name : names(command)) {
            // A name asked for twice ends up as a single key, since put overwrites.
            put(result, name, ContextCompat.checkSelfPermission(mContext, name) == PackageManager.PERMISSION_GRANTED);
        }
        callBackToH5(command.getCallbackTagName(), result);
    }

    @JavascriptInterface
    public void requestPermissions(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> CTPermissionHelper.requestPermissions(getActivity(), names(command), true, new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                JSONObject result = new JSONObject();
                // Keys come from the helper's results rather than the requested names; null
                // results give {}.
                for (int i = 0; results != null && i < results.length; i++) {
                    put(result, results[i].permission, results[i].grantResult == PackageManager.PERMISSION_GRANTED);
                }
                callBackToH5(command.getCallbackTagName(), result);
            }

            @Override
            public void onPermissionsError(String errorInfo, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                // Goes to the three-argument overload, so the page gets the error text with data
                // null.
                callBackToH5(command.getCallbackTagName(), errorInfo, null);
            }
        }));
    }
}
