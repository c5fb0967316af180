/*
 * Shows an order reminder dialog to the driver. The dialog takes the order from the host activity
 * (an OrderSuccessHost) and the reminder text from the "__Datakey" argument, then fills an order
 * card. The reminder's type decides which buttons are shown, and when voice is enabled it plays a
 * sound and reads the reminder aloud. Button taps go to an OrderNoticeClickListener built with
 * this fragment. The package-visible methods send the driver's choice or a reminder-status update
 * to the server, and replies go to the host activity cast to NetworkCallback. Detaching tells the
 * host through onClose and cancels any pending delayed speech.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.AccountSettings$AccountField;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.TodoData;
import com.preference.driver.data.response.Date2StringResult$Data;
import com.preference.driver.data.send.LateNoticeParam;
import com.preference.driver.data.send.TodoOrderConfirmParam;
import com.preference.driver.http.NetworkCallback;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog;
import app.common.SoundPlayer;
import com.preference.driver.tools.TaskOrderUtils;
import com.preference.driver.tools.statistics.StatisticsLogger;
import com.preference.driver.tts.TtsManager;
import com.preference.driver.ui.activity.fragment.ordering.OrderSuccessHost;
import com.preference.driver.ui.view.OrderRouteLayout;

/**
 * 顶层的内容Fragment
 */
public class OrderTODODialog$OrderNoticeDialogFragment extends BaseDialogFragment {
    /**
     * The inflated layout; initial() finds every view through it, so it must be set by
     * onCreateView before onActivityCreated runs.
     */
    View rootView;

    TodoData todoData;
    /**
     * Its type field drives the button layout in initial(), the sound and speech delay in
     * onActivityCreated, and the source tag in contactPassenger.
     */
    Date2StringResult$Data contentData;//接口返回的提醒内容

    /**
     * Set in onAttach only when the activity implements OrderSuccessHost; onDetach checks it for
     * null before calling onClose.
     */
    OrderSuccessHost<TodoData> listener;
    /**
     * Created only for type 10 with voice on; onDetach removes runnable through it so the delayed
     * speech cannot start after the fragment has left.
     */
    Handler handler;
    Runnable runnable;

    /**
     * Read in onResume: when true, the fragment stops sound and speech and dismisses itself as
     * soon as it resumes.
     */
    boolean pendingDismiss;

    @Override
    public void onResume() {
        super.onResume();
        if (pendingDismiss) {
            releaseAndDismiss();
        }
    }


    //后台请求参数
    private final int oprConfirm = 2;
    private final int oprDecline = 3;

    private final int oprRemind = 1;
    private final int oprLate = 2;
    private final int oprCancel = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so the dialog is built frameless with the
        // Dialog_No_Border theme.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
        super.onCreate(savedInstanceState);
        // Back key and outside taps do not close the dialog; the driver has to use one of its
        // buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_order_todo, root);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order comes from the host activity, not from the arguments; a null order, null
        // arguments or missing content each close the dialog at once, and dismissAllowingStateLoss
        // avoids an exception if state was already saved.
        todoData = listener.getTaskInfo();
        if (todoData == null) {

            dismissAllowingStateLoss();
            return;
        }

        Bundle bundle = getArguments();
        if (bundle == null) {
            dismissAllowingStateLoss();
            return;
        }
        // 获取内容
        contentData = (Date2StringResult$Data) bundle
                .getSerializable("__Datakey");
        if (contentData == null) {
            dismissAllowingStateLoss();
            return;
        }

        // initial() dismisses by itself when the task info is null; the check below then skips the
        // sound and speech.
        initial();
        if (todoData.getTaskInfo() == null) {
            return;
        }

