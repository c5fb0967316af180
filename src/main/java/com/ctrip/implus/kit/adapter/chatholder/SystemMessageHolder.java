/*
 * Shows a system message by putting its content string into the shared system-notice text view.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.widget.TextView;

import com.ctrip.implus.kit.R;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.SystemMessage;

public class SystemMessageHolder extends BaseNoticeMessageHolder<SystemMessage> {

    private TextView contentView;

    public SystemMessageHolder(Context context) {
        super(context);

        contentView = (TextView) FindViewUtils.findView(itemView, R.id.chat_text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.implus_recycle_item_chat_system;
    }

    @Override
    public void setData(Message msg, SystemMessage message, Conversation conversation) {
        contentView.setText(message.getContent());
    }
}
