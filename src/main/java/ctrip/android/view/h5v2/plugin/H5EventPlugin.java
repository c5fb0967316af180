package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;

import org.json.JSONObject;

/**
 * Event_a: app-wide events between pages (hybrid, CRN, native) through CtripEventCenter. A page
 * listens with addEventListener; every event then answers that call's callback with its data.
 */
public class H5EventPlugin extends H5Plugin {
    public String TAG = "Event_a";

    @JavascriptInterface
    public void addEventListener(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        CtripEventCenter.getInstance().register(this, command.getArgumentsDict().optString("eventName"),
                (eventName, data) -> callBackToH5(command.getCallbackTagName(), json("eventName", eventName, "data", data)));
    }

    @JavascriptInterface
    public void removeEventListener(String jsonStr) {
        CtripEventCenter.getInstance().unregister(this, new H5URLCommand(jsonStr).getArgumentsDict().optString("eventName"));
    }

    @JavascriptInterface
    public void sendEvent(String jsonStr) {
        JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        JSONObject data = args.optJSONObject("data");
        CtripEventCenter.getInstance().sendMessage(args.optString("eventName"), data == null ? new JSONObject() : data);
    }
}
