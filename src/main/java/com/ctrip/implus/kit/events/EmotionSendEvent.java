/*
 * Wraps the single GIF emotion item to send; the field is final and set by the constructor.
 */
package com.ctrip.implus.kit.events;

import com.ctrip.implus.kit.view.widget.emoji.GifEmotionItemInfo;

/** Send a GIF emotion. */
public class EmotionSendEvent {
    public final GifEmotionItemInfo emotionItemInfo;

    public EmotionSendEvent(GifEmotionItemInfo emotionItemInfo) {
        this.emotionItemInfo = emotionItemInfo;
    }
}
