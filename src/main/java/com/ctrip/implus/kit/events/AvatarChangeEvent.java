package com.ctrip.implus.kit.events;


/** The agent's avatar changed (local path of the new image). */
public class AvatarChangeEvent {
    public final String avatarPath;

    public AvatarChangeEvent(String avatarPath) {
        this.avatarPath = avatarPath;
    }
}
