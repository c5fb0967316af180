/*
 * Builds a bottom sheet dialog in code: a white sheet with a localized title above a scrolling
 * column of question rows. Each row's click listener captures both the dialog and its question, so
 * one tap dismisses the sheet and then passes that question on. The dialog's window is pinned to
 * the bottom at full width, and the dialog is returned so the caller can dismiss it; null comes
 * back when nothing was shown.
 */
package com.ctrip.implus.kit.view.widget.morepanel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import collect.CollectQuestionModel;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;

import res.StringRes2;

import java.util.List;

/**
 * Bottom sheet listing the collect-demand questions. Tapping a question closes the sheet and hands
 * the question to the listener.
 */
public class CollectDemandPanel {

    public interface OnQuestionSelectListener {
        void onSelected(CollectQuestionModel model);
    }

    /**
     * Shows the sheet over {@code activity}; nothing is shown for a finishing activity. A null or
     * empty list shows the title alone.
     */
    public static Dialog show(Activity activity, List<CollectQuestionModel> questions, OnQuestionSelectListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        int pad = DensityUtils.dp2px(activity, 16);

        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText(I18nManager.getInstance().getString(activity, StringRes2.key_implus_collect_customer_damand));
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        sheet.addView(title);

        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        if (questions != null) {
            for (final CollectQuestionModel question : questions) {
                // Null entries are skipped, so there may be fewer rows than list entries.
                if (question == null) {
                    continue;
                }
                TextView row = new TextView(activity);
                // Falls back to the message body when a question's title is null or empty.
                row.setText(TextUtils.isEmpty(question.getTitle()) ? question.getMessageBody() : question.getTitle());
                row.setTextColor(Color.DKGRAY);
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(v -> {
                    // Dismissing before the callback means the listener runs with the sheet
                    // already closing.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelected(question);
                    }
                });
                rows.addView(row);
            }
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);
        sheet.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background removes the dialog's default frame, so only the
            // white sheet shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width and content height; with bottom gravity the sheet sits along the screen's
            // lower edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
