/*
 * Renders a notice row for a custom system message that shows the same fixed text whatever the
 * bound message holds.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;

public class UnSupportedMessageHolder extends BaseNoticeMessageHolder<CustomSystemMessage> {
    private TextView unsupportedText;

    @SuppressWarnings("ConstantConditions")
    public UnSupportedMessageHolder(Context context) {
        super(context);
        // Used without a null check, so the system layout must contain chat_text.
        unsupportedText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.chat_text);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.implus_recycle_item_chat_system;
    }

    @Override
    public void setData(Message msg, CustomSystemMessage message, Conversation conversation) {
        // Neither the message nor the conversation is read; every bind sets the same literal
        // string.
        unsupportedText.setText("收到1条不支持的消息");
    }
}
