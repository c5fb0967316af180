/*
 * Requests the first page of browsing history, identifying the user by user id when logged in and
 * by client id otherwise. It also declares the response shape that the HTTP client parses into.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.android.service.clientinfo.ClientID;
import ctrip.business.UserLoginProvider;
import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc: 产品「我的浏览」功能的数据拉取请求类
 */
public class CTSideToolBoxGetHistoryManager extends CTSideToolBoxBaseManager<CTSideToolBoxGetHistoryManager.Response> {
    @Override
    Class<Response> getResponseClass() {
        return Response.class;
    }

    @Override
    Map<String, Object> buildRequest() {
        Map<String, Object> request = new HashMap<>();
        // 已登录传uid，未登录传vid
        if (UserLoginProvider.getInstance().isMemberLogin()) {
            request.put("uid", UserLoginProvider.getInstance().getUserID());
        } else {
            request.put("vid", ClientID.getClientID());
        }
        request.put("channel", "App");
        // Only the first page of up to 7 items is requested. CTSideToolBoxDataSource adds its own
        // more-entry after these.
        request.put("pageIndex", 1); // 页码
        request.put("pageSize", 7); // 每页数量
        request.put("containsRemoved", false);
        return request;
    }

    @Override
    String getPath() {
        return "11298/json/getBrowseHistorySimple";
    }

    @ProguardKeep
    public static class Response {
        /**
         * Null or empty when there is no history, and the data source then keeps its history list
         * null.
         */
        public List<CTSideToolBoxProductHistoryModel> historyInfos;
        public Result result;
        public boolean hasNextPage;

        /**
         * Leaves out historyInfos, so logged responses show only the result and the page flag.
         */
        @Override
        public String toString() {
            return "Response{" +
                    ", result=" + result +
                    ", hasNextPage=" + hasNextPage +
                    '}';
        }
    }

    @ProguardKeep
    public static class Result {
        public int resultCode;
        public String resultMsg;

        @Override
        public String toString() {
            return "Result{" +
                    "resultCode=" + resultCode +
                    ", resultMsg='" + resultMsg + '\'' +
                    '}';
        }
    }
}
