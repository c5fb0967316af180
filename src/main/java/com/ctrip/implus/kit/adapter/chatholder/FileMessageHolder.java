/*
 * Shows a file attachment message with its name, formatted size and a type icon. setData stores
 * the message, so the click listener posts a FileMessageClickEvent carrying the latest bound
 * message and isSelf. Long presses on the file area go to the base listener, and the pop-up offers
 * only forward. generateImg maps a file type string to an icon resource.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.events.FileMessageClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.FileMessage;
import com.ctrip.implus.lib.model.message.Message;

import java.util.Arrays;
import java.util.List;

public class FileMessageHolder extends BaseMessageHolder<FileMessage> {
    /**
     * Local id of the bound message, refreshed on each setData.
     */
    private String localId;

    private TextView fileNameText;
    private TextView fileSizeText;
    private ImageView fileTypeImage;
    private ProgressBar uploadingProgress;

    private Message chatMessage;

    public FileMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);

        // The listener reads chatMessage when the tap happens, so it always sends the message from
        // the latest setData; before any setData it sends null.
        itemView.findViewById(ResourceIds.id.file_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post(new FileMessageClickEvent(chatMessage, isSelf));
            }
        });
        itemView.findViewById(ResourceIds.id.file_layout).setOnLongClickListener(longClickListener);

        fileNameText = FindViewUtils.findView(itemView, ResourceIds.id.file_name);
        fileSizeText = FindViewUtils.findView(itemView, ResourceIds.id.file_size);
        fileTypeImage = FindViewUtils.findView(itemView, ResourceIds.id.file_type_img);
        uploadingProgress = FindViewUtils.findView(itemView, ResourceIds.id.file_uploading);
    }

    @Override
    public void setData(Message chatMessage, FileMessage content, Conversation conversation) {
        super.setData(chatMessage, content, conversation);
        this.chatMessage = chatMessage;
        localId = chatMessage.getLocalId();
        fileNameText.setText(content.getFileName());
        fileSizeText.setText(FileUtil.formatFileSize(content.getFileSize()));

        // The file type derived from the name chooses the icon; an unknown type keeps the default
        // drawable.
        int imgSrc = generateImg(FileUtil.getFileType(content.getFileName()));
        if (imgSrc != -1) {
            fileTypeImage.setImageResource(imgSrc);
        }
    }

    @Override
    protected int getLayoutResId() {
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_file_right : ResourceIds.layout.implus_recycle_item_chat_file_left;
    }

    /**
     * 根据文件类型去选取icon
     */
    public static int generateImg(String fileName) {
        // Starts from the default image, so an empty type or an unlisted one such as "zip" returns
        // it unchanged.
        int id = ResourceIds.drawable.implus_image_default;
        if (TextUtils.isEmpty(fileName))
            return id;

        // Lowercasing lets "DOCX" match. The comparison is exact equality, so for example "PDF"
        // becomes "pdf" and gets the PDF icon.
        String type = fileName.toLowerCase();

        if (TextUtils.equals(type, "doc") || TextUtils.equals(type, "docx")) {
            id = ResourceIds.drawable.implus_file_message_word;
        } else if (TextUtils.equals(type, "xls") || TextUtils.equals(type, "xlsx")) {
            id = ResourceIds.drawable.implus_file_message_excel;
        } else if (TextUtils.equals(type, "pdf")) {
            id = ResourceIds.drawable.implus_file_message_pdf;
        }

        return id;
    }


    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        // Forward is the only pop-up action.
        return Arrays.asList(new ChatMessageManager.PopActions[]{ChatMessageManager.PopActions.FORWARD});
    }
}
