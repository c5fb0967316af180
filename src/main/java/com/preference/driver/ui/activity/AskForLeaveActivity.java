/*
 * Leave application screen, which runs in two steps. The user picks start and end times in a
 * DateTimePickerFragment, which calls back into onDateTimePickerComplete with the id of the view
 * to fill. Submit first checks the input locally, then asks the server for the cost of the leave
 * (ESTIMATE_NUM_COST). When that answer succeeds, a confirm dialog shows the redispatch count and
 * cost, and confirming sends the real ASK_FOR_LEAVE request. When the leave is accepted, the
 * screen sets RESULT_SUBMITTED and finishes, so a list page that opened it through showForResult
 * can reload.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.AskForLeaveResult;
import com.preference.driver.data.response.EstimateNumCostResult;
import com.preference.driver.data.send.AskForLeaveParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.activity.fragment.DateTimePickerFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 * 描    述：请假申请页
 * </pre>
 */
public class AskForLeaveActivity extends BaseActivity implements View.OnClickListener, Request.RequestCallback, DateTimePickerFragment.OnDateTimePickerListener {

    /**
     * Result code that AskForLeaveListActivity.onActivityResult checks, together with its
     * REQUEST_ASK_FOR_LEAVE, before it reloads the history.
     */
    public static final int RESULT_SUBMITTED = 10001;

    /**
     * 开始时间
     */
    @ViewInject(R.id.startTime_view)
    private TextView startTimeView;

    /**
     * 结束时间
     */
    @ViewInject(R.id.endTime_view)
    private TextView endTimeView;

    /**
     * 请假原因输入框
     */
    @ViewInject(R.id.ask_for_leave_reason)
    private EditText reasonEdit;

    /**
     * 请假提交按钮
     */
    @ViewInject(R.id.submit_btn)
    private Button submitBtn;

    /**
     * Opens the page without asking for a result, so nothing is refreshed when it closes.
     */
    public static void show(Activity context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, AskForLeaveActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the list page's request code so that its onActivityResult can tell this page's result
     * apart from others.
     */
    public static void showForResult(Activity context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, AskForLeaveActivity.class);
        context.startActivityForResult(intent, AskForLeaveListActivity.REQUEST_ASK_FOR_LEAVE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_leave);
        initTopBar();
    }

