/*
 * Turns a drawable resource into an ImageSpan that sits on the bottom of the text line.
 */
package com.ctrip.implus.kit.view.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.ctrip.implus.kit.utils.DensityUtils;

/** Inline emoji image sized to about one line of chat text (20dp). */
public class ChatEmojiSpan extends ImageSpan {
    private ChatEmojiSpan(Drawable d) {
        super(d, ALIGN_BOTTOM);
    }

    public static ChatEmojiSpan get(Context context, int resId) {
        Drawable d = context.getResources().getDrawable(resId, null);
        int size = DensityUtils.dp2px(context, 20);
        // ImageSpan takes its size from the drawable's bounds, so these set the span's square
        // size.
        d.setBounds(0, 0, size, size);
        return new ChatEmojiSpan(d);
    }
}
