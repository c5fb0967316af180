/*
 * Wraps a result callback so only the status and message pass through, with the result always
 * replaced by null; when the wrapped callback is null, onResult does nothing.
 */
package app.i18n;

import com.ctrip.implus.lib.callback.ResultCallBack;

/**
 * 内部回调包装类：只转发状态和消息，不转发结果数据。
 */
public class DataStrippingCallback implements ResultCallBack<Object> {

    final IMPlusChatManager chatManager;
    final ResultCallBack callback;

    DataStrippingCallback(IMPlusChatManager chatManager, ResultCallBack callback) {
        this.chatManager = chatManager;
        this.callback = callback;
    }

    @Override
    public void onResult(StatusCode status, Object result, String message) {
        if (callback != null) {
            callback.onResult(status, null, message);
        }
    }
}