    /**
     * 定制Topbar
     */
    private void initTopBar() {
        setTitle(getString(R.string.user_ask_for_leave));
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and then placed through setRightView; it opens an information
        // dialog rather than doing anything with history.
        TextView clearHistoryBtn = (TextView) inflater.inflate(R.layout.top_right_txt_btn, null);
        clearHistoryBtn.setText(R.string.ask_for_leave_to_know);
        clearHistoryBtn.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is empty because this dialog only informs and its answer changes
                // nothing.
                DialogUtils.showInfoDialogWithBtnName(AskForLeaveActivity.this, getString(R.string.dialog_title), getString(R.string.ask_for_leave_tips), getString(R.string.btn_i_know), new ConfirmCallback() {
                    @Override
                    public void callback(boolean confirmed) {
                    }
                }, true);
            }
        }));

        // The two time fields and the submit button all route to this activity's onClick, which
        // switches on the view id.
        startTimeView.setOnClickListener(new SafeClickListener(this));
        endTimeView.setOnClickListener(new SafeClickListener(this));
        submitBtn.setOnClickListener(new SafeClickListener(this));
        getTopbar().setRightView(clearHistoryBtn);

        reasonEdit.setOnClickListener(new SafeClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.startTime_view:
            DateTimePickerFragment dialog = new DateTimePickerFragment();
            Bundle bundle = new Bundle();
            // resId travels with the picker so that onDateTimePickerComplete knows which field to
            // fill, and the field's current text is passed as defaultTime.
            bundle.putInt("resId", R.id.startTime_view);
            bundle.putString("defaultTime", startTimeView.getText().toString());
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "DateTimePickerFragment");
            break;
        case R.id.endTime_view:
            // The end time can't be picked until a start time exists; the user gets the start-time
            // toast instead.
            if (TextUtils.isEmpty(startTimeView.getText().toString())) {
                ToastUtil2.show(this, R.string.start_time_tips);
                return;
            }
            dialog = new DateTimePickerFragment();
            bundle = new Bundle();
            bundle.putInt("resId", R.id.endTime_view);
            bundle.putString("defaultTime", endTimeView.getText().toString());
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "DateTimePickerFragment");
            break;
        case R.id.submit_btn:
            if (validateInput()) {
                requestEstimate();
            }
            break;
        }
    }

    @Override
    public void onDateTimePickerComplete(Date date, int resId) {
        // This format matches the strings that validateInput later compares with
        // DateUtils.dateCompare and that are sent to the server.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        switch (resId) {
        case R.id.startTime_view:
            startTimeView.setText(formatter.format(date));
            // When the end is still empty, it defaults to one day after the start, for example a
            // start at 09:30 gives an end at 09:30 the next day. A start change never overwrites
            // an end that is already set.
            if (TextUtils.isEmpty(endTimeView.getText().toString())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                endTimeView.setText(formatter.format(calendar.getTime()));
            }
            break;
        case R.id.endTime_view:
            endTimeView.setText(formatter.format(date));
            break;
        default:
            break;
        }
    }

    /**
     * 校验用户的输入，合法则返回true，否则返回false
     */
    private boolean validateInput() {
        // The checks run in a fixed order and stop at the first failure, so only one toast shows
        // per tap.
        boolean isValidate = false;
        if (TextUtils.isEmpty(startTimeView.getText())) {
            ToastUtil2.show(this, R.string.start_time_tips);
            return isValidate;
        } else if (TextUtils.isEmpty(endTimeView.getText())) {
            ToastUtil2.show(this, R.string.end_time_tips);
            return isValidate;
        } else if (TextUtils.isEmpty(reasonEdit.getText())) {
            ToastUtil2.show(this, R.string.ask_for_leave_reason_tips);
            return isValidate;
        }

        String startTime = startTimeView.getText().toString();
        String endTime = endTimeView.getText().toString();
        // The reference time is today's date with the hour kept and minutes and seconds set to
        // zero. For example, at 14:25 the start is compared with today's 14:00:00, so a start
        // earlier in the current hour is measured against its top.
        Date date = new Date(System.currentTimeMillis());
        if (DateUtils.dateCompare(startTime, new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(date)) < 0) {
            ToastUtil2.show(this, R.string.start_time_must_large_than_current_time);
            return isValidate;
        }

        // A result of zero also fails, so an end equal to the start is rejected and the end must
        // come strictly after.
        if (DateUtils.dateCompare(startTime, endTime) >= 0) {
            ToastUtil2.show(this, R.string.end_time_must_large_than_start_time);
            return isValidate;
        }

        isValidate = true;
        return isValidate;
    }

    /**
     * 请求控派成本
     */
    private void requestEstimate() {
        // The estimate request carries only the driver identity and the two times; the reason is
        // sent only with submitLeave.
        AskForLeaveParam sender = new AskForLeaveParam();
        sender.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        sender.driverId = DriverApplication.getLoginEngine().getDriverId();
        sender.startTime = startTimeView.getText().toString();
        sender.endTime = endTimeView.getText().toString();
        RequestSender.getInstance(this).startRequest(sender, ServiceMap.ESTIMATE_NUM_COST, 10, this);
    }

    /**
     * 提交请假条信息
     */
    private void submitLeave() {
        AskForLeaveParam sender = new AskForLeaveParam();
        sender.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        sender.driverId = DriverApplication.getLoginEngine().getDriverId();
        sender.driverName = DriverApplication.getLoginEngine().getUserName();
        sender.startTime = startTimeView.getText().toString();
        sender.endTime = endTimeView.getText().toString();
        sender.reason = reasonEdit.getText().toString();
        // operateType and operator are sent as fixed values; operator is the driver id turned into
        // a String by concatenating it with an empty string.
        sender.operateType = 2;
        sender.operator = DriverApplication.getLoginEngine().getDriverId() + "";
        // Submit goes through the same onHttpResult callback as the estimate, and the API name
        // tells the two apart.
        RequestSender.getInstance(this).startRequest(sender, ServiceMap.ASK_FOR_LEAVE, 10, this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        // The base handling runs first. This method does nothing more for a failed task, an empty
        // result or a null task.
        super.onHttpResult(task);
        if (task != null && task.result != null && task.isSuccess()) {
            if (task.serviceMap.getAPIName().equals(ServiceMap.ESTIMATE_NUM_COST.getAPIName())) {
                EstimateNumCostResult result = (EstimateNumCostResult) task.result;
                // The confirm message fills the resource with redispatchNum and redispatchCost,
                // and the leave is only sent when the user confirms. Both answers are logged to
                // ClickTracker under different button names.
                DialogUtils.showConfirmDialog(this, getString(R.string.confirm_ask_for_leave, result.data.redispatchNum, result.data.redispatchCost), new ConfirmCallback() {
                    @Override
                    public void callback(boolean confirmed) {
                        if (confirmed) {
                            submitLeave();
                        }
                        ClickTracker.getInstance().onClick("AskForLeaveActivity", confirmed ? "submitOkBtn" : "submitCancelBtn", "");
                    }
                });
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.ASK_FOR_LEAVE.getAPIName())) {
                AskForLeaveResult result = (AskForLeaveResult) task.result;
                // Success means that a holiday with a non-empty start and end came back. Otherwise
                // the page stays open and no toast is shown.
                if (result.data != null && result.data.holiday != null && !TextUtils.isEmpty(result.data.holiday.startTime) && !TextUtils.isEmpty(result.data.holiday.endTime)) {
                    ToastUtil2.show(this, R.string.ask_for_leave_submit_success);
                    // The result is set without a data intent, because the caller only checks the
                    // result code.
                    setResult(RESULT_SUBMITTED);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 追踪页面点击事件
        ClickTracker.getInstance().onBackKeyClick(this);
        // The back press is logged before super finishes the activity.
        super.onBackPressed();
    }

}
