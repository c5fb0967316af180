/*
 * Each call reads a domain and key from its args, runs one CTKVStorage call directly on the bridge
 * thread and answers with its result, so set, get and remove on the same domain and key act on the
 * same stored string.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.foundation.storage.CTKVStorage;

import org.json.JSONObject;

/** Storage_a: string key/values that outlive the page, per domain (default "H5Storage"). */
public class H5StoragePlugin extends H5Plugin {
    public String TAG = "Storage_a";

    private static String domain(JSONObject args) {
        // Only an absent key falls back; an explicit "" domain is used as given.
        return args.optString("domain", "H5Storage");
    }

    @JavascriptInterface
    public void setItem(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        JSONObject args = command.getArgumentsDict();
        boolean ok = CTKVStorage.getInstance().setString(domain(args), args.optString("key"), args.optString("value"));
        callBackToH5(command.getCallbackTagName(), json("result", ok));
    }

    @JavascriptInterface
    public void getItem(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        JSONObject args = command.getArgumentsDict();
        // An unknown key gives null, which json turns into JSON null, so the page receives
        // {"value": null}.
        callBackToH5(command.getCallbackTagName(), json("value", CTKVStorage.getInstance().getString(domain(args), args.optString("key"), null)));
    }

    @JavascriptInterface
    public void removeItem(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        JSONObject args = command.getArgumentsDict();
        callBackToH5(command.getCallbackTagName(), json("result", CTKVStorage.getInstance().remove(domain(args), args.optString("key"))));
    }
}
