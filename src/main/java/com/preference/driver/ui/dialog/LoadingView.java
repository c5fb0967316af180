/*
 * Keeps at most one tracked loading dialog in the static loadingDialog field. createLoadingDialog
 * closes any tracked dialog, then builds, shows and returns a new one with the given message.
 * closeDialog dismisses whatever showing Dialog it is given. A dismiss listener clears the field
 * when the tracked dialog goes away, so the next call starts fresh.
 */
package com.preference.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.res.BrowserIdRes;
import app.res.LayoutResources;
import app.res.CommonDialogStyleIds;

public class LoadingView {
	public static ChangeQuickRedirect changeQuickRedirect;
	
    /**
     * Holds the most recently created dialog until its own dismiss callback clears it.
     */
    private static Dialog loadingDialog;
    
    public static void closeDialog(Dialog dialog) {
		if (PatchProxy.proxy(new Object[]{dialog}, null, changeQuickRedirect, true, 8578, new Class[]{Dialog.class}).isSupported) {
			return;
		}
		// Null or non-showing dialogs are ignored, and a failing dismiss is printed, not thrown.
		if (dialog != null && dialog.isShowing())
		{
			try {
				dialog.dismiss();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}
    
    public static Dialog createLoadingDialog(Context context, String msg){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 8577, new Class[]{Context.class, String.class});
		if (result.isSupported) {
			return (Dialog) result.result;
		}
		// A null context yields null without touching the tracked dialog.
		if(context==null){
			return null;
		}
		// The previous dialog is dismissed first, so this method never leaves two tracked loading
		// dialogs open.
		if(loadingDialog!=null){
			closeDialog(loadingDialog);
		}
		try {
			// Inflation uses the application context, while the Dialog uses the given context for
			// its window.
			LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
			View v = inflater.inflate(LayoutResources.dialog_loading, null);
			LinearLayout layout = (LinearLayout)v.findViewById(BrowserIdRes.dialog_loading_view);
			TextView tipTextView = (TextView)v.findViewById(BrowserIdRes.tipTextView);
			tipTextView.setText(msg);
			loadingDialog = new Dialog(context, CommonDialogStyleIds.MyDialogStyle);
			// The back key cancels, but outside touches do not.
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// Identity check: when dialog A is replaced by B, A's dismiss callback may
					// arrive after B is stored, and without this check the field would lose B.
					if (loadingDialog == dialogInterface) {
						loadingDialog = null;
					}
				}
			});
			loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			Window localWindow = loadingDialog.getWindow();
			WindowManager.LayoutParams layoutParams = localWindow.getAttributes();
			// The window spans the full width, wraps its height and is centred.
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			localWindow.setGravity(Gravity.CENTER);
			localWindow.setAttributes(layoutParams);
			localWindow.setWindowAnimations(CommonDialogStyleIds.PopWindowAnimStyle);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a failure this is whatever the field last held, possibly null.
		return loadingDialog;
	}
}
