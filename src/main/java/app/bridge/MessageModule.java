/*
 * Loads one conversation's recent messages from the IM SDK and returns them as a converted "list"
 * through ResultCallback. getMessageListDB checks SDK readiness, partnerId and the limit range. It
 * then calls MessageApi.loadHistoryMessages with a listener that turns the untyped result into a
 * reply. Errors found before or during dispatch go through the shared reportError helper. The
 * listener writes its own failure reply.
 */
package app.bridge;

import android.text.TextUtils;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.message.Message;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.converter.ModelConverter;
import app.patch.RedirectTarget;
import app.patch.ResultCallback;
import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;

/**
 * 消息模块
 */
public class MessageModule {
    /**
     * Robust hot-patch hook. While it is null, every method here runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 查询本地消息
     * @param params {
     *     "partnerId": "...", // 会话 partnerId，必选
     *     "limit": 20 // 查询的消息数量，可选，默认 20，范围 1 到 100
     * }
     * @param callback 返回 {
     *                 "list": [...]
     *                 }
     */
    public void getMessageListDB(Map<String, Object> params, final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 1175, new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (!IMPlusClient.getInstance().isInited()) {
                reportError(callback, "getMessageListDB", "SDK not initialized");
                return;
            }
            // Null params give a null partnerId, so a missing map and a missing or empty key all
            // end with "partnerId is required".
            String partnerId = params != null ? ModelConverter.getString(params, "partnerId") : null;
            if (TextUtils.isEmpty(partnerId)) {
                reportError(callback, "getMessageListDB", "partnerId is required");
                return;
            }
            // The default of 20 applies only when "limit" is absent. A present value replaces it
            // and is range-checked next: for example, 0 or 101 are rejected, while 1 and 100 pass.
            int recordCount = 20;
            if (params != null && params.containsKey("limit")) {
                recordCount = ModelConverter.getInt(params, "limit");
            }
            if (recordCount <= 0 || recordCount > 100) {
                reportError(callback, "getMessageListDB", "limit must be between 1 and 100");
                return;
            }
            IMPlusClient.getInstance()
                    .getService(MessageApi.class)
                    .loadHistoryMessages(partnerId, recordCount, -1L, new ResultCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(StatusCode statusCode, Object data, String message) {
                            if (PatchProxy.proxy(new Object[]{statusCode, data, message}, this, changeQuickRedirect, false, 1178, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                                return;
                            }
                            // The unchecked cast to List<Message> happens here; handleMessages
                            // holds the branching.
                            handleMessages(statusCode, (List<Message>) data, message);
                        }

                        public void handleMessages(StatusCode statusCode, List<Message> messages, String message) {
                            if (PatchProxy.proxy(new Object[]{statusCode, messages, message}, this, changeQuickRedirect, false, 1177, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                                return;
                            }
                            if (callback == null) {
                                return;
                            }
                            // A failure returns early with the SDK message or a fixed fallback, so
                            // the success path below never sees a non-SUCCESS status.
                            if (statusCode != StatusCode.SUCCESS) {
                                callback.onResult(
                                        RedirectTarget.ofName("getMessageListDB", message != null ? message : "query local messages failed"),
                                        Collections.emptyMap()
                                );
                                return;
                            }
                            // A null list on success becomes empty, so the reply always carries a
                            // "list" key.
                            List<Message> safeMessages = messages != null ? messages : Collections.<Message>emptyList();
                            Map<String, Object> data = new HashMap<>();
                            data.put("list", ModelConverter.toMessageList(safeMessages));
                            callback.onResult(RedirectTarget.ofDefault("getMessageListDB"), data);
                        }
                    });
        } catch (Exception ex) {
            // Exceptions are reduced to their simple class name, matching the group methods'
            // format.
            reportError(callback, "getMessageListDB", "exception: " + ex.getClass().getSimpleName());
        }
    }

    /**
     * A static helper, so its patch check passes a null target and the static flag. With a null
     * callback the error is silently dropped.
     */
    private static void reportError(ResultCallback callback, String operation, String message) {
        if (PatchProxy.proxy(new Object[]{callback, operation, message}, null, changeQuickRedirect, true, 1176, new Class[]{ResultCallback.class, String.class, String.class}).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onResult(RedirectTarget.ofName(operation, message), Collections.emptyMap());
        }
    }
}
