/*
 * Profile contract: supplies jid and mood, and receives a mood string.
 */
package com.vallalia.im.base.presenter.views;

public interface IMyProfileView {
    public String getJid();
    public String getMood();
    public void setMood(String mood);
}
