/*
 * Builds an AlertDialog from a Builder. The title goes on the dialog. A vertical layout gets the
 * message, the optional extra view, one clickable text row per non-cancel button in list order,
 * and the cancel row last. A row click dismisses the dialog and passes the listener the button and
 * its index in the full button list. The action-sheet style only moves the window to the bottom.
 */
package com.lantalio.react.views.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.react.views.alertview.enums.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * An alert (centred) or action sheet (at the bottom): title, message, an optional input view, then
 * the buttons other than cancel in their given order (destructive ones in red) and cancel last; a
 * click closes it and is reported with the clicked button.
 */
public class AlertView<T> {
    /**
     * Opaque red as ARGB, used for any button in the destructive list in place of
     * otherButtonsColor.
     */
    private static final int DESTRUCTIVE_COLOR = 0xFFFF3B30;
    private final AlertDialog dialog;

    private AlertView(final Builder<T> b) {
        Context c = b.context;
        LinearLayout content = new LinearLayout(c);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels; the vertical padding is half of it.
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad / 2, pad, pad / 2);
        if (b.message != null) content.addView(label(c, b.message, null, pad));
        if (b.extView != null) content.addView(b.extView);
        // The dialog is assigned here, before the rows whose click listeners dismiss it are built.
        // Those rows go into the same content layout the dialog already uses as its view.
        dialog = new AlertDialog.Builder(c).setTitle(b.title).setView(content).create();
        for (T button : b.allButtons) {
            // Compared by reference, so only the object passed to setCancelButton is skipped here.
            // It still counts in allButtons, so its reported index is its position there.
            if (button == b.cancelButton) continue;
            // Integer.valueOf makes both branches Integer; a null colour keeps the theme's text
            // colour.
            content.addView(button(c, b, button, b.destructiveButtons.contains(button) ? Integer.valueOf(DESTRUCTIVE_COLOR) : b.otherButtonsColor, pad));
        }
        // Cancel is added even if absent from allButtons; a click on it then reports index -1.
        if (b.cancelButton != null) content.addView(button(c, b, b.cancelButton, b.cancelButtonColor, pad));
        if (b.style == Style.ActionSheet && dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private static TextView label(Context c, String text, Integer color, int pad) {
        TextView v = new TextView(c);
        v.setText(text);
        v.setPadding(0, pad / 2, 0, pad / 2);
        if (color != null) v.setTextColor(color);
        return v;
    }

    private TextView button(Context c, final Builder<T> b, final T button, Integer color, int pad) {
        // The row shows String.valueOf(button), so the text users see is T's toString.
        TextView v = label(c, String.valueOf(button), color, pad);
        v.setGravity(Gravity.CENTER);
        v.setOnClickListener(view -> {
            dialog.dismiss();
            // indexOf returns the first equal element, so duplicate buttons all report the first
            // one's position.
            if (b.listener != null) b.listener.onItemClick(b.allButtons.indexOf(button), button);
        });
        return v;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder<T> {
        private final Context context;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private T cancelButton;
        /**
         * Both lists start empty, so build works without the setters; the setters keep the given
         * lists themselves, not copies.
         */
        private List<T> destructiveButtons = new ArrayList<>();
        private List<T> allButtons = new ArrayList<>();
        private Integer cancelButtonColor;
        private Integer otherButtonsColor;
        private OnItemClickListener<T> listener;
        private View extView;

        public Builder(Context context) { this.context = context; }
        public Builder<T> setStyle(Style style) { this.style = style; return this; }
        public Builder<T> setTitle(String title) { this.title = title; return this; }
        public Builder<T> setContentMessage(String message) { this.message = message; return this; }
        public Builder<T> setCancelButton(T cancelButton) { this.cancelButton = cancelButton; return this; }
        public Builder<T> setDestructiveButtons(List<T> buttons) { this.destructiveButtons = buttons; return this; }
        public Builder<T> setAllButtons(List<T> buttons) { this.allButtons = buttons; return this; }
        public Builder<T> setCancelButtonColor(Integer color) { this.cancelButtonColor = color; return this; }
        public Builder<T> setOtherButtonsColor(Integer color) { this.otherButtonsColor = color; return this; }
        public Builder<T> setOnItemClickListener(OnItemClickListener<T> listener) { this.listener = listener; return this; }
        public Builder<T> setExtView(View extView) { this.extView = extView; return this; }
        public AlertView<T> build() { return new AlertView<>(this); }
    }
}
