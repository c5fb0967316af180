package com.preference.driver.ui.activity.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.TodoData;
import com.preference.driver.data.response.Date2StringResult;
import com.preference.driver.data.send.Date2StringParam;
import com.preference.driver.data.send.LateNoticeParam;
import com.preference.driver.data.send.TodoOrderConfirmParam;
import com.preference.driver.data.send.UserChangeOrderParam;
import com.preference.driver.database.DbHelper;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.event.ActivityEventBus;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.SystemCall;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.KefuNavigator;
import app.common.SoundPlayer;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.ui.activity.BaseNoticeActivity;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.view.OrderRouteLayout;

import java.io.Serializable;

/**
 * 待处理订单
 */
public class OrderTODODialog extends BaseNoticeActivity implements View.OnTouchListener, com.preference.driver.ui
        .activity.fragment.ordering.OrderDialogCallback<TodoData> {
    /**
     * Message code for the delayed close that onTouch schedules; it is kept apart from code 1,
     * which carries the reminder-content result.
     */
    private static final int MSG_FINISH_DELAYED = 10;
    private static final String EXTRA_KEY = "__key";
    private static final String EXTRA_DATA_KEY = "__Datakey";

    private TodoData todoData;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity. onHttpResult sends the content result here, and onTouch sends the
     * delayed close.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 comes from onHttpResult after the content request succeeds. obj is null
                // when the response held no data; nothing is shown then, and the activity stays
                // open until a touch closes it.
                case 1:
                    // 接口返回
                    if (msg.obj != null && msg.obj instanceof Date2StringResult.Data) {
                        Date2StringResult.Data result = (Date2StringResult.Data) msg.obj;

                        // 接口会返回是否展示提示弹框
                        if (!result.isShow) {
                            // When the server reports isShow false, the stored to-do is removed
                            // and the activity closes without ever creating the fragment.
                            DbHelper.getInstance().delete(todoData);
                            QLog.log(QLog.LogTag.push, "isShow=0 orderId=" + todoData.getOrderId());
                            finish();
                            return;
                        }

                        QLog.log(QLog.LogTag.push, "prepare to Show " + todoData.getOrderId());

                        // The result is put into myBundle under EXTRA_DATA_KEY, and the fragment
                        // reads it back in onActivityCreated. The order id is used as the fragment
                        // tag.
                        orderNoticeFragment = new OrderTODODialog.OrderNoticeDialogFragment();
                        myBundle.putSerializable(EXTRA_DATA_KEY, result);
                        orderNoticeFragment.setArguments(myBundle);
                        orderNoticeFragment.show(getSupportFragmentManager(), todoData.getOrderId());

                        // Each shown reminder is also saved as a JPushInfo with pushType 8 and the
                        // to-do's data map and task info, then announced with
                        // HasNewPushNotifyEvent.
                        JPushInfo jPushInfo = new JPushInfo();
                        jPushInfo.pushType = 8;
                        jPushInfo.setDataMap(todoData.getDataMapString());
                        jPushInfo.setTaskInfo(todoData.getTaskInfo());
                        DbHelper.getInstance().save(jPushInfo);
                        EventBus.getDefault().post(new Event.HasNewPushNotifyEvent(jPushInfo));
                    }
                    break;
                // Runs 600 ms after a touch on the backdrop. It closes only if the dialog is still
                // not visible by then, so a touch made while the content is loading does not
                // cancel a dialog that appeared in the meantime.
                case MSG_FINISH_DELAYED:
                    if (orderNoticeFragment == null || !orderNoticeFragment.isVisible()) {
                        finish();
                    }
                    break;
            }
        }
    };
    private OrderNoticeDialogFragment orderNoticeFragment;

    public static void show(TodoData todoData) {
        if (todoData != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(DriverApplication.getContext(), OrderTODODialog.class);
            intent.putExtra(EXTRA_KEY, todoData);
            DriverApplication.getContext().startActivity(intent);
        }
    }

    /**
     * Posts the value 2 on ActivityEventBus; finish() calls it each time,
     * finishWithoutNextAndDeleteSelfSql does not.
     */
    private static void postRefreshEvent() {
        ActivityEventBus.getInstance().post(2);
    }

    /**
     * 请求接口获取弹框详细内容
     */
    void requestRemindContent(TodoData todoData) {
        // Driver id, phone sign and city come from the login engine; booking time and order id
        // come from the task info, so the caller must have checked that getTaskInfo is not null.
        // Passing this routes the response to onHttpResult.
        Date2StringParam param = new Date2StringParam();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.bookTime = todoData.getTaskInfo().bookTime;
        param.cityCode = DriverApplication.getLoginEngine().getDriverCityCode();
        param.type = todoData.getType();
        param.orderId = todoData.getTaskInfo().orderId;
        RequestSender.getInstance(DriverApplication.getContext()).startRequest(param, ServiceMap
                .car_qb_drivorderNotice_remind_content, 1, this);
    }

    /**
     * Returns false while the content is loading or after the server said not to show, because the
     * fragment does not exist yet.
     */
    public boolean isDialogShowing() {
        if (null != orderNoticeFragment)
            return orderNoticeFragment.isVisible();
        return false;
    }

    /**
     * Back does not go to the previous screen; it runs the full finish, with wake-lock release and
     * refresh event.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Every close path through finish releases the wake lock and posts the refresh event before
     * the activity is torn down.
     */
    @Override
    public void finish() {
        releaseWakeLock();
        postRefreshEvent();
        super.finish();
    }

    /**
     * Differs from finish in two ways: it deletes the stored to-do first, and it skips
     * postRefreshEvent.
     */
    public void finishWithoutNextAndDeleteSelfSql() {
        if (todoData != null) {
            DbHelper.getInstance().delete(todoData);
        }
        releaseWakeLock();
        super.finish();
    }

    /**
     * Returns an empty string, not null, when no to-do has been loaded.
     */
    public String getOrderID() {
        return this.todoData != null ? this.todoData.getOrderId() : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView; here it also runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traslate);
        Serializable todoDataSerializable = getIntent().getSerializableExtra(EXTRA_KEY);
        // A missing extra, or one of another type, takes the else branch and closes at once.
        if (todoDataSerializable != null && todoDataSerializable instanceof TodoData) {
            todoData = (TodoData) todoDataSerializable;

            // Task info is required because requestRemindContent and the fragment read the booking
            // time, order id and route from it.
            if (todoData == null || todoData.getTaskInfo() == null) {
                finish();
                return;
            }

            // Types outside the accepted set close the activity before any network call is made.
            if (!isSupportedType(todoData)) {
                finish();
                return;
            }

            // 内容部分用户点击时,结束activity
            findViewById(R.id.view).setOnTouchListener(this);
            requestRemindContent(todoData);
        } else {
            finish();
        }
    }

    /**
     * Accepts types 1 to 7, 10 and 11. For example, type 8 falls to default, is logged and returns
     * false. The fragment later switches on the server's noticeData.type, not on this value.
     */
    private boolean isSupportedType(TodoData todoData) {
        switch (todoData.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
                break;
            default:
                QLog.log(QLog.LogTag.push, "Type不在范围内 " + todoData.getType());
                return false;
        }
        return true;
    }

    /**
     * Called by the fragment in onActivityCreated to get the to-do this activity was started with.
     */
    @Override
    public TodoData getData() {
        return todoData;
    }

    @Override
    public void doSth() {
    }

    /**
     * Returns 0 when there is no to-do; 0 is not one of the accepted types.
     */
    public int getType() {
        return todoData != null ? todoData.getType() : 0;
    }

    /**
     * The fragment calls this from onDetach, so any dismissal of the dialog also ends the
     * activity.
     */
    @Override
    public void onDialogDetach() {
        finish();
    }

    /**
     * Tells the requests apart by API name. super runs first. A null task or service map closes
     * the activity.
     */
    @Override
    public void onHttpResult(NetworkTask networkTask) {
        super.onHttpResult(networkTask);
        if (networkTask != null && networkTask.serviceMap != null) {
            if (ServiceMap.car_qb_drivorderNotice_lateAlarm_driverOpr.getAPIName().equals(networkTask.serviceMap
                    .getAPIName())) {
                // The param is cast before the success check, so it is available to both branches.
                LateNoticeParam param = (LateNoticeParam) networkTask.param;
                // On success the to-do is deleted only when delOrderDb was set, and the dialog
                // closes either way. On failure the dialog closes only when delOrderDb is false.
                // For example, requestLateAlarm(1, true) failing leaves the dialog open, while
                // requestLateAlarm(3, false) failing still closes it.
                if (networkTask.isSuccess()) {
                    if (networkTask.param != null) {
                        if (param.delOrderDb) {
                            DbHelper.getInstance().delete(todoData);
                        }
                        orderNoticeFragment.quitTTSOrder();
                    }
                } else {
                    if (!param.delOrderDb) {
                        orderNoticeFragment.quitTTSOrder();
                    }
                }
            } else if (ServiceMap.car_qb_drivorderNotice_update_remind.getAPIName().equals(networkTask
                    .serviceMap.getAPIName())) {
                // Both the ok and cannot-go paths use this request. Only success deletes the to-do
                // and closes the dialog; a failure leaves it on screen.
                if (networkTask.isSuccess()) {
                    DbHelper.getInstance().delete(todoData);
                    orderNoticeFragment.quitTTSOrder();
                }
            } else if (ServiceMap.car_qb_drivorderNotice_remind_content.getAPIName().equals(networkTask
                    .serviceMap.getAPIName())) {
                // On success the data goes to the handler as code 1, and obj stays null unless the
                // result is a Date2StringResult with non-null data. A failure closes the activity
                // because there is nothing to show.
                if (networkTask.isSuccess()) {
                    Message msg = new Message();
                    msg.what = 1;
                    if (networkTask.result != null && networkTask.result instanceof Date2StringResult) {
                        Date2StringResult result = (Date2StringResult) networkTask.result;
                        if (result.data != null) {
                            msg.obj = result.data;
                        }
                    }
                    handler.sendMessage(msg);
                } else {
                    QLog.log(QLog.LogTag.http, "onHttpResult  failed");
                    finish();
                }

            } else if (ServiceMap.car_qb_drivorder_driver_userchange_accept.getAPIName().equals
                    (networkTask.serviceMap.getAPIName())) {
                // Handles the answer to a type 11 notice in the same way as an update-remind
                // request: on success it deletes the to-do and closes the dialog.
                if (networkTask.isSuccess()) {
                    DbHelper.getInstance().delete(todoData);
                    orderNoticeFragment.quitTTSOrder();
                }
            }
        } else {
            finish();
        }

    }

    /**
     * Always returns false, so the touch is never consumed. Missing task info closes the activity
     * at once.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (todoData == null || todoData.getTaskInfo() == null) {
            finish();
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN counts, and only while no dialog is visible; the handler checks
                // visibility again when the 600 ms delay ends.
                if (!isDialogShowing()) {
                    handler.sendEmptyMessageDelayed(MSG_FINISH_DELAYED, 600);
                }
                break;
        }
        return false;
    }

    /**
     * The dialog itself. It gets the to-do from the host through parentCallback and the server
     * content from its arguments. It uses the notice type to choose its views and button handlers,
     * and it sends the driver's choice with the host activity as the request callback.
     */
    public static class OrderNoticeDialogFragment extends BaseDialogFragment {

        private View rootView; // 弹框布局
        private TextView titleText; // 标题
        private ImageView serviceTypeImage; // 服务类型
        private ImageView sellTypeImage; // 销售类型
        private ImageView changeServiceTypeImage; // 变更时间的服务类型
        private ImageView changeSellTypeImage; // 变更时间的销售类型
        private TextView changeTipText; // 变更时间提示
        private View dialogThirdLayout;
        private View cancelButton2;
        private View blueButtonContainer; // 两个蓝色按钮的容器
        private View blueButton1; // 蓝色按钮1
        private View blueButton2; // 蓝色按钮2
        private View timeContainer; // 时间区域
        private View changeTimeContainer; // 变更时间布局区域

        private TextView contactOnlineText; // 在线改派/联系客服
        private TextView okButton; // 可以去
        private TextView dateText; // date
        private TextView weekText; // week
        private TextView timeText; // time
        private TextView cancelButton; // 无法去
        private TextView line1Button; // 第一行按钮
        private TextView connectUserButton; // 联系乘客按钮
        private TextView oldDateText; // 原日期
        private TextView newDateText; // 新日期

        private OrderRouteLayout routeLayout; // 路线布局

        private Date2StringResult.Data noticeData; // 服务器返回的弹框内容
        private TodoData todoData;

        /**
         * Set in onAttach only when the host implements OrderDialogCallback; onActivityCreated
         * uses it without a null check.
         */
        com.preference.driver.ui.activity.fragment.ordering.OrderDialogCallback<TodoData> parentCallback;
        /**
         * 返回页面时需要关闭弹框
         */
        boolean orderReassigned;
        /**
         * Created only for delayed speech. onDetach uses it together with delayedTts to cancel a
         * prompt that has not played yet.
         */
        Handler delayHandler;

        Runnable delayedTts;

        {
            // Assigned in an instance initializer even though the field is declared further down;
            // Java allows assignment to a later field. The field has no initializer of its own, so
            // this value is kept. SafeClickListener wraps every button handler.
            clickListener = new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before the to-do or the server content is loaded are ignored.
                    if (todoData == null || todoData.getTaskInfo() == null || noticeData == null) {
                        return;
                    }
                    switch (v.getId()) {

                        // For type 7, dial customer service, delete the to-do and close.
                        // Otherwise, if online reassignment is not allowed, open the online
                        // service page and report: type 10 sends late-alarm choice 3 with
                        // deletion, and other types send update-remind 3.
                        case R.id.dialog_cancel_btn: // 无法去
                        case R.id.dialog_cancel_btn2:
                            if (noticeData.type == 7) {
                                SystemCall.dialKEFU(getActivity()); // 电话客服
                                DbHelper.getInstance().deleteTodoByOrderId(todoData.getOrderId());
                                quitTTSOrder();
                            } else {
                                if (!OrderUtils.canReassignmentOrderOnline(getActivity(), todoData.getTaskInfo())) {
                                    KefuNavigator.jump2OnlineKefu(getActivity());
                                    if (noticeData.type == 10) {
                                        requestLateAlarm(3, true);
                                    } else {
                                        requestUpdateRemind(3);
                                    }
                                    ClickTracker.getInstance().onClick("TODODialog", "CannotGo", "orderId=" + todoData
                                            .getOrderId() + "_type=" + noticeData.type);
                                } else {
                                    // When reassignment is allowed: types 3 and 5 contact the
                                    // passenger, delete the to-do and set orderReassigned so
                                    // onResume closes the dialog; type 11 sends option 2; other
                                    // types open the unreachable-reason screen.
                                    if (noticeData.type == 3 || noticeData.type == 5) { // 直接弹出联系乘客小窗口
                                        todoData.getTaskInfo().connectDialogShowType = 1;
                                        contactUser();
                                        DbHelper.getInstance().deleteTodoByOrderId(todoData.getOrderId());
                                        orderReassigned = true;
                                    } else if (noticeData.type == 11) {
                                        requestUserChangeAccept(2);
                                        ClickTracker.getInstance().onClick("TODODialog", "CannotGo", "orderId=" + todoData
                                                .getOrderId() + "_type=" + noticeData.type);
                                    } else {
                                        UnreachableReasonActivity.show(getActivity(), todoData.getTaskInfo(), noticeData.type);
                                        ClickTracker.getInstance().onClick("TODODialog", "CannotGo", "orderId=" + todoData
                                                .getOrderId() + "_type=" + noticeData.type);
                                        // Type 10 reports choice 3 without deletion, and the
                                        // dialog closes when the response arrives. Other types
                                        // close at once without any request.
                                        if (noticeData.type == 10) {
                                            requestLateAlarm(3, false);
                                        } else {
                                            quitTTSOrder();
                                        }
                                    }
                                }
                            }
                            break;
                        case R.id.connect_user:
                            //联系用户
                            if (noticeData.type == 3 || noticeData.type == 5) {
                                KefuNavigator.jump2OnlineKefu(getActivity());
                                DbHelper.getInstance().deleteTodoByOrderId(todoData.getOrderId());
                                ClickTracker.getInstance().onClick("TODODialog", "contactKeFu", "orderId=" + todoData
                                        .getOrderId() + "_type=" + noticeData.type);
                                quitTTSOrder();
                            } else {
                                if (noticeData.type == 2) {
                                    todoData.getTaskInfo().connectDialogShowType = 2;
                                }
                                if (noticeData.type == 7) {
                                    todoData.getTaskInfo().connectDialogShowType = 1;
                                }
                                // 联系乘客
                                contactUser();
                                if (noticeData.type == 2 || noticeData.type == 7) {
                                    DbHelper.getInstance().deleteTodoByOrderId(todoData.getOrderId());
                                    orderReassigned = true;
                                }
                            }
                            break;
                        // Type 11 sends option 1, while the cancel buttons send option 2. Every
                        // other type sends update-remind 2, which setupButtons' sibling method
                        // maps to priority 2.
                        case R.id.dialog_ok_btn: // 司机可以去 ,司机已知晓
                            if (noticeData.type == 11) {
                                requestUserChangeAccept(1);
                            } else {
                                requestUpdateRemind(2);
                            }
                            ClickTracker.getInstance().onClick("TODODialog", "CanGo", "orderId=" + todoData.getOrderId() +
                                    "_type=" + noticeData.type);
                            break;
                        // Late-alarm choice 1 with deletion. If the request fails, the dialog
                        // stays open because delOrderDb is true.
                        case R.id.dialog_blue1:
                            requestLateAlarm(1,true);
                            break;
                        case R.id.dialog_blue2:
                            // An empty noticeContent gets a default prompt written back into
                            // noticeData, so later taps reuse it. The late-alarm choice 2 is sent
                            // only when the driver confirms.
                            if (TextUtils.isEmpty(noticeData.noticeContent)) {
                                noticeData.noticeContent = "请确认已经与乘客协商了用车时间";
                            }
                            DialogUtils.showConfirmDialog(getActivity(), "确定", "返回", noticeData.noticeContent, "提示", new ConfirmCallback() {
                                @Override
                                public void callback(boolean select) {
                                    if (select) {
                                        // 提交晚到请求
                                        requestLateAlarm(2,true);
                                    }
                                }
                            });
                            break;
                    }
                }
            });
        }
        SafeClickListener clickListener;

        /**
         * orderReassigned is set before the driver leaves for the contact flow. Coming back here
         * closes the dialog, and with it the activity.
         */
        @Override
        public void onResume() {
            super.onResume();
            if (orderReassigned) {
                quitTTSOrder();
            }
        }

        /**
         * Does nothing when the passenger phone is empty. The callers still delete the to-do and
         * set orderReassigned in that case.
         */
        private void contactUser() {
            if (!TextUtils.isEmpty(todoData.getTaskInfo().passengerPhone)) {
                String serviceCode = getServiceTypeCode(noticeData.type);
                OrderUtils.contactPassenger(getActivity(), this.todoData.getTaskInfo(), serviceCode, 0);
                ClickTracker.getInstance().onClick("TODODialog", "contactUser", "orderId=" + todoData.getOrderId() + "_type=" + noticeData.type);
            }
        }

        /**
         * Maps a notice type to the code passed to contactPassenger. Types 1 to 7, 10 and 11 each
         * have a code; any other type gets an empty string.
         */
        private String getServiceTypeCode(int type) {
            String code = "";
            switch (type) {
                case 1:
                    code = "app_dzx";
                    break;
                case 2:
                    code = "app_hbyw";
                    break;
                case 3:
                    code = "app_hbqx";
                    break;
                case 10:
                    code = "app_cdyj";
                    break;
                case 11:
                    code = "app_xgsj";
                    break;
                case 7:
                    code = "app_hbdd";
                    break;
                case 4:
                    code = "app_hbqf";
                    break;
                case 5:
                    code = "app_hblsqx";
                    break;
                case 6:
                    code = "app_hbtqdd";
                    break;
            }
            return code;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The style is set before super.onCreate. setCancelable(false) means the back key and
            // outside taps cannot dismiss the dialog, so only the button paths close it.
            setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
            super.onCreate(savedInstanceState);

            setCancelable(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The inflated root is kept because findViews looks up every child from it.
            rootView = inflater.inflate(R.layout.dialog_order_todo, container);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The to-do comes from the host and the content from the arguments; if either is
            // missing, the dialog dismisses itself before touching any views.
            todoData = parentCallback.getData();
            if (todoData == null) {
                dismissAllowingStateLoss();
                return;
            }

            Bundle argument = getArguments();
            if (argument == null) {
                dismissAllowingStateLoss();
                return;
            }

            noticeData = (Date2StringResult.Data) argument.getSerializable(EXTRA_DATA_KEY);
            if (noticeData == null) {
                dismissAllowingStateLoss();
                return;
            }

            // findViews must run before populateView, which writes to those views; playVoiceNotice
            // runs last, once the content is known to be present.
            findViews();
            populateView();
            playVoiceNotice();
        }

        private void playVoiceNotice() {
            // Voice is on unless the driver has turned OPEN_VOICE off. The spoken text joins title
            // and content with a full-width comma, so title A and content B gives "A，B".
            boolean openVoice = AccountSettings.getMySettingBoolean(getActivity(), AccountSettings.AccountField.OPEN_VOICE, true);
            if (openVoice) {
                String ttsContent = noticeData.title + "，" + noticeData.content;

                // Type 10 plays sound 3 and speaks after 2.5 s. Every other type plays sound 2 and
                // speaks at once.
                if (noticeData.type == 10) { // 提示音后延迟2.5秒播报tts
                    SoundPlayer.play(3);
                    final String yyText = ttsContent;
                    playDelayedTts(yyText);
                } else {
                    SoundPlayer.play(2);
                    TtsPlayer.getInstance().play(ttsContent);
                }
            }
        }

        private void playDelayedTts(final String text) {
            try {
                // Uses the main looper, and the runnable is kept in a field so onDetach can remove
                // it if the dialog closes within 2500 ms.
                delayHandler = new Handler(Looper.getMainLooper());
                delayedTts = new Runnable() {

                    @Override
                    public void run() {
                        TtsPlayer.getInstance().play(text);
                    }
                };
                delayHandler.postDelayed(delayedTts, 2500l);
            } catch (Exception e) {

            }

        }

        private void populateView() {
            // Without task info there is no time, route or icon to show, so the dialog closes.
            if (todoData.getTaskInfo() == null) {
                dismissAllowingStateLoss();
                return;
            }

            titleText.setText(noticeData.title);

            // A result of -1 means no icon, and both icon views are hidden. Otherwise type 11 uses
            // the change-layout icon view and all other types use the normal one.
            int resId = ServiceConstant.getImageResourceByServcieType(todoData.getTaskInfo().serviceType);
            if (resId != -1) {
                if(noticeData.type == 11){
                    changeServiceTypeImage.setVisibility(View.VISIBLE);
                    changeServiceTypeImage.setImageResource(resId);
                }else {
                    serviceTypeImage.setVisibility(View.VISIBLE);
                    serviceTypeImage.setImageResource(resId);
                }
            } else {
                serviceTypeImage.setVisibility(View.GONE);
                changeServiceTypeImage.setVisibility(View.GONE);
            }

            resId = ServiceConstant.getImageResourceBySellType(todoData.getTaskInfo().saleType);
            if (resId != -1) {
                if(noticeData.type == 11){
                    changeSellTypeImage.setVisibility(View.VISIBLE);
                    changeSellTypeImage.setImageResource(resId);
                }else {
                    sellTypeImage.setVisibility(View.VISIBLE);
                    sellTypeImage.setImageResource(resId);
                }
            } else {
                sellTypeImage.setVisibility(View.GONE);
                changeSellTypeImage.setVisibility(View.GONE);
            }

            // Type 11 swaps the booking-time block for the old and new times from the data map,
            // each shown as date, week and time separated by two spaces. The other types show the
            // task's booking time.
            if(noticeData.type == 11){
                changeTimeContainer.setVisibility(View.VISIBLE);
                timeContainer.setVisibility(View.GONE);
                changeTipText.setText(Html.fromHtml("该订单" + "<font color='#4A90E2'>" + "乘客已修改用车时间" + "</font>" + "请确认能否继续服务"));
                oldDateText.setText(DateUtils.formatDriverDate(getActivity(), todoData.getDataMap().oldOrderTime) + "  " +
                        DateUtils.formatDriverWeek(getActivity(), todoData.getDataMap().oldOrderTime) + "  " +
                        DateUtils.formatDriverTime(getActivity(), todoData.getDataMap().oldOrderTime));
                newDateText.setText(DateUtils.formatDriverDate(getActivity(), todoData.getDataMap().newOrderTime) + "  " +
                        DateUtils.formatDriverWeek(getActivity(), todoData.getDataMap().newOrderTime) + "  " +
                        DateUtils.formatDriverTime(getActivity(), todoData.getDataMap().newOrderTime));

            }else {
                changeTimeContainer.setVisibility(View.GONE);
                timeContainer.setVisibility(View.VISIBLE);
                dateText.setText(DateUtils.formatDriverDate(getActivity(), todoData.getTaskInfo().bookTime));
                weekText.setText(DateUtils.formatDriverWeek(getActivity(), todoData.getTaskInfo().bookTime));
                timeText.setText(DateUtils.formatDriverTime(getActivity(), todoData.getTaskInfo().bookTime));
            }

            // The route, the multi-order tips and the flight number are filled for every type; the
            // notice content is added as tips only for types other than 11.
            routeLayout.initRouteView(todoData.getTaskInfo());
            routeLayout.initMultiTipsView(todoData.getTaskInfo(), false);
            routeLayout.initFlightNoView(todoData.getTaskInfo(), true);
            if(noticeData.type != 11){
                routeLayout.initTips(noticeData.content);
            }

            setupButtons();

            // 预计到达时间更换逻辑
            if (noticeData.type == 10 && todoData.getDataMap() != null && !TextUtils.isEmpty(todoData.getDataMap().maxArriveTime)) {
                String flightNo;
                String arrTime;
                if (todoData.getTaskInfo().userOrderList != null && todoData.getTaskInfo().userOrderList.size() > 0) {
                    flightNo = todoData.getTaskInfo().userOrderList.get(0).flightNo;
                    arrTime = todoData.getTaskInfo().userOrderList.get(0).arrTime;
                } else {
                    flightNo = todoData.getTaskInfo().flightNo;
                    arrTime = todoData.getTaskInfo().arrTime;
                }
                if (todoData.getDataMap().maxArriveTime.equals(arrTime)) {// 预计晚于本次航班预计到达时间
                    dateText.setTextColor(getResources().getColor(R.color.gray_888));
                    weekText.setTextColor(getResources().getColor(R.color.gray_888));
                    timeText.setTextColor(getResources().getColor(R.color.gray_888));
                    routeLayout.initFlightNoViewWithAttation(flightNo, arrTime);
                }
            }
        }

        /**
         * The ok button always gets the listener. The two reassignment labels depend on whether
         * online reassignment is allowed, and the type branches below may replace them.
         */
        private void setupButtons() {
            okButton.setOnClickListener(clickListener);

            if (OrderUtils.canReassignmentOrderOnline(getActivity(), todoData.getTaskInfo())) {
                contactOnlineText.setText(R.string.reassignment_online);
                cancelButton.setText(R.string.reassignment_online2);
            } else {
                contactOnlineText.setText(R.string.reassignment_custom_service);
                cancelButton.setText(R.string.reassignment_custom_service2);
            }

            // Switches on the server's notice type. Types without a case, such as 8, take the
            // default layout with the third row and the contact buttons.
            switch (noticeData.type) {
                case 1:
                    dialogThirdLayout.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setOnClickListener(clickListener);
                    break;
                // Types 2, 3, 5, 7 and 10 hide the ok button and show the third row. Its cancel
                // button and contact button carry the listener; only the labels and colors differ
                // between types.
                case 2:
                    okButton.setVisibility(View.GONE);
                    dialogThirdLayout.setVisibility(View.VISIBLE);
                    line1Button.setText(R.string.cannot_go); // 无法去
                    contactOnlineText.setText(R.string.reassignment_online);
                    cancelButton2.setOnClickListener(clickListener);
                    connectUserButton.setText(R.string.tell_user_by_sms); // 通知乘客
                    connectUserButton.setBackgroundResource(R.drawable.btn_light_blue);
                    connectUserButton.setTextColor(Color.WHITE);
                    connectUserButton.setOnClickListener(clickListener);
                    cancelButton.setVisibility(View.GONE);
                    break;
                case 3:
                case 5:
                    okButton.setVisibility(View.GONE);
                    dialogThirdLayout.setVisibility(View.VISIBLE);
                    contactOnlineText.setText(R.string.call_passenger);
                    cancelButton2.setOnClickListener(clickListener);
                    connectUserButton.setText(R.string.contact_servicer);
                    connectUserButton.setOnClickListener(clickListener);
                    cancelButton.setVisibility(View.GONE);
                    line1Button.setVisibility(View.GONE);
                    break;
                // Type 11 keeps the two bottom buttons, sets their labels to can_service on
                // cancelButton and can_not_service on okButton, and swaps their fill styles.
                case 11:
                    dialogThirdLayout.setVisibility(View.GONE);
                    cancelButton.setText(R.string.can_service);
                    okButton.setText(R.string.can_not_service);
                    cancelButton.setOnClickListener(clickListener);
                    okButton.setBackgroundResource(R.drawable.shape_rectangle_3circle_blueline_whitecenter);
                    cancelButton.setBackgroundResource(R.drawable.shape_rectangle_3circle_bluecenter);
                    okButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    break;
                // Types 4 and 6 show the reassignment and can-go pair on the two bottom buttons.
                case 4:
                case 6:
                    dialogThirdLayout.setVisibility(View.GONE);
                    cancelButton.setText(R.string.reassignment_online2);
                    okButton.setText(R.string.can_go);
                    cancelButton.setOnClickListener(clickListener);
                    okButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    okButton.setVisibility(View.GONE);
                    dialogThirdLayout.setVisibility(View.VISIBLE);
                    line1Button.setText(R.string.no_punish); // 不算放鸽子
                    contactOnlineText.setText(R.string.tell_kefu_cannot_go); // 告知客服无法去
                    cancelButton2.setOnClickListener(clickListener);
                    connectUserButton.setText(R.string.userlist);
                    connectUserButton.setBackgroundResource(R.drawable.btn_light_blue);
                    connectUserButton.setTextColor(Color.WHITE);
                    connectUserButton.setOnClickListener(clickListener);
                    cancelButton.setVisibility(View.GONE);
                    break;
                // Type 10 also shows the two blue buttons, which send late-alarm choices 1 and 2.
                case 10:
                    okButton.setVisibility(View.GONE);
                    blueButtonContainer.setVisibility(View.VISIBLE);
                    blueButton1.setOnClickListener(clickListener);
                    blueButton2.setOnClickListener(clickListener);
                    cancelButton2.setOnClickListener(clickListener);
                    connectUserButton.setOnClickListener(clickListener);
                    contactOnlineText.setText(R.string.reassignment_online);
                    dialogThirdLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    dialogThirdLayout.setVisibility(View.VISIBLE);
                    cancelButton2.setOnClickListener(clickListener);
                    connectUserButton.setOnClickListener(clickListener);
                    cancelButton.setVisibility(View.GONE);
            }
        }

        // 更新待办提醒状态
        void requestUpdateRemind(int orderRemind) {
            // orderRemind is 2 from the ok button and 3 from cannot-go, so priority is 2 and 1
            // respectively. The host activity is cast to Request.RequestCallback, so it must
            // implement that interface or the cast throws.
            QLog.log(QLog.LogTag.http, "请求update_orderRemind_new接口  orderId=" + todoData.getOrderId());
            TodoOrderConfirmParam param = new TodoOrderConfirmParam();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();
            param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            param.orderId = todoData.getTaskInfo().orderId;
            param.orderRemind = orderRemind;
            param.type = noticeData.type;
            param.deadLineTime = noticeData.deadLineTime;
            int priority = orderRemind == 2 ? 2 : 1;
            RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.car_qb_drivorderNotice_update_remind, priority, (Request.RequestCallback)getActivity());
        }

        // 提交司机对晚到提醒的操作
        private void requestLateAlarm(int driverOpr_reachOrder, boolean deleteOrderSql) {
            // The type sent is the to-do's own type, not noticeData.type. lateUid is sent only
            // when the data map has one. Priority is 2 only for choice 3 with deletion: (3, true)
            // gives 2, while (3, false), (1, true) and (2, true) give 1.
            LateNoticeParam param = new LateNoticeParam();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();
            param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            param.orderId = todoData.getTaskInfo().orderId;
            param.driverOpr = driverOpr_reachOrder;
            param.type = todoData.getType();
            param.delOrderDb = deleteOrderSql;
            if (todoData.getDataMap() != null && !TextUtils.isEmpty(todoData.getDataMap().lateUid)) {
                param.lateUid = todoData.getDataMap().lateUid;
            }
            int priority = deleteOrderSql && driverOpr_reachOrder == 3 ? 2 : 1;
            RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.car_qb_drivorderNotice_lateAlarm_driverOpr, priority, (Request.RequestCallback) getActivity());
        }

        // 乘客修改用车时间后司机确认能否继续服务(type=11)
        private void requestUserChangeAccept(int option) {
            // Option 1 comes from the ok button and option 2 from the cancel buttons; the priority
            // is always 2.
            UserChangeOrderParam param = new UserChangeOrderParam();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();
            param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            param.orderId = todoData.getTaskInfo().orderId;
            param.option = option;
            RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.car_qb_drivorder_driver_userchange_accept, 2, (Request.RequestCallback)getActivity());
        }

        /**
         * rootView is set in onCreateView, so this must not run before it.
         */
        private void findViews() {
            titleText = (TextView) rootView.findViewById(R.id.tts_title);
            serviceTypeImage = (ImageView) rootView.findViewById(R.id.order_service_type);
            sellTypeImage = (ImageView) rootView.findViewById(R.id.sell_type);
            changeServiceTypeImage = (ImageView)rootView.findViewById(R.id.order_service_type_change);
            changeSellTypeImage = (ImageView)rootView.findViewById(R.id.sell_type_change);
            changeTipText = (TextView)rootView.findViewById(R.id.change_tip);
            dialogThirdLayout = rootView.findViewById(R.id.dialog_third);
            cancelButton2 = rootView.findViewById(R.id.dialog_cancel_btn2);
            connectUserButton = (TextView) rootView.findViewById(R.id.connect_user);
            okButton = (TextView) rootView.findViewById(R.id.dialog_ok_btn);
            timeContainer = rootView.findViewById(R.id.time_container);
            changeTimeContainer = rootView.findViewById(R.id.change_time_container);
            oldDateText = (TextView)rootView.findViewById(R.id.txt_olddate);
            newDateText = (TextView)rootView.findViewById(R.id.txt_newdate);
            dateText = (TextView) rootView.findViewById(R.id.tts_date);
            weekText = (TextView) rootView.findViewById(R.id.tts_week);
            timeText = (TextView) rootView.findViewById(R.id.tts_time);
            routeLayout = (OrderRouteLayout) rootView.findViewById(R.id.order_route_layout);
            contactOnlineText = (TextView) rootView.findViewById(R.id.txt_contact_online);
            cancelButton = (TextView) rootView.findViewById(R.id.dialog_cancel_btn);
            line1Button = (TextView) rootView.findViewById(R.id.line1_btn);
            blueButtonContainer = rootView.findViewById(R.id.blue_2btn_container);
            blueButton1 = rootView.findViewById(R.id.dialog_blue1);
            blueButton2 = rootView.findViewById(R.id.dialog_blue2);
        }

        // 停止提示音和播报并关闭弹框
        public void quitTTSOrder() {
            SoundPlayer.stop(2);
            ActivityStack.getInstance().pop(getActivity());
            TtsPlayer.getInstance().stop();
            dismissAllowingStateLoss();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (activity instanceof com.preference.driver.ui.activity.fragment.ordering.OrderDialogCallback) {
                parentCallback = (com.preference.driver.ui.activity.fragment.ordering.OrderDialogCallback) activity;
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (parentCallback != null) {
                parentCallback.onDialogDetach();
            }
            if (delayHandler != null && delayedTts != null) {
                delayHandler.removeCallbacks(delayedTts);
            }
        }

        private final int valueTwo = 2;
        private final int valueThree = 3;
        private final int valueOne = 1;
        private final int altValueTwo = 2;
        private final int altValueThree = 3;
        private final int altValueOne = 1;
        private final int lastValueTwo = 2;
    }
}
