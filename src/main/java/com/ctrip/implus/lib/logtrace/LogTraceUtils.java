/*
 * Records tracking and diagnostic events for the messaging code: each public method fills a
 * string-keyed attribute map and hands it to ActionTracker (logTrace, logInfo, logMetric,
 * logMetricValue or logEvent) or to UBTLogUtil.logDevTrace. Most methods first call
 * addCommonParams, then layer on shared helpers such as addConversationParams, addAppParams,
 * addMessageParams, addRequestInfo, addErrorInfo, addLoginInfo or addUserInfo before adding their
 * own fields. Timed methods divide an elapsed value by 1000 for the metric value, and three entry
 * points run their work on a background thread through ThreadUtils. The one piece of shared state
 * is recentMessageIds, a bounded record of uid and message id pairs that lets logMsgCloudReceived
 * fire once per message until clearCache empties it.
 */
package com.ctrip.implus.lib.logtrace;

import request.ApiRequest;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.LoginInfo;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.VideoMessage;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.ConnectionStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.OSUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import ctrip.business.videoupload.bean.VideoUploadTaskInfo;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.message.store.ConversationManager;

import app.i18n.ChatSettings;

import app.i18n.UserSession;

/**
 * All members are static; the only mutable state is recentMessageIds, and both methods that touch
 * it are static synchronized, so they share the class lock.
 */
