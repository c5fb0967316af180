/*
 * Changes the hosting activity's window for the page: each call parses its args on the bridge
 * thread, then applies the change on the main thread, skipping it when getActivity finds no
 * activity; no call answers the page.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

/** Screen_a: the page's screen orientation, keep-screen-on and brightness (0..1, -1 = system). */
public class H5ScreenPlugin extends H5Plugin {
    public String TAG = "Screen_a";

    /** args: orientation "portrait" | "landscape" | "auto". */
    @JavascriptInterface
    public void setOrientation(String jsonStr) {
        final JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        mHandler.post(() -> {
            Activity activity = getActivity();
            if (activity == null) return;
            String o = args.optString("orientation");
            // Any other value, such as "auto" or a missing key, gives UNSPECIFIED; landscape
            // follows the sensor, so either landscape rotation is used.
            activity.setRequestedOrientation("landscape".equals(o) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : "portrait".equals(o) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        });
    }

    @JavascriptInterface
    public void keepScreenOn(String jsonStr) {
        final JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        mHandler.post(() -> {
            Activity activity = getActivity();
            if (activity == null) return;
            // A missing or non-boolean "on" reads as false and clears the flag.
            if (args.optBoolean("on")) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        });
    }

    @JavascriptInterface
    public void setBrightness(String jsonStr) {
        final JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        mHandler.post(() -> {
            Activity activity = getActivity();
            if (activity == null) return;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // A missing value falls back to -1, the window's no-override value; for example, 0.5
            // asks for half brightness. The changed params only take effect once they are set back
            // on the window.
            lp.screenBrightness = (float) args.optDouble("brightness", -1);
            activity.getWindow().setAttributes(lp);
        });
    }
}
