package ctrip.base.ui.imageeditor.styleimpl.dialogbox;

import android.app.Activity;

/** Two-button question dialog of the image editor. */
public interface IDialogBox {
    void show(Activity activity, DialogBoxConfig config);
}
