/*
 * Reuses the order message row for history and removes the long-press listener from the order
 * layout once the parent constructor has run.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.content.Context;

import com.ctrip.implus.kit.adapter.chatholder.OrderMessageHolder;
import com.ctrip.implus.kit.ResourceIds;

public class HistoryOrderMessageHolder extends OrderMessageHolder {

    public HistoryOrderMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        itemView.findViewById(ResourceIds.id.order_layout).setOnLongClickListener(null);

    }
}
