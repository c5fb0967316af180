package com.vallalia.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Switches a screen area between its states, showing one view and hiding the rest:
 * 1 the content, 2 failure with the server's text (the failure view with failedText shown),
 * 3 network failure (failedText back to its first text), 4 login needed, 5 loading. Null views are
 * skipped.
 */
public class BusinessStateHelper {

    private final View content, loading, netFailed, failedText, loginError;
    private final CharSequence netFailedText;

    public BusinessStateHelper(Context context, View content, View loading, View netFailed, View loginError) {
        this(context, content, loading, netFailed, null, loginError);
    }

    public BusinessStateHelper(Context context, View content, View loading, View netFailed, View failedText,
            View loginError) {
        this.content = content;
        this.loading = loading;
        this.netFailed = netFailed;
        this.failedText = failedText;
        this.loginError = loginError;
        this.netFailedText = failedText instanceof TextView ? ((TextView) failedText).getText() : null;
    }

    public void setViewShown(int state) {
        View shown;
        switch (state) {
            case 1:
                shown = content;
                break;
            case 2:
                if (failedText != null) {
                    failedText.setVisibility(View.VISIBLE);
                }
                shown = netFailed;
                break;
            case 3:
                if (failedText instanceof TextView) {
                    ((TextView) failedText).setText(netFailedText);
                }
                shown = netFailed;
                break;
            case 4:
                shown = loginError;
                break;
            default:
                shown = loading;
                break;
        }
        for (View v : new View[]{content, loading, netFailed, loginError}) {
            if (v != null && v != shown) {
                v.setVisibility(View.GONE);
            }
        }
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
    }
}
