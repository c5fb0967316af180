/*
 * Shows a card message with a title, a description and an image loaded from the message's image
 * URL. A tap on the card body or on the image passes the card's click URL and title to
 * H5Navigator. Other clicks go to the base holder. A long press on the body uses the base
 * long-click listener, whose action list here holds only forward.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.H5Navigator;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CardMessage;
import com.ctrip.implus.lib.model.message.Message;

import java.util.Arrays;
import java.util.List;

public class CardMessageHolder extends BaseMessageHolder<CardMessage> {

    /**
     * Field initializers run after the super constructor, which sets itemView, so these lookups
     * see the inflated card layout.
     */
    TextView titleText = (TextView) itemView.findViewById(ResourceIds.id.chat_mix_msg_title);

    ImageView cardImage = (ImageView) itemView.findViewById(ResourceIds.id.chat_message_miximage);

    TextView descText = (TextView) itemView.findViewById(ResourceIds.id.chat_mix_msg_desc);

    CardMessage cardMessage;

    View cardContentView = itemView.findViewById(ResourceIds.id.content);

    public CardMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    public void setData(Message m, CardMessage t, Conversation conversation) {
        super.setData(m, t , conversation);
        titleText.setText(t.getTitle());
        descText.setText(t.getContent());
        // The default drawable is shown while the image loads or when it cannot be shown.
        IMImageLoaderUtil.displayImage(t.getImageUrl(), cardImage, ResourceIds.drawable.implus_image_default);
        cardMessage = t;
        // The listeners are set again on every bind, and cardMessage, which they read, is updated
        // just above.
        cardContentView.setOnClickListener(this);
        cardImage.setOnClickListener(this);
        cardContentView.setOnLongClickListener(longClickListener);
    }

    @Override
    public void onClick(View v) {
        if (cardContentView == v) {
            H5Navigator.getInstance().openH5Url(itemView.getContext(), cardMessage.getClickUrl(), cardMessage.getTitle());
        } else if (v == cardImage) {
            H5Navigator.getInstance().openH5Url(itemView.getContext(), cardMessage.getClickUrl(), cardMessage.getTitle());
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        // Forward is the only long-press action for cards.
        return Arrays.asList(ChatMessageManager.PopActions.FORWARD);
    }

    @Override
    protected int getLayoutResId() {
        // The layout side follows isSelf.
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_card_right : ResourceIds.layout.implus_recycle_item_chat_card_left;
    }
}
