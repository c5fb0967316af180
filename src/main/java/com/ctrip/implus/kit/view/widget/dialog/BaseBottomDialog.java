package com.ctrip.implus.kit.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog docked to the bottom of the screen at full width. The content comes from
 * getDialogView, which runs in this constructor, so subclass setters may be called right after
 * construction (subclass constructor code runs after getDialogView).
 */
public abstract class BaseBottomDialog extends Dialog {
    public BaseBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = getDialogView(context);
        if (content != null) {
            setContentView(content);
        }
        Window w = getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.getDecorView().setPadding(0, 0, 0, 0);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Builds the dialog content; called once from the constructor. */
    abstract View getDialogView(Context context);
}
