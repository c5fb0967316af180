/*
 * Receives a translation outcome and hands the returned message list to TranslateUiTask on the UI
 * thread. The fields hold what that task reads: the presenter to update, whether to log a trace,
 * the requested text, and the message to mark when no messages come back.
 */
package com.ctrip.implus.kit.presenter;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TranslateCallback implements ResultCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseChatPresenter presenter;
    final boolean logEnabled;
    final String text;
    final Message message;

    TranslateCallback(BaseChatPresenter presenter, boolean logEnabled, String text, Message message) {
        this.presenter = presenter;
        this.logEnabled = logEnabled;
        this.text = text;
        this.message = message;
    }

    public void dispatchResults(StatusCode code, List<Message> results, String errorMessage) {
        if (!PatchProxy.proxy(new Object[]{code, results, errorMessage}, this, changeQuickRedirect, false, 1357, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
            // The status code and error message are dropped here, so the UI task judges the
            // outcome only from the list.
            ThreadUtils.runOnUiThread(new TranslateUiTask(this, results));
        }
    }

    @Override
    public void onResult(StatusCode code, Object result, String errorMessage) {
        if (!PatchProxy.proxy(new Object[]{code, result, errorMessage}, this, changeQuickRedirect, false, 1358, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
            // A result that is neither a List nor null throws ClassCastException at this cast.
            this.dispatchResults(code, (List)result, errorMessage);
        }
    }
}
