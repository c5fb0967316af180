/*
 * Lets the user pick a document from a system file picker and send it as a file message in the
 * current conversation. A click checks write-file permissions, requesting them if missing, and
 * then opens the picker. The picked URI is resolved to a path and filtered by extension and size.
 * The file is then shown in a confirm dialog with the receiver's name and avatar. Confirming runs
 * a network-state permission step, may ask for an extra upload confirmation depending on the
 * network class, and finally builds and sends the message.
 */
package com.ctrip.implus.kit.view.widget.morepanel.actions;

import android.app.Activity;
import android.common.lib.logcat.L;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.dialog.MultiContentDialog;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageBuilder;
import com.ctrip.implus.lib.model.message.MessageException;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.NetworkUtil;
import com.ctrip.implus.lib.utils.PermissionRequestCode;

import ctrip.android.basebusiness.permission.CTPermissionHelper;

import res.DrawableIdRes;
import res.StringRes2;

import java.util.List;

/**
 * 文件
 */
public class FileAction extends BaseAction {

    public FileAction() {
        super(DrawableIdRes.implus_chat_media_file, I18nManager.getInstance().getText(null, StringRes2.key_implus_file));
    }

    @Override
    public void onClick() {
        LogTraceUtils.logEvent103745();
        // Without an activity there is nothing to check permissions against or start the picker
        // from, so the click ends after the tracking event.
        if (getActivity() == null)
            return;

        String[] permissions = CTComponentPermissionsUtil.getOpenWriteFilePermissions();
        // Both branches reset the chat input bar only after the picker has been launched; if
        // permission is still missing in the callback, neither step happens.
        if (CTComponentPermissionsUtil.checkHasPermissions(permissions)) {
            chooseFile();
            resetChatInputBar();
        } else {
            CTPermissionHelper.requestPermissions(getActivity(), permissions, true, new CTPermissionHelper.CTPermissionCallback() {
                @Override
                public void onPermissionCallback(String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                    // Re-checks the returned permission list rather than trusting the callback
                    // alone, so a partial or denied grant opens nothing.
                    if (CTComponentPermissionsUtil.checkHasPermissions(strings)) {
                        chooseFile();
                        FileAction.this.resetChatInputBar();
                    }
                }

                @Override

                public void onPermissionsError(String s, String[] strings, @Nullable CTPermissionHelper.PermissionResult[] permissionResults) {

                }
            });
        }

    }

    /**
     * 选择文件
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        String[] mimeTypes =
                {"application/msword",//doc
                        "application/vnd.ms-excel",//xls
                        "application/pdf",//PDF
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",//docx
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", //xlsx
                };
        // A wildcard type combined with EXTRA_MIME_TYPES lets the picker offer only the listed
        // Word, Excel and PDF types. CATEGORY_OPENABLE limits results to content that can be
        // opened as a stream.
        intent.setType("*/*");//无类型限制
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {//判断单手机是否有安装能调起系统选择文件页面的APP
            // Starting an intent that no activity can handle would throw
            // ActivityNotFoundException, hence the query first; the request code passes through
            // makeRequestCode(3).
            getFragment().startActivityForResult(intent, makeRequestCode(3));
        } else {
            ToastUtils.showShortToast(getActivity(), I18nManager.getInstance().getText(null, StringRes2.key_implus_no_app));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 3 with RESULT_OK are handled; a cancelled picker leaves
        // everything unchanged.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Uri fileUri = data.getData();
            String path = FileUtil.getFileFromUri(getActivity(), fileUri);
            String extension = FileUtil.getFileType(path);
            // The extension is lowercased first, so a file named REPORT.PDF gets the same
            // canSendFile check as report.pdf.
            if (FileUtil.canSendFile(extension.toLowerCase())) {
                handleFile(path);
            } else {
                ToastUtils.showShortToast(getActivity(), I18nManager.getInstance().getText(null, StringRes2.key_implus_file_type_not_support_tip));
            }
        }

    }

    private void handleFile(String path) {
        long size = FileUtil.getFileSize(path);
        // The size cap is checked before any dialog appears: a size of 31334401 is rejected with a
        // toast, while exactly 31334400 passes.
        if (size > 31334400L) {
            ToastUtils.showShortToast(getFragment().getContext(), I18nManager.getInstance().getText(null, StringRes2.key_implus_file_size_limit_tip));
            return;
        }

        Conversation conversation = getConversation();
        String fileNameWithSuffix = FileUtil.getFileNameWithSuffix(path);
        MultiContentDialog.MultiContentModel multiDialogModel = new MultiContentDialog.MultiContentModel();
        multiDialogModel.isMultiLayout = true;
        multiDialogModel.contentText = fileNameWithSuffix;
        multiDialogModel.fileSize = size;
        multiDialogModel.contentType = "[" + I18nManager.getInstance().getText(null, StringRes2.key_implus_file) + "]";
        multiDialogModel.okText = I18nManager.getInstance().getText(null, StringRes2.key_implus_send);
        // A null conversation still produces a dialog, with an empty avatar and name and group
        // chat off.
        multiDialogModel.avatar = conversation != null ? conversation.getAvatarUrl() : "";
        multiDialogModel.receiverName = conversation != null ? conversation.getTitle() : "";
        multiDialogModel.isGroupChat = conversation != null && conversation.getType() == ConversationType.GROUP;

        MultiContentDialog.showActionDialog(getActivity(), multiDialogModel, new MultiContentDialog.MultiDialogCallback() {
            @Override
            public void onProceed() {
                Activity activity = getActivity();
                if (activity != null) {
                    // The network check below runs only after the network-state permission step
                    // completes. The whole send is skipped if the activity is gone by the time the
                    // user confirms.
                    PermissionRequestCode.afterNetworkStatePermission(activity, new PermissionRequestCode.AfterPermission() {
                        @Override
                        public void afterPermission() {
                            // 非 WiFi 网络下先确认再上传
                            if (!NetworkUtil.isNetAvailable(getFragment().getContext())
                                    || NetworkUtil.getNetworkClassByType(getFragment().getContext()) == 1) {
                                // The file is sent at once when the network is unavailable or
                                // getNetworkClassByType returns 1. Any other network class goes
                                // through showNetConfirmDialog and sends only on proceed.
                                sendFileMessage(fileNameWithSuffix, size, path);
                            } else {
                                MultiContentDialog.showNetConfirmDialog(getActivity(),
                                        I18nManager.getInstance().getText(null, StringRes2.key_implus_uploads_remind),
                                        new MultiContentDialog.MultiDialogCallback() {
                                            @Override
                                            public void onProceed() {
                                                sendFileMessage(fileNameWithSuffix, size, path);
                                            }

                                            @Override
                                            public void onCanceled() {
                                            }
                                        });
                            }
                        }
                    });
                }
            }

            @Override
            public void onCanceled() {
            }
        });
    }

    /**
     * 发送文件消息
     */
    final void sendFileMessage(String fileName, long size, String filePath) {
        try {
            // Type, partner id and biz type are read from the conversation at send time, not from
            // the dialog model.
            Message message = MessageBuilder.creatFileMessage(getConversation().getType(),
                    getConversation().getPartnerId(),
                    getConversation().getBizType(),
                    fileName, size, filePath);
            sendMessage(message);
        } catch (MessageException e) {
            // A failure to build the message is only logged; nothing is sent and the user sees no
            // toast.
            L.exception(e);
        }
    }
}
