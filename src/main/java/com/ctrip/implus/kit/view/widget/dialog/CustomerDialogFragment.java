/*
 * Shows a dialog whose text comes from a DialogModelBuilder stored under the key
 * "BaseDialogFragment" in the arguments. onCreate builds the model and copies its tag and content
 * into inherited fields. onCreateView then shows that text in a padded TextView. onCreate must run
 * first, or the text is whatever the base class holds.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.implus.kit.utils.DensityUtils;

/** Custom-content dialog: shows the model's content text; a tap closes it when spaceable. */
public class CustomerDialogFragment extends BaseDialogFragment {
    public static CustomerDialogFragment getInstance(Bundle bundle) {
        CustomerDialogFragment f = new CustomerDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or an object of another type leave the tag and text unchanged.
        Object b = getArguments() == null ? null : getArguments().getSerializable("BaseDialogFragment");
        if (b instanceof DialogModel.DialogModelBuilder) {
            DialogModel m = ((DialogModel.DialogModelBuilder) b).creat();
            mDialogTag = m.getTag();
            mContentTxt = m.getDialogContext();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView t = new TextView(inflater.getContext());
        int pad = DensityUtils.dp2px(inflater.getContext(), 20);
        t.setPadding(pad, pad, pad, pad);
        t.setText(mContentTxt);
        // The inherited listener handles taps anywhere on the padded text view.
        t.setOnClickListener(mSpaceClickListener);
        return t;
    }
}
