package com.vallalia.utils.account;

import com.vallalia.utils.uc.UCUtils;

/** The signed-in user of the framework: id and phone as the user center saved them. */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getUserid() {
        return UCUtils.getInstance().getUserid();
    }

    public String getPhone() {
        return UCUtils.getInstance().getPhone();
    }
}
