/*
 * Reuses the card message row for history and removes the long-press listener from the content
 * view.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.content.Context;

import com.ctrip.implus.kit.adapter.chatholder.CardMessageHolder;
import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CardMessage;
import com.ctrip.implus.lib.model.message.Message;

public class HistoryCardMessageHolder extends CardMessageHolder {
    public HistoryCardMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    public void setData(Message message, CardMessage cardMessage, Conversation conversation) {
        super.setData(message, cardMessage,conversation);
        // The listener is cleared on every bind, after the parent's binding, rather than once in
        // the constructor.
        itemView.findViewById(ResourceIds.id.content).setOnLongClickListener(null);
    }
}
