/*
 * Passes text through EmoUtils.wrapTextEmoji only when the caller asks, and otherwise sets it
 * unchanged.
 */
package com.ctrip.implus.kit.view.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView that shows emoji tags ("[Grin]") as images when asked. */
public class ChatEmojiTextView extends TextView {
    public ChatEmojiTextView(Context context) {
        super(context);
    }

    public ChatEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiText(CharSequence text, boolean withEmoji) {
        // The flag is read on every call, so the caller decides per message whether tags become
        // images.
        setText(withEmoji ? EmoUtils.wrapTextEmoji(getContext(), text) : text);
    }
}
