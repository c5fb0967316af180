/*
 * Runs two page calls on mHandler with mContext: opening the dialer with a number, and putting
 * text on the clipboard; both answer ret true on success.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/** HyTool_a: dialing a phone number (the dialer opens, the user calls) and copying text. */
public class H5HyToolPlugin extends H5Plugin {
    public String TAG = "HyTool_a";

    @JavascriptInterface
    public void callPhone(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + command.getArgumentsDict().optString("phone")));
            // NEW_TASK lets the dialer start from mContext, which need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The ActivityNotFoundException thrown on a device without a dialer is caught and
            // answered as an error.
            try {
                mContext.startActivity(intent);
                callBackToH5(command.getCallbackTagName(), json("ret", true));
            } catch (Exception e) {
                callBackToH5(command.getCallbackTagName(), "no dialer", null);
            }
        });
    }

    @JavascriptInterface
    public void copyToClipboard(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing clipboard service leaves the clipboard untouched and answers ret false.
            if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", command.getArgumentsDict().optString("text")));
            callBackToH5(command.getCallbackTagName(), json("ret", cm != null));
        });
    }
}
