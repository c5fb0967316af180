/*
 * Loads a page of conversations through getConversationList and converts each one to the business
 * Conversation model. Each converted conversation is stored in ConversationManager as the loop
 * runs, and a GetConListResp is delivered on the background path. haveRest, lastUpdateTime and
 * currentStatus are copied from the reply whether or not any conversations came back. Business
 * failure and success are both traced through LogTraceUtils.
 */
package app.chat.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.network.model.Conversation;
import app.message.store.ConversationManager;
import com.ctrip.implus.lib.network.model.GetConListResp;
import com.ctrip.implus.lib.utils.CollectionUtils;
import request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表
 */
public class ConversationListRequest extends ApiRequest<GetConListResp> {

    @Override
    public String getRequestTag() {
        return "103755";
    }

    @Override
    public String getMethodName() {
        return "getConversationList";
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.FAILED, data);
    }

    @Override
    public void onSuccess(JSONObject data) {
        GetConListResp getConListResp = new GetConListResp();
        JSONArray conversationList = data.getJSONArray("conversationList");
        if (conversationList != null) {
            // The array is serialized back to text and reparsed so that fastjson binds each
            // element to the network Conversation type.
            List<Conversation> list = JSON.parseArray(conversationList.toJSONString(), Conversation.class);
            if (CollectionUtils.isNotEmpty(list)) {
                List<com.ctrip.implus.lib.model.Conversation> businessList = new ArrayList<>();
                for (Conversation conversation : list) {
                    // Null elements are dropped before conversion, so they are neither delivered
                    // nor stored.
                    if (conversation == null) {
                        continue;
                    }
                    businessList.add(conversation.toBusinessModel());
                    // Kept in the store that pages opened later (group settings) read by partner id.
                    ConversationManager.getInstance().insertConversation(businessList.get(businessList.size() - 1));
                }
                getConListResp.setConversations(businessList);
            }
        }
        // getBooleanValue and getLongValue give false and 0 when the key is missing.
        getConListResp.setHaveRest(data.getBooleanValue("haveRest"));
        getConListResp.setLastUpdateTime(data.getLongValue("lastUpdateTime"));
        // A missing currentStatus is reported as -1. This keeps it distinct from a present 0,
        // which getIntValue would also return for an absent key.
        getConListResp.setCurrentStatus(data.containsKey("currentStatus") ? data.getIntValue("currentStatus") : -1);

        ResultCallBack.StatusCode statusCode = ResultCallBack.StatusCode.SUCCESS;
        deliverOnBackground(statusCode, getConListResp);
        LogTraceUtils.logRequestTrace(this, statusCode, data);
    }
}
