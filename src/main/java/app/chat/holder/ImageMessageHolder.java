/*
 * Renders an image chat message as a sized picture in a sent-side or received-side bubble. On
 * bind, bindImage records the message, picks a display path with chooseImagePath, sizes the view
 * through updateImageSize and setImageSize, then hands the path to the image loader. The recorded
 * message is state shared with updateImageSize, which falls back to its stored thumbnail size, and
 * with the click handler, which posts it in an ImageMessageClickEvent. Every method other than the
 * constructor and getContentLayout first offers its call to PatchProxy and returns early, with the
 * proxied result where it has one, when isSupported is true.
 */
package app.chat.holder;

import android.content.Context;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ctrip.implus.kit.events.ImageMessageClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.ImageUtil;
import com.ctrip.implus.kit.view.widget.OverlayImageView;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.R;
import app.i18n.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ImageMessageHolder extends BaseMessageViewHolder<MessageContent> {
    /**
     * Static and passed to every PatchProxy check in this class, so all instances share one
     * redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final OverlayImageView imageView;
    /**
     * Set by bindImage and null until the first bind; updateImageSize and onImageClick both read
     * it.
     */
    private       Message          currentMessage;

    /**
     * isRight goes to the base class and is later read by getContentLayout. The image view gets
     * the base class's shared long-click listener, a click handler and CENTER_CROP, so the picture
     * fills whatever box setImageSize later gives it.
     */
    public ImageMessageHolder(Context context,boolean isRight) {
        super(context,isRight);
        imageView = (OverlayImageView) FindViewUtils.findView(itemView, R.id.chat_message_image);
        imageView.setOnLongClickListener(longClickListener);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this::onImageClick);
    }

    /**
     * Writes both dimensions into the view's existing layout params. Calling setLayoutParams again
     * is what makes the view request a new layout with the new size.
     */
    private void setImageSize(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 498,
                new Class[]{int.class, int.class}).isSupported) {
            return;
        }

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    // Messages sent by the current account prefer an existing local file over the remote thumbnail.
    public static String chooseImagePath(String medium, String large, String thumb, String localPath, String messageFromId) {
        // Example: with account "abc", sender "ABC" and a medium path whose file exists, medium is
        // returned. If that file is missing, a non-empty thumb whose file exists is returned. If
        // thumb is empty or its file is missing, or the sender is empty or someone else, localPath
        // is returned, and it may itself be null or empty.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{medium, large, thumb, localPath, messageFromId}, null, changeQuickRedirect, true,
                496, new Class[]{String.class, String.class, String.class, String.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }


        // Compared case-insensitively with the sender id; a null account simply fails
        // equalsIgnoreCase.
        String accountUnify = UserSession.getInstance().getAccount();
        if (!TextUtils.isEmpty(medium) && !TextUtils.isEmpty(messageFromId) && messageFromId.equalsIgnoreCase(accountUnify)) {
            File file = new File(medium);
            if (file.exists()) {
                return medium;
            }
        }

        if (!TextUtils.isEmpty(messageFromId) && messageFromId.equalsIgnoreCase(accountUnify)) {
            if (TextUtils.isEmpty(thumb)) {
                return localPath;
            } else {
                File file = new File(thumb);
                if (file.exists()) {
                    return thumb;
                }
            }
        }
        return localPath;
    }

    private void onImageClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 500, new Class[]{View.class}).isSupported) {
            return;
        }

        // Uses the message from the latest bind, so a click before any bind posts the event with a
        // null message.
        EventBusHelper.postOnUiThread(new ImageMessageClickEvent(currentMessage, imageView));
    }

    /**
     * Expects currentMessage to be set and to hold an ImageMessage, because the fallback below
     * reads that message's stored thumbnail size.
     */
    private void updateImageSize(String thum) {
        if (PatchProxy.proxy(new Object[]{thum}, this, changeQuickRedirect, false, 497, new Class[]{String.class}).isSupported) {
            return;
        }


        // Reads the pixel size from the local file. A failed decode, or a path starting with http,
        // uses the width and height stored on the message instead. For example, a remote path
        // whose message stores 400 by 300 goes on as 400 by 300.
        int bound[] = ImageUtil.decodeBound(new File(thum));
        if (bound == null || thum.startsWith("http") || thum.startsWith("https")) {
            ImageMessage image = (ImageMessage) currentMessage.getContent();
            bound = new int[]{image.getThumbWidth(), image.getThumbHeight()};
        }
        // Turns the raw size into the box size to show; the EXIF check below may still swap the
        // two sides.
        ImageUtil.ImageSize size = ImageUtil.getThumbnailDisplaySize(bound[0], bound[1]);
        try {
            ExifInterface exifInterface = new ExifInterface(thum);
            // A 90- or 270-degree EXIF rotation, or a transposed orientation, swaps width and
            // height, so a portrait photo gets a portrait box. If the EXIF read fails, the error
            // is only logged and the unrotated size is kept.
            int degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (degree == ExifInterface.ORIENTATION_ROTATE_90 || degree == ExifInterface.ORIENTATION_ROTATE_270
                    || degree == ExifInterface.ORIENTATION_TRANSPOSE || degree == ExifInterface.ORIENTATION_TRANSVERSE) {
                int temp = size.width;
                size.width = size.height;
                size.height = temp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Applied after the possible swap, so the view box matches the displayed orientation.
        setImageSize(size.width, size.height);
    }

    /**
     * Casts to ImageMessage, so this holder must only be bound to image content; content of any
     * other type throws ClassCastException.
     */
    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List groupMemberList) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, groupMemberList}, this, changeQuickRedirect, false, 499,
                new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }

        bindImage(message, (ImageMessage) content, conversation, groupMemberList);
    }

    @Override
    public int getContentLayout() {
        return isRight ? R.layout.implus_recycle_item_chat_image_right : R.layout.implus_recycle_item_chat_image_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 495, new Class[0]);
        if (result.isSupported) {
            return (List<ChatMessageManager.PopActions>) result.result;
        }

        // Forwarding is the only pop action offered for images.
        return Arrays.asList(ChatMessageManager.PopActions.FORWARD);
    }

    public void bindImage(Message message, ImageMessage image, Conversation conversation, List<GroupMember> groupMemberList) {
        if (PatchProxy.proxy(new Object[]{message, image, conversation, groupMemberList}, this, changeQuickRedirect, false, 494,
                new Class[]{Message.class, ImageMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }


        // The base binding runs first. currentMessage is then set, and updateImageSize needs it
        // before it runs.
        super.onBindMessage(message, image, conversation, groupMemberList);
        this.currentMessage = message;
        // The stored image path is passed as both medium and thumb, and the thumb URL as
        // localPath. So the sender's own message shows the local file when it exists, and other
        // messages show the thumb URL.
        String image_path = chooseImagePath(image.getImagePath(), image.getImageUrl(), image.getImagePath(), image.getThumbUrl(), message.getMessageFromId());
        // An empty path skips both sizing and loading, so a recycled view keeps what it showed
        // from a previous bind.
        if (!TextUtils.isEmpty(image_path)) {
            updateImageSize(image_path);
            // The default drawable is the placeholder the loader shows in this view.
            IMImageLoaderUtil.displayImage(image_path, imageView, R.drawable.implus_image_default);
        }
    }
}
