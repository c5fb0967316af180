/*
 * Opens the chat SDK's single, group and notification chats, its search page and its personal page
 * from a parameter map, and reports each outcome through a ResultCallback. Each public open method
 * first lets changeQuickRedirect take over the call. It then checks its parameters, the
 * IMPlusClient init state and a context from ContextHolder, and reports
 * RedirectTarget.ofName(label, reason) on the first failure or RedirectTarget.ofDefault(label)
 * once the page has been started, always with an empty map. The three chat openers launch through
 * startChatActivity, which targets the class ChatPageConfig names and falls back to ChatActivity.
 * Exceptions in the open methods are caught and reported by their simple class name.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.chat.adapter.NotificationListAdapter;
import app.converter.ModelConverter;
import app.im.sdk.IMPlusClient;
import app.patch.RedirectTarget;
import app.patch.ResultCallback;

import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.kit.view.activity.PersonalActivity;
import com.ctrip.implus.kit.view.activity.SearchActivity;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.Map;

/**
 * 聊天模块桥接类
 * 根据传入参数打开 SDK 的聊天、搜索、个人主页等页面，并通过回调返回结果
 */
public class ChatBridge {
    /**
     * Every method here consults this shared static redirect first, and each passes its own index
     * (1179 to 1186) so one redirect can tell the methods apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 标准化会话ID：将 '+' 替换为 ':'
     */
    private static String normalizePartnerId(String partnerId) {
        // When the redirect reports isSupported, its result is cast to String and returned in
        // place of the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{partnerId}, null, changeQuickRedirect, true, 1185,
                new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        // Replaces every '+', so "ab+cd+e" becomes "ab:cd:e". Null, empty or '+'-free ids come
        // back unchanged.
        if (!TextUtils.isEmpty(partnerId) && partnerId.contains("+")) {
            return partnerId.replace('+', ':');
        }
        return partnerId;
    }

    /**
     * 启动聊天页面的统一方法。
     * 通过反射加载 SDK 配置的聊天页面类；
     * 类加载失败时回退到 ChatActivity。
     */
    private void startChatActivity(android.content.Context context, String partnerId, ConversationType type) {
        // A supported redirect replaces the whole launch, and nothing below runs.
        if (PatchProxy.proxy(new Object[]{context, partnerId, type}, this, changeQuickRedirect, false, 1186,
                new Class[]{Context.class, String.class, ConversationType.class}).isSupported) {
            return;
        }
        // The open methods here already pass a non-null context, so these two guards only matter
        // for other callers. A null result returns silently, with no error.
        if (context == null) context = ContextHolder.getContext();
        if (context == null) return;
        try {
            // A ClassNotFoundException falls through to the ChatActivity catch below. Any other
            // exception goes up to the open* method that called this one. An unregistered chat
            // page gives the name "null", which is not found either.
            Class<?> clazz = Class.forName(String.valueOf(ChatPageConfig.getInstance().getChatPageClassName()));
            Intent intent = new Intent(context, clazz);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an application context. Without it, startActivity
            // throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The CONVERSATION_TYPE extra holds the enum's int value, so type must be non-null or
            // getValue throws a NullPointerException. The open methods always pass a concrete
            // type.
            intent.putExtra("PARAM_TYPE", 2);
            intent.putExtra("PARTNER_ID", partnerId);
            intent.putExtra("CONVERSATION_TYPE", type.getValue());
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // Fallback path: the partner and type go to ChatActivity's own starter instead of the
            // extras built above.
            ChatActivity.startWithPartner(context, partnerId, type);
        }
    }

