package com.ctrip.implus.kit.view.widget.emoji;

import java.util.Locale;

/** An image emoji: its drawable and its text tags ("[Grin]" / "[龇牙]"); res -1 marks the delete slot. */
public class NewClassicEmojiItemInfo {
    private final int res;
    private final String enTag, cnTag;

    public NewClassicEmojiItemInfo(int res, String enTag, String cnTag) {
        this.res = res;
        this.enTag = enTag;
        this.cnTag = cnTag;
    }

    public int getRes() {
        return res;
    }

    /** The tag written into text, in Chinese for a Chinese locale. */
    public String getValue() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? cnTag : enTag;
    }
}
