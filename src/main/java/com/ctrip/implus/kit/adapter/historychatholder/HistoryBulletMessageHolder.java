/*
 * Reuses the bullet message row for history and removes the long-press listener from the content
 * view.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.content.Context;

import com.ctrip.implus.kit.adapter.chatholder.BulletMessageHolder;
import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;

public class HistoryBulletMessageHolder extends BulletMessageHolder {
    public HistoryBulletMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    public void setData(Message msg, CustomMessage customMessage, Conversation conversation) {
        super.setData(msg, customMessage,conversation);
        // The listener is cleared on every bind, after the parent's binding, rather than once in
        // the constructor.
        itemView.findViewById(ResourceIds.id.content).setOnLongClickListener(null);
    }
}
