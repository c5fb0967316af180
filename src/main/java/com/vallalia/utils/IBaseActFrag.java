/*
 * Lets code hold a screen as one type whether an activity or a fragment implements it. Every
 * member is abstract, so each implementer supplies its own navigation, dialog, tip and message
 * behaviour.
 */
package com.vallalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.vallalia.net.IServiceMap;

/** What BaseActivity and BaseFragment both offer: starting screens, dialogs, tips and the request handler. */
public interface IBaseActFrag {

    /**
     * Varargs, so several service maps can be added in one call.
     */
    void addMergeServiceMap(IServiceMap... serviceMaps);

    void qStartActivity(Intent intent);

    void qStartActivity(Class<? extends Activity> cls);

    void qStartActivity(Class<? extends Activity> cls, Bundle bundle);

    void qOpenWebView(String url);

    void qOpenWebView(String url, String query, int type, boolean withQuery);

    void qStartShareActivity(String title, String text);

    void qStartImageShare(String text, Uri image);

    void qStartActivityForResult(Class<? extends Activity> cls, Bundle bundle, int requestCode);

    void qBackForResult(int resultCode, Bundle bundle);

    void qBackToActivity(Class<? extends Activity> cls, Bundle bundle);

    void qShowAlertMessage(String title, String message);

    void showErrorTip(EditText et, String message);

    PopupWindow showTipView(android.view.View content);

    void processAgentPhoneCall(String tel);

    void showToast(String toast);

    /**
     * Gives callers that hold only this interface a Context for either kind of implementer.
     */
    Context getContext();

    /**
     * Returns the androidx FragmentManager, not the platform one.
     */
    FragmentManager getV4FragmentManager();

    /**
     * A Handler on which a NetworkMessageHandler callback can turn task messages into
     * NetworkListener calls.
     */
    Handler getHandler();

    /** Shows the progress dialog kept under tag. */
    void onShowProgress(String tag, boolean cancelable, android.content.DialogInterface.OnCancelListener listener);

    /** Closes the progress dialog kept under tag. */
    void onCloseProgress(String tag);
}
