package com.vallalia.im.ui.adapter;

import android.view.View;

import com.vallalia.im.base.module.IMMessage;

/**
 * Told when a message in the chat list is tapped.
 */
public interface MessageClickListener {
    void onMessageClick(View view, IMMessage message);
}
