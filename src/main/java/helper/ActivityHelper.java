package helper;

import android.app.Activity;
import android.view.Window;

/** Window set-up the VoIP screens share; it must run before their content view is set. */
public class ActivityHelper {
    /** The screens draw their own title bar, so the window gets none. */
    public static void init(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The same set-up, for screens that apply it before their base class is created. */
    public static void setup(Activity activity) {
        init(activity);
    }
}
