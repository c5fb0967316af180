/*
 * Builds a chat row for notice-style messages. The constructor inflates a shared notice frame,
 * finds its content container and inflates the subclass's own layout into it. Subclasses supply
 * that layout through getLayoutId.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.lib.model.message.MessageContent;

public abstract class BaseNoticeMessageHolder<T extends MessageContent> extends BaseChatHolder<T> {

    protected FrameLayout contentLayout;

    public BaseNoticeMessageHolder(Context context) {
        super(LayoutInflater.from(context).inflate(ResourceIds.layout.implus_recycle_item_chat_notices, null));
        this.contentLayout = (FrameLayout) itemView.findViewById(ResourceIds.id.notices_content_layout);
        // getLayoutId runs here, inside the base constructor and before subclass field
        // initializers, so an override must not read subclass instance fields.
        LayoutInflater.from(context).inflate(getLayoutId(), contentLayout);
    }

    protected abstract int getLayoutId();
}
