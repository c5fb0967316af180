package com.ctrip.implus.kit.view.widget.emoji;

public class ChatEmojiTextView extends android.widget.TextView {
    public ChatEmojiTextView(android.content.Context context) {
        super(context);
    }

    public ChatEmojiTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
