/*
 * Turns a DialogModel into one of four dialog fragment kinds, chosen by its DialogType. It copies
 * the model's compatibility listeners, and any supplied callbacks, onto the fragment and adds it
 * to the given FragmentManager under the model's tag. The fragment is returned even when the
 * transaction fails, and null comes back when no fragment could be built.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 弹窗管理类,用于管理弹窗
 */
public class DialogManager {
    /**
     * Request code passed to setTargetFragment, so the target fragment can recognise results
     * coming from these dialogs.
     */
    public static final int DIALOG_REQUEST_CODE = 8193;

    /**
     * Returns null for a null model, a model without a dialog context, or a type other than
     * SINGLE, EXCUTE, CUSTOMER or PROGRESS. The model's builder is serialized into the bundle
     * under the key "BaseDialogFragment" for the created fragment.
     */
    private static BaseDialogFragment createDialogFragmentByModel(DialogModel mode) {
        BaseDialogFragment baseDialogFragment = null;
        if (mode != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BaseDialogFragment", mode.dialogModelBuilder);
            DialogType dialogType = mode.getDialogType();
            if (mode.getDialogContext() != null) {
                if (dialogType == DialogType.SINGLE) {
                    baseDialogFragment = SingleInfoDialogFragment.getInstance(bundle);
                } else if (dialogType == DialogType.EXCUTE) {
                    baseDialogFragment = HandleInfoDialogFragment.getInstance(bundle);
                } else if (dialogType == DialogType.CUSTOMER) {
                    baseDialogFragment = CustomerDialogFragment.getInstance(bundle);
                } else if (dialogType == DialogType.PROGRESS) {
                    baseDialogFragment = ProgressDialogFragment.getInstance(bundle);
                }
            }
        }
        return baseDialogFragment;
    }


    /**
     * 显示弹窗
     *
     * @param fragmentManager 上下文管理器
     * @param model           实体类
     * @param activity        上下文对象
     * @return 使用实体类，显示当前弹窗，并且返回当前弹窗
     */
    public static BaseDialogFragment showDialogFragment(FragmentManager fragmentManager, DialogModel model, Fragment targetFragment, FragmentActivity activity) {
        // Rejects a null manager up front, then delegates with no callback container, so only the
        // model's own listeners are wired.
        if (fragmentManager == null) {
            throw new NullPointerException("FragmentManager can not be null!");
        }
        return showDialogFragment(fragmentManager, model, null, targetFragment, activity);
    }

    /**
     * 显示弹窗
     *
     * @param fragmentManager    上下文管理器
     * @param model              实体类
     * @param dialogCallBackDesc 回调
     * @param activity           上下文对象
     * @return 使用实体类，显示当前弹窗，并且返回当前弹窗
     */
    public static BaseDialogFragment showDialogFragment(FragmentManager fragmentManager, DialogModel model, DialogCallBackContainer dialogCallBackDesc, Fragment targetFragment, FragmentActivity activity) {
        // When the container is null, the six callback fields keep whatever values the new
        // fragment gave them.
        BaseDialogFragment baseDialogFragment = createDialogFragmentByModel(model);
        if (baseDialogFragment != null) {
            baseDialogFragment.compatibilityListener = model.compatibilityListener;
            baseDialogFragment.compatibilityNegativeListener = model.getCompatibilityNegativeListener();
            baseDialogFragment.compatibilityPositiveListener = model.getCompatibilityPositiveListener();
            if (dialogCallBackDesc != null) {
                baseDialogFragment.singleClickCallBack = dialogCallBackDesc.singleClickCallBack;
                baseDialogFragment.positiveClickCallBack = dialogCallBackDesc.positiveClickCallBack;
                baseDialogFragment.negativeClickCallBack = dialogCallBackDesc.negativeClickCallBack;
                baseDialogFragment.dismissCallBack = dialogCallBackDesc.dismissCallBack;
                baseDialogFragment.onStopCallBack = dialogCallBackDesc.onStopCallBack;
                baseDialogFragment.onCancelCallBack = dialogCallBackDesc.onCancelCallBack;
            }
        }
        // commitAllowingStateLoss lets the add go through after the activity has saved its state,
        // at the cost that the dialog may be lost if that state is restored. An
        // IllegalStateException from the transaction is only printed, and the fragment is still
        // returned.
        if (baseDialogFragment != null) {
            try {
                if (targetFragment != null) {
                    baseDialogFragment.setTargetFragment(targetFragment, DIALOG_REQUEST_CODE);
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(baseDialogFragment, model.getTag());
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
        return baseDialogFragment;
    }

}
