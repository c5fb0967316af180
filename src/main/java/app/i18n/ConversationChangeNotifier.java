/*
 * Implements ConversationApi as a lazily created singleton. Server calls go through call(), which
 * wraps an ApiRequest named after the server method, a parameter map from params() that drops null
 * values, and a Reader that turns the JSON answer into the callback's result. Local changes take
 * one path: onChanged stores each conversation in ConversationManager, copies the listener lists,
 * and posts one UI-thread task that notifies every copied listener. lastSyncTime is the
 * incremental sync cursor sent by getConversationListResp and advanced only by untyped fetches.
 * init, clear and resetConversations set it back to 0, so the next fetch sends 0.
 */
package app.i18n;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.LanguageInfo;
import com.ctrip.implus.lib.model.SearchInfo;
import com.ctrip.implus.lib.model.StartChatC2ORequestParam;
import com.ctrip.implus.lib.model.StartChatExtInfo;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.network.model.GetConListResp;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.request.ConversationListRequest;
import app.im.sdk.ConversationApi;
import app.message.store.ConversationManager;
import listener.ConversationChangeListener;
import listener.MessageArrivalListener;
import request.ApiRequest;

/**
 * The conversation service of the IM SDK (ConversationApi): asks the IM server for conversations,
 * keeps them in ConversationManager and tells the registered listeners of every change, on the UI
 * thread. compensateMessages re-reads the conversation list, so that changes whose push was lost
 * still reach the list pages.
 */
public class ConversationChangeNotifier implements ConversationApi {
    /**
     * Created and read only inside the synchronized getInstance.
     */
    private static ConversationChangeNotifier instance;

    /**
     * Maps an account id to its listeners. The map and its plain lists are touched only while
     * holding the map's lock. Notifications go to the listeners of every account, not only the
     * current one.
     */
    private final Map<String, List<ConversationChangeListener>> listeners = new HashMap<>();
    /**
     * Copy-on-write, so notifyMessageArrived can iterate without locking while listeners are added
     * or removed concurrently.
     */
    private final List<MessageArrivalListener> chatListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a cursor written by one thread is seen by the next request built on another.
     */
    private volatile long lastSyncTime;

    public static synchronized ConversationChangeNotifier getInstance() {
        if (instance == null) {
            instance = new ConversationChangeNotifier();
        }
        return instance;
    }

    private ConversationChangeNotifier() {
    }

    /**
     * Resets only the cursor. Listeners and stored conversations are kept.
     */
    public void init() {
        lastSyncTime = 0;
    }

    /** Forgets the listeners and the stored conversations (logout, disconnect). */
    public void clear() {
        // Listeners are dropped before the store is cleared, and nobody is notified of the emptied
        // store.
        synchronized (listeners) {
            listeners.clear();
        }
        chatListeners.clear();
        ConversationManager.getInstance().clear();
        lastSyncTime = 0;
    }

    /**
     * Flattens all accounts' lists into a fresh copy under the lock. The UI-thread loop then runs
     * without holding the lock and is not affected by later add or remove calls. Order across
     * accounts follows HashMap iteration.
     */
    private List<ConversationChangeListener> allListeners() {
        List<ConversationChangeListener> all = new ArrayList<>();
        synchronized (listeners) {
            for (List<ConversationChangeListener> list : listeners.values()) {
                all.addAll(list);
            }
        }
        return all;
    }

    /** Stores the conversation and tells the listeners it changed. */
    public void onChanged(final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // The conversation is stored synchronously before the UI task is posted, so a listener
        // reading ConversationManager in its callback already finds it.
        ConversationManager.getInstance().insertConversation(conversation);
        // The snapshot is taken on the calling thread. A listener added after this point misses
        // this notification.
        final List<ConversationChangeListener> all = allListeners();
        ThreadUtils.runOnUiThread(() -> {
            for (ConversationChangeListener l : all) {
                l.onChanged(conversation);
            }
        });
    }

    /** Stores the conversations and tells the listeners of the batch. */
    public void onChanged(final List<Conversation> conversations) {
        // Null or empty input notifies nobody. Listeners receive the caller's list instance
        // itself, not a copy.
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        // Each conversation is inserted one by one, but each listener gets a single batch
        // callback.
        for (Conversation c : conversations) {
            ConversationManager.getInstance().insertConversation(c);
        }
        final List<ConversationChangeListener> all = allListeners();
        ThreadUtils.runOnUiThread(() -> {
            for (ConversationChangeListener l : all) {
                l.onChanged(conversations);
            }
        });
    }

