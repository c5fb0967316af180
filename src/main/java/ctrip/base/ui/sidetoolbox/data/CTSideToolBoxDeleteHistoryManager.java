/*
 * Builds the request that deletes browsing history entries by key. The ids given to setParams go
 * out as a JSON array, together with a fixed business type and either the user id or the client
 * id, depending on login state.
 */
package ctrip.base.ui.sidetoolbox.data;

import com.alibaba.fastjson.JSONArray;

import ctrip.android.service.clientinfo.ClientID;
import ctrip.base.ui.sidetoolbox.CTSideToolBoxUtils;
import ctrip.business.UserLoginProvider;
import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc: 产品「我的浏览」删除接口，请求类
 */
public class CTSideToolBoxDeleteHistoryManager extends CTSideToolBoxBaseManager<CTSideToolBoxDeleteHistoryManager.Response> {
    private List<String> mHistoryIds;

    @Override
    Class<Response> getResponseClass() {
        return Response.class;
    }

    @Override
    Map<String, Object> buildRequest() {
        Map<String, Object> request = new HashMap<>();
        // With no ids set, the indexkeys field is left out entirely rather than sent empty.
        if (CTSideToolBoxUtils.isNotEmpty(mHistoryIds)) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.addAll(mHistoryIds);
            request.put("indexkeys", jsonArray);
        }
        request.put("operateBizType", "BASE");
        // 已登录传uid，未登录传vid
        if (UserLoginProvider.getInstance().isMemberLogin()) {
            request.put("uid", UserLoginProvider.getInstance().getUserID());
        } else {
            request.put("vid", ClientID.getClientID());
        }
        return request;
    }

    @Override
    String getPath() {
        return "11298/json/delBrowseHistory";
    }

    /**
     * Must be called before sendRequest, since buildRequest reads the stored list only when the
     * request is built. The list is kept by reference.
     */
    public void setParams(List<String> historyIds) {
        mHistoryIds = historyIds;
    }

    @ProguardKeep
    public static class Response {
        public Result result;
    }

    @ProguardKeep
    public static class Result {
        public int resultCode;
        public String resultMsg;
    }
}
