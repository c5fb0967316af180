/*
 * Shows a confirmation dialog built from an Unreachable object passed in the arguments, together
 * with the selected reason and a flight change type. It displays tips, remaining free uses, a time
 * period, the reassignment cost and an optional warning, colouring values that need attention. The
 * left button only closes the dialog; the right one asks the host UnreachableReasonActivity to
 * call requestEndApi.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.UnreachableConfirmResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.UnreachableReasonActivity;

/**
 * 联系不上乘客后，提交后的确认页
 */

public class UnReachableConfirmDialog extends BaseDialogFragment {

    private int flightChgType;
    private UnreachableConfirmResult.Unreachable unreachable;
    private View rootView;
    private String selectedReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_unreachable_confirm, container);
        return rootView;
    }

    /**
     * Works only after onCreateView has set rootView.
     */
    TextView findTextView(int id){
        return (TextView) rootView.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            Bundle arguments = getArguments();
            // A missing bundle, a wrong type or a null Unreachable all end in the catch below,
            // which dismisses the dialog without binding anything.
            this.unreachable = (UnreachableConfirmResult.Unreachable) arguments.getSerializable("unreach");
            // Defaults to -10 when the argument is absent; the value is only passed on to
            // requestEndApi.
            this.flightChgType = arguments.getInt("flightChgType", -10);
            this.selectedReason = arguments.getString("selectedReason");
            if(unreachable == null){
                throw new Exception();
            }
        }catch (Exception e){
            dismissAllowingStateLoss();
            return;
        }
        bindData();
    }

    private void bindData() {
        findTextView(R.id.selected_reason).setText(selectedReason);
        final TextView tips_txt = findTextView(R.id.tip_confirm);
        // Tips are parsed as HTML and made visible only when not empty; otherwise the layout's
        // default visibility stays.
        if(!TextUtils.isEmpty(unreachable.tips)){
            tips_txt.setText(Html.fromHtml(unreachable.tips));
            tips_txt.setVisibility(View.VISIBLE);
        }
        // Zero remaining free uses is drawn in red, for example "0次"; any other count, such as 2,
        // is plain "2次".
        if(unreachable.freeNumRemainder == 0){
            findTextView(R.id.times_reason).setText(Html.fromHtml("<font color='red'>" + unreachable.freeNumRemainder + "次" + "</font>"));
        }else{
            findTextView(R.id.times_reason).setText(unreachable.freeNumRemainder + "次");
        }

        if(unreachable.timePeriod == null)
            findTextView(R.id.period_reason).setText("");
        else
            findTextView(R.id.period_reason).setText(Html.fromHtml(unreachable.timePeriod));

        // A cost of 0 shows a free label. Any other cost shows the amount in red followed by the
        // currency unit.
        if(unreachable.reDispatchCost == 0){
            findTextView(R.id.money_reason).setText("免费");
        }else{
            findTextView(R.id.money_reason).setText(Html.fromHtml("<font color='red'>" + unreachable.reDispatchCost + "元" + "</font>"));
        }

        if(!TextUtils.isEmpty(unreachable.matchTips)){
            rootView.findViewById(R.id.warning_layout).setVisibility(View.VISIBLE);
            findTextView(R.id.warning_reason).setText(unreachable.matchTips);
        } else{
            rootView.findViewById(R.id.warning_layout).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.left_btn_dialog).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.right_btn_dialog).setOnClickListener(buttonClickListener);
    }

    SafeClickListener buttonClickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.left_btn_dialog:
                    dismissAllowingStateLoss();
                    break;
                case R.id.right_btn_dialog:
                    // Does nothing when the host is another activity, and never dismisses the
                    // dialog itself.
                    if(getActivity() instanceof UnreachableReasonActivity){
                        ((UnreachableReasonActivity)getActivity()).requestEndApi(unreachable,flightChgType);
                    }
                    break;
            }
        }
    });
}
