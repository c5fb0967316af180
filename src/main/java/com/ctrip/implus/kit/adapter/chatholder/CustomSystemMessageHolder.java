/*
 * Shows a custom system message as a notice row using the system layout, binding only the message
 * title; unlike the bubble holders, its setData does not go through the base setData.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;

public class CustomSystemMessageHolder extends BaseNoticeMessageHolder<CustomSystemMessage> {

    /**
     * Looked up in itemView after the superclass constructor has returned.
     */
    private TextView titleText = FindViewUtils.findView(itemView, ResourceIds.id.chat_text);

    public CustomSystemMessageHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.implus_recycle_item_chat_system;
    }

    @Override
    public void setData(Message chatMessage, CustomSystemMessage content, Conversation conversation) {
        // Only the title is bound; the rest of the message and the conversation are ignored.
        titleText.setText(content.getTitle());
    }
}
