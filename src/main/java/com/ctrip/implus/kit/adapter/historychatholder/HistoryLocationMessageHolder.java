/*
 * Reuses the location message row for history, removing the long-press listener from the location
 * image once the parent constructor has run; findView's result is used unchecked.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.content.Context;

import com.ctrip.implus.kit.adapter.chatholder.LocationMessageHolder;
import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;

public class HistoryLocationMessageHolder extends LocationMessageHolder {

    @SuppressWarnings("ConstantConditions")
    public HistoryLocationMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        FindViewUtils.findView(itemView, ResourceIds.id.chat_location_image).setOnLongClickListener(null);

    }
}
