/*
 * Gives route handlers what they need from the host screen: a context, toasts, activity launches
 * and the in-app web view.
 */
package app.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface Navigator {
    Context getContext();
    void showToast(String message);

    void qStartActivity(Intent intent);

    void qStartActivity(Class<? extends Activity> activityClass, Bundle bundle);

    void qOpenWebView(String uri, String action, int browserType, boolean needLogin);
}
