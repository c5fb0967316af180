/*
 * Reuses the image message row for history, removing the long-press listener from the message
 * image once the parent constructor has run; findView's result is used unchecked.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.content.Context;

import com.ctrip.implus.kit.adapter.chatholder.ImageMessageHolder;
import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;

public class HistoryImageMessageHolder extends ImageMessageHolder {

    @SuppressWarnings("ConstantConditions")
    public HistoryImageMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        FindViewUtils.findView(itemView, ResourceIds.id.chat_message_image).setOnLongClickListener(null);
    }

}
