package com.ctrip.implus.kit.view.widget.morepanel.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.kit.view.widget.morepanel.Container;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;

/**
 * One entry of the input bar's "more" panel (album, camera, file, location ...). Its results come
 * back through ChatInputBar, which decodes the action index from the request code.
 */
public abstract class BaseAction {
    private final int iconResId;
    private final String title;
    private int index;
    private Container container;
    private ChatInputBar chatInputBar;

    protected BaseAction(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setChatInputBar(ChatInputBar bar) {
        chatInputBar = bar;
    }

    public Fragment getFragment() {
        return container == null ? null : container.fragment;
    }

    public Activity getActivity() {
        return getFragment() == null ? null : getFragment().getActivity();
    }

    public Context getContext() {
        return getActivity();
    }

    public Conversation getConversation() {
        return container == null ? null : container.conversation;
    }

    protected void sendMessage(Message message) {
        if (container != null && container.proxy != null) container.proxy.sendMessage(message);
    }

    /** Request code carrying this action (index + 1 in bits 8-15) and its own code (0-255). */
    protected int makeRequestCode(int code) {
        if ((code & ~0xFF) != 0) throw new IllegalArgumentException("action request code must be 0-255");
        return ((index + 1) << 8) | code;
    }

    /** Closes the panel and keyboard of the input bar. */
    protected void resetChatInputBar() {
        if (chatInputBar != null) chatInputBar.resetPosition();
    }
}
