package com.ctrip.implus.kit.view.widget.toolbar;

import android.content.Context;
import android.view.View;

import com.ctrip.implus.lib.model.Conversation;

/** A toolbar icon of the chat page and what tapping it does. */
public abstract class OptionButton {
    public final int iconId;

    protected OptionButton(int iconId) {
        this.iconId = iconId;
    }

    public abstract void onClick(Context context, View view, Conversation conversation);
}
