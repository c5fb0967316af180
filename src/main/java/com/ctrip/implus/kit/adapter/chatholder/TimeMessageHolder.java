/*
 * Shows a time label row in the chat list by putting the system message's content into the
 * chat_text view of the time layout; the message and conversation arguments are not read.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.SystemMessage;

public class TimeMessageHolder extends BaseNoticeMessageHolder<SystemMessage> {

    private TextView timeText;

    public TimeMessageHolder(Context context) {
        super(context);
        // Cast without a null check, so the time layout must contain chat_text.
        timeText = (TextView) itemView.findViewById(ResourceIds.id.chat_text);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.implus_recycle_item_chat_time;
    }

    @Override
    public void setData(Message msg, SystemMessage sysMsg, Conversation conversation) {
        timeText.setText(sysMsg.getContent());
    }
}
