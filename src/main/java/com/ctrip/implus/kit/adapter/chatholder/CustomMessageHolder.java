/*
 * Shows a custom chat message as one line of text in a left or right bubble, picked by isSelf.
 * setData first lets the base holder bind its shared state. It then shows a "title" field if the
 * content parses as JSON, shows the raw content if it does not, and uses a fixed string when the
 * result is empty. Long presses go to the base listener, but the pop-up action list is empty.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CustomMessageHolder extends BaseMessageHolder<CustomMessage> {
    /**
     * Field initializers run after the superclass constructor returns, so this lookup relies on
     * itemView already being set by then.
     */
    TextView messageText = FindViewUtils.findView(itemView, ResourceIds.id.chat_text);

    public CustomMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        messageText.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setData(Message chatMessage, CustomMessage content, Conversation conversation) {
        super.setData(chatMessage, content, conversation);

        String desc;
        try {
            // optString gives "" when "title" is absent, which then reaches the fallback below.
            // Text that is not JSON throws and is shown as is. Example: {"title":"Hi"} shows "Hi",
            // and hello shows hello.
            desc = new JSONObject(content.getContent()).optString("title");
        } catch (Exception e) {
            desc = content.getContent();
        }

        // Catches both a null raw content and an empty title.
        if (TextUtils.isEmpty(desc)) {
            desc = "\u6d88\u606f\u5185\u5bb9\u4e0d\u80fd\u591f\u663e\u793a";
        }

        messageText.setText(desc);
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        // A zero-length array gives an empty list, so no pop-up actions are offered.
        return Arrays.asList(new ChatMessageManager.PopActions[0]);
    }

    @Override
    protected int getLayoutResId() {
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_text_right : ResourceIds.layout.implus_recycle_item_chat_text_left;
    }
}
