package com.vallalia.im.base.jsonbean;

import java.util.List;

/**
 * Reply of the user-profile API: one entry per user asked, M its mood text.
 */
public class GetMoodResult {
    public boolean ret;
    public List<UserMood> data;

    public static class UserMood {
        public String M;
    }
}
