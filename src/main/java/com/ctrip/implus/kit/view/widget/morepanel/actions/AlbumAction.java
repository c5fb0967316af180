/*
 * Launches the photo picker from the chat fragment with a limit of nine and, when a result
 * arrives, sends one image message per returned path to the conversation.
 */
package com.ctrip.implus.kit.view.widget.morepanel.actions;

import android.app.Activity;
import android.content.Intent;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.view.widget.photopicker.PhotoPicker;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.MessageBuilder;

import res.DrawableIdRes;
import res.StringRes2;

/** "Album": pick up to nine photos and send each as an image message. */
public class AlbumAction extends BaseAction {
    private static final int PICK = 1;

    public AlbumAction() {
        super(DrawableIdRes.implus_chat_media_album, I18nManager.getInstance().getText(null, StringRes2.key_implus_album));
    }

    @Override
    public void onClick() {
        if (getFragment() == null) return;
        // makeRequestCode packs this action's index with PICK, e.g. index 0 gives (1 << 8) | 1 =
        // 257.
        PhotoPicker.builder().form(getFragment()).setPhotoCount(9).start(makeRequestCode(PICK));
        resetChatInputBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Conversation c = getConversation();
        // Only the action's own code PICK is accepted; a cancelled pick or a missing conversation
        // sends nothing.
        if (requestCode != PICK || resultCode != Activity.RESULT_OK || c == null) return;
        for (String path : PhotoPicker.obtainPathResult(data)) sendMessage(MessageBuilder.creatImageMessage(c.getType(), c.getPartnerId(), c.getBizType(), path));
    }
}
