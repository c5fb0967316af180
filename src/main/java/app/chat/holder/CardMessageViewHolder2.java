/*
 * Renders a custom chat message as a card with an image, an optional play badge and a description,
 * all read from the "ext" object inside the message's JSON content. onBindMessage casts the
 * content to CustomMessage and passes it to bindCardMessage. That method runs the base bind,
 * parses the JSON, and then either fills the views or resets them when no ext is found. Tapping
 * the card opens the h5Url captured at bind time through ChatPageConfig, while ext and appUrl keep
 * the state of the latest bind.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes2;

import java.util.List;

public class CardMessageViewHolder2 extends BaseMessageViewHolder<MessageContent> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parsed "ext" object of the message last bound; it is reset to null at the start of every
     * bind with content, so a failed parse never leaves the previous card's data here.
     */
    private JSONObject ext;
    private final View contentLayout2;
    private final ImageView cardImg;
    private final ImageView cardVideoPlay;
    private final TextView cardDesc;
    /**
     * Read from ext on each bind and cleared when ext is missing; the card click does not use it,
     * since clicks open the h5Url captured at bind time.
     */
    private String appUrl;

    public CardMessageViewHolder2(Context context, boolean isRight) {
        super(context, isRight);

        contentLayout2 = itemView.findViewById(IdRes.content_layout);

        cardImg = itemView.findViewById(IdRes.card_img);
        cardVideoPlay = itemView.findViewById(IdRes.card_video_play);

        cardDesc = itemView.findViewById(IdRes.card_desc);
    }

    private void openH5Url(String url, View v) {
        // When a loaded Robust patch handles this call, PatchProxy reports it as supported and the
        // original body is skipped; the same guard opens every patched method below.
        if (PatchProxy.proxy(new Object[]{url, v}, this, changeQuickRedirect, false, 503, new Class[]{String.class, View.class}).isSupported) {
            return;
        }
        ChatPageConfig.getInstance().openUrl(context, url, "");
    }

    @Override
    public void onBindMessage(Message message, MessageContent data, Conversation conversation, List groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, data, conversation, groupMembers}, this, changeQuickRedirect, false, 502, new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The cast is unchecked, so binding this holder to any other MessageContent type throws
        // ClassCastException here.
        bindCardMessage(message, (CustomMessage) data, conversation, groupMembers);
    }

    @Override
    public int getContentLayout() {
        // Picks the right-side or left-side bubble layout by isRight.
        return isRight ? LayoutRes2.implus_recycle_item_chat_content_right : LayoutRes2.implus_recycle_item_chat_content_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        return null;
    }


    public void bindCardMessage(Message message, CustomMessage data, Conversation conversation, List<GroupMember> groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, data, conversation, groupMembers}, this, changeQuickRedirect, false, 501, new Class[]{Message.class, CustomMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The base bind runs before the null check, so it is called even when data is null.
        super.onBindMessage(message, data, conversation, groupMembers);

        if (data == null) {
            return;
        }
        ext = null;
        try {
            // Any failure, such as content that is not JSON, is caught and leaves ext null; a JSON
            // object without "ext" also yields null.
            ext = JSON.parseObject(data.getContent()).getJSONObject("ext");
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // Resets every view to its empty state, so a holder bound again does not keep the previous
        // card's click listener, image, play badge or text.
        if (ext == null) {
            appUrl = null;
            contentLayout2.setOnClickListener(null);
            cardImg.setImageResource(DrawableRes2.implus_image_default);
            cardVideoPlay.setVisibility(View.GONE);
            cardDesc.setText(null);
            return;
        }
        appUrl = ext.getString("appUrl");
        final String h5Url = ext.getString("h5Url");

        // The lambda captures this bind's h5Url, so each bind installs a listener for its own
        // card.
        contentLayout2.setOnClickListener(v -> openH5Url(h5Url, v));

        IMImageLoaderUtil.displayImage(ext.getString("avatar"), cardImg, DrawableRes2.implus_image_default);

        // Only a type of "video", in any letter case, shows the play badge; a missing type hides
        // it.
        boolean isVideo = "video".equalsIgnoreCase(ext.getString("type"));
        cardVideoPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        String desc = ext.getString("desc");
        cardDesc.setText(desc);


    }


}
