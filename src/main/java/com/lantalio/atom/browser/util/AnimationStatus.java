package com.lantalio.atom.browser.util;

/** Where the title-bar animation is: "none", "willShow", "show", "willHide" or "hide". */
public class AnimationStatus {
    private volatile String status = "none";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
