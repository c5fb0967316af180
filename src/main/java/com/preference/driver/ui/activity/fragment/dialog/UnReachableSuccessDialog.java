/*
 * Shows that an order was reassigned, using the TaskInfo passed under "_order" and the reason
 * text, and closes itself after a countdown of about sixteen seconds. RelevantFailureDialog's
 * nested dialog creates it after a successful request. The OK button, the close icon and the
 * countdown all end in dismissAllowingStateLoss, and both dismiss paths also finish the host
 * activity.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.view.OrderRouteLayout;

public class UnReachableSuccessDialog extends BaseDialogFragment {

    private View rootView;

    TextView ttsTitleView;
    private ImageView serviceTypeView;
    private ImageView sellTypeView;
    private ImageView closeView;
    private TextView okButton;
    private TextView dateView, weekView, timeView;

    private TaskListResult.TaskInfo taskInfo;
    private OrderRouteLayout routeLayout;
    private String reason;

    /**
     * Starts at 16 and is decremented by each tick before it is checked. The labels go from 15
     * down to 1 one second apart, and at 0, about 16 seconds in, the dialog closes.
     */
    private int countdown = 16;

    // Counts down once per second and auto-confirms when it reaches zero
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 15 is the only one handled. Each tick either reschedules itself one second
            // later or, at zero, removes any queued ticks and stops.
            if (msg.what == 15) {
                countdown--;
                if (countdown <= 0) {
                    countdownHandler.removeMessages(15);
                    // performClick fires the click listener set on okButton in bindContent, so the
                    // timeout takes the same path as a tap.
                    okButton.performClick();
                } else {
                    okButton.setText("收到 (" + String.valueOf(countdown) + ")");
                    scheduleCountdown();
                }
            }
        }
    };
    /**
     * Keeps a second call to startCountdownOnce from starting a second chain of ticks, which would
     * make the countdown run twice as fast. It is reset in onDestroyView.
     */
    private boolean countdownStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_unreachable_success, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismissAllowingStateLoss();
        } else {
            // RelevantFailureDialog's nested dialog stores the order under this key. A missing
            // order dismisses the dialog and so finishes the host.
            taskInfo = (TaskListResult.TaskInfo) arguments.get("_order");
            if (taskInfo == null) {
                dismissAllowingStateLoss();
            } else {
                bindViews();
                bindContent();
                startCountdownOnce();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (countdownHandler != null) {
            // Removes queued ticks so that none reach okButton after the view is gone. The
            // countdown value itself is not reset.
            countdownHandler.removeMessages(15);
        }
        countdownStarted = false;
        super.onDestroyView();
    }

    private void scheduleCountdown() {
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(15, 1000);
        }
    }

    private void startCountdownOnce() {
        if (!countdownStarted && countdownHandler != null) {
            countdownStarted = true;
            scheduleCountdown();
        }
    }

    private void bindViews() {
        ttsTitleView = (TextView) rootView.findViewById(R.id.tts_title);
        serviceTypeView = (ImageView) rootView.findViewById(R.id.order_service_type);
        sellTypeView = (ImageView) rootView.findViewById(R.id.sell_type);
        closeView = (ImageView) rootView.findViewById(R.id.close_tts);
        okButton = (TextView) rootView.findViewById(R.id.dialog_ok_btn);
        dateView = (TextView) rootView.findViewById(R.id.tts_date);
        weekView = (TextView) rootView.findViewById(R.id.tts_week);
        timeView = (TextView) rootView.findViewById(R.id.tts_time);
        routeLayout = (OrderRouteLayout) rootView.findViewById(R.id.order_route_layout);
    }

    private void bindContent() {
        ttsTitleView.setText("订单被改派");
        int imageId = ServiceConstant.getImageResourceByServcieType(this.taskInfo.serviceType);
        if (imageId != -1) {
            serviceTypeView.setVisibility(View.VISIBLE);
            serviceTypeView.setImageResource(imageId);
        } else {
            serviceTypeView.setVisibility(View.GONE);
        }
        int sellTypeId = ServiceConstant.getImageResourceBySellType(taskInfo.saleType);
        if (sellTypeId != -1) {
            sellTypeView.setVisibility(View.VISIBLE);
            sellTypeView.setImageResource(sellTypeId);
        } else {
            sellTypeView.setVisibility(View.GONE);
        }
        // These fields are set before the route layout calls below read them. "money" defaults to
        // 0, and RelevantFailureDialog's nested dialog never supplies it.
        taskInfo.terminatedOrderType = 1;
        taskInfo.cancelCause = getArguments().getString("reason");
        taskInfo.reDispatchCost = getArguments().getDouble("money",0);
        routeLayout.initRouteView(taskInfo);
        routeLayout.initMultiTipsView(taskInfo,false);
        routeLayout.initFlightNoView(taskInfo,false);
        routeLayout.initReasonView(taskInfo);
        routeLayout.initCostMoneyView(taskInfo);
        dateView.setText(DateUtils.formatDriverDate(getActivity(), taskInfo.bookTime));
        weekView.setText(DateUtils.formatDriverWeek(getActivity(), taskInfo.bookTime));
        timeView.setText(DateUtils.formatDriverTime(getActivity(), taskInfo.bookTime));
        if(taskInfo.bookTimeChanged){
            timeView.setTextColor(getResources().getColor(R.color.red_light));
        }else{
            timeView.setTextColor(getResources().getColor(R.color.order_time));
        }
        closeView.setOnClickListener(closeClickListener);
        okButton.setOnClickListener(closeClickListener);
    }


    /**
     * The close icon and the OK button both dismiss through dismissAllowingStateLoss.
     */
    SafeClickListener closeClickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_ok_btn:
                case R.id.close_tts:
                    dismissAllowingStateLoss();
                    break;
            }
        }
    });

    /**
     * Both dismiss variants also finish the host activity, which closes RelevantFailureDialog in
     * that flow. The catch covers a fragment with no activity, where getActivity() returns null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        try{
            getActivity().finish();
        }catch (Exception e){

        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        try{
            getActivity().finish();
        }catch (Exception e){

        }
    }
}
