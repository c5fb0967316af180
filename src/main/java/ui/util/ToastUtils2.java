/*
 * Shows short, centered toasts with a custom layout. showToast queues the work onto the main
 * thread. There it either reuses the shared toast's view and changes only its text, or builds a
 * fresh toast. Right-to-left layouts always get a fresh toast with its text set right-to-left. The
 * other two methods resolve their text and go through showToast with the plugin context.
 */
package ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ctrip.voip.uikit.plugin.PluginContext;
import res.LayoutRes;
import app.voip.resource.UiKitStringIds;
import app.voip.resource.ViewIds;

public class ToastUtils2 {

    /**
     * Shared across calls and written only on the main thread, inside the posted task.
     */
    private static Toast toast;

    public static void showKeepInAppToast(Context context, String appName) {
        String script = LocalizedStrings.getString(UiKitStringIds.uikit_key_im_voip_keepinapp_all, context.getString(UiKitStringIds.uikit_im_voip_keepinapp_all));
        // Literal replace of the "%1$s" marker with the app name.
        String toastText = script.replace("%1$s", appName);
        showToastMessage(toastText);
    }

    public static void showToast(final Context ctx, final String message) {
        // Empty text or a null context shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (ctx == null) {
            return;
        }
        ThreadUtils2.post3(new Runnable() {
            @Override
            public void run() {
                View oldView = toast != null ? toast.getView() : null;
                // No earlier toast, or one without a view, means a new toast is built.
                if (oldView == null || VoipUiUtils.isRtl()) {
                    toast = new Toast(ctx);
                    LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View contentView = inflater.inflate(LayoutRes.uikit_toast, null);
                    TextView tv = contentView.findViewById(ViewIds.tv_toastText);
                    if (VoipUiUtils.isRtl()) {
                        tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }
                    if (tv != null) {
                        tv.setText(message);
                    }
                    toast.setView(contentView);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    TextView tv = (TextView) oldView.findViewById(ViewIds.tv_toastText);
                    if (tv != null) {
                        tv.setText(message);
                    }
                }
                // Duration and show are applied on both paths, so a reused toast is shown again
                // with the new text.
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void showToastMessage(String message) {
        showToast(PluginContext.context, message);
    }
}
