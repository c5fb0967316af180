/*
 * Shown when there is no exam to take: each string from the "activity_extra" list argument is
 * rendered as HTML in its own inflated TextView inside the bottom layout.
 */
package com.preference.driver.ui.activity.exam;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.ui.activity.fragment.BaseFragment;

import java.util.ArrayList;

public class NoneExamFragment extends BaseFragment {

    ArrayList<String> tips;

    @ViewInject(R.id.bottomLayout)
    LinearLayout tipsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_none_exam, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            tips =getArguments().getStringArrayList("activity_extra");
        }

        // A missing or empty tips list leaves the bottom layout exactly as inflated.
        if (tips != null && !tips.isEmpty()) {
            // Clearing first means a repeated onActivityCreated does not append the same tips
            // twice.
            tipsLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for (String t :tips) {
                TextView tip = (TextView) inflater.inflate(R.layout.item_exam_none_tips, null);
                tip.setText(Html.fromHtml(t));
                tipsLayout.addView(tip);
            }
        }
    }
}
