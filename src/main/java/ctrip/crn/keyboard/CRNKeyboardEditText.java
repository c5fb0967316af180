/*
 * Chooses between the system keyboard and an app keyboard dialog per type. The dialog shows on
 * focus or tap and is dismissed when focus leaves. It comes from one provider shared by all
 * instances. Without a provider or a type, the input behaves as a plain edit text.
 */
package ctrip.crn.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.List;

/** CRN text input that can use an app keyboard (identity number, digits, decimal, payment) given by the app's dialog provider. */
public class CRNKeyboardEditText extends EditText {
    private static KeyboardDialogProvider provider;
    private String keyboardType;
    private View coverView;
    private List<String> skipList;
    private CRNKeyboardDialog.OnVisiableListener visiableListener;
    private Dialog dialog;

    public interface KeyboardDialogProvider {
        Dialog initDialog(CRNKeyboardEditText editText, View coverView, String type, List<String> skipList, CRNKeyboardDialog.OnVisiableListener listener);
    }

    public static void setKeyboardDialogProvider(KeyboardDialogProvider p) { provider = p; }

    public CRNKeyboardEditText(Context context) { super(context); }

    public CRNKeyboardEditText(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Selects an app keyboard by type ("ctrip-number", ...); null or empty uses the system keyboard. */
    public void setKeyboardType(String type, View coverView, List<String> skipList, CRNKeyboardDialog.OnVisiableListener listener) {
        this.keyboardType = type;
        this.coverView = coverView;
        this.skipList = skipList;
        this.visiableListener = listener;
        // With a type set, the system soft keyboard no longer opens on focus, and the text input
        // type keeps the field plain text.
        setShowSoftInputOnFocus(type == null || type.isEmpty());
        if (type != null && !type.isEmpty()) setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) showAppKeyboard();
        else if (dialog != null) dialog.dismiss();
    }

    @Override
    public boolean performClick() {
        // A tap on a field that already has focus brings no focus change, so the keyboard is shown
        // here as well.
        showAppKeyboard();
        return super.performClick();
    }

    private void showAppKeyboard() {
        if (provider == null || keyboardType == null || keyboardType.isEmpty()) return;
        // The dialog is built once, with the type and options set at that time, and then reused.
        // If the provider returns null, the next show tries again.
        if (dialog == null) dialog = provider.initDialog(this, coverView, keyboardType, skipList, visiableListener);
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }
}
