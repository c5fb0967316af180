/*
 * Shows and hides one loading indicator at a time, kept in two static slots: a progress dialog
 * fragment used when the activity is a FragmentActivity, and a LoadingDialog used for any other
 * Activity. showMaskView first calls hideMaskView, then picks a slot by activity type, and
 * hideMaskView clears the fragment plus the LoadingDialog for non-fragment activities.
 * showIconicLoadingV2 and hideIconicLoadingV2 reuse the fragment slot with a clickable progress
 * type. clearMaskAndDialogs drops stored references that belong to a given activity without
 * dismissing anything. Clicks on the fragment's button are forwarded to the caller's back
 * callback.
 */
package ctrip.business.crn.views;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.foundation.util.LogUtil;

import app.dialog.LoadingDialog;
import app.dialog.DialogConfig;

public class CRNMaskViewHelper {
    /**
     * Read by PatchProxy.proxy at each method entry; a supported redirect makes the method return
     * at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by showMaskView and showIconicLoadingV2, so showing one kind replaces the reference
     * to the other. Only one fragment is tracked across all activities.
     */
    private static CtripBaseDialogFragmentV2 currentProgressFragment = null;
    /**
     * Holds the single LoadingDialog shown for non-FragmentActivity hosts; it is written by
     * showIconView and cleared by hideIconView.
     */
    private static LoadingDialog modelessDialog = null;

