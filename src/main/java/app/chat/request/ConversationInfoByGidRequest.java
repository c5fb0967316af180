/*
 * Turns a getConversationInfoByGidList reply into a GetConsInfoByGidsResp. Its details hold, for
 * each conversation, the gid, an unread count and the latest message converted to the business
 * model. toIntOrNull screens the unread count so that only whole, non-negative numbers that fit an
 * int are copied; any other value leaves the detail's count untouched. The result goes out through
 * deliverOnBackground, and nothing is logged on any path.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.GetConsInfoByGidsResp;
import com.ctrip.implus.lib.model.GetConsInfoByGidsRespDetail;
import com.ctrip.implus.lib.network.model.Message;
import com.ctrip.implus.lib.sdkenum.MessageReceiptStatus;
import request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 按会话ID列表获取会话信息
 */
public class ConversationInfoByGidRequest extends ApiRequest<GetConsInfoByGidsResp> {
    /**
     * Returns null for non-numbers, NaN or infinite values, negatives, fractions and anything
     * above Integer.MAX_VALUE. For example, 3.0 gives 3, 2.5 gives null because 2.5 differs from
     * its long value 2, and 3000000000L gives null.
     */
    static Integer toIntOrNull(Object value) {
        if (!(value instanceof Number)) {
            return null;
        }
        Number number = (Number) value;
        double doubleValue = number.doubleValue();
        long longValue = number.longValue();
        if (!Double.isFinite(doubleValue) || doubleValue < 0 || doubleValue != longValue
                || longValue > Integer.MAX_VALUE) {
            return null;
        }
        return Integer.valueOf((int) longValue);
    }

    @Override
    public String getMethodName() {
        return "getConversationInfoByGidList";
    }

    @Override
    public void onSuccess(JSONObject data) {
        JSONArray arr = data.getJSONArray("conversationInfoList");
        GetConsInfoByGidsResp resp = new GetConsInfoByGidsResp();
        // An absent or empty list leaves details unset on the response rather than setting it to
        // an empty list.
        if (arr != null && arr.size() > 0) {
            List<GetConsInfoByGidsRespDetail> details = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject detailObj = arr.getJSONObject(i);
                // Null entries are skipped, so details can be shorter than the reply's list.
                if (detailObj != null) {
                    GetConsInfoByGidsRespDetail detail = new GetConsInfoByGidsRespDetail();
                    detail.setGid(detailObj.getString("gid"));
                    Integer unreadCount = toIntOrNull(detailObj.get("unreadCount"));
                    if (unreadCount != null) {
                        detail.setUnreadCount(unreadCount.intValue());
                    }
                    Message message = detailObj.getObject("message", Message.class);
                    if (message != null) {
                        com.ctrip.implus.lib.model.message.Message businessMessage = message.toBusinessModel();
                        // Every message fetched here is marked UNREAD before it is attached to its
                        // detail.
                        businessMessage.setReceiptStatus(MessageReceiptStatus.UNREAD);
                        detail.setMessage(businessMessage);
                    }
                    details.add(detail);
                }
            }
            resp.setDetails(details);
        }
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, resp);
    }
}
