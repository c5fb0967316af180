package com.vallalia.im.base.module;

/**
 * The user's device settings kept in the profile column of Config.
 */
public class Profile extends BaseModel {
    private static final long serialVersionUID = 1L;

    public boolean isShakeEvent;
    public boolean isTurnOnPsuh;
    public int fontSizeMode = 1;
    public boolean isAutoLogin;
    public boolean turnOnMsgSound;
    public boolean turnOnMsgShock;
    public boolean isEnableLandscape;
}
