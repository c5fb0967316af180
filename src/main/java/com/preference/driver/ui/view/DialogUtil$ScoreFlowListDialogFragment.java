/*
 * Shows a dialog listing a driver score's flow entries beneath a title, with one button wired to a
 * DismissDialogClickListener for this fragment. The score field is never set in this class and
 * must be assigned before onActivityCreated runs. If score is null, the inflated layout is shown
 * as it is, with nothing filled in.
 */
package com.preference.driver.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.OrderFinishResult$OrderFinishData$DriverScore;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment;

public class DialogUtil$ScoreFlowListDialogFragment extends BaseDialogFragment {

    OrderFinishResult$OrderFinishData$DriverScore score;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_score_flow_list_dialog, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (score != null) {
            TextView titleView = (TextView) rootView.findViewById(R.id.title_dialog);
            if (TextUtils.isEmpty(score.title)) {
                // An empty or null title is replaced with the default text, and the new title is
                // written back into the score object itself.
                score.title = "提示";
            }
            titleView.setText(score.title);
            ListViewVsOnMeasure listView = (ListViewVsOnMeasure) rootView.findViewById(R.id.list);
            // The adapter gets this fragment, the context and the score's flowList.
            listView.setAdapter(new ScoreFlowAdapter(this, getContext(), score.flowList));

            rootView.findViewById(R.id.btn_dialog).setOnClickListener(
                    new ThrottledClickListener(new DismissDialogClickListener(this)));
        }
        // Unlike MyDialogFragment, this dialog can always be cancelled, whether or not a score was
        // given.
        setCancelable(true);
    }
}
