/*
 * Shows the explanation dialog before the address book opens, and traces each pick request and its
 * outcome under the caller's source tag.
 */
package ctrip.business.util;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.basecupui.dialog.IBaseDialogInterface;
import ctrip.foundation.util.UBTLogUtil;

/** Contact picking: the explanation asked before reading contacts, and its tracking. */
public class ContactPermissionUtil {
    public static void showPermissionDialog(Activity activity, final IBaseDialogInterface.IbuttonOnClickListener onAgree,
                                            final IBaseDialogInterface.IbuttonOnClickListener onRefuse) {
        // With no usable activity, no dialog is shown and neither callback runs, so the caller
        // must not wait for one.
        if (activity == null || activity.isFinishing()) return;
        // Either button closes the dialog and runs its listener if one was given. Dismissing the
        // dialog by back press runs neither listener.
        new AlertDialog.Builder(activity)
                .setMessage("To fill in a contact, the app will open your address book. Only the contact you pick is read.")
                .setPositiveButton(android.R.string.ok, (d, w) -> { if (onAgree != null) onAgree.onClick(); })
                .setNegativeButton(android.R.string.cancel, (d, w) -> { if (onRefuse != null) onRefuse.onClick(); })
                .show();
    }

    public static void logCall(String source) {
        Map<String, Object> m = new HashMap<>();
        m.put("source", source);
        UBTLogUtil.logTrace("o_contact_select_call", m);
    }

    /** Traces the result of a pick; null data means nothing was picked. */
    public static void logCallBack(JSONObject data, String source) {
        Map<String, Object> m = new HashMap<>();
        m.put("source", source);
        // success only tells whether data is non-null; its contents are not checked.
        m.put("success", data != null);
        UBTLogUtil.logTrace("o_contact_select_callback", m);
    }
}
