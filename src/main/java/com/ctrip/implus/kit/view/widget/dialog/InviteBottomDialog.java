/*
 * Shows a bottom sheet with two invite choices, vendor and agent, plus a cancel row. getDialogView
 * inflates the layout and wires all three rows. Each choice calls the matching method on the
 * optional listener and then dismisses the dialog, while cancel only dismisses.
 * setSupportInviteVendor shows or hides the vendor row, and it relies on getDialogView having
 * already assigned tvVendor.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import res.StyleIds;

public class InviteBottomDialog extends BaseBottomDialog {
    /**
     * Checked by every PatchProxy call in this class. A registered patch that reports support
     * short-circuits the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView tvVendor, tvAgent;
    private OnInviteClickListener clickListener;

    public InviteBottomDialog(@NonNull Context context) {
        super(context);
        // The slide animation style is applied to the window right after the base dialog is
        // constructed.
        getWindow().setWindowAnimations(StyleIds.BottomDialog_Animation);
    }

    @Override
    View getDialogView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3552, new Class[]{Context.class});
        if (result.isSupported) {
            return (View) result.result;
        }
        // The view is inflated from the application context with no parent, so the caller has to
        // attach it.
        View inviteView = LayoutInflater.from(context.getApplicationContext()).inflate(LayoutRes.implus_dialog_invite_bottom, null);
        tvVendor = inviteView.findViewById(IdRes.tv_invite_vendor);
        tvAgent = inviteView.findViewById(IdRes.tv_invite_agent);
        tvVendor.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3554, new Class[]{View.class}).isSupported) {
                    return;
                }
                // The listener is optional. Without one, tapping a choice just closes the sheet.
                if (clickListener != null) {
                    clickListener.onVendorClick();
                }
                dismiss();
            }
        });
        tvAgent.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3555, new Class[]{View.class}).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onAgentClick();
                }
                dismiss();
            }
        });
        // Cancel never notifies the listener. It only dismisses.
        inviteView.findViewById(IdRes.cancle).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3556, new Class[]{View.class}).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        return inviteView;
    }

    /**
     * Can be set or replaced at any time, because each click reads the field when it happens.
     */
    public void setInviteClickListener(OnInviteClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface OnInviteClickListener {

        void onVendorClick();

        void onAgentClick();
    }

    /**
     * Must be called after getDialogView, because tvVendor is only assigned there. GONE also
     * removes the vendor row's space from the layout.
     */
    public void setSupportInviteVendor(boolean support) {
        if (PatchProxy.proxy(new Object[]{new Byte(support ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3553, new Class[]{boolean.class}).isSupported) {
            return;
        }
        if (support) {
            tvVendor.setVisibility(View.VISIBLE);
        } else {
            tvVendor.setVisibility(View.GONE);
        }
    }
}
