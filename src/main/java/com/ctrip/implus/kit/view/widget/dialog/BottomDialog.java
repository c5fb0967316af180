/*
 * Builds an action sheet in code as a plain Dialog: a white vertical stack of three centred rows,
 * the notice, confirm and cancel. The window is docked at the bottom at full width with a
 * transparent background. A tap on confirm or cancel dismisses the sheet before running the
 * matching listener. Note the parameter order: onCancel comes before onConfirm. The dialog is
 * shown and returned so the caller can dismiss it.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.utils.DensityUtils;

/** Action sheet at the bottom of the screen: a notice, a confirm action and a cancel action. */
public class BottomDialog {
    /** Shows the sheet; each listener (may be null) runs after the sheet closes. */
    public static Dialog showNoticeDialog(Context context, String notice, String confirmText, String cancelText,
                                          View.OnClickListener onCancel, View.OnClickListener onConfirm) {
        Dialog dialog = new Dialog(context);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 16);
        // The notice row has no click handler, so taps on it do nothing.
        TextView noticeView = row(context, notice, pad, Color.GRAY);
        sheet.addView(noticeView);
        TextView confirm = row(context, confirmText, pad, 0xFFFF5346);
        confirm.setOnClickListener(v -> {
            // Dismiss comes first, so the sheet is already closing when the listener runs.
            dialog.dismiss();
            if (onConfirm != null) onConfirm.onClick(v);
        });
        sheet.addView(confirm);
        TextView cancel = row(context, cancelText, pad, Color.BLACK);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (onCancel != null) onCancel.onClick(v);
        });
        sheet.addView(cancel);
        dialog.setContentView(sheet);
        // If there is no window, the sheet keeps the dialog's default placement and size.
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            // A transparent window background leaves only the white sheet visible.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Already showing when returned.
        dialog.show();
        return dialog;
    }

    /**
     * Shared styling for all three rows: centred text, equal padding on every side, and the given
     * colour.
     */
    private static TextView row(Context c, String text, int pad, int color) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }
}
