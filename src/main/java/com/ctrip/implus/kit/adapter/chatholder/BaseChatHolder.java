/*
 * Base for chat row holders. It forces every row to the full screen width with a height that
 * follows its content, and offers a setData hook that does nothing unless a subclass overrides it.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;

public abstract class BaseChatHolder<T extends MessageContent> extends RecyclerView.ViewHolder {

    public BaseChatHolder(View itemView) {
        super(itemView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemView.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
    }

    public void setData(Message message, T content, Conversation conversation) {

    }

}
