/*
 * Sends the conversation, group and IQ list requests and passes each result to the caller's
 * ResultCallBack. The conversation and group lists each keep a lastUpdateTime in this shared
 * singleton. Each successful page raises that time to the page's own. When the page reports
 * haveRest, the same request is sent again with the new time and the same callback, so one call
 * can deliver several pages in a row. getConList first resets the conversation time to 0, while
 * syncConList and getNextPageConList continue from the stored time. IQ messages are fetched by
 * last message id instead and are not chained.
 */
package app.i18n;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.Conversation;
import com.ctrip.implus.lib.network.model.GetConListResp;
import com.ctrip.implus.lib.network.model.GetIQMsgResp;
import com.ctrip.implus.lib.sdkenum.ConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.request.ConversationListRequest;
import request.ApiRequest;

/**
 * Conversation, group and IQ list requests behind GroupListRefresher. Each list remembers the
 * lastUpdateTime of its last page; while a page reports haveRest the next page is asked for at
 * once and handed to the same callback.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    /**
     * Only successful pages change this value, and they never lower it; getConList's reset to 0 is
     * the only way down. For example, a page reporting 500 after a stored 700 leaves 700.
     */
    private long conListUpdateTime;
    /**
     * Unlike conListUpdateTime, nothing here resets this value, so every getGroupList call
     * continues from the last group page seen.
     */
    private long groupListUpdateTime;

    public static RequestManager getInstance() {
        return instance;
    }

    /** Loads the conversation list from the start. */
    public void getConList(ResultCallBack callback) {
        // With the time back at 0, the list is requested from its start rather than from the
        // changes since the last page.
        conListUpdateTime = 0;
        requestConList(callback);
    }

    /** Asks for what changed after the last page that was loaded. */
    public void getNextPageConList() {
        // With no callback, the fetched pages only move conListUpdateTime forward and are handed
        // to no one.
        requestConList(null);
    }

    /** Syncs the conversation list from the last update time. */
    public void syncConList(ResultCallBack callback) {
        requestConList(callback);
    }

    public void getGroupList(final ResultCallBack callback) {
        ConversationListRequest request = new ConversationListRequest();
        request.setParams(params("lastUpdateTime", groupListUpdateTime, "type", ConversationType.GROUP.getValue()));
        request.setCallBack((statusCode, data, msg) -> {
            if (statusCode == ResultCallBack.StatusCode.SUCCESS && data != null) {
                // Math.max keeps the stored time from going backwards when a page reports an
                // earlier time.
                groupListUpdateTime = Math.max(groupListUpdateTime, data.getLastUpdateTime());
            }
            if (callback != null) {
                callback.onResult(statusCode, data, msg);
            }
            // The next page is requested only after the callback has seen this one. A failed
            // response, or one without data, ends the chain.
            if (statusCode == ResultCallBack.StatusCode.SUCCESS && data != null && data.isHaveRest()) {
                getGroupList(callback);
            }
        });
        request.execute();
    }

    public void getIQMessages(final long lastIqMsgId, final ResultCallBack callback) {
        ApiRequest<GetIQMsgResp> request = new ApiRequest<GetIQMsgResp>() {
            @Override
            public String getMethodName() {
                return "getIQMessages";
            }

            @Override
            public void onSuccess(JSONObject data) {
                GetIQMsgResp resp = new GetIQMsgResp();
                List<com.ctrip.implus.lib.model.Conversation> list = new ArrayList<>();
                // A missing array gives an empty conversation list rather than a failure.
                JSONArray array = data.getJSONArray("conversationList");
                if (array != null) {
                    // Each element is parsed as the network Conversation model, and each non-null
                    // one is converted to the business model put into the response.
                    for (Conversation conversation : JSON.parseArray(array.toJSONString(), Conversation.class)) {
                        if (conversation != null) {
                            list.add(conversation.toBusinessModel());
                        }
                    }
                }
                resp.setConversations(list);
                deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, resp);
            }
        };
        request.setParams(params("lastMsgId", lastIqMsgId));
        if (callback != null) {
            request.setCallBack(callback);
        }
        request.execute();
    }

    private void requestConList(final ResultCallBack callback) {
        ConversationListRequest request = new ConversationListRequest();
        request.setParams(params("lastUpdateTime", conListUpdateTime));
        request.setCallBack((statusCode, data, msg) -> {
            if (statusCode == ResultCallBack.StatusCode.SUCCESS && data != null) {
                conListUpdateTime = Math.max(conListUpdateTime, data.getLastUpdateTime());
            }
            if (callback != null) {
                callback.onResult(statusCode, data, msg);
            }
            if (statusCode == ResultCallBack.StatusCode.SUCCESS && data != null && data.isHaveRest()) {
                requestConList(callback);
            }
        });
        request.execute();
    }

    /**
     * Pairs up alternating key and value arguments. A trailing key without a value is dropped, so
     * ("a", 1, "b") gives {a=1}. Keys must be Strings, or the cast throws ClassCastException.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
