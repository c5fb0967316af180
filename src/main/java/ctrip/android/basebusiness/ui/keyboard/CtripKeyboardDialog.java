/*
 * The constructor builds a full-width dialog at the bottom of the screen from the layout and loads
 * the keyboard XML into its keyboard_view. Each key code goes to onKeyPressed, which edits the
 * EditText's text at its selection. The show listener shifts the cover view up by the part of the
 * field the keyboard would hide, and the dismiss listener sets it back to zero. Both then tell the
 * OnVisiableListener. Because the lambdas read the listener field when they run, the listener can
 * be set after construction.
 */
package ctrip.android.basebusiness.ui.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import java.util.List;

import ctrip.android.basebusinessui.R;

/**
 * A keyboard of the app at the bottom of the screen that types into one field: the keys come from
 * a keyboard XML, keys whose label is in skipList do nothing, Done ends the input. While shown,
 * the cover view (e.g. the form) is moved up so the keyboard does not hide it.
 */
public class CtripKeyboardDialog extends Dialog {
    public interface OnVisiableListener {
        void onShow();

        void onDismiss();

        void onInputFinish();
    }

    private final EditText editText;
    private final View coverView;
    private final CtripKeyboardType type;
    /**
     * Each typed character is compared as a one-character string with the entries. A null list
     * skips nothing.
     */
    private final List<String> skipList;
    private OnVisiableListener listener;

    public CtripKeyboardDialog(Context context, int themeResId, int layoutResId, EditText editText, View coverView, int keyboardXml,
                               CtripKeyboardType type, List<String> skipList) {
        super(context, themeResId);
        this.editText = editText;
        this.coverView = coverView;
        this.type = type;
        this.skipList = skipList;
        setContentView(layoutResId);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        KeyboardView keyboardView = findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(new Keyboard(context, keyboardXml));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                onKeyPressed(primaryCode);
            }

            @Override public void onPress(int primaryCode) { }
            @Override public void onRelease(int primaryCode) { }
            @Override public void onText(CharSequence text) { }
            @Override public void swipeLeft() { }
            @Override public void swipeRight() { }
            @Override public void swipeDown() { }
            @Override public void swipeUp() { }
        });
        setOnShowListener(d -> {
            // Uses the keyboard view's height as it is when the dialog reports being shown.
            liftCoverView(keyboardView.getHeight());
            if (listener != null) listener.onShow();
        });
        setOnDismissListener(d -> {
            // Reset to 0 rather than to a saved value, so any translation the cover view had
            // before the dialog showed is not kept.
            if (coverView != null) coverView.setTranslationY(0);
            if (listener != null) listener.onDismiss();
        });
    }

    public void setOnVisiableListener(OnVisiableListener listener) {
        this.listener = listener;
    }

    private void liftCoverView(int keyboardHeight) {
        if (coverView == null || editText == null) return;
        int[] loc = new int[2];
        editText.getLocationOnScreen(loc);
        // Overlap is how far the field's bottom lies below the keyboard's top. With the field at y
        // 1500, height 100, screen 2000 and keyboard 800, the top is 1200 and the overlap 400, so
        // the cover moves up 400 px. A field above the keyboard gives an overlap of 0 or less, and
        // nothing moves.
        int overlap = loc[1] + editText.getHeight() - (getContext().getResources().getDisplayMetrics().heightPixels - keyboardHeight);
        if (overlap > 0) coverView.setTranslationY(-overlap);
    }

    private void onKeyPressed(int code) {
        if (editText == null) return;
        Editable text = editText.getText();
        // A negative selection (no cursor) is clamped to 0, so input then goes to the start of the
        // text.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Delete removes the selected range, or else the one character before the cursor. It does
        // nothing at position 0.
        if (code == Keyboard.KEYCODE_DELETE) {
            if (start != end) text.delete(Math.min(start, end), Math.max(start, end));
            else if (start > 0) text.delete(start - 1, start);
        } else if (code == Keyboard.KEYCODE_DONE || code == Keyboard.KEYCODE_CANCEL) {
            if (listener != null) listener.onInputFinish();
            dismiss();
        } else if (code > 0) {
            String c = String.valueOf((char) code);
            if (skipList != null && skipList.contains(c)) return;
            // A decimal takes one dot only.
            if (type == CtripKeyboardType.NUMBER_DOT && ".".equals(c) && text.toString().contains(".")) return;
            // Replacing the selection range types over selected text, or inserts at the cursor
            // when start equals end.
            text.replace(Math.min(start, end), Math.max(start, end), c);
        }
    }
}
