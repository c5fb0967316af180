/*
 * Base dialog that sits at the bottom of the screen, fills the width and uses its own slide
 * animation. Subclasses change its height through height(), its top padding through topMargin()
 * and its back-key handling through onKeyBack(). onCreate applies all of this when the dialog is
 * first created, so the overrides must not depend on state set after show().
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import res.StyleIds;
public class IMKitBaseBottomDialog extends Dialog {

    protected Context mContext;

    public IMKitBaseBottomDialog(@NonNull Context context) {
        super(context, StyleIds.imkitBottomDialog);
        this.mContext = context;
    }

    /**
     * Installed from onCreate, so it replaces any key listener set on the dialog before it was
     * shown.
     */
    private void setOnKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // back key is handed to onKeyBack; returning true consumes it
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // Only the first back press, with repeat count 0, is forwarded. Returning
                    // false lets normal back handling go on, while true keeps the dialog open.
                    return onKeyBack();
                }
                return false;
            }
        });
    }

    public boolean onKeyBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.imkitBottomDialogAnim);
        View view = window.getDecorView().findViewById(android.R.id.content);
        if (view != null) {
            // The top padding is part of the content view, so tapping that strip, or any area
            // where no child handles the click, dismisses the dialog.
            view.setPadding(0, topMargin(), 0, 0);
            view.setOnClickListener(clicked -> dismiss());
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = height();
        window.setAttributes(layoutParams);
        setOnKeyListener();
    }

    public int height() {
        // The default wraps the content; subclasses can return a pixel height or a LayoutParams
        // constant.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int topMargin(){
        return 0;
    }
}
