/*
 * Supplies the path, request body and response type that CTSideToolBoxBaseManager needs to delete
 * favourites; setParams must run before the request is built, or no ids are sent.
 */
package ctrip.base.ui.sidetoolbox.data;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.base.ui.sidetoolbox.CTSideToolBoxUtils;
import ctrip.business.UserLoginProvider;
import ctrip.foundation.ProguardKeep;

/** Removes favourites by their ids (10279 service, the one the favourites list comes from). */
public class CTSideToolBoxDeleteFavoritesManager extends CTSideToolBoxBaseManager<CTSideToolBoxDeleteFavoritesManager.Response> {
    private List<String> mFavoriteIds;

    @Override
    Class<Response> getResponseClass() {
        return Response.class;
    }

    @Override
    Map<String, Object> buildRequest() {
        Map<String, Object> request = new HashMap<>();
        // A null or empty id list leaves FavoriteIDs out of the request; otherwise the ids go in
        // as a fastjson JSONArray.
        if (CTSideToolBoxUtils.isNotEmpty(mFavoriteIds)) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.addAll(mFavoriteIds);
            request.put("FavoriteIDs", jsonArray);
        }
        request.put("Channel", "App");
        // "U" for a logged-in member, otherwise "V"; read while building, so it reflects the login
        // state at request time.
        request.put("QueryUserType", UserLoginProvider.getInstance().isMemberLogin() ? "U" : "V");
        return request;
    }

    @Override
    String getPath() {
        return "10279/json/DeleteMyFavorites";
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setParams(List<String> favoriteIds) {
        mFavoriteIds = favoriteIds;
    }

    @ProguardKeep
    public static class Response {
        public int ResultCode; // 0成功
        public String ResultMessage;
    }
}
