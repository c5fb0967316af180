/*
 * Shows the reassignment reasons the server offers for one order as radio buttons, lets the driver
 * pick one, and runs three requests in turn. queryReDispatchReason is sent from onCreate to fill
 * the group. queryReDispatchInfo is sent on submit, and reDispatchConfirm is sent from
 * requestEndApi. Every response comes back through onHttpResult, which routes it by API name.
 * taskInfo, reDispatchFrom, reDispatchReason and unreachable carry state from one step to the
 * next. The static show helpers build no Intent for this activity; they pass the order id, flight
 * change type and source to QrnLauncher.loadQrnPage for the OrderDispatchView page.
 */
package com.preference.driver.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.DataMap;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.UnReachableReasons;
import com.preference.driver.data.response.UnreachableConfirmResult;
import com.preference.driver.data.send.TaskCountParam;
import com.preference.driver.data.send.UnreachableConfirmParam;
import com.preference.driver.database.DbHelper;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.KefuNavigator;
import app.common.JsonUtil;
import com.preference.driver.ui.activity.fragment.dialog.UnReachableConfirmDialog;
import com.preference.driver.ui.activity.fragment.dialog.UnReachableSuccessDialog;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.MyRadioButton;
import com.preference.driver.ui.view.NestRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;

import revision.driver.QrnLauncher;

