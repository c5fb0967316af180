package com.vallalia.im.ui.adapter;

import android.view.View;

import com.vallalia.im.base.module.IMMessage;

/**
 * Told when a message in the chat list is long-pressed; returns true when it handled the press.
 */
public interface MessageLongClickListener {
    boolean onMessageLongClick(View view, IMMessage message);
}
