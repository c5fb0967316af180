/*
 * Wraps a single Snackbar that starts with empty text and a long duration. Chained setters change
 * it in place, and callers take it from getSnackbar to show it. Nothing in this class calls show.
 */
package com.preference.driver.tools;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * 链式构建 Snackbar: 时长、背景色、文字与文字颜色、按钮与按钮颜色.
 */
public final class SnackbarBuilder {

    private final Snackbar snackbar;

    private SnackbarBuilder(View view) {
        // The message starts empty; setMessage replaces it later.
        snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
    }

    public static SnackbarBuilder newInstance(View view) {
        return new SnackbarBuilder(view);
    }

    /** 显示时长 (毫秒) */
    public SnackbarBuilder setDuration(int durationMs) {
        snackbar.setDuration(durationMs);
        return this;
    }

    public SnackbarBuilder setBackgroundColor(int color) {
        snackbar.getView().setBackgroundColor(color);
        return this;
    }

    public SnackbarBuilder setMessage(CharSequence message) {
        // Null becomes empty text, so setText never receives null.
        snackbar.setText(message == null ? "" : message);
        return this;
    }

    public SnackbarBuilder setMessageColor(int color) {
        // The colour goes on the message view, found by the material library's id inside the
        // snackbar view; if the layout lacks that view, the call changes nothing.
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(color);
        }
        return this;
    }

    public SnackbarBuilder setActionColor(int color) {
        // Affects only the action button's text, separate from the message colour.
        snackbar.setActionTextColor(color);
        return this;
    }

    public SnackbarBuilder setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    public Snackbar getSnackbar() {
        return snackbar;
    }
}
