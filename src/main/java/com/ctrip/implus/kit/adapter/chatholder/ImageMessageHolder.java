/*
 * Shows an image message. setData picks a source with resolveImagePath, sizes the view with
 * applyThumbnailSize and loads the image over a placeholder. resolveImagePath prefers a local file
 * for messages sent by the current account, then a disk-cached copy of the full image URL, then
 * the thumbnail URL. A tap posts an ImageMessageClickEvent on the UI thread with the bound message
 * and the view, and long presses go to the base listener.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.events.ImageMessageClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.ImageUtil;
import com.ctrip.implus.kit.view.widget.OverlayImageView;
import com.ctrip.implus.lib.manager.AccountManager;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ImageMessageHolder extends BaseMessageHolder<ImageMessage> {

    private OverlayImageView imageView = FindViewUtils.findView(itemView, ResourceIds.id.chat_message_image);

    /**
     * Read by the click listener and by applyThumbnailSize, so it must be set before
     * applyThumbnailSize runs, as setData does.
     */
    private Message chatMessage;

    public ImageMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        imageView.setOnLongClickListener(longClickListener);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the message from the latest setData, together with the view.
                EventBusHelper.postOnUiThread(new ImageMessageClickEvent(chatMessage, imageView));
            }
        });
    }

    @Override
    public void setData(Message chatMessage, ImageMessage content, Conversation conversation) {
        super.setData(chatMessage, content, conversation);
        this.chatMessage = chatMessage;

        // The same local image path is passed as both the first and third argument.
        String path = resolveImagePath(content.getImagePath(),
                content.getImageUrl(),
                content.getImagePath(),
                content.getThumbUrl(),
                chatMessage.getMessageFromId());

        // When no source resolves, neither the size nor the image is changed.
        if (StringUtils.isNotEmpty(path)) {
            applyThumbnailSize(path);
            IMImageLoaderUtil.displayImage(path, imageView, ResourceIds.drawable.implus_image_default);
        }
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        return Arrays.asList(ChatMessageManager.PopActions.FORWARD);
    }

    @Override
    protected int getLayoutResId() {
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_image_right : ResourceIds.layout.implus_recycle_item_chat_image_left;
    }

    private String resolveImagePath(String path, String imageUrl, String imagePath,
                                    String thumbUrl, String fromId) {
        // The thumbnail URL is the default when no local or cached file qualifies.
        String imageSrcPath = thumbUrl;
        // The current account's uid is compared case-insensitively with the sender id below.
        String localId = AccountManager.getInstance().getUid();
        // The local path is used only for the account's own messages whose file still exists, for
        // example an image sent from this device.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fromId) && fromId.equalsIgnoreCase(localId) && new File(path).exists()) {
            imageSrcPath = path;
        } else {
            if (!TextUtils.isEmpty(imageUrl)) {
                // A cached copy of the full image beats the thumbnail and is returned at once.
                final File file = IMImageLoaderUtil.getDiskCache(imageUrl);
                if (file != null && file.exists()) {
                    imageSrcPath = file.getAbsolutePath();
                    return imageSrcPath;
                }
            }
            // Reached only when the first local-file test failed; it again requires the account's
            // own message and an existing file.
            if (!TextUtils.isEmpty(fromId) && fromId.equalsIgnoreCase(localId) &&
                    !TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                imageSrcPath = imagePath;
            }
        }

        return imageSrcPath;
    }

    private void applyThumbnailSize(String path) {
        // Reads the pixel bounds from a local file; limit_size[0] is the width and limit_size[1]
        // the height.
        int[] limit_size = ImageUtil.decodeBound(new File(path));

        // Remote paths, and files whose bounds come back null, use the thumbnail width and height
        // stored in the message.
        if (limit_size == null || (path.startsWith("http") || path.startsWith("https"))) {
            ImageMessage msg = (ImageMessage) chatMessage.getContent();
            limit_size = new int[]{msg.getThumbWidth(), msg.getThumbHeight()};
        }

        // Turns the source size into the size the bubble should display.
        ImageUtil.ImageSize comSize = ImageUtil.getThumbnailDisplaySize(limit_size[0], limit_size[1]);
        setImageSize(comSize.width, comSize.height);
    }

    private void setImageSize(int width, int height) {
        // The existing LayoutParams are changed and set again so that the view lays out at the new
        // size.
        ViewGroup.LayoutParams imageViewLp = imageView.getLayoutParams();
        imageViewLp.width = width;
        imageViewLp.height = height;
        imageView.setLayoutParams(imageViewLp);
    }
}
