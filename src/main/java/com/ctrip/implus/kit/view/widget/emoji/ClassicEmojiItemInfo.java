package com.ctrip.implus.kit.view.widget.emoji;

/** A Unicode emoji given by its code point. */
public class ClassicEmojiItemInfo {
    private final int codePoint;

    public ClassicEmojiItemInfo(int codePoint) {
        this.codePoint = codePoint;
    }

    /** The emoji as text. */
    public String getValue() {
        return new String(Character.toChars(codePoint));
    }
}
