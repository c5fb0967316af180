/*
 * Builds a plain-text send intent from the page's arguments on mHandler, shows it in a chooser
 * titled with the page's title, then answers ret true.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

/** HyShare_a: the system share sheet with the page's title, text and link. */
public class H5HySharePlugin extends H5Plugin {
    public String TAG = "HyShare_a";

    @JavascriptInterface
    public void systemShare(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            JSONObject args = command.getArgumentsDict();
            // Text and link are joined by a space and trimmed: text "Hi" with linkUrl "u" gives
            // "Hi u", and a missing link leaves just "Hi".
            String text = (args.optString("text") + " " + args.optString("linkUrl")).trim();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, args.optString("title")).putExtra(Intent.EXTRA_TEXT, text);
            Activity activity = getActivity();
            // Without an activity the chooser cannot start, so the page gets an error instead.
            if (activity == null) {
                callBackToH5(command.getCallbackTagName(), "no activity", null);
                return;
            }
            activity.startActivity(Intent.createChooser(send, args.optString("title")));
            callBackToH5(command.getCallbackTagName(), json("ret", true));
        });
    }
}
