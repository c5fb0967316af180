/*
 * Shows HTML text passed under the "des" argument in a cancelable, untitled dialog fragment. It
 * dismisses itself during onCreate when the arguments or the text are missing. Both the close
 * button and a tap anywhere on the root view dismiss it through the same wrapped listener.
 */
package com.preference.driver.ui.view;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment;

public class FloatDialog extends BaseDialogFragment {

    private String content;
    private View rootView;

    /**
     * The content travels in the arguments bundle so it can be read back in onCreate.
     */
    public static BaseDialogFragment newInstance(String content) {
        FloatDialog dialog = new FloatDialog();
        Bundle args = new Bundle();
        args.putString("des", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() == null) {
            // dismissAllowingStateLoss avoids an exception if state has already been saved.
            dismissAllowingStateLoss();
        } else {
            content = getArguments().getString("des");
            if (TextUtils.isEmpty(content)) {
                dismissAllowingStateLoss();
            } else {
                setCancelable(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.dialog_float, null);
        TextView tv = (TextView) rootView.findViewById(R.id.textview);
        if (!TextUtils.isEmpty(content)) {
            // The text is parsed as HTML, so markup in the content is rendered rather than shown
            // literally.
            tv.setText(Html.fromHtml(content));
        }
        rootView.findViewById(R.id.close_btn).setOnClickListener(closeClickListener);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView, after rootView exists, so tapping outside the text
        // closes the dialog.
        rootView.setOnClickListener(closeClickListener);
    }

    SafeClickListener closeClickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    });
}