public class UnreachableReasonActivity extends BaseNoticeActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate. ORDER_KEY is also the bundle key under which the success
     * dialog receives the order.
     */
    public static final String TYPE_KEY = "_TYPE";
    public static final String CLICK_FROM = "clickFrom";
    public static final String ORDER_KEY = "_order";
    public static final String CURRENT_REASON_KEY = "currentReasonKey";
    public static final int REQUEST_CODE_FIRST = 17;
    public static final int REQUEST_CODE_SECOND = 19;
    private NestRadioGroup reasonGroup;
    private View feedbackApplyView;
    private TaskListResult.TaskInfo taskInfo;
    /**
     * Reason text from the queryReDispatchInfo response; it is sent back as reDispatchReason in
     * the confirm request and shown on success.
     */
    private String reDispatchReason;
    private String reDispatchFrom;
    int reasonType;
    /**
     * Last data from queryReDispatchInfo. Its reDispatchCost is what onReDispatchSucceeded reports
     * as the money.
     */
    private UnreachableConfirmResult.Unreachable unreachable;
    private ScrollView scrollView;
    private View rootView;
    /**
     * Every checked change in reasonGroup posts message 0 here. The apply view is enabled only
     * while some button is checked, since -1 means none.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isEnable = reasonGroup.getCheckedRadioButtonId() != -1;
            feedbackApplyView.setEnabled(isEnable);
        }
    };
    /**
     * Position counted from 1 across passenger reasons and then driver reasons, taken from
     * CURRENT_REASON_KEY. The default -1 matches no button, so nothing is preselected.
     */
    private int checkedReasonIndex = -1;

    /**
     * Type 0 means the source comes only from the given from string.
     */
    public static void show(Activity context, TaskListResult.TaskInfo order, int resultCode, String from) {
        show(context, order, resultCode, 0, from);
    }

    /**
     * Passes on an empty from, so the source is derived from type by reasonCodeOf.
     */
    public static void show(Activity context, TaskListResult.TaskInfo order, int type) {
        show(context, order, -1, type);
    }

    /**
     * Resolves to the (int, String) overload with resultCode -1, which uses type 0.
     */
    public static void show(Activity context, TaskListResult.TaskInfo order, String from) {
        show(context, order, -1, from);
    }

    public static void show(Activity context, TaskListResult.TaskInfo order, int resultCode, int type) {
        show(context, order, resultCode, type, "");
    }

    /**
     * A null context does nothing. Any exception, such as malformed dataMap JSON or a null order,
     * is printed and no page is loaded.
     */
    public static void show(Activity context, TaskListResult.TaskInfo order, int resultCode, int type, String from) {
        if (context != null) {
            // Capacity 3 fits the at most three entries put below.
            HashMap<String, Object> map = new HashMap<>(3);
            try {
                map.put("orderId", order.orderId);
                if (!TextUtils.isEmpty(order.dataMap)) {
                    DataMap dataMap = JsonUtil.fromJson(order.dataMap, DataMap.class);
                    map.put("flightChgType", dataMap.flightChgType);
                }
                // An empty from with a nonzero type uses the type's code; for example, type 3 with
                // "" gives the case-3 code. A type with no case gives "".
                if (TextUtils.isEmpty(from) && type != 0) {
                    from = reasonCodeOf(type);
                }
                map.put("from", from);
                QrnLauncher.loadQrnPage(context, "OrderDispatchView", map);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unreachablereason, false);
        setTitle("改派原因");
        Intent intent = getIntent();
        // Without an intent or an order there is nothing to query, so the activity closes before
        // any view is set up.
        if (intent == null) {
            finish();
            return;
        }
        taskInfo = (TaskListResult.TaskInfo) intent.getSerializableExtra(ORDER_KEY);
        if (taskInfo == null) {
            finish();
            return;
        }
        checkedReasonIndex = intent.getIntExtra(CURRENT_REASON_KEY, -1);
        reasonType = intent.getIntExtra(TYPE_KEY, 0);
        reDispatchFrom = intent.getStringExtra(CLICK_FROM);
        if (TextUtils.isEmpty(reDispatchFrom) && reasonType != 0) {
            reDispatchFrom = reasonCodeOf(reasonType);
        }
        // Views must exist before the reasons request is sent, because its response adds buttons
        // to reasonGroup.
        initViews();
        TaskCountParam param = new TaskCountParam();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        param.reDispatchFrom = reDispatchFrom;
        // If dataMap fails to parse, the error is swallowed and flightChgType keeps the param's
        // default.
        if (!TextUtils.isEmpty(taskInfo.dataMap)) {
            try {
                DataMap dataMap = JsonUtil.fromJson(taskInfo.dataMap, DataMap.class);
                param.flightChgType = dataMap.flightChgType;
            } catch (Exception e) {
            }
        }
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        RequestSender sender = RequestSender.getInstance(this);
        // The response is handled by onHttpResult and then handleReDispatchReasons.
        sender.startRequest(param, ServiceMap.car_qb_drivorder_online_re_dispatch_queryReDispatchReason, 2, this);
    }

    /**
     * Needs at least one non-null list; otherwise the activity finishes. Passenger (objectReason)
     * buttons come first and are numbered from 1, then driver (subjectReason) buttons continue the
     * count. With 2 passenger and 3 driver reasons, the driver buttons get positions 3, 4 and 5,
     * so checkedReasonIndex 4 preselects the second driver reason.
     */
    private void populateReasons(UnReachableReasons.CancelReason reason) {
        if (reason != null && (reason.objectReason != null || reason.subjectReason != null)) {
            ArrayList<UnReachableReasons.Reason> subjectReasons = reason.subjectReason;
            ArrayList<UnReachableReasons.Reason> objectReasons = reason.objectReason;
            if (subjectReasons == null) {
                subjectReasons = new ArrayList<>();
            }
            if (objectReasons == null) {
                objectReasons = new ArrayList<>();
            }
            TextView subjectTitle = new TextView(this);
            TextView objectTitle = new TextView(this);
            // One LayoutParams instance with an 8dp top margin is shared by both section titles.
            NestRadioGroup.LayoutParams pairparams = new NestRadioGroup.LayoutParams(NestRadioGroup.LayoutParams.MATCH_PARENT, NestRadioGroup.LayoutParams.WRAP_CONTENT);
            pairparams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dimen8dp), 0, 0);
            subjectTitle.setLayoutParams(pairparams);
            objectTitle.setLayoutParams(pairparams);
            //乘客原因
            if (objectReasons != null && objectReasons.size() > 0) {
                objectTitle.setText(R.string.passenger_reason);
                reasonGroup.addView(objectTitle);
            }
            for (int i = 0; i < objectReasons.size(); i++) {
                objectTitle.setVisibility(View.VISIBLE);
                RadioButton button = createReasonButton();
                bindReason(objectReasons.get(i), button, (i + 1));
                reasonGroup.addView(button);
            }

            //司机原因
            if (subjectReasons != null && subjectReasons.size() > 0) {
                subjectTitle.setText(R.string.driver_reason);
                reasonGroup.addView(subjectTitle);
            }
            for (int i = 0; i < subjectReasons.size(); i++) {
                subjectTitle.setVisibility(View.VISIBLE);
                RadioButton button = createReasonButton();
                bindReason(subjectReasons.get(i), button, (i + 1 + objectReasons.size()));
                reasonGroup.addView(button);
            }

            //标题说明
            TextView tv_title = (TextView) findViewById(R.id.feedback_tips_title);
            TextView tv_info = (TextView) findViewById(R.id.feedback_tips);
            tv_title.setText(R.string.feedback_tips_title);
            // The tip is rendered as HTML only when non-empty; otherwise the tips view keeps its
            // layout text.
            if (!TextUtils.isEmpty(reason.subjectTip)) {
                tv_info.setText(Html.fromHtml(reason.subjectTip));
            }
        } else {
            finish();
        }

    }

    /**
     * Builds a row-style radio button. The default check mark is replaced with a transparent
     * drawable, and btn_radio is drawn at the left instead.
     */
    private MyRadioButton createReasonButton() {
        MyRadioButton button = new MyRadioButton(this);
        NestRadioGroup.LayoutParams buttonParams = new NestRadioGroup.LayoutParams(NestRadioGroup.LayoutParams.MATCH_PARENT, NestRadioGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dimen8dp), 0, 0);
        button.setLayoutParams(buttonParams);
        button.setBackgroundResource(R.drawable.bg_item_feedback_condition);
        button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        button.setMinHeight(getResources().getDimensionPixelSize(R.dimen.dimen50dp));
        Drawable drawable = getResources().getDrawable(R.drawable.btn_radio);
        // setCompoundDrawables uses the drawable's own bounds, so without these 52x52 pixel bounds
        // the icon would not show.
        drawable.setBounds(0, 0, 52, 52);
        button.setCompoundDrawables(drawable, null, null, null);
        button.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dimen8dp));
        button.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen8dp), 0, 0, 0);
        button.setTextColor(getResources().getColor(R.color.common_black));
        return button;
    }

    /**
     * The button id is the server reasonId, so the group's checked id leads straight back to this
     * button. The tag keeps the Reason that submit and the dialogs read.
     */
    private void bindReason(UnReachableReasons.Reason reason, RadioButton button, int i) {
        button.setId(reason.reasonId);
        button.setText(reason.des);
        button.setTag(reason);
        button.setVisibility(View.VISIBLE);
        // Checking here fires the group listener, which enables the apply view for a preselected
        // reason.
        if (checkedReasonIndex == i) {
            reasonGroup.check(button.getId());
        }
    }

    private RadioButton findRadioButton(int id) {
        return (RadioButton) findViewById(id);
    }

    /**
     * A null task is ignored. Successes are routed by API name. A failed reasons query always
     * finishes the activity. Other failures dismiss the confirm dialog only when bstatus is
     * present.
     */
    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if (task != null) {
            if (task.isSuccess()) {
                if (ServiceMap.car_qb_drivorder_online_re_dispatch_queryReDispatchReason.getAPIName().equals(task.serviceMap.getAPIName())) {
                    handleReDispatchReasons(task);
                } else if (ServiceMap.car_qb_drivorder_online_re_dispatch_queryReDispatchInfo.getAPIName().equals(task.serviceMap.getAPIName())) {
                    handleReDispatchInfo(task);
                } else if (ServiceMap.car_qb_drivorder_online_re_dispatch_reDispatchConfirm.getAPIName().equals(task.serviceMap.getAPIName())) {
                    dismissConfirmDialog();
                    onReDispatchSucceeded(reDispatchReason);
                }
            } else {
                if (ServiceMap.car_qb_drivorder_online_re_dispatch_queryReDispatchReason.getAPIName().equals(task.serviceMap.getAPIName())) {
                    if (task.result != null && task.result.bstatus != null) {
                        if (task.result.bstatus.code == 3011) {
                            DbHelper.getInstance().deleteTodoByOrderIdAndType(taskInfo.orderId, reasonType);
                            KefuNavigator.jump2OnlineKefu(this, "reasonFail");
                        } else {
                            showErrorMessage(task);
                        }
                    }
                    finish();
                } else {
                    if (task.result != null && task.result.bstatus != null) {
                        dismissConfirmDialog();
                        // Code 3010 shows the dialog that says the order cannot be reassigned; any
                        // other code shows the server's message.
                        if (task.result.bstatus.code == 3010) {
                            showCannotReDispatchDialog();
                        } else {
                            showErrorMessage(task);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a type to a source code. Types without a case, such as 8 or 9, give "", which callers
     * then send as the source.
     */
    private static String reasonCodeOf(int type) {
        String eventId = "";
        switch (type) {
            case 1:
                eventId = "app_dzx";
                break;
            case 2:
                eventId = "app_hbyw";
                break;
            case 3:
                eventId = "app_hbqx";
                break;
            case 4:
                eventId = "app_hbqf";
                break;
            case 5:
                eventId = "app_hblsqx";
                break;
            case 6:
                eventId = "app_hbtqdd";
                break;
            case 7:
                eventId = "app_hbdd";
                break;
            case 10:
                eventId = "app_cdyj";
                break;
            case 11:
                eventId = "app_xgsj";
                break;
        }
        return eventId;
    }
    /**
     * Callers check that result and bstatus are non-null first. An empty description shows no
     * toast.
     */
    private void showErrorMessage(NetworkTask task) {
        String showMsg = task.result.bstatus.des;
        if (!TextUtils.isEmpty(showMsg)) {
            ToastUtil2.show(UnreachableReasonActivity.this, showMsg);
        }
    }

    /**
     * A success value of 1 goes straight to the success path with no confirm dialog. Any other
     * value stores the reason and asks the driver to confirm. unreachable is set in both cases so
     * the cost is known later. Null data does nothing and leaves the apply view enabled.
     */
    private void handleReDispatchInfo(NetworkTask task) {
        if (task.result != null) {
            UnreachableConfirmResult confirmResult = (UnreachableConfirmResult) task.result;
            if (confirmResult.data != null) {
                UnreachableConfirmResult.Unreachable cancelResult = confirmResult.data;
                unreachable = cancelResult;
                if (cancelResult.success == 1) {
                    onReDispatchSucceeded(cancelResult.reason);
                } else {
                    reDispatchReason = cancelResult.reason;
                    showConfirmDialog(cancelResult);
                }
            }
        }
    }

    /**
     * A null result closes the activity. An empty reason set is closed by populateReasons.
     */
    private void handleReDispatchReasons(NetworkTask task) {
        if (task.result == null) {
            finish();
        } else {
            UnReachableReasons reasonsResult = (UnReachableReasons) task.result;
            populateReasons(reasonsResult.data);
        }
    }

    private void showCannotReDispatchDialog() {
        DbHelper.getInstance().deleteTodoByOrderId(taskInfo.orderId);
        String title = "提示";
        String info = "此订单无法改派";
        final String leftText = "确认";
        final String rightText = "联系客服";
        final String tag = "cannotDoUnreachable";
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        DialogUtil.DialogButtonListener listener = new DialogUtil.DialogButtonListener() {
            @Override
            protected void onRightBtnClick(FragmentManager fragmentManager) {
                KefuNavigator.jump2OnlineKefu((Activity) mContext, "gaipaiFailed");
                super.onRightBtnClick(fragmentManager);
                finish();
            }

            @Override
            protected void onLeftBtnClick(FragmentManager fragmentManager) {
                super.onLeftBtnClick(fragmentManager);
                finish();
            }
        };
        DialogUtil.show(fragmentManager, title, info, leftText, rightText, tag, true, listener, false);
    }


    /**
     * taskInfo is updated with the cause, terminatedOrderType 1 and the cost before the three
     * events are posted, so subscribers receive the changed order. The cost is set only when an
     * info response has stored unreachable.
     */
    private void onReDispatchSucceeded(String reason) {
        DbHelper.getInstance().deleteTodoByOrderId(taskInfo.orderId);
        UnReachableSuccessDialog dialog = new UnReachableSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER_KEY, taskInfo);
        bundle.putString("reason", reason);
        taskInfo.cancelCause = reason;
        taskInfo.terminatedOrderType = 1;
        if (unreachable != null) {
            bundle.putDouble("money", unreachable.reDispatchCost);
            taskInfo.reDispatchCost = unreachable.reDispatchCost;
        }
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "successDialog");
        EventBus.getDefault().post(new Event.TaskIngStatusChangedEvent(taskInfo, false));
        EventBus.getDefault().post(new Event.TaskAbortStatusChangedEvent(taskInfo));
        EventBus.getDefault().post(new Event.DriverReassignmentEvent(taskInfo));
    }

    /**
     * The apply view starts disabled until a reason is checked. Its clicks go through
     * SafeClickListener to this activity's onClick.
     */
    private void initViews() {
        reasonGroup = (NestRadioGroup) findViewById(R.id.radioGroup);
        feedbackApplyView = findViewById(R.id.feedback_apply);
        feedbackApplyView.setEnabled(false);
        feedbackApplyView.setOnClickListener(new SafeClickListener(this));
        scrollView = (ScrollView) findViewById(R.id.fb_scrollView);
        reasonGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                handler.sendEmptyMessage(0);
            }
        });
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        ));
    }

    /**
     * On every layout pass, compares the window's root height with the rootview height. For
     * example, 1920 minus 1100 is 820, which is over 200, so the scroll view jumps to its bottom.
     */
    private void setupKeyboardScrolling() {
        rootView = findViewById(R.id.rootview);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                if (heightDiff > 200) { // if more than 200 pixels, its probably a keyboard
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_apply:
                // Guards the case where the apply view is clicked with nothing checked.
                if (reasonGroup.getCheckedRadioButtonId() == -1) {
                    ToastUtil2.show(UnreachableReasonActivity.this, "请选择原因");
                    return;
                }
                submitReDispatch();
                break;
        }
    }

    /**
     * Sends the checked button's Reason, with its description, id and reasonType as isSubjective,
     * to queryReDispatchInfo. The answer goes to handleReDispatchInfo.
     */
    private void submitReDispatch() {
        View selectedButton = findViewById(reasonGroup.getCheckedRadioButtonId());
        final UnReachableReasons.Reason reason = (UnReachableReasons.Reason) selectedButton.getTag();
        UnreachableConfirmParam param = new UnreachableConfirmParam();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.orderId = taskInfo.orderId;
        param.reDispatchReason = reason.des;
        param.reDispatchReasonId = reason.reasonId;
        param.isSubjective = reason.reasonType;
        param.reDispatchFrom = reDispatchFrom;
        if (!TextUtils.isEmpty(taskInfo.dataMap)) {
            try {
                DataMap dataMap = JsonUtil.fromJson(taskInfo.dataMap, DataMap.class);
                param.flightChgType = dataMap.flightChgType;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RequestSender sender = RequestSender.getInstance(this);
        sender.startRequest(param, ServiceMap.car_qb_drivorder_online_re_dispatch_queryReDispatchInfo, 2, this);
    }

    /**
     * The "unreach" tag is what dismissConfirmDialog looks up. flightChgType is added to the
     * bundle only when dataMap parses.
     */
    private void showConfirmDialog(UnreachableConfirmResult.Unreachable cancelResult) {
        if (cancelResult != null) {
            View selectedButton = findViewById(reasonGroup.getCheckedRadioButtonId());
            UnReachableReasons.Reason reason = (UnReachableReasons.Reason) selectedButton.getTag();
            UnReachableConfirmDialog dialog = new UnReachableConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("unreach", cancelResult);
            bundle.putString("selectedReason", reason.des);
            if (!TextUtils.isEmpty(taskInfo.dataMap)) {
                try {
                    DataMap dataMap = JsonUtil.fromJson(taskInfo.dataMap, DataMap.class);
                    bundle.putInt("flightChgType", dataMap.flightChgType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "unreach");
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go through even if a network response arrives after
     * the activity's state has been saved.
     */
    private void dismissConfirmDialog() {
        Fragment cancel = getSupportFragmentManager().findFragmentByTag("unreach");
        if (cancel != null) {
            getSupportFragmentManager().beginTransaction().remove(cancel).commitAllowingStateLoss();
        }
    }

    /**
     * Sends the final confirmation. flightChgType comes from the value argument, not from dataMap.
     * The reason text comes from the info response, the reason id from cancelResult, and
     * isSubjective from the checked button.
     */
    public void requestEndApi(UnreachableConfirmResult.Unreachable cancelResult, int value) {
        View checkedButton = findViewById(reasonGroup.getCheckedRadioButtonId());
        UnReachableReasons.Reason reason = (UnReachableReasons.Reason) checkedButton.getTag();
        UnreachableConfirmParam param = new UnreachableConfirmParam();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.orderId = taskInfo.orderId;
        param.flightChgType = value;
        param.reDispatchReason = reDispatchReason;
        param.reDispatchReasonId = cancelResult.reasonId;
        param.isSubjective = reason.reasonType;
        param.isPay = cancelResult.isPay;
        param.reDispatchCost = cancelResult.reDispatchCost;
        param.reDispatchFrom = reDispatchFrom;
        // isNight is copied only when present, so otherwise the param keeps its default.
        if (cancelResult.isNight != null) {
            param.isNight = cancelResult.isNight;
        }
        param.frozenDuration = cancelResult.frozenDuration;
        RequestSender sender = RequestSender.getInstance(this);
        // On success, onHttpResult dismisses the confirm dialog and runs onReDispatchSucceeded.
        sender.startRequest(param, ServiceMap.car_qb_drivorder_online_re_dispatch_reDispatchConfirm, 2, this);
    }
}
