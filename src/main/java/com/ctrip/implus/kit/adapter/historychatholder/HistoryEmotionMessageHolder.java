/*
 * Reuses the emoji message row for history, removing the long-press listener from the emoji image
 * once the parent constructor has run; findView's result is used unchecked.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.content.Context;

import com.ctrip.implus.kit.adapter.chatholder.EmotionMessageHolder;
import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;

public class HistoryEmotionMessageHolder extends EmotionMessageHolder {
    @SuppressWarnings("ConstantConditions")
    public HistoryEmotionMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        FindViewUtils.findView(itemView, ResourceIds.id.chat_emoji_img).setOnLongClickListener(null);
    }
}
