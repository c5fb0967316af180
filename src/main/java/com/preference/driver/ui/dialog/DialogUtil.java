/*
 * Static helpers that build and show dialogs and drive the update-download progress dialog. Two
 * helpers configure a two-choice dialog through CtripUIDialogConfig: one warns about a developer
 * setting, and one shows an update prompt with caller-supplied texts and listeners. Another shows
 * FaceVerifyNoticeDialog. updateProgressBarDialog looks up the MyDialogFragment shown under the
 * tag "appUpdate" through getDialog, then updates or closes it, and finishes all activities when
 * DriverApplication.forceUpdate is set.
 */
package com.preference.driver.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.ui.dialogs.FaceVerifyNoticeDialog;
import com.preference.driver.utils.UbtLogUtils;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.basecupui.dialog.IBaseDialogInterface;
import ctrip.foundation.FoundationContextHolder;

import app.res.ResourceIds;

import app.common.ActivityStack;

public class DialogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the MyDialogFragment already registered under tag, or a new instance that is not
     * added to the manager; a fragment of another type under the tag also yields a new instance.
     */
    public static MyDialogFragment getDialog(FragmentManager fm, String tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fm, tag}, null, changeQuickRedirect, true, 8542, new Class[]{FragmentManager.class, String.class});
        if (proxyResult.isSupported) {
            return (MyDialogFragment) proxyResult.result;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment instanceof MyDialogFragment) {
            return (MyDialogFragment) fragment;
        } else {
            MyDialogFragment dialogFragment = new MyDialogFragment();
            return dialogFragment;
        }
    }

    /**
     * 检测到恢复不保留活动
     *
     * @param activity
     */
    public static void showBackgroudLimitDialog(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 8539, new Class[]{FragmentActivity.class}).isSupported) {
            return;
        }
        // The primary button opens the system developer-options screen from the given activity;
        // the minor button's listener does nothing of its own.
        CtripUIDialogConfig dConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
        dConfig.setTitle("提示");
        dConfig.setText("由于您已开启'不保留活动',导致部分功能无法正常使用.请在'开发者选项'中关闭'不保留活动'功能");
        dConfig.setPrimaryBtnText("去设置");
        dConfig.setMinorBtn0Text("取消");
        dConfig.setPrimaryBtnClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8543, new Class[0]).isSupported) {
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                activity.startActivity(intent);
            }
        });
        dConfig.setMinorBtn0ClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
            }
        });

        CtripUIDialog dialog = new CtripUIDialog(activity, dConfig);
        dialog.show();
    }

    /**
     * 显示人脸识别dialog
     *
     * @param fm
     * @param viewTypeTag
     */
    public static void showFaceVerifyDialog(FragmentManager fm, String viewTypeTag) {
        if (PatchProxy.proxy(new Object[]{fm, viewTypeTag}, null, changeQuickRedirect, true, 8538, new Class[]{FragmentManager.class, String.class}).isSupported) {
            return;
        }
        // The dialog is created by its companion factory with viewTypeTag and always shown under
        // the fixed tag "FaceVerifyNoticeDialog", so viewTypeTag is not the fragment tag.
        androidx.fragment.app.DialogFragment dialog = FaceVerifyNoticeDialog.Companion.createInstance(viewTypeTag);
        dialog.show(fm, "FaceVerifyNoticeDialog");
    }

    /**
     * 更新app
     *
     * @param activity
     * @param title
     * @param content
     * @param ok
     * @param cancel
     * @param okListener
     * @param cancelListener
     */
    public static void showUpdateDialog(Activity activity, String title, String content, String ok, String cancel, IBaseDialogInterface.IbuttonOnClickListener okListener, IBaseDialogInterface.IbuttonOnClickListener cancelListener) {
        if (PatchProxy.proxy(new Object[]{activity, title, content, ok, cancel, okListener, cancelListener}, null, changeQuickRedirect, true, 8540, new Class[]{Activity.class, String.class, String.class, String.class, String.class, IBaseDialogInterface.IbuttonOnClickListener.class, IBaseDialogInterface.IbuttonOnClickListener.class}).isSupported) {
            return;
        }
        CtripUIDialogConfig dConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
        dConfig.setTitle(title);
        dConfig.setText(content);
        dConfig.setPrimaryBtnText(ok);
        dConfig.setMinorBtn0Text(cancel);
        // Both buttons wrap the caller's listeners in a null check, so either listener may be
        // null, and its button then does nothing here.
        dConfig.setPrimaryBtnClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8544, new Class[0]).isSupported) {
                    return;
                }
                if (null != okListener) {
                    okListener.onClick();
                }
            }
        });
        dConfig.setMinorBtn0ClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8545, new Class[0]).isSupported) {
                    return;
                }
                if (null != cancelListener) {
                    cancelListener.onClick();
                }
            }
        });
        CtripUIDialog dialog = new CtripUIDialog(activity, dConfig);
        dialog.show();
    }

    public static void updateProgressBarDialog(FragmentManager fm, int progress) {
        if (PatchProxy.proxy(new Object[]{fm, new Integer(progress)}, null, changeQuickRedirect, true, 8541, new Class[]{FragmentManager.class, Integer.TYPE}).isSupported) {
            return;
        }
        // Because getDialog returns an unadded instance when no update dialog is registered,
        // isAdded is false then and the whole update is skipped.
        MyDialogFragment dialog = getDialog(fm, "appUpdate");
        if (dialog.isAdded()) {
            // -1 is handled as failure: a toast shows and the dialog closes. When the update is
            // forced, a log is uploaded and every activity is finished.
            if (progress == -1) {
                CommonUtil.showToast(FoundationContextHolder.getContext().getResources().getString(ResourceIds.app_name) + "下载升级文件失败");
                dialog.dismissAllowingStateLoss();
                if (DriverApplication.forceUpdate) {
                    UbtLogUtils.uploadPushLog("finishAll", "updateProgressBarDialog1");
                    ActivityStack.finishAll();
                }
            } else {
                // Any other value is shown as a percentage with both buttons disabled; for
                // example, 45 fills the progressing text with "45%" and sets the bar to 45.
                dialog.setProgressLayoutVisible();
                dialog.getProgressTextview().setText(dialog.getString(ResourceIds.progressing, progress + "%"));
                dialog.getUpdateProgressBar().setProgress(progress);
                dialog.getLeftButton().setEnabled(false);
                dialog.getRightButton().setEnabled(false);
                // At exactly 100 the dialog closes, and a forced update again finishes all
                // activities; values above 100 only update the display.
                if (progress == 100) {
                    dialog.dismissAllowingStateLoss();
                    if (DriverApplication.forceUpdate) {
                        UbtLogUtils.uploadPushLog("finishAll", "updateProgressBarDialog2");
                        ActivityStack.finishAll();
                    }
                }
            }

        }

    }
}
