package account;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.RolesV2;

import request.ApiRequest;

/**
 * Looks up one account's role in a group: its identity there and whether it is the group's
 * master agent.
 */
public class MemberRoleRequest {
    private static final MemberRoleRequest INSTANCE = new MemberRoleRequest();

    private MemberRoleRequest() {
    }

    public static MemberRoleRequest getInstance() {
        return INSTANCE;
    }

    /**
     * Queries the member record of {@code account} in group {@code gid}. The callback gets
     * SUCCESS with the member's roles, or FAILED with a null result.
     */
    public void queryMemberInfo(String gid, String account, ResultCallBack<MemberInfo> callBack) {
        QueryRequest request = new QueryRequest();
        request.putParam("gid", gid);
        request.putParam("uid", account);
        request.setCallBack(callBack);
        request.execute();
    }

    /**
     * A member's role record in one group.
     */
    public static class MemberInfo {
        private String uid;
        private RolesV2 rolesV2Map;

        public String getUid() {
            return uid;
        }

        public RolesV2 getRolesV2Map() {
            return rolesV2Map;
        }
    }

    private static class QueryRequest extends ApiRequest<MemberInfo> {
        @Override
        public String getMethodName() {
            return "getGroupMemberInfo";
        }

        @Override
        public void onSuccess(JSONObject data) {
            // A reply without "rolesV2Map" leaves the roles null: no master role.
            MemberInfo info = new MemberInfo();
            info.uid = data.getString("uid");
            JSONObject roles = data.getJSONObject("rolesV2Map");
            if (roles != null) {
                RolesV2 rolesV2 = new RolesV2();
                rolesV2.setIdentity(roles.getString("identity"));
                rolesV2.setMaster(roles.getBooleanValue("master"));
                info.rolesV2Map = rolesV2;
            }
            deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, info);
        }
    }
}
