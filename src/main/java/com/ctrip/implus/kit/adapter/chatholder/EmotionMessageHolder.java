/*
 * Shows a GIF sticker message. setData resets the image to a placeholder, parses the content as
 * JSON and reads the sticker name, type and description from its "ext" object into a
 * GifEmotionItemInfo. It plays the local GIF file when that file exists and write-storage
 * permission is granted, and otherwise loads the GIF from the item's URL. Taps go to the base
 * onClick and long presses to the base listener; the pop-up offers only forward.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.common.lib.permission.PermissionUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.view.widget.IMGifImageView;
import com.ctrip.implus.kit.view.widget.emoji.GifEmotionItemInfo;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionMessageHolder extends BaseMessageHolder<CustomMessage> {

    /**
     * Permission that must be granted before the local GIF path is read.
     */
    private static final String writeStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE";

    private IMGifImageView emotionImage = FindViewUtils.findView(itemView, ResourceIds.id.chat_emoji_img);

    /**
     * The message from the latest setData call.
     */
    private Message chatMessage;

    public EmotionMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        emotionImage.setOnClickListener(this);
        emotionImage.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setData(Message chatMessage, CustomMessage nullMsg, Conversation conversation) {
        super.setData(chatMessage, nullMsg, conversation);
        this.chatMessage = chatMessage;

        try {
            // The placeholder is set first, so a reused holder does not keep the previous sticker
            // when this message has no usable data or parsing stops early.
            emotionImage.setImageDrawable(emotionImage.getContext().getResources().getDrawable(ResourceIds.drawable.implus_image_default));

            //content 是一个JsonObject
            String content = nullMsg.getContent();
            JSONObject root = new JSONObject(content);

            JSONObject jsonObject = root.optJSONObject("ext");
            // Without an "ext" object there is nothing to show, and the placeholder stays.
            if (jsonObject == null) {
                return;
            }

            String emotionName = jsonObject.optString("emotionName");
            String emotionType = jsonObject.optString("emotionType");
            String emotionDes = jsonObject.optString("emotionDes");

            // Both name and type are required; the description may be empty.
            if (!TextUtils.isEmpty(emotionName) && !TextUtils.isEmpty(emotionType)) {
                GifEmotionItemInfo info = new GifEmotionItemInfo(emotionName, emotionDes, emotionType);
                // The file check and the permission must both pass; if either fails, the GIF is
                // fetched from its URL instead.
                boolean permission = PermissionUtils.obtainChecker(context).hasPermission(writeStoragePermission);
                if (FileUtil.isFileExist(info.getGifPath()) && permission) {
                    //路劲存在，并且有权限
                    emotionImage.showImage(info.getGifPath());
                } else {
                    IMImageLoaderUtil.displayGifImage(info.getGifUrl(), emotionImage);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught; content that is not JSON leaves the placeholder in
            // place.
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // Adds nothing to the base handling.
        super.onClick(v);
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        return Arrays.asList(ChatMessageManager.PopActions.FORWARD);
    }

    @Override
    protected int getLayoutResId() {
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_emoji_right : ResourceIds.layout.implus_recycle_item_chat_emoji_left;
    }
}