        // Voice is on by default when the OPEN_VOICE setting has never been stored.
        if (AccountSettings.getMySettingBoolean(getActivity(),
                AccountSettings$AccountField.OPEN_VOICE, true)) {
            // The spoken text joins title and content with a full-width comma, e.g. title "A" and
            // content "B" give "A，B".
            String title = contentData.title + "，" + contentData.content;
            // Type 10 plays sound 3 and posts the speech on the main looper 2500 ms later; every
            // other type plays sound 2 and speaks immediately.
            if (contentData.type == 10) {
                SoundPlayer.playSound(3);
                // Any exception while creating or posting the delayed speech is swallowed, so only
                // the sound plays.
                try {
                    handler = new Handler(Looper.getMainLooper());
                    runnable = new DispatchStringRunnable(this, title);
                    handler.postDelayed(runnable, 2500);
                } catch (Exception e) {

                }
            } else {
                SoundPlayer.playSound(2);
                TtsManager.getInstance().speak(title);
            }
        }
    }

    private TextView titleView;
    private ImageView serviceTypeIcon ;
    private ImageView sellTypeIcon;
    private TextView dateView ;
    private TextView weekView  ;
    private TextView timeView ;
    private OrderRouteLayout routeLayout;
    private TextView contactOnlineText ;
    private TextView cancelButton ;//底部按钮 和 蓝色按钮
    private TextView line1Button ;
    private TextView connectUserButton; //联系用户按钮
    private TextView okButton ;//确认
    //所有底部按钮父布局
    private View thirdView ,cancelButton2;
    private View blue2Container ;
    private View blue1View ,blue2View;

    /**
     * Looks up all views, fills the order card from the task info, then picks the button layout by
     * reminder type and, for type 10, may grey the time and show a flight hint.
     */
    private void initial() {
        titleView = (TextView) rootView.findViewById(R.id.tts_title);

        serviceTypeIcon = (ImageView) rootView.findViewById(R.id.order_service_type);
        sellTypeIcon = (ImageView) rootView.findViewById(R.id.sell_type);

        thirdView = rootView.findViewById(R.id.dialog_third);
        cancelButton2 = rootView.findViewById(R.id.dialog_cancel_btn2);
        connectUserButton = (TextView) rootView.findViewById(R.id.connect_user);
        okButton = (TextView) rootView.findViewById(R.id.dialog_ok_btn);

        dateView = (TextView) rootView.findViewById(R.id.tts_date);
        weekView = (TextView) rootView.findViewById(R.id.tts_week);
        timeView = (TextView) rootView.findViewById(R.id.tts_time);
        routeLayout = (OrderRouteLayout) rootView.findViewById(R.id.order_route_layout);

        contactOnlineText = (TextView) rootView.findViewById(R.id.txt_contact_online);
        cancelButton = (TextView) rootView.findViewById(R.id.dialog_cancel_btn);
        line1Button = (TextView) rootView.findViewById(R.id.line1_btn);

        blue2Container = rootView.findViewById(R.id.blue_2btn_container);
        blue1View = rootView.findViewById(R.id.dialog_blue1);
        blue2View = rootView.findViewById(R.id.dialog_blue2);

        if(todoData.getTaskInfo() == null){
            dismissAllowingStateLoss();
            return ;
        }

        titleView.setText(contentData.title);

        // An id of -1 means the type has no icon, so the ImageView is hidden instead of showing a
        // stale image.
        int imageRes = ServiceConstant.getImageResourceByServcieType(todoData.getTaskInfo().serviceType);
        if (imageRes != -1) {
            serviceTypeIcon.setVisibility(View.VISIBLE);
            serviceTypeIcon.setImageResource(imageRes);
        } else {
            serviceTypeIcon.setVisibility(View.GONE);
        }
        imageRes = ServiceConstant.getImageResourceBySellType(todoData.getTaskInfo().saleType);
        if (imageRes != -1) {
            sellTypeIcon.setVisibility(View.VISIBLE);
            sellTypeIcon.setImageResource(imageRes);
        } else {
            sellTypeIcon.setVisibility(View.GONE);
        }

        // The same bookTime is rendered three ways: a friendly date, a weekday and a local time.
        dateView.setText(DateUtils.toFriendlyDate(getActivity(), todoData.getTaskInfo().bookTime));
        getActivity();
        weekView.setText(DateUtils.getWeekdayFromString(todoData.getTaskInfo().bookTime));
        timeView.setText(DateUtils.formatLocalDateTime(getActivity(), todoData.getTaskInfo().bookTime));

        routeLayout.showRoute(todoData.getTaskInfo());
        routeLayout.showFlightInfo(todoData.getTaskInfo(), true);
        // The reminder content is shown as the route's tip text, while the title goes to titleView
        // above.
        routeLayout.showTipText(contentData.content);

        // The OK button always gets the listener, even for types that hide it below.
        okButton.setOnClickListener(clickListener);

        getActivity();
        // These labels depend on sale type, but the type switch below can overwrite them, e.g.
        // type 7 replaces contactOnlineText and types 4 and 6 replace the cancel label.
        if (TaskOrderUtils.isNotSaleTypeTwo(todoData.getTaskInfo())) {
            contactOnlineText.setText(R.string.reassignment_online);
            cancelButton.setText(R.string.reassignment_online2);
        } else {
            contactOnlineText.setText(R.string.reassignment_custom_service);
            cancelButton.setText(R.string.reassignment_custom_service2);
        }

        // 订单提示
        switch (contentData.type) {
            case 1:
                thirdView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(clickListener);
                break;
            case 7:
                okButton.setVisibility(View.GONE);
                thirdView.setVisibility(View.VISIBLE);
                line1Button.setText(R.string.no_punish);
                contactOnlineText.setText(R.string.tell_kefu_cannot_go);
                cancelButton2.setOnClickListener(clickListener);
                connectUserButton.setText(R.string.userlist);
                connectUserButton.setBackgroundResource(R.drawable.btn_light_blue);
                connectUserButton.setTextColor(Color.WHITE);
                connectUserButton.setOnClickListener(clickListener);
                cancelButton.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 5:
                // Types 3 and 5 share one layout that hides line1Button; only type 2 gives it the
                // cannot_go text and styles the contact button light blue.
                if (contentData.type == 2) {
                    okButton.setVisibility(View.GONE);
                    thirdView.setVisibility(View.VISIBLE);
                    line1Button.setText(R.string.cannot_go);

                    contactOnlineText.setText(R.string.reassignment_online);
                    cancelButton2.setOnClickListener(clickListener);


                    connectUserButton.setText(R.string.tell_user_by_sms);
                    connectUserButton.setBackgroundResource(R.drawable.btn_light_blue);
                    connectUserButton.setTextColor(Color.WHITE);
                    connectUserButton.setOnClickListener(clickListener);

                    cancelButton.setVisibility(View.GONE);
                } else {
                    okButton.setVisibility(View.GONE);
                    thirdView.setVisibility(View.VISIBLE);

                    contactOnlineText.setText(R.string.call_passenger);
                    cancelButton2.setOnClickListener(clickListener);


                    connectUserButton.setText(R.string.contact_servicer);
                    connectUserButton.setOnClickListener(clickListener);
                    cancelButton.setVisibility(View.GONE);
                    line1Button.setVisibility(View.GONE);
                }
                break;
            case 4:
            case 6:
                thirdView.setVisibility(View.GONE);
                cancelButton.setText(R.string.reassignment_online2);
                okButton.setText(R.string.can_go);
                cancelButton.setOnClickListener(clickListener);

                okButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case 10:
                okButton.setVisibility(View.GONE);
                // Only type 10 shows the two blue buttons, alongside the third row.
                blue2Container.setVisibility(View.VISIBLE);

                blue1View.setOnClickListener(clickListener);
                blue2View.setOnClickListener(clickListener);

                cancelButton2.setOnClickListener(clickListener);
                connectUserButton.setOnClickListener(clickListener);
                contactOnlineText.setText(R.string.reassignment_online);
                thirdView.setVisibility(View.VISIBLE);
                break;
            default:
                thirdView.setVisibility(View.VISIBLE);
                cancelButton2.setOnClickListener(clickListener);
                connectUserButton.setOnClickListener(clickListener);

                cancelButton.setVisibility(View.GONE);
                break;
        }

        // For type 10, the arrival time comes from the first user order when the list is
        // non-empty, otherwise from the task itself. If it equals maxArriveTime exactly as a
        // string, the booking time is greyed and the flight hint is shown. A null arrTime never
        // matches, and an empty maxArriveTime skips the check.
        if (contentData.type == 10 && todoData.getDataMap() != null) {

            if (!TextUtils.isEmpty(todoData.getDataMap().maxArriveTime)) {
                String flightNo = null;
                String arrTime = null;
                if (todoData.getTaskInfo().userOrderList != null && todoData.getTaskInfo().userOrderList.size() > 0) {
                    flightNo = todoData.getTaskInfo().userOrderList.get(0).flightNo;
                    arrTime = todoData.getTaskInfo().userOrderList.get(0).arrTime;
                } else {
                    flightNo = todoData.getTaskInfo().flightNo;
                    arrTime = todoData.getTaskInfo().arrTime;
                }
                if (todoData.getDataMap().maxArriveTime.equals(arrTime)) {
                    dateView.setTextColor(getResources().getColor(R.color.gray_888));
                    weekView.setTextColor(getResources().getColor(R.color.gray_888));
                    timeView.setTextColor(getResources().getColor(R.color.gray_888));

                    routeLayout.showFlightHint(flightNo,arrTime);
                }
            }
        }

    }


    /**
     * Built when the fragment is constructed, so it already exists when initial() attaches it to
     * the buttons.
     */
    ThrottledClickListener clickListener = new OrderNoticeClickListener(this);

    /**
     * 上报司机对迟到提醒的处理
     *
     * @param driverOpr
     * @param delOrderDb
     */
    void sendDriverOpr(int driverOpr, boolean delOrderDb) {
        LateNoticeParam lateNoticeParam = new LateNoticeParam();
        lateNoticeParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        lateNoticeParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        lateNoticeParam.orderId = todoData.getTaskInfo().orderId;
        lateNoticeParam.driverOpr = driverOpr;
        lateNoticeParam.type = todoData.getType();
        lateNoticeParam.delOrderDb = delOrderDb;
        if (todoData.getDataMap() != null && !TextUtils.isEmpty(todoData.getDataMap().lateUid)) {
            lateNoticeParam.lateUid = todoData.getDataMap().lateUid;
        }
        NetworkTaskManager.getInstance(getActivity()).send(lateNoticeParam,
                ServiceMap.car_qb_drivorderNotice_lateAlarm_driverOpr,
                delOrderDb && driverOpr == 3 ? 2 : 1, (NetworkCallback) getActivity());
    }

    /**
     * 联系乘客，并按提醒类型记录来源
     */
    void contactPassenger() {
        // Does nothing when the passenger phone is empty; the source tag is chosen per reminder
        // type, unlisted types send an empty tag, and every call is logged with order id and type.
        if (!TextUtils.isEmpty(todoData.getTaskInfo().passengerPhone)) {
            String source = "";
            switch (contentData.type) {
                case 1:
                    source = "app_dzx";
                    break;
                case 2:
                    source = "app_hbyw";
                    break;
                case 3:
                    source = "app_hbqx";
                    break;
                case 4:
                    source = "app_hbqf";
                    break;
                case 5:
                    source = "app_hblsqx";
                    break;
                case 6:
                    source = "app_hbtqdd";
                    break;
                case 7:
                    source = "app_hbdd";
                    break;
                case 10:
                    source = "app_cdyj";
                    break;
                default:
                    break;
            }
            TaskOrderUtils.callPassenger(getActivity(), todoData.getTaskInfo(), source);
            StatisticsLogger.getInstance();
            StatisticsLogger.log("TODODialog", "contactUser",
                    "orderId=" + todoData.getOrderId() + "_type=" + contentData.type);
        }
    }

    /**
     * Stops sound 2 and any speech and removes the host activity from ActivityStack before
     * dismissing; dismissAllowingStateLoss lets this run even after state is saved.
     */
    public final void releaseAndDismiss() {
        SoundPlayer.stopSound(2);

        ActivityStack.getInstance().removeActivity(this.getActivity());

        TtsManager.getInstance().stopSpeaking();
        dismissAllowingStateLoss();
    }

    /**
     * 通知后台更新订单提醒状态
     *
     * @param type
     */
    final void sendUpdateRemind(int type) {
        QLog.LogTag logTag = QLog.LogTag.http;
        new StringBuilder("请求update_orderRemind_new接口  orderId=").append(todoData.getOrderId());
        QLog.logError();
        TodoOrderConfirmParam orderParam = new TodoOrderConfirmParam();
        orderParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        orderParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        orderParam.orderId = todoData.getTaskInfo().orderId;
        orderParam.orderRemind = type;
        orderParam.type = contentData.type;
        orderParam.deadLineTime = contentData.deadLineTime;
        NetworkTaskManager.getInstance(getActivity()).send(orderParam,
                ServiceMap.car_qb_drivorderNotice_update_remind,
                type == 2 ? 2 : 1, (NetworkCallback) getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the Activity overload of onAttach; an activity that is not an OrderSuccessHost
        // leaves listener null.
        if (activity instanceof OrderSuccessHost) {
            listener = (OrderSuccessHost<TodoData>) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host is told the dialog closed on every detach, including early dismissals for
        // missing data.
        if (listener != null) {
            listener.onClose();
        }
        // Removing the runnable stops a type-10 speech that is still waiting on its 2500 ms delay.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
