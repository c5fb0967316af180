package com.ctrip.implus.kit.events;

import android.view.View;

import com.ctrip.implus.lib.model.message.Message;

/** An image (or quoted image) was tapped; thumbView is the tapped view. */
public class ImageMessageClickEvent {
    public final Message message;
    public final View thumbView;

    public ImageMessageClickEvent(Message message, View thumbView) {
        this.message = message;
        this.thumbView = thumbView;
    }
}
