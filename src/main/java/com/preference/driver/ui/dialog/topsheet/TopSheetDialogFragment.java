/*
 * Supplies a TopSheetDialog as this fragment's dialog, built from the fragment's context and
 * theme, unless an installed Robust patch redirect returns its own dialog first.
 */
package com.preference.driver.ui.dialog.topsheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopSheetDialogFragment extends AppCompatDialogFragment {
    public TopSheetDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        // PatchProxy.proxy reports isSupported only when a patch is installed for this method, and
        // its result then replaces the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8663, new Class[]{Bundle.class});
        if (result.isSupported) {
            return (Dialog) result.result;
        } else {
            return new TopSheetDialog(this.getContext(), this.getTheme());
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
