/*
 * Shows a one-button information dialog: an optional title, content text with a set gravity, and a
 * button that closes the dialog and then runs singleClickCallBack. The values come from a
 * DialogModel builder serialized in the arguments under "BaseDialogFragment". onCreate copies them
 * into inherited fields, and onCreateView applies them to the inflated layout.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.implus.kit.utils.FindViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;

public class SingleInfoDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mDlgTitle;
    private TextView mDlgContent;
    private TextView mDlgButton;

    public static SingleInfoDialogFragment getInstance(Bundle arg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arg}, null, changeQuickRedirect, true, 3643, new Class[]{Bundle.class});
        if (result.isSupported) {
            return (SingleInfoDialogFragment) result.result;
        }
        SingleInfoDialogFragment fragment = new SingleInfoDialogFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3644, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // Copies the title, button text, content and gravity. If creat() yields null, the
            // inherited fields keep whatever values they already held.
            DialogModel mDialogParams = ((DialogModel.DialogModelBuilder) getArguments().getSerializable("BaseDialogFragment")).creat();
            if (mDialogParams != null) {
                mDialogTag = mDialogParams.getTag();
                mTitleTxt = mDialogParams.getDialogTitle();
                mSingleBtnTxt = mDialogParams.getSingleText();
                mContentTxt = mDialogParams.getDialogContext();
                gravity = mDialogParams.getGravity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, containerView, savedInstanceState}, this, changeQuickRedirect, false, 3645, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(LayoutRes.implus_dialog_single_layout, containerView, false);
        view.setOnClickListener(mSpaceClickListener);

        mDlgTitle = FindViewUtils.findView(view, IdRes.titel_text);

        // The title is made visible only when it is non-empty and mHasTitle is set. Otherwise the
        // title view keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(mTitleTxt) && mHasTitle) {
            mDlgTitle.setVisibility(View.VISIBLE);
            mDlgTitle.setText(mTitleTxt);
        }

        mDlgContent = FindViewUtils.findView(view, IdRes.content_text);
        // Gravity is applied only together with non-empty content. With empty content, the
        // layout's own text and gravity stay.
        if (!TextUtils.isEmpty(mContentTxt)) {
            mDlgContent.setText(mContentTxt);
            mDlgContent.setGravity(gravity);
        }

        mDlgButton = FindViewUtils.findView(view, IdRes.single_btn);
        mDlgButton.setClickable(true);
        // An empty button text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(mSingleBtnTxt)) {
            mDlgButton.setText(mSingleBtnTxt);
        }
        mDlgButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3646, new Class[]{View.class}).isSupported) {
                    return;
                }
                // The dialog closes before the callback runs. Any exception from the callback is
                // printed and swallowed, so it does not leave the click handler.
                dismissSelf();
                try {
                    if (null != singleClickCallBack) {
                        singleClickCallBack.callBack();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
