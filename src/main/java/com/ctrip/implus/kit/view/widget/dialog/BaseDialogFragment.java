/*
 * Unpacks a serialized DialogModel builder from the fragment arguments to set the title flag,
 * back-key behaviour and outside-tap behaviour, then forwards cancel, dismiss and stop events to
 * optional callbacks that callers assign to the public fields. Texts, gravity and click listeners
 * are held here for subclasses to use.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the kit dialogs shown by DialogManager: reads the common flags of its DialogModel,
 * holds the texts and callbacks, and closes on outside taps when "spaceable".
 */
public class BaseDialogFragment extends DialogFragment {
    protected String mDialogTag = "", mTitleTxt = "", mContentTxt = "", mSingleBtnTxt = "", mPositiveBtnTxt = "", mNegativeBtnTxt = "";
    protected int gravity = -1;
    protected boolean mHasTitle, bIsBackable = true, bIsSpaceable = true;
    public DialogHandleEvent singleClickCallBack, positiveClickCallBack, negativeClickCallBack, dismissCallBack, onStopCallBack, onCancelCallBack;
    public View.OnClickListener compatibilityListener, compatibilityPositiveListener, compatibilityNegativeListener;

    /** Tap on the dialog's blank area: closes it when spaceable. */
    protected final View.OnClickListener mSpaceClickListener = v -> {
        if (bIsSpaceable) dismissSelf();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments are absent or hold another type under this key, the field defaults
        // stay: backable and spaceable true, no title.
        Object b = getArguments() == null ? null : getArguments().getSerializable("BaseDialogFragment");
        if (b instanceof DialogModel.DialogModelBuilder) {
            DialogModel m = ((DialogModel.DialogModelBuilder) b).creat();
            mHasTitle = m.isHasTitle();
            bIsBackable = m.isBackable();
            bIsSpaceable = m.isSpaceable();
        }
        // Runs even without a model, so the back key follows bIsBackable, which defaults to true.
        setCancelable(bIsBackable);
    }

    public void dismissSelf() {
        // Skipped when no manager is attached. Allowing state loss lets the dialog close even
        // after its state was saved.
        if (getFragmentManager() != null) dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelCallBack != null) onCancelCallBack.callBack();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallBack != null) dismissCallBack.callBack();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Fires on every stop, such as when the app is sent to the background, not only when the
        // dialog closes.
        if (onStopCallBack != null) onStopCallBack.callBack();
    }
}
