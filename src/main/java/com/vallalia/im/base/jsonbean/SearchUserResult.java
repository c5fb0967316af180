package com.vallalia.im.base.jsonbean;

import java.util.List;

/**
 * Reply of the cross-domain user search: the users found, each as user name and domain;
 * isFriends is filled in by the client.
 */
public class SearchUserResult {
    public List<SearchUserInfo> data;

    public static class SearchUserInfo {
        public String username;
        public String domain;
        public boolean isFriends;
    }
}
