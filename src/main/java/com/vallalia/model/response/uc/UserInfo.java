package com.vallalia.model.response.uc;

import com.vallalia.utils.JsonParseable;

/** The signed-in user as the user center returns it (uinfo). */
public class UserInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String uname;
    public String displayName;
    public String email;
    public MaskedValue emailObj;
    /** Cookie expiry time. */
    public String exptime;
    /** Country calling code of the phone. */
    public String prenum;
    public String phone;
    public MaskedValue phoneObj;
    /** How the user logged in. */
    public int loginT;
    public String uuid;
    public int isactive;
    public String userid;
    public String imageurl;

    /** A value with the masked form shown to the user. */
    public static class MaskedValue implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String value;
        public String display;
    }
}
