/*
 * Builds a dialog anchored to the bottom of the screen, entirely in code, from the settings
 * collected by its Builder. The constructor lays out, top to bottom, an optional icon, title,
 * content and single-choice list, then a row of up to two equal-width buttons, and pins the window
 * to the screen bottom at full width. A button click runs the caller's callback with the dialog
 * itself and then dismisses it unless that was turned off, so a callback can still read
 * getSelectedItem before the dialog closes.
 */
package com.preference.driver.git.bottomdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹窗: 图标、标题、内容, 可带单选列表 (列表项显示 toString), 一个或两个按钮.
 */
public class BottomDialog {

    /**
     * Receives the dialog itself, so the handler can read the selection or dismiss it.
     */
    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    private final Dialog dialog;
    /**
     * Both stay null when no items were given; getSelectedItem checks listView for that case.
     */
    private ListView listView;
    private List<?> items;

    /**
     * All views are created here, once, so changing Builder fields after build does not affect
     * this dialog.
     */
    private BottomDialog(Builder b) {
        Context context = b.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels for this screen, e.g. 32 px at density 2; it is used as the
        // outer padding and, halved, as the content's vertical padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        // 0 means no icon resource, so no image view is added.
        if (b.icon != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(b.icon);
            root.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(b.title)) {
            TextView title = new TextView(context);
            title.setText(b.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(b.content)) {
            TextView content = new TextView(context);
            content.setText(b.content);
            content.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(content);
        }
        // An empty list still gets a list view; only null skips it. A height of 0 with weight 1
        // lets the list take the space the other rows leave.
        if (b.items != null) {
            items = b.items;
            listView = new ListView(context);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Unchecked cast; the adapter shows each item by its toString.
            listView.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_single_choice, (List<Object>) b.items));
            root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Negative is added first, so it sits on the left. A button whose text is null or empty is
        // not added, and with neither the row is left empty.
        addButton(buttons, b.negativeText, b.negativeCallback, b.autoDismiss);
        addButton(buttons, b.positiveText, b.positiveCallback, b.autoDismiss);
        root.addView(buttons);
        dialog.setContentView(root);
        // The window may be null, and then its gravity and size stay at their defaults.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The window background is transparent, so the white comes only from the root layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addButton(LinearLayout parent, CharSequence text, final ButtonCallback callback, final boolean autoDismiss) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(parent.getContext());
        button.setText(text);
        // The callback runs first, then the dismiss, so the callback can still read the selection;
        // with autoDismiss off the dialog stays open unless the callback dismisses it.
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this);
            }
            if (autoDismiss) {
                dismiss();
            }
        });
        // Width 0 with weight 1 splits the row evenly between the buttons present.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** 单选列表中选中的项, 没有选中时 null */
    public Object getSelectedItem() {
        // getCheckedItemPosition is INVALID_POSITION until a row is picked.
        if (listView == null || listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
            return null;
        }
        // The position indexes the same list the adapter was built on.
        return items.get(listView.getCheckedItemPosition());
    }

    public static class Builder {
        private final Context context;
        private int icon;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private ButtonCallback positiveCallback;
        private ButtonCallback negativeCallback;
        private List<?> items;
        /**
         * True by default: buttons dismiss the dialog after their callback unless this is set to
         * false.
         */
        private boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int icon) { this.icon = icon; return this; }
        public Builder setTitle(CharSequence title) { this.title = title; return this; }
        public Builder setContent(CharSequence content) { this.content = content; return this; }
        public Builder setPositiveText(CharSequence text) { this.positiveText = text; return this; }
        public Builder setNegativeText(CharSequence text) { this.negativeText = text; return this; }
        public Builder onPositive(ButtonCallback callback) { this.positiveCallback = callback; return this; }
        public Builder onNegative(ButtonCallback callback) { this.negativeCallback = callback; return this; }
        /** 单选列表 */
        public Builder setItems(List<?> items) { this.items = items; return this; }
        public Builder autoDismiss(boolean autoDismiss) { this.autoDismiss = autoDismiss; return this; }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
