package com.vallalia.im.base.module;

/**
 * A user's card as stored in the UserVCard table: jid (id), nickname, avatar url and the avatar's
 * version (reset to 0 to fetch avatars again).
 */
public class UserVCard extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String id;
    public String nickname;
    public String gravantarUrl;
    public int gravantarVersion;
}
