package revision.driver.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/** The loading dialog of RN calls: shown at once with its message, closed by closeDialog. */
public final class DialogUtils {
    /** Shows and returns a loading dialog over activity; null when there is no live activity. */
    public static Dialog createLoadingDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) return null;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone
            }
        }
    }
}
