/*
 * Response wrapper whose data pairs user info with a UCookie of cookie strings.
 */
package com.vallalia.model.response.uc;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

public class UserResult extends BaseResult {
    public static final String TAG = "UserResult";

    private static final long serialVersionUID = 1L;

    public UserData data;

    public static class UserData implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public UserInfo uinfo = null;

        public UCookie ucookie;

        /**
         * Returns uinfo as stored, so it is null until set.
         */
        public UserInfo getUser() {
            return uinfo;
        }
    }
}
