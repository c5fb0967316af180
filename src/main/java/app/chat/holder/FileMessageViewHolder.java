/*
 * Renders a file-attachment message: its name, its formatted size and an icon chosen from its
 * extension. Tapping the file layout posts a FileMessageClickEvent with the most recently bound
 * message and the side flag, and a long press uses the shared listener. getFileIconRes maps
 * "doc"/"docx" to a word icon, "xls"/"xlsx" to an excel icon and "pdf" to its own icon. Any other
 * extension that FileUtil.canSendOFDOrCompress accepts goes to getExtensionIconRes, which may
 * return -1. In that case bindFileMessage skips setting the icon.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ctrip.implus.kit.events.FileMessageClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.FileMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.kit.utils.FileUtil;

import java.util.Arrays;
import java.util.List;

public class FileMessageViewHolder extends BaseMessageViewHolder<MessageContent> {
    private TextView fileNameView;
    private TextView fileSizeView;
    private ImageView fileTypeImage;
    private ProgressBar uploadingProgress;
    private Message boundMessage;
    private String localId;

    public FileMessageViewHolder(Context context, final boolean isRight) {
        super(context, isRight);

        itemView.findViewById(ImkitR.IdRes.file_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // boundMessage is read when the click happens, so the event carries whatever
                // message was bound last. It is null if the layout is clicked before any bind.
                EventBusHelper.post2(new FileMessageClickEvent(boundMessage, isRight));
            }
        });
        itemView.findViewById(ImkitR.IdRes.file_layout).setOnLongClickListener(longClickListener);

        fileNameView = FindViewUtils.findView(itemView, ImkitR.IdRes.file_name);
        fileSizeView = FindViewUtils.findView(itemView, ImkitR.IdRes.file_size);
        fileTypeImage =  FindViewUtils.findView(itemView, ImkitR.IdRes.file_type_img);
        uploadingProgress = FindViewUtils.findView(itemView, ImkitR.IdRes.file_uploading);
    }

    /**
     * A null or empty extension gives the default image. Otherwise the extension is lower-cased,
     * so "DOCX" becomes "docx" and maps to the word icon. An extension that is not listed and is
     * rejected by canSendOFDOrCompress gets the unknown-file icon.
     */
    public static int getFileIconRes(String fileExtensionName) {
        if (TextUtils.isEmpty(fileExtensionName)) {
            return ImkitR.DrawableRes2.implus_image_default;
        }

        fileExtensionName = fileExtensionName.toLowerCase();

        return TextUtils.equals(fileExtensionName, "doc") ? ImkitR.DrawableRes2.implus_file_message_word :
                TextUtils.equals(fileExtensionName, "docx") ? ImkitR.DrawableRes2.implus_file_message_word :
                        TextUtils.equals(fileExtensionName, "xls") ? ImkitR.DrawableRes2.implus_file_message_excel :
                                TextUtils.equals(fileExtensionName, "xlsx") ? ImkitR.DrawableRes2.implus_file_message_excel :
                                        TextUtils.equals(fileExtensionName, "pdf") ? ImkitR.DrawableRes2.implus_file_message_pdf :
                                                FileUtil.canSendOFDOrCompress(fileExtensionName) ? getExtensionIconRes(fileExtensionName) :
                                                        ImkitR.DrawableRes2.imkit_file_message_unknown;
    }

    /**
     * Called only with a non-empty, lower-cased extension. Any value other than the four cases
     * returns -1, which callers must treat as "no icon".
     */
    private static int getExtensionIconRes(String extensionName) {
        switch (extensionName) {
            case "ofd":
                return ImkitR.DrawableRes2.imkit_file_message_ofd;
            case "zip":
                return ImkitR.DrawableRes2.imkit_file_message_zip;
            case "rar":
                return ImkitR.DrawableRes2.imkit_file_message_rar;
            case "7z":
                return ImkitR.DrawableRes2.imkit_file_message_7z;
            default:
                return -1;
        }
    }

    @Override
    public void bindMessage(Message msg, MessageContent content, Conversation conversation, List<GroupMember> groupMemberList) {
        // The content must be a FileMessage, or this cast throws ClassCastException.
        bindFileMessage(msg, (FileMessage) content, conversation, groupMemberList);
    }

    @Override
    public int getContentLayout() {
        return isRight ? ImkitR.LayoutRes.implus_recycle_item_chat_file_right : ImkitR.LayoutRes
                .implus_recycle_item_chat_file_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        return Arrays.asList(ChatMessageManager.PopActions.FORWARD);
    }

    /**
     * 绑定文件消息
     */
    public void bindFileMessage(Message msg, final FileMessage fileMessage, Conversation conversation,
                                List<GroupMember> groupMemberList) {
        super.bindMessage(msg, fileMessage, conversation, groupMemberList);
        boundMessage = msg;
        localId = msg.getLocalId();
        fileNameView.setText(fileMessage.getFileName());
        // The raw size is turned into display text by FileUtil.formatFileSize.
        fileSizeView.setText(com.ctrip.implus.kit.utils.FileUtil.formatFileSize(fileMessage.getFileSize()));
        // FileUtil.getFileType derives the extension from the file name, and that extension picks
        // the icon. For example, "report.PDF" maps to the pdf icon if getFileType returns "PDF".
        int imgId = getFileIconRes(com.ctrip.implus.kit.utils.FileUtil.getFileType(fileMessage.getFileName()));
        // -1 comes from getExtensionIconRes for an accepted extension that has no icon of its own.
        if (imgId != -1) {
            fileTypeImage.setImageResource(imgId);
        }
    }
}
