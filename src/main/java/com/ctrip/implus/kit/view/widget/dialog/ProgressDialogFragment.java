/*
 * Shows a loading dialog with a Lottie animation and a line of text taken from the fragment
 * arguments. getInstance stores the Bundle as arguments, and onCreate pulls the tag and text from
 * the DialogModel builder serialized there. onCreateView then places that text in the layout, so
 * onCreate has to run first.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;

public class ProgressDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mProgressText;

    public ProgressDialogFragment() {
    }

    /**
     * The Bundle is expected to hold a DialogModel.DialogModelBuilder under the key
     * "BaseDialogFragment". It is read in onCreate, not here.
     */
    public static ProgressDialogFragment getInstance(Bundle arg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arg}, null, changeQuickRedirect, true, 3589, new Class[]{Bundle.class});
        if (result.isSupported) {
            return (ProgressDialogFragment) result.result;
        }
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3590, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // The arguments hold the builder rather than the model, so creat() builds a
            // DialogModel here. Its dialog context, not a title, becomes the progress text.
            DialogModel mDialogParams = ((DialogModel.DialogModelBuilder) getArguments().getSerializable("BaseDialogFragment")).creat();
            if (mDialogParams != null) {
                mDialogTag = mDialogParams.getTag();
                mTitleTxt = mDialogParams.getDialogContext();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, containerView, savedInstanceState}, this, changeQuickRedirect, false, 3591, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(LayoutRes.implus_dialog_progress_layout, containerView, false);
        // Clicks on the root view go to the inherited mSpaceClickListener.
        view.setOnClickListener(mSpaceClickListener);

        mProgressText = FindViewUtils.findView(view, IdRes.load_layout_loading_text);
        mProgressText.setText(mTitleTxt);

        LottieAnimationView lavAnimation = FindViewUtils.findView(view, IdRes.lav_loading);
        // The animation view is scaled to 10% on both axes.
        lavAnimation.setScaleX(0.1f);
        lavAnimation.setScaleY(0.1f);
        return view;
    }
}