    /** The unread count of one conversation changed: the listeners get that conversation. */
    public void notifyConversationUnreadChanged(String partnerId) {
        // When the lookup yields null, the single-item onChanged returns without notifying anyone.
        onChanged(ConversationManager.getInstance().getConversation(partnerId));
    }

    /** The total unread count changed: the listeners get the whole stored list. */
    public void notifyTotalUnreadChanged() {
        // Passes the whole stored list. If the store is empty, the list overload returns early and
        // nobody is notified.
        onChanged(ConversationManager.getInstance().getConversations());
    }

    /** Hands an arrived message to the chat listeners. */
    public void notifyMessageArrived(Message message) {
        // Runs on the caller's thread, unlike conversation listeners, which are called through a
        // UI-thread post.
        for (MessageArrivalListener l : chatListeners) {
            l.onMessageArrived(message);
        }
    }

    /** Reads the conversation again from the server and passes it on as changed. */
    public void refreshConversation(Conversation conversation, final ResultCallBack<Conversation> callBack) {
        // A null conversation returns without ever calling callBack.
        if (conversation == null) {
            return;
        }
        // On success with data, the fresh conversation is stored and broadcast before callBack
        // sees it. Failures are only forwarded.
        getConversationByType(conversation.getType(), conversation.getPartnerId(), (statusCode, data, msg) -> {
            if (statusCode == ResultCallBack.StatusCode.SUCCESS && data != null) {
                onChanged(data);
            }
            if (callBack != null) {
                callBack.onResult(statusCode, data, msg);
            }
        });
    }

    /** Fetches a conversation this store does not hold yet (e.g. a group a message came from). */
    public void createConversation(ConversationType type, String partnerId, final ResultCallBack<Conversation> callBack) {
        // Follows the same path as refreshConversation, starting from a type and id. An empty id
        // is reported as FAILED by getConversationByType without a server call.
        getConversationByType(type, partnerId, (statusCode, data, msg) -> {
            if (statusCode == ResultCallBack.StatusCode.SUCCESS && data != null) {
                onChanged(data);
            }
            if (callBack != null) {
                callBack.onResult(statusCode, data, msg);
            }
        });
    }

    /** Re-reads the conversation list from the server and passes on every conversation. */
    public void compensateMessages() {
        // A null type makes this an untyped fetch, so a successful answer also advances
        // lastSyncTime. An empty result list notifies nobody.
        getConversationListResp(null, (statusCode, data, msg) -> {
            if (statusCode == ResultCallBack.StatusCode.SUCCESS && data != null) {
                onChanged(data.getConversations());
            }
        });
    }

    // ---- server calls ----

    /** Reads one value out of the server's answer. */
    private interface Reader<T> {
        /**
         * Maps the server's data object to the value handed to the callback.
         */
        T read(JSONObject data);
    }

