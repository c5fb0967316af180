package com.ctrip.implus.kit.view.widget;

import android.text.style.ForegroundColorSpan;

/** Text colour inside chat bubbles. */
public class ChatColorSpan extends ForegroundColorSpan {
    public ChatColorSpan(int color) {
        super(color);
    }
}