    /**
     * Compares by identity against the fragment's context and the dialog's activity, and only
     * nulls the references. A dialog owned by a different activity stays tracked, and nothing is
     * dismissed here.
     */
    public static void clearMaskAndDialogs(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 10466, new Class[]{Activity.class}).isSupported) {
            return;
        }
        if (currentProgressFragment != null && currentProgressFragment.getContext() != null) {
            if (currentProgressFragment.getContext() == activity) {
                currentProgressFragment = null;
            }
        }
        if (modelessDialog != null && modelessDialog.getActivity() != null) {
            if (modelessDialog.getActivity() == activity) {
                modelessDialog = null;
            }
        }
    }

    /**
     * 隐藏ActivityMaskView
     *
     * @param activity target activity
     */
    public static void hideMaskView(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 10465, new Class[]{Activity.class}).isSupported) {
            return;
        }
        try {
            // If dismissSelf throws, the assignment to null below is skipped, so the reference
            // stays set.
            if (currentProgressFragment != null) {
                currentProgressFragment.dismissSelf();
                currentProgressFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The LoadingDialog is only hidden for plain activities; a null activity only affects the
        // fragment slot.
        if (activity != null && !(activity instanceof FragmentActivity)) {
            hideIconView(activity);
        }
    }


    /**
     * 显示ActivityMaskView
     *
     * @param activity target activity
     * @param params   dialog params
     * @param callback jsBackPress události
     */
    public static void showMaskView(final Activity activity, NativeLoadingModule.ProgressParams params, final NativeLoadingModule.OnMaskBackCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, null, changeQuickRedirect, true, 10464, new Class[]{Activity.class, NativeLoadingModule.ProgressParams.class, NativeLoadingModule.OnMaskBackCallback.class}).isSupported) {
            return;
        }
        try {
            //首先移除已有的loading
            hideMaskView(activity);
            if (activity == null) {
                return;
            }
            // params must be non-null; a null params throws here and is caught by the surrounding
            // try, so nothing is shown.
            CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "progress_crn")
                    .setBackable(false)
                    .setBussinessCancleable(params.cancelable)
                    .setSpaceable(false)
                    .setDialogContext(params.text);
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                currentProgressFragment = CtripDialogManager.showDialogFragment(fragmentActivity.getSupportFragmentManager(), builder.creat(), null, fragmentActivity);
                ((CtripProcessDialogFragmentV2) currentProgressFragment).setSingleDialogFragmentCallBack(new CtripSingleDialogFragmentCallBack() {
                    // Read by PatchProxy.proxy inside onSingleBtnClick; a supported redirect skips
                    // the callback.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // The message is ignored, and a button click only triggers callback.onBack
                    // when a callback was given.
                    @Override
                    public void onSingleBtnClick(String msg) {
                        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10471, new Class[]{String.class}).isSupported) {
                            return;
                        }
                        if(callback != null){
                            callback.onBack();
                        }
                    }
                });
            } else {
                // Only the text reaches the plain-activity dialog; params.cancelable and callback
                // are not used on this path.
                DialogConfig config = new DialogConfig();
                config.tip = params.text;
                showIconView(activity, config);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void hideIconView(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 10470, new Class[]{Activity.class}).isSupported) {
            return;
        }
        // The finally block clears modelessDialog even when dismiss throws, so a failed dismissal
        // is never retried.
        try {
            if (modelessDialog != null) {
                modelessDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            modelessDialog = null;
        }
    }

    public static void showIconView(Activity activity, DialogConfig dialogConfig) {
        if (PatchProxy.proxy(new Object[]{activity, dialogConfig}, null, changeQuickRedirect, true, 10469, new Class[]{Activity.class, DialogConfig.class}).isSupported) {
            return;
        }
        // With a null activity nothing changes, and any old dialog stays shown.
        if (activity != null) {
            try {
                if (modelessDialog != null) {
                    modelessDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtil.e("error when dismiss old dialog", e);
            } finally {
                modelessDialog = null;
            }
            try {
                // If show() throws, modelessDialog still points at the new, unshown dialog, so a
                // later hideIconView will call dismiss on it.
                modelessDialog = new LoadingDialog(activity, dialogConfig);
                modelessDialog.show();
            } catch (Exception ex) {
                LogUtil.e("error when showIconView", ex);
            }
        }
    }

    /**
     * 显示iconicloadingV2
     *
     * @param activity target activity
     * @param params   dialog params
     * @param callback jsBackPress události
     */
    public static void showIconicLoadingV2(Activity activity, NativeLoadingModule.ProgressParams params, final NativeLoadingModule.OnMaskBackCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, null, changeQuickRedirect, true, 10467, new Class[]{Activity.class, NativeLoadingModule.ProgressParams.class, NativeLoadingModule.OnMaskBackCallback.class}).isSupported) {
            return;
        }
        // Dismisses any current fragment first, but does not touch modelessDialog.
        hideIconicLoadingV2(activity);
        // Unlike showMaskView, this is not wrapped in try, so a null params or a failed cast
        // reaches the caller.
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CLICKABLE_PROGRESS, "progress_crn")
                .setBackable(false)
                .setBussinessCancleable(params.cancelable)
                .setSpaceable(false)
                .setDialogContext(params.text);

        // A non-FragmentActivity gets no loading view from this method.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            currentProgressFragment = CtripDialogManager.showDialogFragment(fragmentActivity.getSupportFragmentManager(), builder.creat(), null, fragmentActivity);
            ((CtripProcessDialogFragmentV2) currentProgressFragment).setSingleDialogFragmentCallBack(new CtripSingleDialogFragmentCallBack() {
                // Read by PatchProxy.proxy inside onSingleBtnClick; a supported redirect skips the
                // callback.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSingleBtnClick(String msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10472, new Class[]{String.class}).isSupported) {
                        return;
                    }
                    if(callback != null){
                        callback.onBack();
                    }
                }
            });
        }
    }

    /**
     * 隐藏iconicloadingV2
     *
     * @param activity target activity
     */
    public static void hideIconicLoadingV2(Activity activity) {
        // Leaves currentProgressFragment set after dismissing it, so a later hideMaskView or
        // hideIconicLoadingV2 calls dismissSelf on the same fragment again; any exception is
        // printed and ignored.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 10468, new Class[]{Activity.class}).isSupported) {
            return;
        }
        try {
            if (currentProgressFragment != null) {
                currentProgressFragment.dismissSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
