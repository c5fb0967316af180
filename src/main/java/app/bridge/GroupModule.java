/*
 * Bridges map-based requests to an IM SDK for group work: fetching a group's member list, opening
 * the invite and group-settings screens, starting a new chat built from an existing conversation's
 * fields, and finishing a conversation. Every public method runs in the same order: a Robust patch
 * check, then SDK-initialised and parameter checks, then the SDK call or activity start. Failures
 * reach the caller's ResultCallback as a named RedirectTarget with an empty map. Success comes as
 * a default RedirectTarget with a result map. The conversation-based methods share
 * parseConversation, which rebuilds a Conversation from the nested "conv" map.
 */
package app.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.implus.kit.view.activity.GroupConSettingActivity;
import com.ctrip.implus.kit.view.activity.InviteMemberActivity;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.converter.ModelConverter;
import app.patch.RedirectTarget;
import app.patch.ResultCallback;
import app.im.sdk.ConversationApi;
import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;

/**
 * 群模块
 */
public class GroupModule {
    /**
     * Robust hot-patch hook shared by all instances. While it is null, PatchProxy.proxy reports
     * the call as unsupported and the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 拉群成员列表
     *
     * @param params {
     *               "gid": "群 id",
     *               "forceNetwork": true
     *               }
     *               • gid：群 ID，必选
     *               • forceNetwork：是否强制走网络获取群成员，可选，默认 false
     * @param callback 返回 {
     *                 "members": [...]
     *                 }
     */
    public void getGroupMemberList(Map<String, Object> params, final ResultCallback callback) {
        // If a Robust patch covers this method, the patched body has already run, so this one
        // returns at once and leaves the callback to the patch.
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 1163, new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            // containsKey only checks that the key is present. A present key holding null or an
            // empty string passes here and is stopped by the isEmpty check after conversion.
            if (params == null || !params.containsKey("gid")) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("getGroupMemberList", "gid is required"), Collections.emptyMap());
                }
                return;
            }
            // Unlike the conversation-based methods, parameter presence is checked before SDK
            // readiness. A request missing gid therefore reports "gid is required" even when the
            // SDK is not ready.
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("getGroupMemberList", "SDK not initialized"), Collections.emptyMap());
                }
                return;
            }
            String gid = ModelConverter.getString(params, "gid");
            boolean forceNetwork = ModelConverter.getBoolean(params, "forceNetwork");
            // For example, {"gid": ""} passes the key check but stops here with "gid cannot be
            // empty".
            if (TextUtils.isEmpty(gid)) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("getGroupMemberList", "gid cannot be empty"), Collections.emptyMap());
                }
                return;
            }
            // The listener captures the final callback. onResult only casts the untyped SDK
            // payload to List<GroupMember> and hands it to handleMembers, which holds the real
            // branching.
            ResultCallBack listener = new ResultCallBack() {
                // Each anonymous listener has its own static hook, so a patch can replace its
                // methods separately from the outer class.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(StatusCode statusCode, Object data, String message) {
                    if (PatchProxy.proxy(new Object[]{statusCode, data, message}, this, changeQuickRedirect, false, 1171, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                        return;
                    }
                    handleMembers(statusCode, (List<GroupMember>) data, message);
                }

                public void handleMembers(StatusCode statusCode, List<GroupMember> members, String message) {
                    if (PatchProxy.proxy(new Object[]{statusCode, members, message}, this, changeQuickRedirect, false, 1170, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    // On success, a null list becomes an empty one, so the caller always gets a
                    // "members" key. For example, SUCCESS with null data yields {"members":
                    // converted empty list}.
                    if (statusCode == StatusCode.SUCCESS) {
                        Map<String, Object> retData = new HashMap<>();
                        List<GroupMember> data = members != null ? members : Collections.<GroupMember>emptyList();
                        retData.put("members", ModelConverter.toGroupMemberList(data));
                        callback.onResult(RedirectTarget.ofDefault("getGroupMemberList"), retData);
                    } else {
                        // Failures forward the SDK message, or a fixed fallback when it is null,
                        // together with an empty map.
                        callback.onResult(
                                RedirectTarget.ofName("getGroupMemberList",
                                        message != null ? message : "getGroupMemberList failed"),
                                Collections.emptyMap()
                        );
                    }
                }
            };
            if (forceNetwork) {
                // The fetch is handed to GroupApi with the gid and the listener; the outcome
                // reaches the caller only through the listener.
                IMPlusClient.getInstance().getService(GroupApi.class).getGroupMemberList(gid, listener);
            } else {
                IMPlusClient.getInstance().getService(GroupApi.class).getGroupMemberList(gid, listener);
            }
        } catch (Exception ex) {
            // Exceptions thrown in this method before or during dispatch are reported by simple
            // class name only, for example "exception: NullPointerException". No message or stack
            // trace reaches the caller.
            if (callback != null) {
                callback.onResult(RedirectTarget.ofName("getGroupMemberList", "exception: " + ex.getClass().getSimpleName()), Collections.emptyMap());
            }
        }
    }

    /**
     * 跳转加人页面
     *
     * @param params {
     *               "conv": Conversation
     *               }
     *               • conv：群会话 Conversation，必选
     * @param callback 返回 {}
     */
    public void goAddGroupMemberPage(Map<String, Object> params, final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 1164, new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            // Here the SDK readiness check comes first, before the conversation map is parsed.
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goAddGroupMemberPage", "SDK not initialized"), Collections.emptyMap());
                }
                return;
            }
            // Null covers three cases: missing params, a "conv" value that is not a Map, and a
            // ClassCastException during conversion. All three surface as "invalid conversation".
            Conversation conv = parseConversation(params);
            if (conv == null) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goAddGroupMemberPage", "invalid conversation"), Collections.emptyMap());
                }
                return;
            }
            // The activity is started from the context held by ContextHolder. A null context stops
            // the call before any launch.
            Context context = ContextHolder.getContext();
            if (context == null) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goAddGroupMemberPage", "context is null"), Collections.emptyMap());
                }
                return;
            }
            InviteMemberActivity.start(context, conv);
            // Success is reported as soon as the start call returns, so it means the launch was
            // requested, not that members were added.
            if (callback != null) {
                callback.onResult(RedirectTarget.ofDefault("goAddGroupMemberPage"), Collections.emptyMap());
            }
        } catch (Exception ex) {
            if (callback != null) {
                callback.onResult(RedirectTarget.ofName("goAddGroupMemberPage", "exception: " + ex.getClass().getSimpleName()), Collections.emptyMap());
            }
        }
    }

    /**
     * 复制并创建群
     *
     * @param params {
     *               "conv": Conversation,
     *               "extParams": {...} 或 "..."
     *               }
     *               • conv：群会话 Conversation，必选（需带有 refId 与 bizType）
     *               • extParams：扩展参数，Map 或字符串，可选，默认取会话的 ext
     * @param callback 成功时返回 {"conv": 新会话}
     */
    public void goCopyAndCreateGroup(Map<String, Object> params, final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 1167, new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goCopyAndCreateGroup", "SDK not initialized"), Collections.emptyMap());
                }
                return;
            }
            Conversation conv = parseConversation(params);
            if (conv == null) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goCopyAndCreateGroup", "invalid conversation"), Collections.emptyMap());
                }
                return;
            }
            // Only refId (sent as vendorRefId) and bizType (sent as serviceType) are checked
            // below. threadId, vendorRole and ext go to the SDK as they are, possibly null.
            String vendorRefId = conv.getRefId();
            String serviceType = conv.getBizType();
            String threadId = conv.getThreadId();
            String vendorRole = conv.getVendorRole();
            String ext = conv.getExt();
            if (TextUtils.isEmpty(vendorRefId)) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goCopyAndCreateGroup", "vendorRefId is required"), Collections.emptyMap());
                }
                return;
            }
            if (TextUtils.isEmpty(serviceType)) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goCopyAndCreateGroup", "serviceType is required"), Collections.emptyMap());
                }
                return;
            }
            // 解析 extParams 参数
            String extParams = ext != null ? ext : "";
            // Precedence for extParams: a Map under "extParams" is serialised to a JSON string; a
            // String is used verbatim; anything else or no value falls back to the conversation's
            // ext, or "" when ext is null. For example, {"extParams": {"k": 1}} sends {"k":1}.
            Object extParamsObj = params != null ? params.get("extParams") : null;
            if (extParamsObj instanceof Map) {
                try {
                    // A Map that JSONObject cannot convert ends the request with "invalid
                    // extParams format" before the SDK is called.
                    JSONObject json = new JSONObject((Map) extParamsObj);
                    extParams = json.toString();
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onResult(RedirectTarget.ofName("goCopyAndCreateGroup", "invalid extParams format"), Collections.emptyMap());
                    }
                    return;
                }
            } else if (extParamsObj instanceof String) {
                extParams = (String) extParamsObj;
            }
            // 调用SDK创建群会话
            IMPlusClient.getInstance()
                    .getService(ConversationApi.class)
                    .startChatWithParams(vendorRefId, serviceType, threadId, vendorRole, "", "", extParams, new ResultCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(StatusCode statusCode, Object data, String message) {
                            if (PatchProxy.proxy(new Object[]{statusCode, data, message}, this, changeQuickRedirect, false, 1173, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                                return;
                            }
                            // The unchecked cast to Conversation sits here; handleConversation
                            // decides success or failure.
                            handleConversation(statusCode, (Conversation) data, message);
                        }

                        public void handleConversation(StatusCode statusCode, Conversation conversation, String message) {
                            if (PatchProxy.proxy(new Object[]{statusCode, conversation, message}, this, changeQuickRedirect, false, 1172, new Class[]{StatusCode.class, Conversation.class, String.class}).isSupported) {
                                return;
                            }
                            if (callback == null) {
                                return;
                            }
                            // Success needs both the SUCCESS status and a non-null conversation.
                            // SUCCESS with null data is reported as a failure carrying the SDK
                            // message or "goCopyAndCreateGroup failed".
                            if (statusCode == StatusCode.SUCCESS && conversation != null) {
                                Map<String, Object> retData = new HashMap<>();
                                // The new conversation is converted back to a map, so callers
                                // receive the same shape that parseConversation accepts.
                                retData.put("conv", ModelConverter.toConversationMap(conversation));
                                callback.onResult(RedirectTarget.ofDefault("goCopyAndCreateGroup"), retData);
                            } else {
                                callback.onResult(
                                    RedirectTarget.ofName("goCopyAndCreateGroup",
                                        message != null ? message : "goCopyAndCreateGroup failed"),
                                    Collections.emptyMap()
                                );
                            }
                        }
                    });
        } catch (Exception ex) {
            if (callback != null) {
                callback.onResult(RedirectTarget.ofName("goCopyAndCreateGroup", "exception: " + ex.getClass().getSimpleName()), Collections.emptyMap());
            }
        }
    }

    /**
     * 退出群
     *
     * @param params {
     *               "conv": Conversation
     *               }
     *               • conv：群 Conversation，必选（需包含 sessionId）
     * @param callback 返回 {}
     */
    public void quitGroup(Map<String, Object> params, final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 1168, new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("quitGroup", "SDK not initialized"), Collections.emptyMap());
                }
                return;
            }
            Conversation conv = parseConversation(params);
            if (conv == null) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("quitGroup", "invalid conversation"), Collections.emptyMap());
                }
                return;
            }
            // The parsed conversation and its own sessionId are passed to finishConversation.
            // sessionId is not checked here, so a conversation without one is still sent to the
            // SDK.
            IMPlusClient.getInstance().getService(ConversationApi.class).finishConversation(conv, conv.getSessionId(), null, new ResultCallBack<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(StatusCode statusCode, Object data, String message) {
                    if (PatchProxy.proxy(new Object[]{statusCode, data, message}, this, changeQuickRedirect, false, 1174, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    // Only the status code decides the outcome; the SDK's data argument is ignored
                    // and success returns an empty map.
                    if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
                        callback.onResult(RedirectTarget.ofDefault("quitGroup"), Collections.emptyMap());
                    } else {
                        callback.onResult(
                                RedirectTarget.ofName("quitGroup", message != null ? message : "quitGroup failed"),
                                Collections.emptyMap()
                        );
                    }
                }
            });
        } catch (Exception ex) {
            if (callback != null) {
                callback.onResult(RedirectTarget.ofName("quitGroup", "exception: " + ex.getClass().getSimpleName()), Collections.emptyMap());
            }
        }
    }

    /**
     * 跳转删群成员页面
     *
     * @param params {
     *               "conv": Conversation
     *               }
     *               • conv：群会话 Conversation，必选
     * @param callback 返回 {}
     */
    public void goDeleteGroupMemberPage(Map<String, Object> params, final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 1165, new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goDeleteGroupMemberPage", "SDK not initialized"), Collections.emptyMap());
                }
                return;
            }
            Conversation conv = parseConversation(params);
            if (conv == null) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goDeleteGroupMemberPage", "invalid conversation"), Collections.emptyMap());
                }
                return;
            }
            Context context = ContextHolder.getContext();
            if (context == null) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goDeleteGroupMemberPage", "context is null"), Collections.emptyMap());
                }
                return;
            }
            // Opens GroupConSettingActivity for the conversation. The callback reports only that
            // the launch was requested.
            GroupConSettingActivity.start(context, conv);
            if (callback != null) {
                callback.onResult(RedirectTarget.ofDefault("goDeleteGroupMemberPage"), Collections.emptyMap());
            }
        } catch (Exception ex) {
            if (callback != null) {
                callback.onResult(RedirectTarget.ofName("goDeleteGroupMemberPage", "exception: " + ex.getClass().getSimpleName()), Collections.emptyMap());
            }
        }
    }

    /**
     * 跳转群成员页
     *
     * @param params {
     *               "conv": Conversation
     *               }
     *               • conv：群会话 Conversation，必选
     * @param callback 返回 {}
     */
    public void goGroupMemberListPage(Map<String, Object> params, final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 1166, new Class[]{Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        try {
            if (!IMPlusClient.getInstance().isInited()) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goGroupMemberListPage", "SDK not initialized"), Collections.emptyMap());
                }
                return;
            }
            Conversation conv = parseConversation(params);
            if (conv == null) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goGroupMemberListPage", "invalid conversation"), Collections.emptyMap());
                }
                return;
            }
            Context context = ContextHolder.getContext();
            if (context == null) {
                if (callback != null) {
                    callback.onResult(RedirectTarget.ofName("goGroupMemberListPage", "context is null"), Collections.emptyMap());
                }
                return;
            }
            // Launches GroupConSettingActivity for the conversation. As with the other page
            // methods, success is reported right after the start call.
            GroupConSettingActivity.start(context, conv);
            if (callback != null) {
                callback.onResult(RedirectTarget.ofDefault("goGroupMemberListPage"), Collections.emptyMap());
            }
        } catch (Exception ex) {
            if (callback != null) {
                callback.onResult(RedirectTarget.ofName("goGroupMemberListPage", "exception: " + ex.getClass().getSimpleName()), Collections.emptyMap());
            }
        }
    }

    /**
     * Turns the "conv" entry of a request into a Conversation, or null when it cannot. Every
     * conversation-based method relies on it for the "invalid conversation" check.
     */
    private Conversation parseConversation(Map<String, Object> params) {
        // Unlike the void methods, a patched implementation supplies the return value through
        // proxyResult.result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1169, new Class[]{Map.class});
        if (proxyResult.isSupported) {
            return (Conversation) proxyResult.result;
        }
        if (params == null) {
            return null;
        }
        Object convObj = params.get("conv");
        // Only a nested Map is accepted. A Conversation object, or any other type, stored under
        // "conv" yields null.
        if (convObj instanceof Map) {
            try {
                return ModelConverter.toConversation((Map) convObj);
            } catch (ClassCastException ignored) {
                return null;
            }
        }
        return null;
    }
}
