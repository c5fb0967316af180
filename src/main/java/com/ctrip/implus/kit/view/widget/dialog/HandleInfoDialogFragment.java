/*
 * Shows a two-button confirmation dialog configured from its arguments Bundle. getInstance stores
 * the Bundle, onCreate rebuilds a DialogModel from the serialized DialogModelBuilder under the
 * "BaseDialogFragment" key and copies its values into fields inherited from BaseDialogFragment,
 * and onCreateView applies them to the layout. Each button runs the newer callback first, then the
 * older View listener, and dismisses even if either one throws.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.implus.kit.utils.FindViewUtils;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
public class HandleInfoDialogFragment extends BaseDialogFragment {

    private TextView mDlgTitle;
    private TextView mDlgContent;
    private TextView mBtnLeft;
    private TextView mRightBtn;
    private String mOldTag;
    private DialogType mOldDialogTag;

    private View.OnClickListener mExcuitePositiveListener;

    private View.OnClickListener mExcuiteNegativeListener;

    public static HandleInfoDialogFragment getInstance(Bundle bundle){
        HandleInfoDialogFragment dialogFragment = new HandleInfoDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Expects a DialogModelBuilder under this key; any other Serializable would fail the
            // cast here.
            DialogModel model = ((DialogModel.DialogModelBuilder) getArguments().getSerializable("BaseDialogFragment")).creat();
            if (model != null) {
                mDialogTag = model.getTag();
                mOldTag = model.getOldTag();
                mOldDialogTag = model.getOldDialogType();
                mTitleTxt = model.getDialogTitle();
                mPositiveBtnTxt = model.getPostiveText();
                mNegativeBtnTxt = model.getNegativeText();
                mContentTxt = model.getDialogContext();
                gravity = model.getGravity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view gets the base class's space-click listener, so a tap on the area around
        // the content goes there.
        View excuieLayout = inflater.inflate(LayoutRes.implus_dialog_excute_layout, container, false);
        excuieLayout.setOnClickListener(mSpaceClickListener);
        mDlgTitle = (TextView) FindViewUtils.findView(excuieLayout, IdRes.titel_text);
        mDlgContent = (TextView) FindViewUtils.findView(excuieLayout, IdRes.content_text);
        // Requires the content, title and button texts to be non-null here, because toString() is
        // called on each; an empty value just leaves the layout's default.
        if (!TextUtils.isEmpty(mContentTxt.toString())) {
            mDlgContent.setText(mContentTxt);
            // A gravity of -1 keeps the gravity set in the layout.
            if (gravity != -1) {
                mDlgContent.setGravity(gravity);
            }
        }
        mBtnLeft = (TextView) FindViewUtils.findView(excuieLayout, IdRes.lef_btn);
        mRightBtn = (TextView) FindViewUtils.findView(excuieLayout, IdRes.right_btn);
        // The title is shown only when it has text and mHasTitle is set; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(mTitleTxt.toString()) && mHasTitle) {
            mDlgTitle.setVisibility(View.VISIBLE);
            mDlgTitle.setText(mTitleTxt);
        }
        mExcuitePositiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callback errors are caught and printed so that dismissSelf still runs and the
                // dialog always closes.
                try {
                    if (positiveClickCallBack != null) {
                        positiveClickCallBack.callBack();
                    }
                    //兼容老的回调
                    if (compatibilityPositiveListener != null) {
                        compatibilityPositiveListener.onClick(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissSelf();
            }
        };
        mExcuiteNegativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (negativeClickCallBack != null) {
                        negativeClickCallBack.callBack();
                    }
                    if (compatibilityNegativeListener != null) {
                        compatibilityNegativeListener.onClick(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissSelf();
            }
        };
        if (!TextUtils.isEmpty(mPositiveBtnTxt.toString())) {
            mRightBtn.setText(mPositiveBtnTxt);
        } else {
            // With no positive text, the button falls back to the localized OK string resource;
            // the negative button falls back to cancel the same way.
            mRightBtn.setText(StringRes2.key_implus_ok);
        }
        mRightBtn.setOnClickListener(mExcuitePositiveListener);
        mRightBtn.setBackgroundResource(DrawableRes2.implus_selector_positive);
        if (!TextUtils.isEmpty(mNegativeBtnTxt.toString())) {
            mBtnLeft.setText(mNegativeBtnTxt);
        } else {
            mBtnLeft.setText(StringRes2.key_implus_cancel);
        }
        mBtnLeft.setOnClickListener(mExcuiteNegativeListener);
        mBtnLeft.setBackgroundResource(DrawableRes2.implus_selector_negative);
        return excuieLayout;
    }

}
