/*
 * Answers two page calls from the business hooks of HybridConfigV2, read at call time.
 * doBusinessJob finds the app's job for a number and sends the job's result to the command's
 * callback. getUserInfo reports the login state and user id. Before init, any job is reported as
 * unsupported and the user as logged out.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5v2.HybridConfigV2;
import ctrip.android.view.h5v2.HybridDefaultBusinessConfigV2;

import org.json.JSONObject;

/** Business_a: runs the app's numbered business jobs and tells the page who is logged in. */
public class H5BusinessPlugin extends H5Plugin {
    public String TAG = "Business_a";

    /** args: jobType (number), params (object); answers the job's result. */
    @JavascriptInterface
    public void doBusinessJob(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            JSONObject args = command.getArgumentsDict();
            HybridDefaultBusinessConfigV2 business = HybridConfigV2.getHybridBusinessConfig();
            // A missing or non-numeric jobType becomes -1 and is passed to getBusinessJob like any
            // other number; a null business config and a null job both lead to the unsupported
            // answer.
            H5BusinessJob job = business == null ? null : business.getBusinessJob(args.optInt("jobType", -1));
            if (job == null) {
                callBackToH5(command.getCallbackTagName(), "unsupported jobType " + args.optInt("jobType", -1), null);
                return;
            }
            JSONObject params = args.optJSONObject("params");
            // A missing params object is replaced by an empty one, so the job never receives null.
            callBackToH5(command.getCallbackTagName(), job.doBusinessJob(getActivity(), params == null ? new JSONObject() : params));
        });
    }

    @JavascriptInterface
    public void getUserInfo(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        HybridDefaultBusinessConfigV2 business = HybridConfigV2.getHybridBusinessConfig();
        boolean login = business != null && business.isMemberLogin();
        callBackToH5(command.getCallbackTagName(), json("isLogin", login, "userId", login ? business.getUserId() : ""));
    }
}
