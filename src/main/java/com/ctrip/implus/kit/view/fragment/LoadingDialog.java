/*
 * Shows a themed loading dialog whose content view is inflated once in the constructor, with a tip
 * line and a close button that dismisses it. The tip appears only when showTip is true and the
 * text is non-empty. closeVisible is read during construction while it still holds its initial
 * false, so the close button starts hidden.
 */
package com.ctrip.implus.kit.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.IdRes;
import res.LayoutRes;
import res.StyleIds;
public class LoadingDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;

    private boolean showTip;
    private boolean closeVisible = false;
    private TextView tipText;
    private IconFontView closeButton;

    public LoadingDialog(Context context, boolean showTip, String tip) {
        super(context, StyleIds.Theme_LoadingDialog);
        // Must be assigned before setupView, which reads it.
        this.showTip = showTip;
        setupView(tip);
    }

    private void setupView(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 2592, new Class[]{String.class}).isSupported) {
            return;
        }
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.implus_dialog_chat_loading_common, null);
        tipText = contentView.findViewById(IdRes.tip);
        closeButton = contentView.findViewById(IdRes.tv_close);
        // A null or empty tip hides the line even when showTip is true.
        if (showTip && !TextUtils.isEmpty(tip)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(tip);
        } else {
            tipText.setVisibility(View.GONE);
        }

        if (closeVisible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // The listener is set even while the button is hidden, so making it visible is enough to
        // let it dismiss the dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2595, new Class[]{View.class}).isSupported) {
                    return;
                }
                dismiss();
            }
        });

        setContentView(contentView);
    }

    /**
     * Cancel passes through the patch check and then runs the default cancel.
     */
    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2594, new Class[0]).isSupported) {
            return;
        }
        super.cancel();
    }
}
