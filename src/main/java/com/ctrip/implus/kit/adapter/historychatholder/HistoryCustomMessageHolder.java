/*
 * Reuses the custom message row for history, removing the long-press listener from chat_text once
 * the parent constructor has run; findView's result is used unchecked.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.content.Context;

import com.ctrip.implus.kit.adapter.chatholder.CustomMessageHolder;
import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;

public class HistoryCustomMessageHolder extends CustomMessageHolder {
    @SuppressWarnings("ConstantConditions")
    public HistoryCustomMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        FindViewUtils.findView(itemView, ResourceIds.id.chat_text).setOnLongClickListener(null);
    }
}
