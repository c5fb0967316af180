package com.vallalia.im.base.jsonbean;

import java.util.List;

/**
 * Reply of the friend-request API.
 */
public class InviteInfo {
    public boolean ret;
    public List<FriendsInvite> data;

    /** One request: I the other user's id, B the reason text, T the time in seconds. */
    public static class FriendsInvite {
        public String I;
        public String B;
        public String T;
    }
}
