/*
 * Nearly every call goes through ImServerCall.send with a server method name, a params map, an
 * optional parser of the reply's data object and the caller's callback; a null parser means no
 * value is read from the reply. The above-words and quick-reply-group lists use their own request
 * objects instead. Agent info replies are parsed by readAgentInfo, which both stores the info and,
 * when the reply names a state, moves the local state through changeState. Contacts read here are
 * also stored in ContactManager, where GroupManager.getContact looks first.
 */
package core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.SortInfo;
import com.ctrip.implus.lib.network.model.AgentAboveWords;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.network.model.LocaleInfo;
import com.ctrip.implus.lib.network.model.TimeZoneListInfo;
import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.request.AboveWordsRequest;
import app.chat.request.FastReplyCategoriesRequest;
import app.i18n.IMPlusChatManager;
import app.i18n.UserSession;
import app.im.sdk.AgentApi;
import app.message.store.ContactManager;
import listener.AgentStateListener;

/**
 * The agent service of the IM SDK (AgentApi): the signed-in agent's info and state, work
 * settings and quick replies, all kept on the IM server. The agent info last read is kept per
 * account, and a state change is passed to the registered listeners on the UI thread.
 */
public class AgentManager implements AgentApi {
    /**
     * Created lazily under the synchronized getInstance, so there is one manager per process.
     */
    private static AgentManager instance;

    /**
     * Keyed by key(account), so an account and its lower-case form share one entry.
     */
    private final Map<String, AgentInfo> agentInfos = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so changeState's loop on the UI thread can run while listeners are added or
     * removed from other threads.
     */
    private final List<AgentStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because reply handlers write it and getAgentState reads it from any thread.
     */
    private volatile AgentState agentState = AgentState.OFFLINE;

    public static synchronized AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    private AgentManager() {
    }

    /**
     * Resets only the state; stored agent info and listeners stay, unlike clear.
     */
    public void init() {
        agentState = AgentState.OFFLINE;
    }

    /** Forgets the agent info, state and listeners (logout, disconnect). */
    public void clear() {
        agentInfos.clear();
        listeners.clear();
        agentState = AgentState.OFFLINE;
    }

    /**
     * A null account becomes "", since ConcurrentHashMap rejects null keys.
     */
    private static String key(String account) {
        return account == null ? "" : StringUtils.toLowerCase(account);
    }

    /** The agent info last read for this account, or null. */
    public AgentInfo getAgentInfo(String account) {
        return agentInfos.get(key(account));
    }

    /**
     * A null state, such as an unknown code, is ignored. The state is stored at once, but
     * listeners are told later on the UI thread, each with the state captured here, even if
     * agentState changes again first.
     */
    private void changeState(final AgentState state, final boolean fromServer) {
        if (state == null) {
            return;
        }
        agentState = state;
        ThreadUtils.runOnUiThread(() -> {
            for (AgentStateListener l : listeners) {
                l.onAgentStateChanged(state, fromServer);
            }
        });
    }

    /**
     * The reply may nest the info under "agentInfo" or send it flat, and agentState is read from
     * whichever object is used. The info is stored under the session's current account, not an id
     * from the reply. An empty or missing state leaves the local state unchanged.
     */
    private AgentInfo readAgentInfo(JSONObject data) {
        JSONObject o = data.getJSONObject("agentInfo");
        AgentInfo info = (o == null ? data : o).toJavaObject(AgentInfo.class);
        agentInfos.put(key(UserSession.getInstance().getAccount()), info);
        String state = (o == null ? data : o).getString("agentState");
        if (!TextUtils.isEmpty(state)) {
            changeState(AgentState.fromCode(state), true);
        }
        return info;
    }

    /**
     * A missing array gives an empty list rather than null. The array is turned back into JSON
     * text and parsed as a list of the given type.
     */
    private static <T> List<T> readList(JSONObject data, String key, Class<T> type) {
        JSONArray array = data.getJSONArray(key);
        return array == null ? new ArrayList<>() : JSON.parseArray(array.toJSONString(), type);
    }

