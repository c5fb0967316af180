/*
 * Shows a confirm-style dialog with an optional title, a message, one or two buttons and a
 * progress area. The content fields are stored by setParams. The layout is inflated in
 * onCreateView, and initViews binds the fields to the views in onActivityCreated, so the fields
 * must be set before the fragment reaches that step. Both buttons share one
 * DialogBtnClickCallBack, which tells them apart by view id and by default dismisses the fragment
 * it finds by tag. The view getters return null until initViews has run.
 */
package com.preference.driver.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.view.AutoScaleTextView;
import com.preference.driver.utils.DebouncedClickListener;

import app.res.BrowserIdRes;
import app.res.LayoutResources;
import app.res.CommonDialogStyleIds;

public class MyDialogFragment extends BaseDialogFragment {
    /**
     * Content and behaviour settings copied in by setParams and applied to the views only once, in
     * initViews, so changing them later does not update a dialog already on screen.
     */
    String title;
    String msgContent;
    String leftString;
    String rightString;
    boolean isShow2Btn;
    boolean cancelAble;
    boolean leftGray;
    DialogBtnClickCallBack clickListener;

    /**
     * Root of the inflated layout, assigned in onCreateView; findViews and the null check in
     * onActivityCreated depend on it.
     */
    private View view;
    private TextView titleTextView;
    private TextView msgTextView;
    private AutoScaleTextView leftButton;
    private TextView rightButton;
    private LinearLayout progressLayout;
    private TextView progressTextview;
    private ProgressBar updateProgressBar;
    private View dividerLineInButtons;

    private void findViews() {
        titleTextView = (TextView) view.findViewById(BrowserIdRes.title_dialog);
        msgTextView = (TextView) view.findViewById(BrowserIdRes.content_dialog);
        leftButton = (AutoScaleTextView) view.findViewById(BrowserIdRes.left_btn_dialog);
        rightButton = (TextView) view.findViewById(BrowserIdRes.right_btn_dialog);
        dividerLineInButtons = view.findViewById(BrowserIdRes.divider_in_btns);

        // The progress views are only looked up here; this class changes their visibility only
        // through setProgressLayoutVisible.
        progressLayout = (LinearLayout) view.findViewById(BrowserIdRes.progress_layout);
        progressTextview = (TextView) view.findViewById(BrowserIdRes.progress_textview);
        updateProgressBar = (ProgressBar) view.findViewById(BrowserIdRes.dialog_progressbar);
    }

    private void initViews() {
        findViews();
        // A null or empty title removes the title view from the layout instead of leaving blank
        // space.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }

        msgTextView.setText(msgContent);
        // Short messages are centered
        if (msgContent != null && msgContent.length() < 20) {
            // For example, a 13-character message such as "Network error" is centered, while a
            // message of 20 or more characters keeps the gravity set in the layout.
            msgTextView.setGravity(Gravity.CENTER);
        }

        leftButton.setText(leftString);
        if (leftGray) {
            leftButton.setTextColor(Color.parseColor("#979797"));
        }

        // Both buttons wrap the same callback, so its onClick must tell them apart by view id.
        leftButton.setOnClickListener(new DebouncedClickListener(clickListener));

        // In single-button mode rightString is ignored, and the right button and divider are
        // removed so the left button stands alone.
        if (isShow2Btn) {
            rightButton.setText(rightString);
            rightButton.setOnClickListener(new DebouncedClickListener(clickListener));

            dividerLineInButtons.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
            dividerLineInButtons.setVisibility(View.GONE);
        }

        // Applied here rather than in setParams because the flag must reach the live dialog,
        // controlling back and outside-touch dismissal.
        setCancelable(cancelAble);
    }

    private void setParams(String title, String msgContent, String leftString, String rightString, boolean isShow2Btn,
            DialogBtnClickCallBack clickListener, boolean cancelAble, boolean leftGray) {
        this.title = title;
        this.msgContent = msgContent;
        this.leftString = leftString;
        this.rightString = rightString;
        this.isShow2Btn = isShow2Btn;
        this.clickListener = clickListener;
        this.cancelAble = cancelAble;
        this.leftGray = leftGray;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Fails fast when onCreateView produced no view, since initViews would otherwise throw a
        // NullPointerException inside findViews.
        if (view == null) {
            throw new RuntimeException("dialogutil MyDialogFragment  oncreateview failed. view==null");
        }
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, CommonDialogStyleIds.Dialog_No_Border);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LayoutResources.fragment_dialog, container);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null or empty message dismisses the dialog as soon as it resumes, so callers must
        // supply msgContent; allowing state loss lets this run even after state has been saved.
        if (TextUtils.isEmpty(msgContent)) {
            this.dismissAllowingStateLoss();
        }
    }

    public AutoScaleTextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public TextView getProgressTextview() {
        return progressTextview;
    }

    public ProgressBar getUpdateProgressBar() {
        return updateProgressBar;
    }

    /**
     * Has no effect before findViews has run, because progressLayout is still null then.
     */
    public void setProgressLayoutVisible() {
        if (this.progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subclasses override onLeftBtnClick or onRightBtnClick, and setArgs must be given the manager
     * and the tag the dialog was shown under for the default dismiss to work.
     */
    public static class DialogBtnClickCallBack implements View.OnClickListener {
        FragmentManager mFragmentManager;
        String tagString;

        public void setArgs(FragmentManager fragmentManager, String tag) {
            mFragmentManager = fragmentManager;
            tagString = tag;
        }

        @Override
        public void onClick(View view) {
            // Any view other than the left button, including the right button, is routed to the
            // right-button handler.
            if (view.getId() == BrowserIdRes.left_btn_dialog) {
                onLeftBtnClick(mFragmentManager);
            } else {
                onRightBtnClick(mFragmentManager);
            }
        }

        public void onRightBtnClick(FragmentManager fm) {
            defaultClickAction(fm);
        }

        public void onLeftBtnClick(FragmentManager fm) {
            defaultClickAction(fm);
        }

        private void defaultClickAction(FragmentManager fm) {
            // Without a manager or tag, or when the tagged fragment is not a MyDialogFragment, the
            // click does nothing.
            if (fm != null && tagString != null) {
                Fragment frag = fm.findFragmentByTag(tagString);
                if (frag instanceof MyDialogFragment) {
                    ((MyDialogFragment) frag).dismissAllowingStateLoss();
                }
            }
        }
    }
}
