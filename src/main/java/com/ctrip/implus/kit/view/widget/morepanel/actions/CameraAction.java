/*
 * Asks a camera app to write a photo into a new file under the kit's folder, shared through a
 * FileProvider uri, and keeps that file in a field until the result comes back. A successful
 * result sends the file as an image message if the file exists.
 */
package com.ctrip.implus.kit.view.widget.morepanel.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.MessageBuilder;

import java.io.File;

import res.DrawableIdRes;
import res.StringRes2;

/** "Camera": take a photo with the camera app and send it as an image message. */
public class CameraAction extends BaseAction {
    private static final int CAPTURE = 2;
    private File photo;

    public CameraAction() {
        super(DrawableIdRes.implus_chat_media_camera, I18nManager.getInstance().getText(null, StringRes2.key_implus_camera));
    }

    @Override
    public void onClick() {
        Activity activity = getActivity();
        if (activity == null) return;
        // The timestamped name gives each capture its own file, and the field is what
        // onActivityResult reads later.
        photo = new File(FileUtil.FOLDER + "camera", "IMG_" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        // The authority must match a provider declared as the package name plus .fileprovider, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no app able to capture, nothing starts and the input bar stays as it is.
        if (intent.resolveActivity(activity.getPackageManager()) == null) return;
        getFragment().startActivityForResult(intent, makeRequestCode(CAPTURE));
        resetChatInputBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Conversation c = getConversation();
        if (requestCode != CAPTURE || resultCode != Activity.RESULT_OK || c == null || photo == null || !photo.exists()) return;
        sendMessage(MessageBuilder.creatImageMessage(c.getType(), c.getPartnerId(), c.getBizType(), photo.getAbsolutePath()));
    }
}