    @Override
    public void getAgentInfo(ResultCallBack<AgentInfo> callback) {
        // Asks for the session account's info; readAgentInfo stores it for getAgentInfo(String).
        ImServerCall.send("getAgentInfo", ImServerCall.params("uid", UserSession.getInstance().getAccount()), this::readAgentInfo, callback);
    }

    @Override
    public void refreshAgentInfo(ResultCallBack<AgentInfo> callback) {
        // Sends the same request as getAgentInfo; nothing cached is skipped or cleared first.
        getAgentInfo(callback);
    }

    @Override
    public AgentState getAgentState() {
        return agentState;
    }

    @Override
    public void setAgentState(final AgentState state, final ResultCallBack<?> callback) {
        // A null state is sent as a null parameter. The handler then calls changeState(state,
        // false), which ignores null, and listeners learn the change was not pushed by the server.
        ImServerCall.send("setAgentState", ImServerCall.params("state", state == null ? null : state.getValue()), data -> {
            changeState(state, false);
            return null;
        }, callback);
    }

    @Override
    public void setAutoReply(boolean autoReply, ResultCallBack<?> callback) {
        // A null parser means nothing is read from the reply; this holds for every setter below
        // that passes null.
        ImServerCall.send("setAutoReply", ImServerCall.params("autoReply", autoReply), null, callback);
    }

    @Override
    public void setAutoAccept(boolean autoAccept, ResultCallBack<?> callback) {
        ImServerCall.send("setAutoAccept", ImServerCall.params("autoAccept", autoAccept), null, callback);
    }

    /** Its callers hand in a picked avatar's file path: the file goes through the kit's upload, the callback gets its url. */
    @Override
    public void getAgentAttribute(String path, ResultCallBack<String> callback) {
        IMPlusChatManager.getInstance().uploadFile(path, callback);
    }

    @Override
    public void getAgentAboveWords(ResultCallBack<AgentAboveWords> callback) {
        // Uses its own request object rather than ImServerCall; the callback must be set before
        // execute.
        AboveWordsRequest request = new AboveWordsRequest();
        request.setCallBack(callback);
        request.execute();
    }

    @Override
    public void setWorkingSchedule(WorkingScheduleInfo workingSchedule, ResultCallBack<?> callback) {
        ImServerCall.send("setAgentWorkingSchedule", ImServerCall.params("workingSchedule", workingSchedule), null, callback);
    }

    @Override
    public void getWorkingSchedule(String agentId, ResultCallBack<WorkingScheduleInfo> callback) {
        // The whole data object maps to WorkingScheduleInfo; nothing is stored locally.
        ImServerCall.send("getAgentWorkingSchedule", ImServerCall.params("agentId", agentId),
                data -> data.toJavaObject(WorkingScheduleInfo.class), callback);
    }

    @Override
    public void getTimeZoneList(ResultCallBack<List<TimeZoneListInfo>> callback) {
        // No parameters are sent. A reply without "timeZoneList" gives an empty list.
        ImServerCall.send("getTimeZoneList", ImServerCall.params(), data -> readList(data, "timeZoneList", TimeZoneListInfo.class), callback);
    }

    @Override
    public void getLocaleList(ResultCallBack<List<LocaleInfo>> callback) {
        ImServerCall.send("getLocaleList", ImServerCall.params(), data -> readList(data, "localeList", LocaleInfo.class), callback);
    }

    @Override
    public void setWorkLocale(String locale, ResultCallBack<?> callback) {
        ImServerCall.send("setAgentWorkLocale", ImServerCall.params("locale", locale), null, callback);
    }

    @Override
    public void getFastReplyGroups(ResultCallBack<List<FastReplyGroup>> callback) {
        // Like getAgentAboveWords, this goes through a dedicated request object.
        FastReplyCategoriesRequest request = new FastReplyCategoriesRequest();
        request.setCallBack(callback);
        request.execute();
    }

    @Override
    public void getFastReplyGroup(String id, ResultCallBack<FastReplyGroup> callback) {
        ImServerCall.send("getCategory", ImServerCall.params("id", id), data -> data.toJavaObject(FastReplyGroup.class), callback);
    }

