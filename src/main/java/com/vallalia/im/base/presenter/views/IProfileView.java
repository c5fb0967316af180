/*
 * Settings contract: five boolean getters for push, shake, landscape, shock and sound, plus a
 * Context.
 */
package com.vallalia.im.base.presenter.views;

import android.content.Context;

public interface IProfileView {
    public boolean getPushMsgState();

    public Context getContext();

    public boolean getShakeEvent();

    public boolean getLandscape();

    boolean getMsgShockState();

    boolean getMsgSoundState();
}
