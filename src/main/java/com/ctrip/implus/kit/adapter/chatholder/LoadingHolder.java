/*
 * A list row that inflates the loading layout and binds nothing; setData ignores every argument.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.view.LayoutInflater;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;

public class LoadingHolder extends BaseChatHolder<MessageContent> {

    public LoadingHolder(Context context) {
        // Inflated with no parent, so layout params from a parent are not applied to the root
        // view.
        super(LayoutInflater.from(context).inflate(ResourceIds.layout.implus_recycle_item_chat_loading, null));
    }

    @Override
    public void setData(Message chatMessage, MessageContent content, Conversation conversation) {

    }

}