public class LogTraceUtils {
    /**
     * Insertion-ordered (access order false) map used as a bounded set of uid plus message id
     * keys; putting a key again does not move it, so the oldest first-seen key is the first to go.
     */
    private static final Map<String, Boolean> recentMessageIds = new LinkedHashMap<String, Boolean>(1000 * 10, 0.75f, false) {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            // Checked after each put: when a put makes the size 10001, the oldest inserted entry
            // is dropped, keeping at most 10000 keys, so a message seen far enough back can be
            // logged as received again.
            return size() > 1000 * 10;
        }
    };

    /**
     * Sends an empty map, with no common params, under key 103743.
     */
    public static void logEmptyEvent103743() {
        Map<String, String> attribute = new HashMap<>();
        ActionTracker.getInstance().logTrace("103743", attribute);
    }

    /**
     * Common params go in first and the later puts use different keys, so none of them is
     * overwritten; agentuid is read from the current UserSession at call time.
     */
    public static void logQuickReplyAssociate(String bizType, String vendorId, String content) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("biztype", bizType);
        attribute.put("vendorid", vendorId);
        attribute.put("agentuid", UserSession.getInstance().getUid());
        attribute.put("content", content);
        ActionTracker.getInstance().logTrace("b_implus_btn_associate_quickreply", attribute);
    }

    /**
     * Goes to UBTLogUtil.logDevTrace rather than ActionTracker, with Object values (status is
     * passed as returned, not converted to text) and without the common params; a null
     * conversation logs nothing.
     */
    public static void logChatFinished(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        Map<String, Object> m = new HashMap<>();
        m.put("partnerId", conversation.getPartnerId());
        m.put("status", conversation.getStatus());
        UBTLogUtil.logDevTrace("b_implus_on_chat_finished", m);
    }

    /**
     * The same attribute set serves both events; isClickEvent only picks the key, click versus
     * exposure. A null conversation leaves out the conversation fields but the event is still
     * sent.
     */
    public static void logRecommendButton(Conversation conversation, String url, String name, boolean isClickEvent) {
        HashMap<String, String> attribute = new HashMap<>();
        attribute.put("buid", UserSession.getInstance().getUid());
        attribute.put("url", url);
        attribute.put("name", name);
        addCommonParams(attribute);
        addConversationParams(attribute, conversation);
        if (isClickEvent)
            ActionTracker.getInstance().logTrace("b_implus_btn_recommend_click", attribute);
        else
            ActionTracker.getInstance().logTrace("b_implus_btn_recommend_exposure", attribute);
    }

    /**
     * Sent through logInfo instead of logTrace.
     */
    public static void logCheckThread(String statusString) {
        Map<String, String> attribute = new HashMap<>();
        attribute.put("statusStr", statusString);
        addCommonParams(attribute);
        ActionTracker.getInstance().logInfo("b_implus_check_thread", attribute);
    }

    public static void logQuickReplyClick(String bizType, String vendorId, String template) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("biztype", bizType);
        attribute.put("vendorid", vendorId);
        attribute.put("agentuid", UserSession.getInstance().getUid());
        attribute.put("content", template);
        ActionTracker.getInstance().logTrace("b_implus_btn_click_quickreply", attribute);
    }

    /**
     * Session and message ids are stored as given, with no null check.
     */
    public static void logSessionMessage(String sessionId, String messageId) {
        Map<String, String> p = new HashMap<>();
        addCommonParams(p);
        p.put("sessionid", sessionId);//会话 Id
        p.put("messageId", messageId);//消息 Id
        ActionTracker.getInstance().logTrace("113339", p);
    }

    /**
     * A null message still produces the event, carrying only the common params.
     */
    public static void logBizMessage(Message msg) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        if (msg != null) {
            attribute.put("bizType", msg.getBizType());
            attribute.put("user", UserSession.getInstance().getUid());
        }
        ActionTracker.getInstance().logTrace("188510", attribute);
    }

    /**
     * 收到消息时记录，同一条消息只记录一次
     */
    public static void logMsgCloudReceived(Message msg, long receivedTimestamp, String msgTcpStatus) {
        // Three gates in order: the message must exist, be inbound, and pass markMessageOnce,
        // which also records it; the mark is taken last, so a null or outgoing message never takes
        // a slot in recentMessageIds.
        if (msg == null || msg.getMessageDirection() != MessageDirection.RECEIVE || !markMessageOnce(msg.getMessageId())) {
            return;
        }
        Map<String, String> p = new HashMap<>();
        addMessageParams(p, msg, msgTcpStatus);
        p.put("triggerType", "Received");
        p.put("receivedTimestamp", String.valueOf(receivedTimestamp));
        // setReadTimestamp is fixed to undefined because this event marks receipt; the read time
        // is sent by logReceiverShow under its own key.
        p.put("setReadTimestamp", "undefined");
        ActionTracker.getInstance().logTrace("c_implus_msgcloud_sendtoreceiver", p);
    }

    public static void logGroupChatQuote(Message msg, Conversation conv) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // When msg is non-null, conv is dereferenced as well, so callers must pass a conversation
        // along with a message.
        if (msg != null) {
            attribute.put("bizType", msg.getBizType());
            attribute.put("partnerJid", msg.getPartnerId());//gid
            attribute.put("sessionId", conv.getSessionId());//sessionId
            attribute.put("msgid", msg.getMessageId());//msgid
            attribute.put("user", UserSession.getInstance().getUid());
        }
        ActionTracker.getInstance().logTrace("im_groupchat_quote", attribute);
    }

    /**
     * addConversationParams adds nothing for a null conversation, so the event then holds only the
     * common params; logConversationClose works the same way.
     */
    public static void logConversationOpen(Conversation conversation) {
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addConversationParams(attribute, conversation);
        ActionTracker.getInstance().logTrace("103728", attribute);
    }

    public static void logMsgSyncDbw(boolean isSuccess, List<String> insertMsgs,
                                     List<String> updateMsgs, long elapsedRealtime, String reason) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // Both lists must be non-null because toString is called on them directly; the stored text
        // is the list's bracketed form, such as [a, b].
        attribute.put("insertList", insertMsgs.toString());//新增的消息列表
        attribute.put("updateList", updateMsgs.toString());//修改的消息列表
        if (!TextUtils.isEmpty(reason)) {
            attribute.put("reason", reason);
        }
        // The success flag only picks the metric name; the value is elapsedRealtime divided by
        // 1000 as a double, for example 2500 becomes 2.5.
        ActionTracker.getInstance().logMetric(isSuccess ? "b_implus_msg_sync_dbw_success" : "b_implus_msg_sync_dbw_fail", elapsedRealtime / 1000D, attribute);
    }

    public static void logConversationClose(Conversation conversation) {
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addConversationParams(attribute, conversation);
        ActionTracker.getInstance().logTrace("103729", attribute);
    }

    public static void logMsgReceive(boolean isSuccess, List<String> msgIdList,
                                     long elapsedRealtime, String reason) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // msgIdList must be non-null; reason is added only when it is non-empty.
        attribute.put("msgIdList", msgIdList.toString());
        if (!TextUtils.isEmpty(reason)) {
            attribute.put("reason", reason);
        }
        ActionTracker.getInstance().logMetric(isSuccess ? "b_implus_msg_receive_success" : "b_implus_msg_receive_fail", elapsedRealtime / 1000D, attribute);
    }

    /**
     * star is added only when there is a conversation, but page is put in either case.
     */
    public static void logConversationStar(Conversation conversation, String page) {
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addConversationParams(attribute, conversation);
        if (conversation != null) {
            attribute.put("star", String.valueOf(conversation.getStar()));//会话评星
        }
        attribute.put("page", page);
        ActionTracker.getInstance().logTrace("103733", attribute);
    }

    /**
     * Sent via logInfo; with a null message only the common params remain.
     */
    public static void logWrongClick(Message msg) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        if (msg != null) {
            attribute.put("localId", msg.getLocalId());
            attribute.put("content", MessageUtils.generateMsgConTitle(msg));
        }
        ActionTracker.getInstance().logInfo("b_implus_msg_wrong_click", attribute);
    }

    public static void logTabClick(String tab) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("tab", tab);//当前点击的tab
        ActionTracker.getInstance().logTrace("103727", attribute);
    }

    public static void logEvent103741() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103741", attribute);
    }

    /**
     * Goes to UBTLogUtil.logDevTrace and also carries the userInfo summary built by addUserInfo;
     * the booleans are stored as the text true or false.
     */
    public static void logConnectCompensate(boolean isCheckFirst, boolean isConnect, String status, boolean hasCallBack, String errorMsg, String exceptionMsg) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addUserInfo(attribute);
        attribute.put("isCheckFirst", String.valueOf(isCheckFirst));
        attribute.put("isConnect", String.valueOf(isConnect));
        attribute.put("status", status);
        attribute.put("hasCallBack", String.valueOf(hasCallBack));
        attribute.put("errorMsg", errorMsg);
        attribute.put("exceptionMsg", exceptionMsg);
        UBTLogUtil.logDevTrace("b_implus_connect_compensate", attribute);
    }

    public static void logEvent103726() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103726", attribute);
    }

    public static void logFilterClick() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("b_implus_filter_click", attribute);
    }

    /**
     * The index is stored as its decimal text, for example select 2 gives 2.
     */
    public static void logDevTopTab(int select) {
        Map<String, String> attribute = new HashMap<>();
        attribute.put("index", String.valueOf(select));
        addCommonParams(attribute);
        ActionTracker.getInstance().logInfo("b_implus_dev_top_tab", attribute);
    }

    /**
     * The common params are written into the caller's own map, so after the call the caller's map
     * also holds channel, SDKVersion and appVersion.
     */
    public static void logFilterDone(Map<String, String> filterStringMap) {
        addCommonParams(filterStringMap);
        ActionTracker.getInstance().logTrace("b_implus_filter_done", filterStringMap);
    }

    /**
     * isOwner is stored as the text true or false; logOwnerPage103736 builds the same fields under
     * a different key.
     */
    public static void logOwnerPage103734(Conversation conversation, boolean select, String type) {
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addConversationParams(attribute, conversation);
        attribute.put("isOwner", select ? "true" : "false");
        attribute.put("page", type);
        ActionTracker.getInstance().logTrace("103734", attribute);
    }

    /**
     * The whole toString output of the conversation goes under one key; a null conversation leaves
     * only from and the common params.
     */
    public static void logConvInfo(String from, Conversation conv) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("from", from);
        if (conv != null) {
            attribute.put("conversation", conv.toString());
        }
        ActionTracker.getInstance().logInfo("b_implus_conv_info", attribute);
    }

    /**
     * sessionid is filled from the message's partner id, and the device locale is read from
     * OSUtils at call time; a null message logs nothing. The body matches logTranslateResult104157
     * apart from the key.
     */
    public static void logTranslateResult104158(Message message, String translateType, String language) {
        if (message == null) {
            return;
        }
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("sessionid", message.getPartnerId());//会话 Id
        attribute.put("messageId", message.getMessageId());//消息 Id
        attribute.put("translateResult", translateType);//翻译结果
        attribute.put("source", language);
        attribute.put("locale", OSUtils.getCurrentLocale());//设备语言
        ActionTracker.getInstance().logTrace("104158", attribute);
    }

    public static void logOwnerPage103736(Conversation conv, boolean isOwner, String page) {
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addConversationParams(attribute, conv);
        attribute.put("isOwner", isOwner ? "true" : "false");
        attribute.put("page", page);
        ActionTracker.getInstance().logTrace("103736", attribute);
    }

    /**
     * Same fields as logTranslateResult104158, sent under key 104157.
     */
    public static void logTranslateResult104157(Message message, String translateType, String language) {
        if (message == null) {
            return;
        }
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("sessionid", message.getPartnerId());//会话 Id
        attribute.put("messageId", message.getMessageId());//消息 Id
        attribute.put("translateResult", translateType);//翻译结果
        attribute.put("source", language);
        attribute.put("locale", OSUtils.getCurrentLocale());//设备语言
        ActionTracker.getInstance().logTrace("104157", attribute);
    }

    /**
     * The flag is stored as the text true or false.
     */
    public static void logTranslateFromFlag(String messageId, boolean isFromMsgData) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("messageId", messageId);//消息 Id
        attribute.put("isFromTranslate", isFromMsgData ? "true" : "false");
        ActionTracker.getInstance().logTrace("131355", attribute);
    }

    /**
     * 消息翻译的结果的日志记录
     */
    public static void logReplyResult(String sessionid, String messageId, String source, String language, boolean success) {
        // source is put only on success, and locale takes the language argument rather than the
        // device locale.
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("sessionid", sessionid);//会话 Id
        attribute.put("messageId", messageId);//翻译消息的 Id
        if (success)
            attribute.put("source", source);
        attribute.put("issuccessful", success ? "true" : "false");//是否成功翻译
        attribute.put("locale", language);
        ActionTracker.getInstance().logTrace("113340", attribute);
    }

    /**
     * Passes the code and map straight to logMetricValue with no common params;
     * logFileDownloadSuccess does the same with the cost.
     */
    public static void logFileDownloadFail(Number errorCode, Map<String, ?> errorDetail) {
        ActionTracker.getInstance().logMetricValue("o_im_file_download_fail", errorCode, errorDetail);
    }

    /**
     * msg, its content and its send status must all be non-null, since each is dereferenced
     * without a check; the event goes to UBTLogUtil as a dev trace.
     */
    public static void logMsgStatusUpdate(Message msg) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("bizType", msg.getBizType());
        attribute.put("content", msg.getContent().serialMessageContent());
        attribute.put("localId", msg.getLocalId());
        attribute.put("msgId", msg.getMessageId());
        attribute.put("gid", msg.getPartnerId());
        attribute.put("updatedSendStatus", msg.getSendStatus().toString());
        UBTLogUtil.logDevTrace("b_implus_msg_status_update", attribute);
    }

    public static void logFileDownloadSuccess(Number costTime, Map<String, ?> attributes) {
        ActionTracker.getInstance().logMetricValue("o_im_file_download_success", costTime, attributes);
    }

    public static void logMsgResult(Message message, boolean isSuccess,
                                    long elapsedRealtime, String reason, String sendType) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        if (message != null) {
            attribute.put("localId", message.getLocalId());//消息 Id
            attribute.put("messageId", message.getMessageId());//消息 Id
            attribute.put("partnerJid", message.getPartnerId());//消息对应 Gid
            attribute.put("title", MessageUtils.generateMsgConTitle(message));//消息内容
            // When message is non-null its content must be non-null too, because
            // serialMessageContent is called on it.
            attribute.put("content", message.getContent().serialMessageContent());//消息
        }
        if (!TextUtils.isEmpty(reason)) {
            attribute.put("reason", reason);
        }
        // The metric name is built from sendType, for example sendType image gives
        // b_implus_msg_image_success or b_implus_msg_image_fail; the value is seconds from
        // dividing by 1000.
        ActionTracker.getInstance().logMetric(isSuccess ? "b_implus_msg_" + sendType + "_success" : "b_implus_msg_" + sendType + "_fail",
                elapsedRealtime / 1000D,
                attribute);
    }

    public static void logEvent103738() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103738", attribute);
    }

    /**
     * Sent via logInfo, with the option value stored under option.
     */
    public static void logVdrOption(String type, String key, String b2cOption) {
        Map<String, String> attribute = new HashMap<>();
        attribute.put("bizType", type);
        attribute.put("key", key);
        attribute.put("option", b2cOption);
        addCommonParams(attribute);
        ActionTracker.getInstance().logInfo("b_implus_vdr_option", attribute);
    }

    public static void logEvent103740() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103740", attribute);
    }

    public static void logVideoUpload(Message message, boolean isSuccess, VideoUploadTaskInfo uploadResult) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        if (message != null) {
            // The content is cast to VideoMessage, so the message must carry video content.
            VideoMessage videoMessage = (VideoMessage) message.getContent();
            String fromSource = null;
            try {
                // The ext JSON is parsed and its from value read, then removed and written back
                // into the message, so after this call the message's ext no longer holds from. If
                // parsing fails or from is absent, getString throws before the remove, ext stays
                // as it was and video_source stays null.
                JSONObject extObject = new JSONObject(videoMessage.getExt());
                fromSource = extObject.getString("from");
                extObject.remove("from");
                videoMessage.setExt(extObject.toString());
                message.setContent(videoMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            attribute.put("bizType", message.getBizType());
            attribute.put("agent", UserSession.getInstance().getUid());
            attribute.put("video_source", fromSource);
            // Integer division by 1024 drops the remainder, for example a size of 3000 gives 2KB.
            attribute.put("video_size", videoMessage.getSize() / 1024L + "KB");
            attribute.put("video_length", videoMessage.getDuration() + "s");
            // Without an upload result the time is reported as 0s; the result label is either
            // success or false.
            attribute.put("uploading_time", (uploadResult != null ? uploadResult.getTaskDuration() : 0L) + "s");
            attribute.put("uploading_result", isSuccess ? "success" : "false");
        }
        ActionTracker.getInstance().logTrace("188505", attribute);
    }

    public static void logBackgroundBiz(String biztype) {
        // Runs logVendorAgent on a background thread via ThreadUtils, so the uid is read when the
        // task runs, not when this method is called.
        ThreadUtils.runOnBackgroundThread(() -> logVendorAgent(biztype));
    }

    public static void logEvent103737() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103737", attribute);
    }

    public static void logBackgroundShortcut(String biztype, String input, String target) {
        // Hands logShortcutOrder to a background thread, with the same timing as logBackgroundBiz.
        ThreadUtils.runOnBackgroundThread(() -> logShortcutOrder(biztype, input, target));
    }

    /**
     * TextUtils.isEmpty covers both null and the empty string, so either becomes the literal
     * undefined; any other value passes through unchanged.
     */
    private static String orUndefined(String value) {
        return TextUtils.isEmpty(value) ? "undefined" : value;
    }

    public static void logBackgroundAgent(String biztype, String input) {
        // Hands logVendorEvent to a background thread.
        ThreadUtils.runOnBackgroundThread(() -> logVendorEvent(biztype, input));
    }

    public static void logEvent103745() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103745", attribute);
    }

    public static void logFilteredMessage(Message message) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // message and its content must be non-null; the event goes to UBTLogUtil as a dev trace.
        attribute.put("bizType", message.getBizType());
        attribute.put("content", message.getContent().serialMessageContent());
        attribute.put("msgId", message.getMessageId());
        attribute.put("gid", message.getPartnerId());
        UBTLogUtil.logDevTrace("b_implus_filtered_message", attribute);
    }

    public static void logConversationPage103731(Conversation conv, String page) {
        HashMap<String, String> attribute = new HashMap<>();
        // page is put before the common and conversation params, and none of those helpers writes
        // a page key, so it survives.
        attribute.put("page", page);
        addCommonParams(attribute);
        addConversationParams(attribute, conv);
        ActionTracker.getInstance().logTrace("103731", attribute);
    }

    /**
     * 获取本地聊天数量
     */
    public static void logLocalMsgCount(int count) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // The count becomes text by string concatenation, for example 0 gives 0.
        attribute.put("count", "" + count);
        ActionTracker.getInstance().logInfo("b_implus_get_local_msg_count", attribute);
    }

    public static void logConversation103735(Conversation conv) {
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addConversationParams(attribute, conv);
        ActionTracker.getInstance().logTrace("103735", attribute);
    }

    /**
     * 接口调用日志
     */
    public static void logRequestTrace(ApiRequest<?> apiRequest, ResultCallBack.StatusCode code, com.alibaba.fastjson.JSONObject resultObj) {
        // The request's own tag is the event key, so each request type logs under its own name; a
        // null request logs nothing. logRequestTraceInfo builds the same map but sends it via
        // logInfo.
        if (apiRequest == null) {
            return;
        }
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addRequestInfo(attribute, apiRequest, code, resultObj);
        ActionTracker.getInstance().logTrace(apiRequest.getRequestTag(), attribute);
    }

    /**
     * 接口调用日志
     */
    public static void logRequestTraceInfo(ApiRequest<?> apiRequest, ResultCallBack.StatusCode code, com.alibaba.fastjson.JSONObject resultObj) {
        if (apiRequest == null) {
            return;
        }
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addRequestInfo(attribute, apiRequest, code, resultObj);
        ActionTracker.getInstance().logInfo(apiRequest.getRequestTag(), attribute);
    }

    /**
     * 日志 公共参数 channel、version
     */
    public static void addCommonParams(Map<String, String> params) {
        // A null map is ignored. The three values are read from ChatSettings on each call and
        // overwrite any channel, SDKVersion or appVersion keys already present, so a caller that
        // puts those keys first loses them.
        if (params == null)
            return;
        params.put("channel", ChatSettings.getInstance().getChannel());
        params.put("SDKVersion", ChatSettings.getInstance().getSdkVersion());
        params.put("appVersion", ChatSettings.getInstance().getAppVersion());
    }

    public static void logHttpResult(
            String method,
            boolean isSuccess,
            long elapsedRealtime,
            com.alibaba.fastjson.JSONObject resultBody) {
        // Passes an empty error string, so logHttpResultDetail adds no reason key when resultBody
        // is null.
        logHttpResultDetail(method, isSuccess, elapsedRealtime, resultBody, "");
    }

    public static void addConversationParams(HashMap<String, String> attribute, Conversation conversation) {
        if (attribute == null)
            return;
        if (conversation != null) {
            // A null conversation type falls back to the value of NORMAL; otherwise the type's
            // string form is stored.
            attribute.put("type",
                    conversation.getType() == null ? String.valueOf(ConversationType.NORMAL.getValue()) : String.valueOf(conversation.getType())
            );
            attribute.put("partnerId", conversation.getPartnerId());//gid
            attribute.put("bizType", conversation.getBizType());
            // Only group conversations add workSheetId (taken from getId), sessionId and threadId.
            if (conversation.getType() == ConversationType.GROUP) {
                attribute.put("workSheetId", String.valueOf(conversation.getId()));
                attribute.put("sessionId", conversation.getSessionId());
                attribute.put("threadId", conversation.getThreadId());
            }
        }
    }

    /**
     * Http成功或者失败
     */
    public static void logHttpResultDetail(
            String method,
            boolean isSuccess,
            long elapsedRealtime,
            @Nullable com.alibaba.fastjson.JSONObject resultBody,
            String errStr) {
        HashMap<String, String> attribute = new HashMap<>();
        String jsonStr = "";
        // Error detail comes from a single source: with a body, only its ResponseStatus object is
        // used and errStr is ignored; errStr is used only when there is no body.
        if (resultBody != null) {
            com.alibaba.fastjson.JSONObject responseStatus = resultBody.getJSONObject("ResponseStatus");
            // If the body has no ResponseStatus, jsonStr stays empty and no error keys are added.
            if (responseStatus != null) {
                jsonStr = responseStatus.toJSONString();
                addErrorInfo(attribute, responseStatus);
            }
        } else if (!TextUtils.isEmpty(errStr)) {
            attribute.put("reason", errStr);
        }
        // The common params go in after the error keys; the two key sets differ, so nothing set by
        // addErrorInfo is overwritten.
        addCommonParams(attribute);
        attribute.put("method", method);//接口名
        attribute.put("success", String.valueOf(isSuccess));//是否成功
        attribute.put("ResponseStatus", jsonStr);//ResponseStatus
        // The metric value is elapsedRealtime divided by 1000, for example 1200 gives 1.2.
        ActionTracker.getInstance().logMetric(isSuccess ? "b_im_http_success" : "b_im_http_fail", elapsedRealtime / 1000D, attribute);
    }

    private static void addAppParams(Map<String, String> attribute) {
        addCommonParams(attribute);
        // Extends the common params with app id, uid and custom params, each replaced by undefined
        // when empty; used by the two msgcloud events.
        attribute.put("appId", orUndefined(ChatSettings.getInstance().getAppId()));
        attribute.put("implusUid", orUndefined(UserSession.getInstance().getUid()));
        attribute.put("bizCustomParams", orUndefined(ChatSettings.getInstance().getBizCustomParams()));
    }

    public static void logSdkResultFlag(ResultCallBack.StatusCode resultCode) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // Any code other than SUCCESS, null included, is recorded as FAILED; logSdkResult does the
        // same under another key.
        attribute.put("result", resultCode == ResultCallBack.StatusCode.SUCCESS ? "SUCCESS" : "FAILED");//操作结果
        ActionTracker.getInstance().logTrace("103966", attribute);
    }

    private static void addMessageParams(Map<String, String> attribute, Message message, String msgTcpStatus) {
        addAppParams(attribute);
        attribute.put("imBizType", orUndefined(message.getBizType()));
        attribute.put("groupId", orUndefined(message.getPartnerId()));
        // The conversation is looked up by the message's partner id; when none is found, sessionId
        // and orderId become undefined.
        Conversation conv = ConversationManager.getInstance().getConversation(message.getPartnerId());
        attribute.put("sessionId", orUndefined(conv == null ? null : conv.getSessionId()));
        attribute.put("orderId", orUndefined(conv == null ? null : conv.getRelationOrderId()));
        attribute.put("msgId", orUndefined(message.getMessageId()));
        // Prefers the send time; when it is zero or negative the code falls back to
        // MessageUtils.getMsgTime, and if that is not positive either the field is undefined. For
        // example a send time of 0 and a message time of 12345 gives 12345.
        long msgTs = message.getSendTime() > 0 ? message.getSendTime() : MessageUtils.getMsgTime(message);
        attribute.put("msgSentTimestamp", msgTs > 0 ? String.valueOf(msgTs) : "undefined");
        attribute.put("msgTCPStatus", orUndefined(msgTcpStatus));
    }

    public static void logSdkResult(ResultCallBack.StatusCode resultCode) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("result", resultCode == ResultCallBack.StatusCode.SUCCESS ? "SUCCESS" : "FAILED");//操作结果
        ActionTracker.getInstance().logTrace("103967", attribute);
    }

    /**
     * 接口的错误码和错误信息
     */
    public static void addErrorInfo(HashMap<String, String> attribute,
                                    com.alibaba.fastjson.JSONObject responseStatus) {
        if (attribute == null || responseStatus == null)
            return;
        // Only the first Errors entry is read, and it is cast to a fastjson JSONObject, so entries
        // must be objects. For example Errors [{ErrorCode: E1, Message: bad}] gives errorCode E1
        // and reason bad.
        JSONArray errors = responseStatus.getJSONArray("Errors");
        com.alibaba.fastjson.JSONObject errObj = null;
        if (errors != null && errors.size() > 0)
            errObj = (com.alibaba.fastjson.JSONObject) errors.get(0);
        // With no error entry nothing is added, and the sub-error keys are skipped as well.
        if (errObj == null)
            return;
        String errorCode = errObj.getString("ErrorCode");
        String message = errObj.getString("Message");
        attribute.put("errorCode", errorCode);//记录错误码
        attribute.put("reason", message);//记录错误信息
        //获取子错误码 子错误信息
        JSONArray errorFields = errObj.getJSONArray("ErrorFields");
        com.alibaba.fastjson.JSONObject subErrObj = null;
        if (errorFields != null && errorFields.size() > 0)
            subErrObj = (com.alibaba.fastjson.JSONObject) errorFields.get(0);
        if (subErrObj == null)
            return;
        String subErrorCode = subErrObj.getString("ErrorCode");
        String subMessage = subErrObj.getString("Message");
        attribute.put("subErrorCode", subErrorCode);//记录子错误码
        attribute.put("subReason", subMessage);//记录子错误信息
    }

    public static void logErrorEvent(Map<String, String> attribute) {
        // A null map is replaced so the event still carries the common params; a non-null map
        // belongs to the caller and is changed in place.
        if (attribute == null) {
            attribute = new HashMap<>();
        }
        addCommonParams(attribute);
        ActionTracker.getInstance().logInfo("b_implus_error", attribute);
    }

    /**
     * 获取接口请求日志数据
     */
    public static void addRequestInfo(HashMap<String, String> attribute, ApiRequest<?> apiRequest, ResultCallBack.StatusCode code, com.alibaba.fastjson.JSONObject resultObj) {
        if (attribute == null || apiRequest == null)
            return;
        // The params map is flattened into brace-wrapped text, skipping null entries and the head
        // key.
        Map<String, Object> params = apiRequest.getParams();
        if (CollectionUtils.isNotEmpty(params)) {
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            if (entries != null && entries.size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("{");
                Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> next = iterator.next();
                    if (next == null || StringUtils.isEquals("head", next.getKey())) {
                        continue;
                    }
                    // Until the first pair is written the builder holds only the opening brace, so
                    // a length over 1 means a separator is needed. For example params head, a=1,
                    // b=x give {a:1, b:x} in the map's iteration order; with only head present the
                    // result is {}.
                    if (builder.length() > 1) {
                        builder.append(", ");
                    }
                    builder.append(next.getKey()).append(":").append(next.getValue());
                }
                builder.append("}");
                attribute.put("request", builder.toString());
            }
        }
        // method and code are set even when there are no params; code is SUCCESS only for SUCCESS
        // and FAILED for anything else.
        attribute.put("method", apiRequest.getMethodName());
        attribute.put("code", code == ResultCallBack.StatusCode.SUCCESS ? "SUCCESS" : "FAILED");
        // The full response text is stored, and error keys come from its ResponseStatus when
        // present.
        if (resultObj != null) {
            attribute.put("response", resultObj.toJSONString());
            addErrorInfo(attribute, resultObj.getJSONObject("ResponseStatus"));
        }
    }

    public static void logConnectionStatus(ConnectionStatus status) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // A null status is recorded as none rather than skipped.
        if (status != null) {
            attribute.put("status", status.getMessage());//当前连接状态
        } else {
            attribute.put("status", "none");
        }
        ActionTracker.getInstance().logTrace("103970", attribute);
    }

    /**
     * 获取用户登录日志  Uid Token accountType
     */
    public static void addLoginInfo(HashMap<String, String> attribute, LoginInfo loginInfo) {
        if (attribute == null)
            return;
        // Login info counts as present only with both a non-empty uid and a non-empty token;
        // otherwise only hasLoginInfo false is written and uid, token and account type are left
        // out.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getUid()) || TextUtils.isEmpty(loginInfo.getToken())) {
            attribute.put("hasLoginInfo", "false");
            return;
        } else {
            attribute.put("hasLoginInfo", "true");
        }
        attribute.put("uid", loginInfo.getUid());
        attribute.put("token", "***");//token 不写入日志
        // accountType must be non-null here, since name() is called on it.
        attribute.put("accountType", loginInfo.getAccountType().name());
    }

    public static void logBusEvent(String bizName, Object[] args) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addUserInfo(attribute);
        attribute.put("bizName", bizName);
        if (args != null) {
            // Each non-null argument goes under param plus its index; null ones are skipped but
            // still use up their index, so args a, null, 3 give param0 a and param2 3.
            for (int i = 0; i < args.length; i++) {
                if (args[i] != null) {
                    attribute.put("param" + i, args[i].toString());
                }
            }
        }
        UBTLogUtil.logDevTrace("b_implus_bus", attribute);
    }

    /**
     * 获取用户登录日志  Uid Token accountType
     */
    public static void addUserInfo(Map<String, String> attribute) {
        if (attribute == null) {
            attribute = new HashMap<>();
        }
        // Builds a single text field: for example uid u1, a non-empty token and account type T
        // give {UID:u1;token:***;accountType:T}; an empty token leaves nothing after token:.
        attribute.put("userInfo", "{UID:"
                + UserSession.getInstance().getUid() + ";"
                + "token:" + (TextUtils.isEmpty(UserSession.getInstance().getToken()) ? "" : "***") + ";"
                + "accountType:" + UserSession.getInstance().getAccountType() + "}");
    }

    public static void logStartB2C(String isInit, String type, String status, String paramStr) {
        // Also writes a debug line through LogUtil before sending the dev trace.
        LogUtil.d("IMPlusStartB2C", "isInit" + isInit + "status:" + status + ",type:" + type + ",paramStr:" + paramStr);
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addUserInfo(attribute);
        attribute.put("status", status);
        attribute.put("type", type);
        attribute.put("paramContent", paramStr);
        attribute.put("isInit", isInit);
        UBTLogUtil.logDevTrace("b_implus_startB2C", attribute);
    }

    // 同一用户下每条消息只在第一次出现时返回 true
    private static synchronized boolean markMessageOnce(String messageId) {
        // MessageUtils.effectiveID decides which ids count; an id it rejects returns false, so
        // logMsgCloudReceived skips that message.
        if (!MessageUtils.effectiveID(messageId)) {
            return false;
        }
        // An empty uid is keyed as undefined, so messages seen without a uid share that one
        // prefix.
        String uid = orUndefined(UserSession.getInstance().getUid());
        // The NUL character marks the boundary between uid and id in the key. put returns the
        // previous value, so null means a first sighting: for uid u1 and id m5 the first call
        // returns true and a second returns false, while uid u2 with m5 returns true.
        return recentMessageIds.put(uid + '\0' + messageId, Boolean.TRUE) == null;
    }

    /**
     * 撤回消息
     */
    public static void logRevoke(Message revokeMsg, List<Message> msgs, boolean isFromTcp) {
        // Passes a null revoke type, so the revokeType key is left out.
        logRevokeDetail(revokeMsg, msgs, isFromTcp, null);
    }

    public static synchronized void clearCache() {
        // Holds the same class lock as markMessageOnce, so a clear cannot interleave with a mark;
        // afterwards any message already seen can be logged as received again.
        recentMessageIds.clear();
    }

    public static void logRevokeDetail(Message revokeMsg, List<Message> msgs, boolean isFromTcp, String revokeType) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // The revoke message's fields, isFromTcp included, are added only when revokeMsg is
        // non-null.
        if (revokeMsg != null) {
            attribute.put("messageId", revokeMsg.getMessageId());
            attribute.put("content", MessageUtils.generateMsgConTitle(revokeMsg));
            attribute.put("isFromTcp", isFromTcp ? "true" : "false");
            if (revokeType != null) {
                attribute.put("revokeType", revokeType);
            }
        }
        if (msgs != null && msgs.size() > 0) {
            // The affected messages are serialized as a JSON array of messageId and content
            // objects in list order; the list must not hold null elements, since each is
            // dereferenced.
            JSONArray array = new JSONArray();
            for (int i = 0; i < msgs.size(); i++) {
                com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                obj.put("messageId", msgs.get(i).getMessageId());
                obj.put("content", MessageUtils.generateMsgConTitle(msgs.get(i)));
                array.add(obj);
            }
            attribute.put("messages", array.toJSONString());
        }
        ActionTracker.getInstance().logTrace("103969", attribute);
    }

    /**
     * Reached through logBackgroundBiz; the current uid is stored as vendoragent.
     */
    private static void logVendorAgent(String biztype) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("biztype", biztype);
        attribute.put("vendoragent", UserSession.getInstance().getUid());
        ActionTracker.getInstance().logTrace("106196", attribute);
    }

    public static void logAiResult(Message message, boolean isSuccess,
                                   long elapsedRealtime, String reason, String aiType) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // aitype is recorded only with the message fields, so a null message drops it as well.
        if (message != null) {
            attribute.put("localId", message.getLocalId());//消息 Id
            attribute.put("messageId", message.getMessageId());//消息 Id
            attribute.put("partnerJid", message.getPartnerId());//消息对应 Gid
            attribute.put("title", MessageUtils.generateMsgConTitle(message));//消息内容
            attribute.put("content", message.getContent().serialMessageContent());//消息
            attribute.put("aitype", aiType);//ai功能类型
        }
        if (!TextUtils.isEmpty(reason)) {
            attribute.put("reason", reason);
        }
        // The metric value is elapsedRealtime divided by 1000.
        ActionTracker.getInstance().logMetric(isSuccess ? "b_implus_msg_ai_success" : "b_implus_msg_ai_fail", elapsedRealtime / 1000D, attribute);
    }

    /**
     * Reached through logBackgroundShortcut; stores the input and the chosen order together with
     * the current uid.
     */
    private static void logShortcutOrder(String biztype, String inputcontent, String shortcutorder) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("biztype", biztype);
        attribute.put("vendoragent", UserSession.getInstance().getUid());
        attribute.put("content", inputcontent);
        attribute.put("shortcutorder", shortcutorder);
        ActionTracker.getInstance().logTrace("183803", attribute);
    }

    public static void logLocalMsgUpdate(Message msg) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // With a null message only the common params are sent.
        if (msg != null) {
            attribute.put("localId", msg.getLocalId());
            attribute.put("content", MessageUtils.generateMsgConTitle(msg));
        }
        ActionTracker.getInstance().logTrace("103968", attribute);
    }

    /**
     * Reached through logBackgroundAgent.
     */
    private static void logVendorEvent(String biztype, String input) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("biztype", biztype);
        attribute.put("vendoragent", UserSession.getInstance().getUid());
        attribute.put("content", input);
        ActionTracker.getInstance().logTrace("184534", attribute);
    }

    public static void logMsgFailReason(Message sMsg, String reason) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // gid is the message's partner id; reason is added only when it is non-empty.
        if (sMsg != null) {
            attribute.put("localId", sMsg.getLocalId());
            attribute.put("content", MessageUtils.generateMsgConTitle(sMsg));
            attribute.put("gid", sMsg.getPartnerId());
        }
        if (!TextUtils.isEmpty(reason)) {
            attribute.put("reason", reason);
        }
        ActionTracker.getInstance().logTrace("129311", attribute);
    }

    /**
     * @param biztype
     * @param inputcontent 输入内容
     * @param question     推荐问句
     * @param order        推荐问句顺序 从0开始
     */
    public static void logQuestionOrder(String biztype, String inputcontent, String question, int order) {
        // No common params are added here. The zero-based order is stored one-based, for example
        // order 0 gives questionorder 1.
        Map<String, String> attribute = new HashMap<>();
        attribute.put("biztype", biztype);
        attribute.put("inputcontent", inputcontent);
        attribute.put("verdoragent", UserSession.getInstance().getUid());
        attribute.put("question", question);
        attribute.put("questionorder", "" + (order + 1));
        ActionTracker.getInstance().logTrace("174026", attribute);
    }

    /**
     * Send result of a message whose send status is already updated: SENT counts as success. The
     * caller has no start time, so no duration is reported.
     */
    public static void logSendResult(Message message) {
        // A null message yields a fail event holding only the common params, with a value of 0.0.
        logSendResult(message, message != null && message.getSendStatus() == com.ctrip.implus.lib.sdkenum.MessageSendStatus.SENT, 0, null);
    }

    public static void logSendResult(Message message, boolean isSuccess, long elapsedRealtime, String reason) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // When message is non-null its content must be non-null too.
        if (message != null) {
            attribute.put("localId", message.getLocalId());//消息 Id
            attribute.put("messageId", message.getMessageId());//消息 Id
            attribute.put("partnerJid", message.getPartnerId());//消息对应 Gid
            attribute.put("title", MessageUtils.generateMsgConTitle(message));//消息内容
            attribute.put("content", message.getContent().serialMessageContent());//消息
        }
        if (!TextUtils.isEmpty(reason)) {
            attribute.put("reason", reason);
        }
        ActionTracker.getInstance().logMetric(isSuccess ? "b_implus_msg_send_success" : "b_implus_msg_send_fail", elapsedRealtime / 1000D, attribute);
    }

    /**
     * 客服工作状态
     */
    public static void logAgentState(AgentState state) {
        // A null state logs nothing.
        if (state == null) {
            return;
        }
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("state", state.getValue());
        ActionTracker.getInstance().logTrace("103723", attribute);
    }

    /**
     * Like logEmptyEvent103743, sends an empty map with no common params.
     */
    public static void logEvent103742() {
        Map<String, String> attribute = new HashMap<>();
        ActionTracker.getInstance().logTrace("103742", attribute);
    }

    /**
     * 客服工作状态被修改
     */
    public static void logAgentStateChange(AgentState state, AgentState newState) {
        // Both states are required; if either is null nothing is logged.
        if (state == null || newState == null) {
            return;
        }
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        attribute.put("state", state.getValue());//当前工作状态
        attribute.put("newState", newState.getValue());//修改后的工作状态
        ActionTracker.getInstance().logTrace("103724", attribute);
    }

    public static void logConversationPage103730(Conversation conversation, String bizpoi) {
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        addConversationParams(attribute, conversation);
        // bizpoi is stored under the page key.
        attribute.put("page", bizpoi);
        ActionTracker.getInstance().logTrace("103730", attribute);
    }

    /**
     * @param msg 需要发送的msg
     */
    public static void logAutoResend(Message msg) {
        // Sent via logInfo; with a null message only the common params remain.
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        if (msg != null) {
            attribute.put("localId", msg.getLocalId());
            attribute.put("content", MessageUtils.generateMsgConTitle(msg));
        }
        ActionTracker.getInstance().logInfo("b_implus_auto_resend_msg", attribute);
    }

    public static void logEvent103739() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103739", attribute);
    }

    public static void logEvent103778() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103778", attribute);
    }

    public static void logLoadMsgBefore() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logInfo("b_implus_load_msg_before", attribute);
    }

    public static void logEvent103779() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103779", attribute);
    }

    public static void logLoadMsgException(String msgStr) {
        Map<String, String> attribute = new HashMap<>();
        // The raw message text is stored under msgStr and sent via logInfo.
        attribute.put("msgStr", msgStr);
        addCommonParams(attribute);
        ActionTracker.getInstance().logInfo("b_implus_load_msg_exception", attribute);
    }

    public static void logEvent103776() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103776", attribute);
    }

    /**
     * @param gid
     * @param conversation
     * @param localMaxMsgId
     * @param showTimeStamp 消息展示（设为已读）的时间
     */
    public static void logReceiverShow(String gid, Conversation conversation, String localMaxMsgId, long showTimeStamp) {
        // Without a conversation, the group id falls back to the gid argument and the other
        // conversation fields become undefined; bizType fills both imBizType and serviceType.
        // There is no once-only check here, so repeated calls log repeatedly.
        String bizType = conversation == null ? null : conversation.getBizType();
        String groupId = conversation == null ? gid : conversation.getPartnerId();
        Map<String, String> attribute = new HashMap<>();
        addAppParams(attribute);
        attribute.put("imBizType", orUndefined(bizType));
        attribute.put("serviceType", orUndefined(bizType));
        attribute.put("groupId", orUndefined(groupId));
        attribute.put("sessionId", orUndefined(conversation == null ? null : conversation.getSessionId()));
        attribute.put("orderId", orUndefined(conversation == null ? null : conversation.getRelationOrderId()));
        attribute.put("localMaxMsgId", orUndefined(localMaxMsgId));
        // triggerType Exposed with a real setReadTimestamp pairs with the Received event from
        // logMsgCloudReceived, which leaves that timestamp undefined.
        attribute.put("triggerType", "Exposed");
        attribute.put("setReadTimestamp", String.valueOf(showTimeStamp));
        ActionTracker.getInstance().logTrace("c_implus_msgcloud_receivertoshow", attribute);
    }

    /**
     * 记录SdK 登录信息
     *
     * @param loginInfo
     */
    public static void logLogin103773(LoginInfo loginInfo) {
        HashMap<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // addLoginInfo replaces the token with a mask and marks whether the login data was
        // complete.
        addLoginInfo(attribute, loginInfo);
        ActionTracker.getInstance().logTrace("103773", attribute);
    }

    public static void logEvent103744() {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        ActionTracker.getInstance().logTrace("103744", attribute);
    }

    public static void logAction103781(String action) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // The action text is stored as given.
        attribute.put("action", action);
        ActionTracker.getInstance().logTrace("103781", attribute);
    }

    public static void logPageLoad104501(String pageUrl, String pageTitle, String executeResult) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // The execute result is stored under the executor key.
        attribute.put("url", pageUrl);
        attribute.put("title", pageTitle);
        attribute.put("executor", executeResult);
        ActionTracker.getInstance().logTrace("104501", attribute);
    }

    /**
     * 上报自定义系统消息
     *
     * @param conversation 当前会话
     * @param msg          自定义消息
     */
    public static void logCustomAction186079(Conversation conversation, Message msg) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // conversation and msg must be non-null, and the message content must be a CustomMessage,
        // since it is cast to read the action code.
        attribute.put("biztype", conversation.getBizType());
        attribute.put("userid", UserSession.getInstance().getUid());
        attribute.put("actioncode", ((CustomMessage) msg.getContent()).getActionCode());
        attribute.put("messageid", msg.getMessageId());
        attribute.put("sessionid", conversation.getSessionId());
        ActionTracker.getInstance().logTrace("186079", attribute);
    }

    /**
     * 记录自定义事件
     *
     * @param eventName 事件名称
     * @param attribute 事件附带属性
     */
    public static void logCustomEvent(String eventName, Map<String, Object> attribute) {
        // A null or empty name logs nothing; the attribute map is passed through unchanged, with
        // no common params.
        if (TextUtils.isEmpty(eventName))
            return;
        ActionTracker.getInstance().logEvent(eventName, attribute);
    }

    /** A trace of the given values in order (v0, v1, ...) under a named key, with the common params. */
    public static void j0(String key, String... values) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // For example j0(k, a, b) puts v0 a and v1 b; a null value is stored as null rather than
        // skipped.
        for (int i = 0; i < values.length; i++) {
            attribute.put("v" + i, values[i]);
        }
        ActionTracker.getInstance().logTrace(key, attribute);
    }

    // Traces of kit actions: each sends the common params plus its arguments under a named key.
    private static void traceAction(String key, Object... kv) {
        Map<String, String> attribute = new HashMap<>();
        addCommonParams(attribute);
        // Reads kv as key and value pairs; a trailing key without a value is ignored and pairs
        // with a null value are dropped. Values become text through String.valueOf, so (a, 1, b,
        // null, c) gives only a=1.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) attribute.put(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
        }
        ActionTracker.getInstance().logTrace(key, attribute);
    }

    private static String gid(Conversation c) {
        // Partner id of a conversation, or null for a null conversation; used as gid by the trace
        // helpers.
        return c == null ? null : c.getPartnerId();
    }

    private static String mid(Message m) {
        // Message id, or null for a null message.
        return m == null ? null : m.getMessageId();
    }

    public static void logBusCall(String methodCode, Object[] params) {
        // Delegates to logBusEvent with the method code as bizName.
        logBusEvent(methodCode, params);
    }

    public static void logAIMessageResult(Message msg, boolean success, long costMillis, String error, String robotType) {
        // success and cost go in as their string forms, for example true and 350; a null error or
        // robotType drops that key.
        traceAction("b_implus_ai_msg_result", "msgId", mid(msg), "success", success, "cost", costMillis, "error", error, "robotType", robotType);
    }

    public static void logTranslateResult(String sessionId, String msgId, String result, String lang, boolean success) {
        // success is stored as true or false; null text arguments drop their keys.
        traceAction("b_implus_translate_result", "sessionId", sessionId, "msgId", msgId, "result", result, "lang", lang, "success", success);
    }

    /**
     * These one-line helpers pass fixed key names and their arguments to traceAction, so a null
     * argument just leaves its key out.
     */
    public static void logTranslateClick(String sessionId, String msgId) { traceAction("b_implus_translate_click", "sessionId", sessionId, "msgId", msgId); }
    public static void logTranslateGoodClick(Message m, String bizType, String lang) { traceAction("b_implus_translate_good_click", "msgId", mid(m), "bizType", bizType, "lang", lang); }
    public static void logTranslateBadClick(Message m, String bizType, String lang) { traceAction("b_implus_translate_bad_click", "msgId", mid(m), "bizType", bizType, "lang", lang); }
    public static void traceTranslateGood(Message m, String bizType, String lang) { traceAction("b_implus_translate_good", "msgId", mid(m), "bizType", bizType, "lang", lang); }
    public static void traceTranslateBad(Message m, String bizType, String lang) { traceAction("b_implus_translate_bad", "msgId", mid(m), "bizType", bizType, "lang", lang); }
    /**
     * position is stored as its decimal text with no offset, unlike logQuestionOrder, which adds
     * 1.
     */
    public static void logRelativeQuestionClick(String bizType, String input, String question, int position) { traceAction("b_implus_relative_question_click", "bizType", bizType, "input", input, "question", question, "position", position); }
    public static void logPredictionClick(String bizType, String refId, String question) { traceAction("b_implus_prediction_click", "bizType", bizType, "refId", refId, "question", question); }
    public static void logDriverReplyClick(String bizType, String reply, String position) { traceAction("b_implus_driver_reply_click", "bizType", bizType, "reply", reply, "position", position); }
    public static void logFastReplyClick(String bizType) { traceAction("b_implus_fast_reply_click", "bizType", bizType); }
    public static void logFastReplyContentClick(String bizType, String refId, String content) { traceAction("b_implus_fast_reply_content_click", "bizType", bizType, "refId", refId, "content", content); }
    /**
     * No arguments, so the event holds only the common params.
     */
    public static void logSendClick() { traceAction("b_implus_send_click"); }
    public static void logVoiceClick() { traceAction("b_implus_voice_click"); }
    public static void logMoreClick() { traceAction("b_implus_more_click"); }
    public static void logEmojiShow() { traceAction("b_implus_emoji_show"); }
    public static void logEmojiHide() { traceAction("b_implus_emoji_hide"); }
    public static void logSettingClick() { traceAction("b_implus_setting_click"); }
    public static void logIndexQuery() { traceAction("b_implus_index_query"); }
    public static void logLoadMessages() { traceAction("b_implus_load_messages"); }
    /**
     * gid and mid turn a null conversation or message into a dropped key rather than an exception.
     */
    public static void traceJumpClick(Conversation c, Message m) { traceAction("b_implus_jump_click", "gid", gid(c), "msgId", mid(m)); }
    public static void traceSettingPage(String page, Conversation c) { traceAction("b_implus_setting_page", "page", page, "gid", gid(c)); }
    public static void traceViewMembers(Conversation c) { traceAction("b_implus_view_members", "gid", gid(c)); }
    public static void traceInviteMember(Conversation c, String source) { traceAction("b_implus_invite_member", "gid", gid(c), "source", source); }
    public static void traceExitGroup(Conversation c, String source) { traceAction("b_implus_exit_group", "gid", gid(c), "source", source); }
    /**
     * mainAgent is stored as the text true or false.
     */
    public static void traceRemoveMember(Conversation c, boolean mainAgent, String source) { traceAction("b_implus_remove_member", "gid", gid(c), "mainAgent", mainAgent, "source", source); }
    public static void traceTransferOwner(Conversation c, boolean mainAgent, String source) { traceAction("b_implus_transfer_owner", "gid", gid(c), "mainAgent", mainAgent, "source", source); }
}
