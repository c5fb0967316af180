/*
 * Shows a card bubble with a title, description and image inside the shared bubble frame, choosing
 * the left or right card layout by side. bindCard first lets the base fill the avatar, title, time
 * and status, then fills the card and records it. It also wires the body and image to open the
 * card's click URL and the body to the shared long-click popup, whose only action is forward.
 * Clicks on the card are handled only after a bind has stored cardMessage; any other click goes to
 * the base status handling.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CardMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;

import res.Drawables;
import res.Layouts;
import res.ViewIds;

import java.util.Arrays;
import java.util.List;

public class CardMessageViewHolder extends BaseMessageViewHolder<MessageContent> {
    /**
     * These initializers run after the base constructor, so itemView already contains the card
     * layout chosen by getContentLayout.
     */
    TextView titleView3 = (TextView) itemView.findViewById(ViewIds.chat_mix_msg_title);
    ImageView imageView = (ImageView) itemView.findViewById(ViewIds.chat_message_miximage);
    TextView descView = (TextView) itemView.findViewById(ViewIds.chat_mix_msg_desc);
    View contentView3 = itemView.findViewById(ViewIds.content);
    CardMessage cardMessage;

    public CardMessageViewHolder(Context context, boolean isRight) {
        super(context, isRight);
    }

    @Override
    public int getContentLayout() {
        return isRight ? Layouts.implus_recycle_item_chat_card_right : Layouts.implus_recycle_item_chat_card_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        return Arrays.asList(ChatMessageManager.PopActions.FORWARD);
    }

    @Override
    public void onClick(View v) {
        // Body and image clicks open the same URL with the card title; other views, such as the
        // status icons, fall through to the base handler.
        if (contentView3 == v) {
            ChatPageConfig.getInstance().openUrl(itemView.getContext(), cardMessage.getClickUrl(), cardMessage.getTitle());
        } else if (v == imageView) {
            ChatPageConfig.getInstance().openUrl(itemView.getContext(), cardMessage.getClickUrl(), cardMessage.getTitle());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List groupMembers) {
        // Content must be a CardMessage; the cast fails for any other type.
        bindCard(message, (CardMessage) content, conversation, groupMembers);
    }

    public void bindCard(Message message, CardMessage card, Conversation conversation, List<GroupMember> groupMembers) {
        // The base bind runs first, so senderId, visible and the cite view are current before the
        // card fields are filled.
        super.onBindMessage(message, card, conversation, groupMembers);
        titleView3.setText(card.getTitle());
        descView.setText(card.getContent());
        IMImageLoaderUtil.displayImage(card.getImageUrl(), imageView, Drawables.implus_image_default);
        cardMessage = card;
        // Listeners are reassigned on every bind; only the body responds to long clicks.
        contentView3.setOnClickListener(this);
        imageView.setOnClickListener(this);
        contentView3.setOnLongClickListener(longClickListener);
    }
}
