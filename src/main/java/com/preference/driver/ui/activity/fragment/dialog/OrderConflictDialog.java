/*
 * Shows an order-conflict alert from a push message. show starts a host activity with no title,
 * and that activity opens OrderConflictDialogFragment over itself. The fragment reads the push
 * data back through the OrderDialogCallback the activity implements and lists the two clashing
 * orders, earliest first. It plays an alert, then either sends the conflict confirmation request
 * or lets the driver hand off the later order. The activity closes when the fragment detaches for
 * good, when the confirmation API answers, or when the background is tapped after the dialog has
 * gone.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.ConflictParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.DateUtils;
import app.common.SoundPlayer;
import com.preference.driver.ui.activity.BaseNoticeActivity;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.activity.fragment.ordering.OrderDialogCallback;

/**
 * 订单冲突提醒Dialog
 */
public class OrderConflictDialog extends BaseNoticeActivity implements View.OnTouchListener, OrderDialogCallback<JPushInfo> {

    /**
     * Message code that makes handler finish the activity after a delay.
     */
    static final int MSG_FINISH = 1;

    TaskListResult.TaskInfo taskInfo;

    JPushInfo pushInfo;

    /**
     * Ignores push messages without task info; whether there is a conflicting order is checked in
     * onCreate.
     */
    public static void show(JPushInfo info) {
        if (info == null || info.getTaskInfo() == null) {
            return;
        }

        Intent intent = new Intent();
        // Required because the activity is started from the application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(DriverApplication.getContext(), OrderConflictDialog.class);
        intent.putExtra("activity_extra", info);
        DriverApplication.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, after which window features can no
        // longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traslate);

        pushInfo = (JPushInfo) getIntent().getSerializableExtra("activity_extra");
        // Without a conflicting order there is nothing to compare, so the screen closes at once.
        if (pushInfo == null || pushInfo.getTaskInfo() == null || pushInfo.getTaskInfo().conflictOrder == null) {
            finish();
            return;
        }

        taskInfo = pushInfo.getTaskInfo();

        // Background touches go to onTouch, which closes the screen once the dialog has gone.
        findViewById(R.id.view).setOnTouchListener(OrderConflictDialog.this);

        // The tag joins both order ids, e.g. "A1" and "B2" give "A1B2". When the activity is
        // recreated, the fragment manager already holds the fragment under this tag, so that
        // fragment is reused and no second copy is shown.
        String tag = taskInfo.getOrderId() + taskInfo.conflictOrder.getOrderId();
        conflictFragment = (OrderConflictDialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (conflictFragment == null) {
            conflictFragment = new OrderConflictDialogFragment();
            conflictFragment.show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Guards against touches that arrive after onCreate finished early without setting
        // taskInfo.
        if (taskInfo == null || taskInfo.conflictOrder == null) {
            finish();
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap schedules finishing after 600 ms only while the dialog is not visible;
                // returning false leaves the event unconsumed.
                if (!isDialogShowing()) {
                    handler.sendEmptyMessageDelayed(MSG_FINISH, 600);
                }
                break;
        }

        return false;
    }

    /**
     * Created when the activity is constructed on the main thread, so the delayed finish also runs
     * there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_FINISH:
                    OrderConflictDialog.this.finish();
                    break;
            }
        }
    };

    /**
     * Returns false before any fragment exists; afterwards it reflects whether the fragment is
     * added and its view shown.
     */
    public boolean isDialogShowing() {
        if (conflictFragment != null) {
            return conflictFragment.isVisible();
        }

        return false;
    }

    /**
     * Found by tag or created in onCreate, and read by isDialogShowing.
     */
    OrderConflictDialogFragment conflictFragment;

    /**
     * Called from the fragment's onDetach, except during configuration changes, so the host closes
     * together with its dialog.
     */
    @Override
    public void onDialogDetach() {
        finish();
    }

    /**
     * Lets the fragment read the push data without any arguments of its own.
     */
    @Override
    public JPushInfo getData() {
        return pushInfo;
    }

    @Override
    public void doSth() {
        //do nothing
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // A missing task or service map also closes the screen.
        if (task == null || task.serviceMap == null) {
            finish();
            return;
        }
        // Any response to the conflict confirmation request closes the screen; other APIs are left
        // to the base class.
        if (task.serviceMap.getAPIName().equals(ServiceMap.car_qb_drivorder_online_order_conflict_driverCanService.getAPIName())) {

            finish();
        }
    }

    /**
     * Dialog body that cannot be cancelled. It gets its data and reports its detach through the
     * host activity, which must implement OrderDialogCallback<JPushInfo> and
     * Request.RequestCallback.
     */
    public static class OrderConflictDialogFragment extends BaseDialogFragment {

        View rootView;

        OrderDialogCallback<JPushInfo> callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The style is set before super.onCreate so that it applies when the dialog is built.
            setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
            super.onCreate(savedInstanceState);
            // Back presses and outside taps leave it open, so the driver has to use one of its
            // buttons.
            setCancelable(false);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.dialog_order_conflict, container, false);
            return rootView;
        }

        /**
         * The content is bound here because by now the callback from onAttach and the view from
         * onCreateView both exist.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            TextView tipsView = (TextView) rootView.findViewById(R.id.order_conflict_tips);

            final JPushInfo pushInfo = callback.getData();
            if (!TextUtils.isEmpty(pushInfo.getMsgContext())) {
                tipsView.setText(pushInfo.getMsgContext());
            } else {
                tipsView.setText(R.string.tip_on_airspot_change);
            }

            TaskListResult.TaskInfo taskInfo = pushInfo.getTaskInfo();
            // The conflicting order is given the same dataMap as the pushed order.
            if (taskInfo.conflictOrder != null)
                taskInfo.conflictOrder.dataMap = taskInfo.dataMap;
            final TaskListResult.TaskInfo taskInfo1 = taskInfo;
            TaskListResult.TaskInfo taskInfo2 = taskInfo.conflictOrder;

            // Sorts by bookTime, earliest first. When dateCompare returns 1 (the pushed order is
            // later), the conflicting order fills order1 and the pushed order fills order2. Only
            // the order2 slot, the later order, gets the send-out button.
            if (DateUtils.dateCompare(taskInfo1.bookTime, taskInfo2.bookTime) == 1) {
                //1>2
                bindOrderView(R.id.order1, taskInfo2, false);
                bindOrderView(R.id.order2, taskInfo1, true);
            } else {
                bindOrderView(R.id.order1, taskInfo1, false);
                bindOrderView(R.id.order2, taskInfo2, true);
            }


            Button okBtn = (Button) rootView.findViewById(R.id.dlg_ok);
            okBtn.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-empty conflictId triggers the server request; otherwise OK just
                    // closes the host activity.
                    if (pushInfo != null && pushInfo.getdataMapObj() != null && pushInfo.getdataMapObj().conflictId != null
                            && !TextUtils.isEmpty(pushInfo.getdataMapObj().conflictId)) {
                        submitConflict(pushInfo.getdataMapObj().conflictId);
                    } else
                        getActivity().finish();
                }
            }));

            // Runs on every onActivityCreated, so a recreated fragment plays the alert again.
            playConflictAlert();
        }

        private void playConflictAlert() {
            // Plays only while the voice setting is on; the setting counts as on when it has never
            // been saved.
            if (AccountSettings.getMySettingBoolean(getActivity(), AccountSettings.AccountField.OPEN_VOICE, true)) {
                SoundPlayer.play(2);
                TtsPlayer.getInstance().play("有订单冲突");
            }
        }

        private void bindOrderView(int id, final TaskListResult.TaskInfo taskInfo, boolean canSend) {
            // A missing order closes the whole screen rather than leaving an empty slot.
            if (taskInfo == null) {
                getActivity().finish();
                return;
            }

            View orderLayout = rootView.findViewById(id);

            TextView dateTV = findTextView(orderLayout, R.id.tts_date);
            dateTV.setText(DateUtils.formatDriverDate(getActivity(), taskInfo.bookTime));

            TextView weekTV = findTextView(orderLayout, R.id.tts_week);
            weekTV.setText(DateUtils.formatDriverWeek(getActivity(), taskInfo.bookTime));

            TextView timeTV = findTextView(orderLayout, R.id.tts_time);
            timeTV.setText(DateUtils.formatDriverTime(getActivity(), taskInfo.bookTime));
            // A changed booking time is drawn in the red colour; otherwise it uses the normal
            // order-time colour.
            timeTV.setTextColor(taskInfo.bookTimeChanged ? getResources().getColor(R.color.red_light) : getResources().getColor(R.color.order_time));

            TextView fromTV = findTextView(orderLayout, R.id.from);
            fromTV.setText(taskInfo.fromAddress);

            TextView toTV = findTextView(orderLayout, R.id.to);
            toTV.setText(taskInfo.toAddress);

            if (canSend) {
                orderLayout.findViewById(R.id.btn_sendout).setVisibility(View.VISIBLE);

                orderLayout.findViewById(R.id.btn_sendout).setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the unreachable-reason screen for this order with "app_ddcht",
                        // then closes the conflict screen.
                        UnreachableReasonActivity.show(getActivity(), taskInfo, "app_ddcht");
                        getActivity().finish();
                    }
                }));

            } else {
                orderLayout.findViewById(R.id.btn_sendout).setVisibility(View.GONE);
            }
        }

        TextView findTextView(View takeTaskLayout, int id) {
            return (TextView) takeTaskLayout.findViewById(id);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            // Unchecked cast: a host that does not implement OrderDialogCallback fails here with
            // ClassCastException.
            callback = (OrderDialogCallback<JPushInfo>) context;
        }

        @Override
        public void onDetach() {
            super.onDetach();

            // Skips the callback while the activity is changing configuration, so rotation does
            // not finish the host; a null activity counts as a final detach.
            if (callback != null && (getActivity() == null || !getActivity().isChangingConfigurations())) callback.onDialogDetach();
        }

        private void submitConflict(String conflictId) {
            ConflictParam conflictParam = new ConflictParam();
            conflictParam.driverId = DriverApplication.getLoginEngine().getDriverId();
            conflictParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            conflictParam.conflictId = conflictId;
            // The host activity is cast to Request.RequestCallback and given the response, which
            // is why the host must implement it.
            RequestSender.getInstance(getActivity()).startRequest(conflictParam, ServiceMap.car_qb_drivorder_online_order_conflict_driverCanService, 2, (Request.RequestCallback) getActivity());
        }
    }
}
