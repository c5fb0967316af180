package com.ctrip.implus.kit.presenter;

import android.text.TextUtils;

import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Applies a translation outcome on the UI thread. The last argument to applyTranslateResult marks
 * which case applied: 3 with translated text, 2 with empty text, 1 with no messages returned.
 */
public class TranslateUiTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final List messages;
    final TranslateCallback callback;

    TranslateUiTask(TranslateCallback callback, List messages) {
        this.callback = callback;
        this.messages = messages;
    }

    // Applies the translation result of the first returned message, or marks the original message as failed.
    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1359, new Class[0]).isSupported) {
            // Only the first returned message is applied; the trace logs the requested language.
            if (CollectionUtils.isNotEmpty(this.messages)) {
                Message message = (Message)this.messages.get(0);
                TranslateMsgModel translateContent = message.getTranslateContent();
                if (!TextUtils.isEmpty(translateContent.getTranslateResult())) {
                    this.callback.presenter.applyTranslateResult(message, translateContent.getTranslateResult(), translateContent.getSource(), translateContent.isSameWithOrigin(), 3);
                    if (this.callback.logEnabled) {
                        LogTraceUtils.logReplyResult(this.callback.presenter.conversation.getSessionId(), message.getMessageId(), translateContent.getSource(), this.callback.text, true);
                    }
                } else if (TextUtils.isEmpty(translateContent.getTranslateResult())) {
                    this.callback.presenter.applyTranslateResult(message, translateContent.getTranslateResult(), translateContent.getSource(), translateContent.isSameWithOrigin(), 2);
                }
            } else {
                // With no messages, the callback's own message is updated with empty text and
                // source.
                this.callback.presenter.applyTranslateResult(this.callback.message, "", "", false, 1);
                if (this.callback.logEnabled) {
                    LogTraceUtils.logReplyResult(this.callback.presenter.conversation.getSessionId(), this.callback.message.getMessageId(), "", this.callback.text, false);
                }
            }

        }
    }
}
