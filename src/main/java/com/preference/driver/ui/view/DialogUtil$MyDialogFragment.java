/*
 * Shows a message dialog with a title, a body, a left button and an optional right button, all
 * taken from fields that this class never assigns. The style is set in onCreate, and the layout is
 * inflated in onCreateView and kept in rootView. onActivityCreated then finds the views, fills
 * them from the fields and wires both buttons to the same callback. A dialog whose content is null
 * or empty closes itself in onResume.
 */
package com.preference.driver.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment;

public class DialogUtil$MyDialogFragment extends BaseDialogFragment {

    private TextView titleView;
    private TextView contentView;
    AutoScaleTextView leftBtn;
    TextView rightBtn;
    private View divider;
    LinearLayout progressLayout;
    TextView progressText;
    ProgressBar progressBar;
    /**
     * These fields are only read in onActivityCreated, so they must be set before the dialog
     * reaches that point.
     */
    String title;
    String content;
    String leftBtnText;
    String rightBtnText;
    boolean showRightBtn;
    DialogButtonListener callback;
    boolean cancelable;
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Checked before any lookup, because every findViewById below goes through rootView.
        if (null == rootView) {
            throw new RuntimeException("dialogutil MyDialogFragment " +
                    " oncreateview failed. view==null");
        }
        super.onActivityCreated(savedInstanceState);
        titleView = (TextView) rootView.findViewById(R.id.title_dialog);
        contentView = (TextView) rootView.findViewById(R.id.content_dialog);
        leftBtn = (AutoScaleTextView) rootView.findViewById(R.id.left_btn_dialog);

        rightBtn = (TextView) rootView.findViewById(R.id.right_btn_dialog);
        divider = rootView.findViewById(R.id.divider_in_btns);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        progressText = (TextView) rootView.findViewById(R.id.progress_textview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.dialog_progressbar);

        titleView.setText(title);
        contentView.setText(content);
        // Short bodies are centered: a 12-character message is centered, while a 40-character one
        // keeps the layout's gravity.
        if (null != content && content.length() < 20) {
            contentView.setGravity(Gravity.CENTER);
        }
        leftBtn.setText(leftBtnText);
        // Both buttons share one callback, each wrapped in its own ThrottledClickListener.
        leftBtn.setOnClickListener(new ThrottledClickListener(callback));
        // The divider goes with the right button, so it is hidden whenever the left button stands
        // alone.
        if (showRightBtn) {
            rightBtn.setText(rightBtnText);
            rightBtn.setOnClickListener(new ThrottledClickListener(callback));
            divider.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        setCancelable(cancelable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // dismissAllowingStateLoss still works if the state has already been saved, so a dialog
        // with no content never stays on screen.
        if (TextUtils.isEmpty(content)) {
            dismissAllowingStateLoss();
        }
    }
}
