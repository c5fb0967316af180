/*
 * Lets pages set the hosting activity's title, show or hide its action bar, and reach the message
 * box through the business hooks; every call runs on mHandler. The title and bar calls do nothing
 * without an activity and never answer the page.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import ctrip.android.view.h5v2.HybridConfigV2;

/** NavBar_a: the container's title bar (title, shown/hidden) and its message-box badge. */
public class H5NavBarPlugin extends H5Plugin {
    public String TAG = "NavBar_a";

    @JavascriptInterface
    public void setNavBarTitle(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            Activity activity = getActivity();
            // A missing title sets an empty string.
            if (activity != null) activity.setTitle(command.getArgumentsDict().optString("title"));
        });
    }

    @JavascriptInterface
    public void setNavBarHidden(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            Activity activity = getActivity();
            // Only the platform action bar is checked; when getActionBar returns null, isHidden
            // has no effect.
            if (activity == null || activity.getActionBar() == null) return;
            if (command.getArgumentsDict().optBoolean("isHidden")) activity.getActionBar().hide();
            else activity.getActionBar().show();
        });
    }

    /** args: refresh (ask the server instead of the cached count); answers unreadCount. */
    @JavascriptInterface
    public void getMessageBoxStatus(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            // Before init the page still gets an answer, a count of 0, rather than no callback.
            if (HybridConfigV2.getHybridBusinessConfig() == null) {
                callBackToH5(command.getCallbackTagName(), json("unreadCount", 0));
                return;
            }
            // The answer comes whenever the app's callback fires, which can follow a server
            // request when refresh is true.
            HybridConfigV2.getHybridBusinessConfig().getMessageBoxMsgStatus(mContext, command.getArgumentsDict().optBoolean("refresh"),
                    unreadCount -> callBackToH5(command.getCallbackTagName(), json("unreadCount", unreadCount)));
        });
    }

    @JavascriptInterface
    public void clearMessageBox(String jsonStr) {
        mHandler.post(() -> {
            // Without the business hooks, clearing is skipped; no answer is sent either way.
            if (HybridConfigV2.getHybridBusinessConfig() != null) HybridConfigV2.getHybridBusinessConfig().clearMessageBoxMsg();
        });
    }
}
