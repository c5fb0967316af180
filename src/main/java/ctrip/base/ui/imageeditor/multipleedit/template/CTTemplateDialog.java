/*
 * Builds a full-width dialog anchored to the bottom of the screen. It hosts a CTTemplateWidget
 * filled with template metadata and passes the widget's events to one TemplateDialogListener.
 * create wires the widget's confirm click to dismiss and its item selection to onItemSelected. The
 * dialog's show and dismiss callbacks go to onDialogShow and onDialogDismiss. Each callback reads
 * mDialogListener when the event fires, so setDialogListener can be called after create. cancel,
 * dismiss and show swallow exceptions from the framework. mHasBackPressed tells a back-key cancel
 * apart from a tap outside, for logging.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import ctrip.android.ctimageeditor.R;
import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;

public class CTTemplateDialog extends Dialog {
    public CTTemplateWidget mTemplateWidget;

    public TemplateDialogListener mDialogListener;
    ///是否响应过回退键
    private boolean mHasBackPressed;

    /**
     * 创建并返回一个对话框
     *
     * @param activity         {@link CTMultipleImagesEditActivity}
     * @param templateMetaData 模板数据
     * @return {@link CTTemplateDialog}
     */
    public static CTTemplateDialog create(final CTMultipleImagesEditActivity activity,
                                          CTTemplateDataHandle.TemplateMetaData templateMetaData) {
        // The style resource is applied as the dialog theme, and the activity is passed for both
        // of the widget's constructor parameters.
        final CTTemplateDialog dialog = new CTTemplateDialog(activity, R.style.CTImageEditDialogStyle);

        CTTemplateWidget templateWidget = new CTTemplateWidget(activity, activity);
        templateWidget.setTemplateListData(templateMetaData);
        dialog.mTemplateWidget = templateWidget;
        // Width matches the parent and height wraps the widget; the window layout set below
        // repeats this so the sheet spans the screen width.
        dialog.setContentView(templateWidget, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Touching outside and pressing back both cancel the dialog, and both go through the
        // overridden cancel and its logging.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // 弹框关闭的监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A null listener is tolerated because setDialogListener is a separate call that
                // may never be made.
                if (dialog.mDialogListener != null)
                    dialog.mDialogListener.onDialogDismiss();
            }
        });

        // 弹框显示的监听
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (dialog.mDialogListener != null)
                    dialog.mDialogListener.onDialogShow();
            }
        });

        templateWidget.setOnTemplateWidgetEventListener(new CTTemplateWidget.OnTemplateWidgetEventListener() {
            @Override
            public void onConfirmClick() {
                if (dialog != null) {
                    // Confirm only closes the dialog; closing then reaches onDialogDismiss through
                    // the dismiss listener above.
                    dialog.dismiss();
                }
            }

            @Override
            public void onItemSelected(CTTemplateWrapModel item) {
                if (dialog.mDialogListener != null) {
                    // Selections coming from the widget are always reported with isLongPress
                    // false.
                    dialog.mDialogListener.onItemSelected(item, false);
                }
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 动画
        window.setWindowAnimations(R.style.CTMultipleImagesEditDialogAnimationFast);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public CTTemplateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Back presses and outside taps both end up here; mHasBackPressed is set in onBackPressed
     * before its super call reaches cancel, so only outside taps are logged as a blank-area close.
     */
    @Override
    public void cancel() {
        // 点击弹框外侧
        if (!mHasBackPressed) {
            MultipleImagesEditLogUtil.logFloatingLayerBlankClose(CTMulImageEditMode.TEMPLATE);
        }
        // Any exception from super.cancel is swallowed so a failed close does not propagate to the
        // caller.
        try {
            super.cancel();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so that cancel, which that call reaches while the dialog
        // is cancelable, sees it and skips the outside-tap log.
        mHasBackPressed = true;
        super.onBackPressed();
    }

    public void setDialogListener(TemplateDialogListener listener) {
        mDialogListener = listener;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Callbacks the dialog forwards; onItemSelected carries a long-press flag, which create always
     * passes as false.
     */
    public interface TemplateDialogListener {

        void onItemSelected(CTTemplateWrapModel templateWrapModel, boolean isLongPress);

        void onDialogDismiss();

        public void onDialogShow();

    }
}