    @Override
    public void getFastReplyContents(String id, String userType, ResultCallBack<List<FastReplyContent>> callback) {
        ImServerCall.send("getCustomerScripts", ImServerCall.params("categoryId", id, "userType", userType),
                data -> readList(data, "customerScripts", FastReplyContent.class), callback);
    }

    @Override
    public void countFastReplies(String id, String userType, ResultCallBack<Integer> callback) {
        // getInteger gives null when "count" is missing, so the callback can receive null.
        ImServerCall.send("countCustomerScripts", ImServerCall.params("categoryId", id, "userType", userType),
                data -> data.getInteger("count"), callback);
    }

    @Override
    public void sortFastReplyGroups(List<SortInfo> sorts, ResultCallBack<?> callback) {
        ImServerCall.send("updateCategorySort", ImServerCall.params("sorts", sorts), null, callback);
    }

    @Override
    public void deleteFastReplyGroup(String id, ResultCallBack<?> callback) {
        ImServerCall.send("deleteCategory", ImServerCall.params("id", id), null, callback);
    }

    @Override
    public void renameFastReplyGroup(String id, String name, ResultCallBack<?> callback) {
        ImServerCall.send("updateCategory", ImServerCall.params("id", id, "name", name), null, callback);
    }

    @Override
    public void updateFastReply(String id, String frcId, ResultCallBack<?> callback) {
        ImServerCall.send("updateCustomerScriptCategory", ImServerCall.params("categoryId", id, "frcId", frcId), null, callback);
    }

    @Override
    public void updateFastReplyContent(String id, String content, String groupCode, ResultCallBack<?> callback) {
        ImServerCall.send("updateCustomerScript", ImServerCall.params("id", id, "content", content, "categoryCode", groupCode), null, callback);
    }

    @Override
    public void deleteFastReplyContent(long id, ResultCallBack<?> callback) {
        ImServerCall.send("deleteCustomerScript", ImServerCall.params("id", id), null, callback);
    }

    @Override
    public void sortFastReplies(List<SortInfo> sorts, ResultCallBack<?> callback) {
        ImServerCall.send("updateCustomerScriptSort", ImServerCall.params("sorts", sorts), null, callback);
    }

    @Override
    public void addFastReply(String name, String avatarUrl, ResultCallBack<?> callback) {
        ImServerCall.send("updateAgentProfile", ImServerCall.params("nickName", name, "avatar", avatarUrl), null, callback);
    }

    @Override
    public void getContactsByIds(List<String> ids, ResultCallBack<List<Contact>> callback) {
        // The contacts are saved to ContactManager before the callback gets them, which lets later
        // lookups find them without a request.
        ImServerCall.send("getContacts", ImServerCall.params("uids", ids), data -> {
            List<Contact> list = readList(data, "contacts", Contact.class);
            ContactManager.getInstance().saveContacts(list);
            return list;
        }, callback);
    }

    @Override
    public void getUnreadCount(String id, ResultCallBack<Integer> callback) {
        // The same count reading as countFastReplies; a reply without "count" yields null.
        ImServerCall.send("getUnreadCount", ImServerCall.params("id", id), data -> data.getInteger("count"), callback);
    }

    @Override
    public void setAgentListener(AgentStateListener listener) {
        // Null and already-registered listeners are skipped, so a listener added twice is still
        // told once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeAgentListener(AgentStateListener listener) {
        // Removing a listener that was never added changes nothing.
        listeners.remove(listener);
    }

    @Override
    public void updateAgentProfile(String type, String desc, ResultCallBack<?> callback) {
        ImServerCall.send("updateAgentProfile", ImServerCall.params("type", type, "desc", desc), null, callback);
    }

    @Override
    public void updateAgentSettings(String type, String wechat, ResultCallBack<?> callback) {
        // The wechat argument is sent under the key "value", next to the type.
        ImServerCall.send("updateAgentSettings", ImServerCall.params("type", type, "value", wechat), null, callback);
    }
}
