package com.vallalia.im.base.protocol;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.GetMoodResult;
import com.vallalia.im.base.jsonbean.SetMoodResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User profile (vCard) APIs of the IM http server.
 */
public class VCardAPI {
    /** Saves the current user's mood text. */
    public static void setMyUserProfile(String mood, ProtocolCallback.UnitCallback<SetMoodResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("user", CurrentPreference.getInstance().getUserId());
        body.put("mood", mood);
        Protocol.post("set_user_profile", body, SetMoodResult.class, callback);
    }

    /** The profile (mood) of the user with this jid. */
    public static void getUserProfile(String jid, ProtocolCallback.UnitCallback<GetMoodResult> callback) {
        Map<String, Object> user = new HashMap<>();
        user.put("user", jid);
        List<Map<String, Object>> body = Collections.singletonList(user);
        Protocol.post("get_user_profile", body, GetMoodResult.class, callback);
    }
}