    /**
     * The missing-uid check runs before the SDK init check, so a map without "uid" reports "uid is
     * required" even when the SDK is not initialized. The example {"uid": ""} passes the key check
     * and then fails with "uid cannot be empty".
     */
    public void openSingleChat(Map<String, Object> param, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{param, callback}, this, changeQuickRedirect, false, 1179,
                new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (param == null || !param.containsKey("uid")) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openSingleChat", "uid is required"), Collections.emptyMap());
                return;
            }
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openSingleChat", "SDK not initialized"), Collections.emptyMap());
                return;
            }
            String uid = ModelConverter.getString(param, "uid");
            if (TextUtils.isEmpty(uid)) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openSingleChat", "uid cannot be empty"), Collections.emptyMap());
                return;
            }
            android.content.Context context = ContextHolder.getContext();
            if (context == null) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openSingleChat", "context is null"), Collections.emptyMap());
                return;
            }
            // Success is reported as soon as startActivity returns. Any exception from
            // startChatActivity other than ClassNotFoundException reaches the catch below instead.
            startChatActivity(context, uid, ConversationType.SINGLE);
            if (callback != null) callback.onResult(RedirectTarget.ofDefault("openSingleChat"), Collections.emptyMap());
        } catch (Exception e) {
            // The reason carries only the exception's simple name, for example "exception:
            // NullPointerException".
            if (callback != null) callback.onResult(RedirectTarget.ofName("openSingleChat", "exception: " + e.getClass().getSimpleName()), Collections.emptyMap());
        }
    }

    /**
     * Same flow as openSingleChat, but it reads "gid", opens a GROUP conversation and reports
     * under the label openGroupChat.
     */
    public void openGroupChat(Map<String, Object> param, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{param, callback}, this, changeQuickRedirect, false, 1180,
                new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (param == null || !param.containsKey("gid")) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openGroupChat", "gid is required"), Collections.emptyMap());
                return;
            }
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openGroupChat", "SDK not initialized"), Collections.emptyMap());
                return;
            }
            String gid = ModelConverter.getString(param, "gid");
            if (TextUtils.isEmpty(gid)) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openGroupChat", "gid cannot be empty"), Collections.emptyMap());
                return;
            }
            android.content.Context context = ContextHolder.getContext();
            if (context == null) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openGroupChat", "context is null"), Collections.emptyMap());
                return;
            }
            startChatActivity(context, gid, ConversationType.GROUP);
            if (callback != null) callback.onResult(RedirectTarget.ofDefault("openGroupChat"), Collections.emptyMap());
        } catch (Exception e) {
            if (callback != null) callback.onResult(RedirectTarget.ofName("openGroupChat", "exception: " + e.getClass().getSimpleName()), Collections.emptyMap());
        }
    }

    /**
     * The order differs from the other chat openers: a null map is rejected first, then the SDK
     * state is checked, and only then is "conv" checked for presence and for being a Map.
     */
    public void openNotifyChat(Map<String, Object> param, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{param, callback}, this, changeQuickRedirect, false, 1181,
                new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (param == null) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openNotifyChat", "param is null"), Collections.emptyMap());
                return;
            }
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openNotifyChat", "SDK not initialized"), Collections.emptyMap());
                return;
            }
            if (!param.containsKey("conv")) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openNotifyChat", "conv is required"), Collections.emptyMap());
                return;
            }
            Object convObj = param.get("conv");
            if (!(convObj instanceof Map)) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openNotifyChat", "conv must be a map"), Collections.emptyMap());
                return;
            }
            @SuppressWarnings("unchecked")
            Conversation conversation = ModelConverter.toConversation((Map<String, Object>) convObj);
            // A conversation with no partner id cannot be opened, so a null conversation and an
            // empty partner id both fail here.
            if (conversation == null || TextUtils.isEmpty(conversation.getPartnerId())) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openNotifyChat", "invalid conversation"), Collections.emptyMap());
                return;
            }
            android.content.Context context = ContextHolder.getContext();
            if (context == null) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("openNotifyChat", "context is null"), Collections.emptyMap());
                return;
            }
            // For example, a partner id of "x+y" opens the chat for "x:y".
            String partnerId = normalizePartnerId(conversation.getPartnerId());
            // When the converted conversation has no type, it is opened as SYSTEM_NOTIFY.
            ConversationType type = conversation.getType() != null ? conversation.getType() : ConversationType.SYSTEM_NOTIFY;
            startChatActivity(context, partnerId, type);
            if (callback != null) callback.onResult(RedirectTarget.ofDefault("openNotifyChat"), Collections.emptyMap());
        } catch (ClassCastException e) {
            if (callback != null) callback.onResult(RedirectTarget.ofName("openNotifyChat", "invalid parameter type"), Collections.emptyMap());
        } catch (Exception e) {
            if (callback != null) callback.onResult(RedirectTarget.ofName("openNotifyChat", "exception: " + e.getClass().getSimpleName()), Collections.emptyMap());
        }
    }

    /**
     * param is never read. All outcomes use the label goSearchPage, not the method name.
     */
    public void openSearchPage(Map<String, Object> param, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{param, callback}, this, changeQuickRedirect, false, 1182,
                new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("goSearchPage", "SDK not initialized"), Collections.emptyMap());
                return;
            }
            android.content.Context context = ContextHolder.getContext();
            if (context == null) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("goSearchPage", "context is null"), Collections.emptyMap());
                return;
            }
            // Unlike the chat openers, this launch does not go through startChatActivity or
            // ChatPageConfig.
            SearchActivity.launch(context);
            if (callback != null) callback.onResult(RedirectTarget.ofDefault("goSearchPage"), Collections.emptyMap());
        } catch (Exception e) {
            if (callback != null) callback.onResult(RedirectTarget.ofName("goSearchPage", "exception: " + e.getClass().getSimpleName()), Collections.emptyMap());
        }
    }

    /**
     * param is never read. All outcomes use the label goHomeDetail.
     */
    public void openHomeDetail(Map<String, Object> param, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{param, callback}, this, changeQuickRedirect, false, 1183,
                new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("goHomeDetail", "SDK not initialized"), Collections.emptyMap());
                return;
            }
            android.content.Context context = ContextHolder.getContext();
            if (context == null) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("goHomeDetail", "context is null"), Collections.emptyMap());
                return;
            }
            PersonalActivity.start(context);
            if (callback != null) callback.onResult(RedirectTarget.ofDefault("goHomeDetail"), Collections.emptyMap());
        } catch (Exception e) {
            if (callback != null) callback.onResult(RedirectTarget.ofName("goHomeDetail", "exception: " + e.getClass().getSimpleName()), Collections.emptyMap());
        }
    }

    /**
     * Runs the same SDK and context checks as the page openers, so those reasons take precedence.
     * No path reports RedirectTarget.ofDefault.
     */
    public void openVoipDetail(Map<String, Object> param, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{param, callback}, this, changeQuickRedirect, false, 1184,
                new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("goVoipDetail", "SDK not initialized"), Collections.emptyMap());
                return;
            }
            if (ContextHolder.getContext() == null) {
                if (callback != null) callback.onResult(RedirectTarget.ofName("goVoipDetail", "context is null"), Collections.emptyMap());
                return;
            }
            ChangeQuickRedirect voipRedirect = NotificationListAdapter.changeQuickRedirect;
            // 始终返回未注册 VoIP 监听
            if (callback != null) callback.onResult(RedirectTarget.ofName("goVoipDetail", "voip listener not registered"), Collections.emptyMap());
        } catch (Exception e) {
            if (callback != null) callback.onResult(RedirectTarget.ofName("goVoipDetail", "exception: " + e.getClass().getSimpleName()), Collections.emptyMap());
        }
    }
}