    /**
     * With a null reader, a successful answer delivers null data, as the calls without a payload
     * do. With a null callBack the request still executes, and its result goes nowhere.
     */
    private static <T> void call(final String method, Map<String, Object> params, final Reader<T> reader, ResultCallBack<T> callBack) {
        ApiRequest<T> request = new ApiRequest<T>() {
            @Override
            public String getMethodName() {
                return method;
            }

            @Override
            public void onSuccess(JSONObject data) {
                deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, reader == null ? null : reader.read(data));
            }
        };
        request.setParams(params);
        if (callBack != null) {
            request.setCallBack(callBack);
        }
        request.execute();
    }

    private static Conversation readConversation(JSONObject data) {
        // An answer without a "conversation" object yields null data even on success.
        JSONObject o = data.getJSONObject("conversation");
        return o == null ? null : o.toJavaObject(Conversation.class);
    }

    private static List<Conversation> readConversations(JSONObject data, String key) {
        // A missing array yields an empty list rather than null.
        JSONArray array = data.getJSONArray(key);
        return array == null ? new ArrayList<>() : JSON.parseArray(array.toJSONString(), Conversation.class);
    }

    /** A conversation's lastMsg is not bound by JSON; each is read with its content rebuilt from msgType. */
    private static void readLastMsgs(List<Conversation> list, JSONArray array) {
        // JSON entries and bound objects are paired by index, so the i-th array entry's lastMsg
        // goes to the i-th list element. A null list skips the loop.
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject o = array.getJSONObject(i).getJSONObject("lastMsg");
            if (o != null) {
                Message message = o.toJavaObject(Message.class);
                // The content is rebuilt from the message's msgType and the raw "content" string,
                // which plain binding does not do.
                message.setContent(MessageContent.fromType(message.getMsgType(), o.getString("content")));
                list.get(i).setLastMsg(message);
            }
        }
    }

    /**
     * Takes alternating keys and values. A trailing key with no value is ignored, and null values
     * are left out entirely, e.g. params("gid", "g1", "type", null) gives {gid=g1}. Autoboxed
     * primitives are never null, so numeric values such as a 0 timestamp are always sent.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    @Override
    public long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public long getUnreadCountByType(ConversationType type) {
        // Counts from the local store only, with no server call. A null type sums every
        // conversation, e.g. unread counts 3 and 2 give 5.
        long count = 0;
        for (Conversation c : ConversationManager.getInstance().getConversations()) {
            if (type == null || c.getType() == type) {
                count += c.getUnReadCount();
            }
        }
        return count;
    }

    @Override
    public void clearConversations() {
        // Broadcasts a fresh empty list directly, because onChanged(List) would drop an empty list
        // without notifying.
        ConversationManager.getInstance().clear();
        final List<Conversation> empty = new ArrayList<Conversation>();
        final List<ConversationChangeListener> all = allListeners();
        ThreadUtils.runOnUiThread(() -> {
            for (ConversationChangeListener l : all) {
                l.onChanged(empty);
            }
        });
    }

    @Override
    public void resetConversations() {
        // The store is cleared and the cursor zeroed before compensateMessages, so the re-fetch
        // sends 0. Listeners are not told about the clearing, only about the re-fetched
        // conversations.
        ConversationManager.getInstance().clear();
        lastSyncTime = 0;
        compensateMessages();
    }

    @Override
    public void clearConversationsByType(ConversationType type) {
        // Only the store changes; no listener is notified.
        ConversationManager.getInstance().removeConversations(type);
    }

    @Override
    public void getConversation(String conversationId, ResultCallBack<Conversation> callBack) {
        // The store is tried first. On a miss the server lookup goes out without a type.
        Conversation stored = ConversationManager.getInstance().getConversation(conversationId);
        if (stored != null) {
            if (callBack != null) {
                callBack.onResult(ResultCallBack.StatusCode.SUCCESS, stored, null);
            }
            return;
        }
        getConversationByType(null, conversationId, callBack);
    }

    @Override
    public void getConversationByType(ConversationType conversationType, String conversationId, ResultCallBack<Conversation> callBack) {
        // An empty or null id is answered with FAILED and no request is made.
        if (TextUtils.isEmpty(conversationId)) {
            if (callBack != null) {
                callBack.onResult(ResultCallBack.StatusCode.FAILED, null, "no conversation id");
            }
            return;
        }
        // The "type" parameter is sent only when a type is given.
        call("getConversation", params("gid", conversationId, "type", conversationType == null ? null : conversationType.getValue()),
                ConversationChangeNotifier::readConversation, callBack);
    }

    @Override
    public void createConversation(String type, String serverGroupId, String creator, ResultCallBack<?> callback) {
        // The answer's "conversation" object becomes the callback's result. It is not stored or
        // broadcast here.
        call("createConversation", params("type", type, "serverGroupId", serverGroupId, "creator", creator),
                ConversationChangeNotifier::readConversation, (ResultCallBack<Conversation>) callback);
    }

    @Override
    public void transferConversation(String toAccount, Conversation conversation, String type, List<String> members, ResultCallBack<String> callback) {
        // The callback's result is the "sessionId" string of the answer. gid and sessionId are
        // omitted when conversation is null.
        call("transferConversation", params("toUid", toAccount, "gid", conversation == null ? null : conversation.getPartnerId(),
                "sessionId", conversation == null ? null : conversation.getSessionId(), "type", type, "members", members),
                data -> data.getString("sessionId"), callback);
    }

    @Override
    public void addConversationMembers(Conversation conversation, String invitor, List<String> members, ResultCallBack<?> callback) {
        // No reader is passed, so on success the callback's data is null. The member-management,
        // ownership and finish calls below share this shape.
        call("addConversationMembers", params("gid", conversation == null ? null : conversation.getPartnerId(), "invitor", invitor, "members", members),
                null, (ResultCallBack<Object>) callback);
    }

    @Override
    public void removeSessionMembers(Conversation conversation, String sessionId, List<String> members, ResultCallBack<?> callback) {
        call("removeSessionMembers", params("gid", conversation == null ? null : conversation.getPartnerId(), "sessionId", sessionId, "members", members),
                null, (ResultCallBack<Object>) callback);
    }

    @Override
    public void transferOwner(Conversation conversation, String userId, ResultCallBack<?> callback) {
        call("transferOwner", params("gid", conversation == null ? null : conversation.getPartnerId(), "toUid", userId),
                null, (ResultCallBack<Object>) callback);
    }

    @Override
    public void finishConversation(Conversation conversation, String sessionId, String reason, ResultCallBack<?> callback) {
        call("finishConversation", params("gid", conversation == null ? null : conversation.getPartnerId(), "sessionId", sessionId, "reason", reason),
                null, (ResultCallBack<Object>) callback);
    }

    @Override
    public void transferAndExitGroup(Conversation conversation, String userId, ResultCallBack<?> callback) {
        call("transferAndExitGroup", params("gid", conversation == null ? null : conversation.getPartnerId(), "toUid", userId),
                null, (ResultCallBack<Object>) callback);
    }

    @Override
    public void startChat(String bid, String fromUserType, String serverGroupId, String toUserId, String shuntKey, String isVip, String reportType, ResultCallBack<Conversation> callback) {
        // Sends to the same server method as startChatWithParams, which omits bid and adds
        // serverGroupStrategyKey.
        call("startChat", params("bid", bid, "fromUserType", fromUserType, "serverGroupId", serverGroupId, "toUid", toUserId,
                "shuntKey", shuntKey, "isVip", isVip, "reportType", reportType), ConversationChangeNotifier::readConversation, callback);
    }

    @Override
    public void startChatWithParams(String fromUserType, String serverGroupId, String toUserId, String shuntKey, String isVip, String reportType, String serverGroupStrategyKey, ResultCallBack<Conversation> callback) {
        call("startChat", params("fromUserType", fromUserType, "serverGroupId", serverGroupId, "toUid", toUserId, "shuntKey", shuntKey,
                "isVip", isVip, "reportType", reportType, "serverGroupStrategyKey", serverGroupStrategyKey), ConversationChangeNotifier::readConversation, callback);
    }

    @Override
    public void startC2OChat(String bid, String fromUserType, String serverGroupId, String toUserId, String shuntKey, String isVip, String reportType, String memo, String category, String type, String ownerId, ResultCallBack<Conversation> callback) {
        // Sends to "startChatC2O", the same method as startC2OSession, with the fields passed one
        // by one.
        call("startChatC2O", params("bid", bid, "fromUserType", fromUserType, "serverGroupId", serverGroupId, "toUid", toUserId, "shuntKey", shuntKey,
                "isVip", isVip, "reportType", reportType, "memo", memo, "category", category, "type", type, "ownerId", ownerId),
                ConversationChangeNotifier::readConversation, callback);
    }

    @Override
    public void startC2OSession(StartChatC2ORequestParam startChatC2ORequestParam, ResultCallBack<?> callback) {
        // The parameter object is serialized with fastjson and parsed back into a JSONObject,
        // which is a Map. Its properties become the request parameters under their JSON names. A
        // null object sends an empty map.
        Map<String, Object> p = startChatC2ORequestParam == null ? new HashMap<>() : JSON.parseObject(JSON.toJSONString(startChatC2ORequestParam));
        call("startChatC2O", p, ConversationChangeNotifier::readConversation, (ResultCallBack<Conversation>) callback);
    }

    @Override
    public void setConversationStatus(Conversation conversation, int newState, ResultCallBack<?> callback) {
        // newState is an int, so "status" is always sent.
        call("setConversationStatus", params("gid", conversation == null ? null : conversation.getPartnerId(),
                "sessionId", conversation == null ? null : conversation.getSessionId(), "status", newState), null, (ResultCallBack<Object>) callback);
    }

    @Override
    public void setConversationLanguage(Conversation conversation, LanguageInfo languageInfo, ResultCallBack<Conversation> callback) {
        // The LanguageInfo object goes into the map as it is; the returned conversation is not
        // stored or broadcast.
        call("setConversationLanguage", params("gid", conversation == null ? null : conversation.getPartnerId(), "language", languageInfo),
                ConversationChangeNotifier::readConversation, callback);
    }

    @Override
    public void restartConversation(Conversation conversation, LanguageInfo languageInfo, ResultCallBack<Conversation> callback) {
        call("restartConversation", params("gid", conversation == null ? null : conversation.getPartnerId(), "language", languageInfo),
                ConversationChangeNotifier::readConversation, callback);
    }

    @Override
    public void addConversationListener(String accountId, ConversationChangeListener listener) {
        // Null listeners are ignored, and an account's list is created on first use. Duplicates
        // are skipped only within one account, so the same listener registered under two accounts
        // is notified twice per change.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            List<ConversationChangeListener> list = listeners.get(accountId);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(accountId, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    @Override
    public void removeConversationListener(String accountId, ConversationChangeListener listener) {
        // Removes only from the given account's list. An emptied list stays in the map.
        synchronized (listeners) {
            List<ConversationChangeListener> list = listeners.get(accountId);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    @Override
    public void addChatListener(MessageArrivalListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !chatListeners.contains(listener)) {
            chatListeners.add(listener);
        }
    }

    @Override
    public void removeChatListener(MessageArrivalListener listener) {
        chatListeners.remove(listener);
    }

    @Override
    public void updateConversationName(Conversation conversation, String value, ResultCallBack<?> callback) {
        call("updateConversationName", params("gid", conversation == null ? null : conversation.getPartnerId(), "name", value), null, (ResultCallBack<Object>) callback);
    }

    @Override
    public void getConversationList(long timestamp, int index, ConversationType type, ConversationStatus conversationStatus, int pageSize, ResultCallBack<List<Conversation>> callback) {
        // Explicit paging with a caller-supplied timestamp. It neither reads nor moves
        // lastSyncTime and does not touch the store. Missing "conversationList" gives an empty
        // list.
        call("getConversationList", params("lastUpdateTime", timestamp, "index", index, "type", type == null ? null : type.getValue(),
                "status", conversationStatus == null ? null : conversationStatus.getValue(), "pageSize", pageSize),
                data -> readConversations(data, "conversationList"), callback);
    }

    @Override
    public void getConversationListByStatus(long timestamp, int index, ConversationStatus conversationStatus, ResultCallBack<List<Conversation>> callback) {
        // Fixed page size of 20 with no type filter.
        getConversationList(timestamp, index, null, conversationStatus, 20, callback);
    }

    @Override
    public void getConversationListResp(ConversationType conversationType, final ResultCallBack<GetConListResp> callback) {
        // Uses ConversationListRequest rather than call, so the callback gets the whole
        // GetConListResp, including its lastUpdateTime.
        ConversationListRequest request = new ConversationListRequest();
        request.setParams(params("lastUpdateTime", lastSyncTime, "type", conversationType == null ? null : conversationType.getValue()));
        request.setCallBack((statusCode, data, msg) -> {
            if (statusCode == ResultCallBack.StatusCode.SUCCESS && data != null) {
                if (conversationType == null) {
                    // Only an untyped fetch moves the cursor, since a typed one returns a single
                    // type's conversations. Math.max keeps it from going back, e.g. a cursor of
                    // 1000 and an answer of 900 leave it at 1000.
                    lastSyncTime = Math.max(lastSyncTime, data.getLastUpdateTime());
                }
            }
            if (callback != null) {
                callback.onResult(statusCode, data, msg);
            }
        });
        request.execute();
    }

    @Override
    public void getStartChatExtInfo(String fdIm, String accessCode, ResultCallBack<StartChatExtInfo> callback) {
        // The whole data object is bound to StartChatExtInfo.
        call("getStartChatExtInfo", params("fdIm", fdIm, "accessCode", accessCode), data -> data.toJavaObject(StartChatExtInfo.class), callback);
    }

    @Override
    public void searchConversations(int bizType, String keywords, int messageType, int pageSize, long startTime, long endTime, ResultCallBack<SearchInfo> callback) {
        call("searchConversations", params("bizType", bizType, "keywords", keywords, "messageType", messageType, "pageSize", pageSize,
                "startTime", startTime, "endTime", endTime), data -> {
                    // After binding, each of the four result lists is re-read against the JSON
                    // array of the same key, so the index pairing in readLastMsgs lines up element
                    // by element.
                    SearchInfo info = data.toJavaObject(SearchInfo.class);
                    readLastMsgs(info.getContents(), data.getJSONArray("contents"));
                    readLastMsgs(info.getNicks(), data.getJSONArray("nicks"));
                    readLastMsgs(info.getOrders(), data.getJSONArray("orders"));
                    readLastMsgs(info.getDateCons(), data.getJSONArray("dateCons"));
                    return info;
                }, callback);
    }
}
