/*
 * Shows a confirmation dialog that the user can close only with its two buttons. It has two
 * layouts: a file-send summary (receiver avatar, receiver name and a size line) or a single block
 * of text. The static helpers build a dialog with the MultiContentDialog style and show it, and
 * showNetConfirmDialog first wraps plain text in a model. onCreate picks the layout from the
 * model. The buttons report onCanceled or onProceed to the optional callback and then dismiss the
 * dialog.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.app.Dialog;
import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import res.StyleIds;

public class MultiContentDialog extends Dialog implements View.OnClickListener {
    /**
     * Checked by every PatchProxy call here, including the static helpers, which pass a null
     * target. A supporting patch skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Button cancel;
    private Button ok;
    private ImageView receiverImg;
    private TextView receiverName, fileName;
    private MultiContentModel mModel;
    private MultiDialogCallback mCallback;
    private TextView singleTextView;


    /**
     * Data read by onCreate. isMultiLayout picks the file summary over the single text block, and
     * okText, when not empty, replaces the confirm button's label.
     */
    public static class MultiContentModel {
        public boolean isMultiLayout; //针对文件传输 多布局
        public boolean isGroupChat;
        public String receiverName;
        public String avatar;
        public long   fileSize;
        public String textContent; //文本布局展示文本
        public String okText; //自定义按钮文本
        public String contentType; //消息类型
        public String contentText;
    }

    public interface MultiDialogCallback {

        void onCanceled();

        void onProceed();


    }

    /**
     * Cancelable is turned off, so the back key does not close the dialog. Only the two buttons
     * dismiss it.
     */
    public MultiContentDialog(Context context, int theme, MultiContentModel model, MultiDialogCallback callback) {
        super(context, theme);
        setCancelable(false);
        mCallback = callback;
        mModel = model;
    }

    private void displayGroupAvatar(boolean isGroupChat) {
        if (PatchProxy.proxy(new Object[]{new Byte(isGroupChat ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3570, new Class[]{boolean.class}).isSupported) {
            return;
        }
        // The avatar is drawn as a circle. The default customer avatar is shown when the address
        // is empty or the load fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(DrawableRes2.implus_common_default_customer_avatar).showImageOnFail(DrawableRes2.implus_common_default_customer_avatar).setIsCircle(true).build();//错误显示默认头像
        // Loads mModel.avatar. It is called only from the multi layout path, after receiverImg has
        // been found.
        ImageLoaderManager.getInstance().displayImage(mModel.avatar, receiverImg, options);
    }

    public static void showActionDialog(Context context, MultiContentModel model, MultiDialogCallback callback) {

        if (PatchProxy.proxy(new Object[]{context, model, callback}, null, changeQuickRedirect, true, 3571,
                new Class[]{Context.class, MultiContentModel.class, MultiDialogCallback.class}).isSupported) {
            return;
        }
        // A null context shows nothing, and the callback is never called.
        if (context == null) {
            return;
        }
        MultiContentDialog multiContentDialog = new MultiContentDialog(context, StyleIds.MultiContentDialog, model, callback);
        multiContentDialog.show();
    }

    public static void showNetConfirmDialog(Context context, String textContent, MultiDialogCallback callback) {

        if (PatchProxy.proxy(new Object[]{context, textContent, callback}, null, changeQuickRedirect, true, 3572,
                new Class[]{Context.class, String.class, MultiDialogCallback.class}).isSupported) {
            return;
        }
        // A null context or empty text shows nothing. Otherwise the text goes into a single-text
        // model with the default confirm label.
        if (context == null || TextUtils.isEmpty(textContent))
            return;
        MultiContentModel model = new MultiContentModel();
        model.isMultiLayout = false;
        model.textContent = textContent;
        showActionDialog(context, model, callback);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3569, new Class[]{View.class}).isSupported) {
            return;
        }
        int id = v.getId();
        // Both buttons notify the callback first, when there is one, and then dismiss. Views with
        // other ids are ignored.
        if (id == IdRes.dialog_cancel) {
            if (mCallback != null) {
                mCallback.onCanceled();
            }
            dismiss();
        } else if (id == IdRes.dialog_ok) {
            if (mCallback != null) {
                mCallback.onProceed();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3568, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.implus_dialog_multi_content);
        View mutilContent = findViewById(IdRes.dialog_multi_content);
        singleTextView = FindViewUtils.findView(this, IdRes.dialog_text_content);

        // The layout is set first, so a missing model still produces a valid window before the
        // dialog closes straight away.
        if (mModel == null) {
            dismiss();
            return;
        }
        // Only one of the two content areas is visible at a time. The multi layout's views are
        // looked up only on this path, so they stay null in text mode.
        if (mModel.isMultiLayout) {
            mutilContent.setVisibility(View.VISIBLE);
            singleTextView.setVisibility(View.GONE);
            receiverImg = findViewById(IdRes.dialog_receiver_avatar);
            receiverName = findViewById(IdRes.dialog_receiver_name);
            fileName = findViewById(IdRes.dialog_send_file_name);
            receiverName.setText(mModel.receiverName);
            displayGroupAvatar(mModel.isGroupChat);
            // The size line is the localized prefix followed directly by the formatted file size.
            fileName.setText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_file_no_size) + FileUtil.formatFileSize(mModel.fileSize));

        } else {
            mutilContent.setVisibility(View.GONE);
            singleTextView.setVisibility(View.VISIBLE);
            singleTextView.setText(mModel.textContent);

        }
        cancel = FindViewUtils.findView(this, IdRes.dialog_cancel);
        ok = FindViewUtils.findView(this, IdRes.dialog_ok);
        // A null or empty okText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(mModel.okText)) {
            ok.setText(mModel.okText);
        }
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);


    }
}
