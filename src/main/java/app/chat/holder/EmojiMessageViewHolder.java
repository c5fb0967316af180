/*
 * Renders a chat message that carries a GIF emotion. The message content is parsed as JSON, and
 * its "ext" object supplies the emotion name, type and description used to build a
 * GifEmotionItemInfo. The holder shows the local GIF when that file exists and storage write
 * permission is granted, and otherwise passes the GIF's URL to the image loader. A tap goes to the
 * base click handler, a long press goes to the shared long-click listener, and the popup offers
 * only forwarding.
 */
package app.chat.holder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.view.widget.IMGifImageView;
import com.ctrip.implus.kit.view.widget.emoji.GifEmotionItemInfo;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiMessageViewHolder extends BaseMessageViewHolder<MessageContent> {
    private IMGifImageView emojiImage;

    public EmojiMessageViewHolder(Context context, boolean isRight) {
        super(context, isRight);
        emojiImage = FindViewUtils.findView(itemView, ImkitR.IdRes.chat_emoji_img);
        emojiImage.setOnClickListener(this);
        emojiImage.setOnLongClickListener(longClickListener);
    }

    /**
     * Reassigned to the current message on every bind.
     */
    private Message boundMessage;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void bindMessage(Message msg, MessageContent content, Conversation conversation, List<GroupMember> groupMemberList) {
        // The content must be a CustomMessage; any other MessageContent subtype makes this cast
        // throw ClassCastException.
        bindEmojiMessage(msg, (CustomMessage) content, conversation, groupMemberList);
    }

    @Override
    public int getContentLayout() {
        return isRight ? ImkitR.LayoutRes.implus_recycle_item_chat_emoji_right :
                ImkitR.LayoutRes.implus_recycle_item_chat_emoji_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        return Arrays.asList(ChatMessageManager.PopActions.FORWARD);
    }

    /**
     * 绑定表情消息
     */
    public void bindEmojiMessage(Message msg, CustomMessage content, Conversation conversation,
                                 List<GroupMember> groupMemberList) {
        // The base bind runs first, so the shared row parts are filled before the emoji view.
        super.bindMessage(msg, content, conversation, groupMemberList);
        boundMessage = msg;
        try {
            // The placeholder is set before parsing. An early return (no "ext", or a missing name
            // or type) or a JSON error then leaves the default image, not the emoji of whatever
            // message this recycled holder showed before.
            emojiImage.setImageDrawable(emojiImage.getContext().getResources().getDrawable(ImkitR.DrawableRes2.implus_image_default));
            // Malformed content throws JSONException, which is caught below. optJSONObject returns
            // null when "ext" is absent or is not an object.
            JSONObject messageContent = new JSONObject(content.getContent());
            JSONObject jsonObject = messageContent.optJSONObject("ext");

            if (jsonObject == null) {
                return;
            }

            // optString yields an empty string for a missing key. Only name and type are required,
            // so the description may stay empty.
            String emotionName = jsonObject.optString("emotionName");
            String emotionType = jsonObject.optString("emotionType");
            String emotionDes = jsonObject.optString("emotionDes");

            if (TextUtils.isEmpty(emotionName) || TextUtils.isEmpty(emotionType)) {
                return;
            }

            GifEmotionItemInfo emotionItemInfo = new GifEmotionItemInfo(emotionName, emotionDes, emotionType);

            boolean hasWriteSDPermission = (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            // Both conditions must hold to show the local path; if either fails, the GIF is
            // fetched from its URL.
            if (FileUtil.isFileExist(emotionItemInfo.getGifPath()) && hasWriteSDPermission) {
                emojiImage.showImage(emotionItemInfo.getGifPath());
            } else {
                IMImageLoaderUtil.displayGifImage(emotionItemInfo.getGifUrl(), emojiImage);
            }
        } catch (JSONException e) {
            // A parse error is only printed, and the placeholder image remains.
            e.printStackTrace();
        }

    }
}
