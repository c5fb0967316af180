/*
 * Requests the first favorites page for the side toolbox, choosing the query user type from login
 * state. It also declares the response fields that the HTTP client fills in.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.business.UserLoginProvider;
import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc: 产品「我的收藏」功能的数据拉取请求类
 */
public class CTSideToolBoxGetMyFavoritesManager extends CTSideToolBoxBaseManager<CTSideToolBoxGetMyFavoritesManager.Response> {
    @Override
    Class<Response> getResponseClass() {
        return Response.class;
    }

    @Override
    Map<String, Object> buildRequest() {
        Map<String, Object> request = new HashMap<>();
        // Asks for up to 7 favorites starting at offset 1. Unlike the history requests, no uid or
        // vid goes into the body, only the U or V type.
        request.put("StartOffset", 1);
        request.put("ReturnCount", 7);
        request.put("Channel", "App");
        request.put("QueryUserType", UserLoginProvider.getInstance().isMemberLogin() ? "U" : "V"); // U=账号，V=VID
        request.put("ClientVersion", "8.52.1");
        request.put("FilterInvalidData", false);
        return request;
    }

    @Override
    String getPath() {
        return "10279/json/GetMyFavoritesLite";
    }

    @ProguardKeep
    public static class Response {
        public List<CTSideToolBoxProductFavoriteModel> ResultList;
        public int ResultCode; // 0成功，其他则失败
        public String ResultMessage;
        public boolean HasNextPage;

        /**
         * Leaves ResultList out, so logged responses show only the code, the message and the page
         * flag.
         */
        @Override
        public String toString() {
            return "Response{" +
                    "ResultCode=" + ResultCode +
                    ", ResultMessage='" + ResultMessage + '\'' +
                    ", HasNextPage=" + HasNextPage +
                    '}';
        }
    }
}
