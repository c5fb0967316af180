package com.preference.driver.ui.activity.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.database.DbHelper;
import com.preference.driver.git.event.Event$DriverReassignmentEvent;
import com.preference.driver.git.event.Event$TaskAbortStatusChangedEvent;
import com.preference.driver.git.event.Event$TaskIngStatusChangedEvent;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.HttpRequester;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.tools.DateUtils;
import app.common.SoundPlayer;
import com.preference.driver.tools.uelog.UeLogger;
import com.preference.driver.tts.TtsManager;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.fragment.ordering.OrderSuccessHost;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.OrderRouteLayout;

/**
 * 改派弹窗主界面
 */
public class RelevantFailureDialog$RelevantDialog extends BaseDialogFragment {
    /**
     * Set in onAttach. Every other method reads the order through getTaskInfo(), so none of them
     * work before attach.
     */
    OrderSuccessHost<TaskListResult.TaskInfo> activityCallback;
    TextView dateText;
    TextView weekText;
    TextView timeText;
    OrderRouteLayout routeLayout;
    TextView titleText;
    ImageView serviceTypeIcon;
    ImageView sellTypeIcon;
    TextView tipsText;

    /**
     * A single wrapped listener instance is shared by both buttons. It tells them apart inside
     * RelevantDialogClickListener.
     */
    ThrottledClickListener clickListener = new ThrottledClickListener(new RelevantDialogClickListener(this));

    /**
     * The body is empty, so calling this has no effect.
     */
    static void onIgnore() {
    }

    /** 确认改派 */
    static void requestReDispatch(RelevantFailureDialog$RelevantDialog dialog) {
        // The request carries the order id and the fixed source tag "app_ppgp". The host activity
        // must also be a BaseActivity for the cast below, and ReDispatchConfirmCallback handles
        // the reply.
        RequestParams params = new RequestParams();
        params.put("orderId", dialog.activityCallback.getTaskInfo().orderId);
        params.put("reDispatchFrom", "app_ppgp");
        HttpRequester.getInstance()
                .request((BaseActivity) dialog.getActivity(),
                ServiceMap.car_qb_drivorder_online_re_dispatch_reDispatchConfirm, params, new ReDispatchConfirmCallback(dialog));
    }

    static void onReDispatched(RelevantFailureDialog$RelevantDialog dialog, String cancelCause) {
        DbHelper.getInstance().deleteTodoByOrderId(dialog.activityCallback.getTaskInfo().orderId);
        UnReachableSuccessDialog successDialog = new UnReachableSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putString("reason", cancelCause);
        // The shared order object is marked terminated with the cancel cause before being put in
        // the bundle. The success dialog and the three events below all receive these updated
        // fields.
        dialog.activityCallback.getTaskInfo().cancelCause = cancelCause;
        dialog.activityCallback.getTaskInfo().terminatedOrderType = 1;
        bundle.putSerializable("_order", dialog.activityCallback.getTaskInfo());
        successDialog.setArguments(bundle);
        successDialog.show(dialog.getActivity().getSupportFragmentManager(), "successDialog");
        // Three events are posted with the same order object: the in-progress status turns false,
        // the abort status changes, and the driver is reassigned.
        EventBus.a().b(new Event$TaskIngStatusChangedEvent(dialog.activityCallback.getTaskInfo(), false));
        EventBus.a().b(new Event$TaskAbortStatusChangedEvent(dialog.activityCallback.getTaskInfo()));
        EventBus.a().b(new Event$DriverReassignmentEvent(dialog.activityCallback.getTaskInfo()));
    }

    static void onReDispatchRejected(RelevantFailureDialog$RelevantDialog dialog) {
        DbHelper.getInstance().deleteTodoByOrderId(dialog.activityCallback.getTaskInfo().orderId);
        DialogUtil.showDialog(dialog.getActivity().getSupportFragmentManager(), "提示",
                "此订单无法改派", "确认", "联系客服",
                "cannotDoUnreachable", true, new CannotReDispatchListener(dialog), false);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // The style is set before super.onCreate, so it applies when the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled, so only its buttons can close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_relevant_failure, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here and then filled in onActivityCreated, which runs after
        // onViewCreated.
        this.dateText = (TextView) view.findViewById(R.id.tts_date);
        this.weekText = (TextView) view.findViewById(R.id.tts_week);
        this.timeText = (TextView) view.findViewById(R.id.tts_time);
        this.tipsText = (TextView) view.findViewById(R.id.tips_txt);
        this.titleText = (TextView) view.findViewById(R.id.title);
        this.serviceTypeIcon = (ImageView) view.findViewById(R.id.order_service_type);
        this.sellTypeIcon = (ImageView) view.findViewById(R.id.sell_type);
        this.routeLayout = (OrderRouteLayout) view.findViewById(R.id.order_route_layout);
        final View button1 = view.findViewById(R.id.button1);
        button1.setOnClickListener(this.clickListener);

        final View button2 = view.findViewById(R.id.button2);
        button2.setOnClickListener(this.clickListener);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TaskListResult.TaskInfo order = this.activityCallback.getTaskInfo();
        // The same bookTime is formatted three ways: a friendly date, a weekday and a local time.
        this.dateText.setText(DateUtils.toFriendlyDate(getActivity(), order.bookTime));
        this.weekText.setText(DateUtils.getWeekdayFromString(order.bookTime));
        this.timeText.setText(DateUtils.formatLocalDateTime(getActivity(), order.bookTime));
        // A changed booking time is drawn in red so it stands out from the normal time color.
        if (order.bookTimeChanged) {
            this.timeText.setTextColor(getResources().getColor(R.color.red_light));
        } else {
            this.timeText.setTextColor(getResources().getColor(R.color.order_time));
        }

        final int serviceType = ServiceConstant.getImageResourceByServcieType(order.serviceType);
        // A lookup result of -1 means there is no icon for the type. The view is then set to GONE
        // rather than left blank.
        if (serviceType != -1) {
            this.serviceTypeIcon.setVisibility(View.VISIBLE);
            this.serviceTypeIcon.setImageResource(serviceType);
        } else {
            this.serviceTypeIcon.setVisibility(View.GONE);
        }

        final int saleType = ServiceConstant.getImageResourceBySellType(order.saleType);
        if (saleType != -1) {
            this.sellTypeIcon.setVisibility(View.VISIBLE);
            this.sellTypeIcon.setImageResource(saleType);
        } else {
            this.sellTypeIcon.setVisibility(View.GONE);
        }

        this.routeLayout.showRoute(order);
        SoundPlayer.playSound(2);/* 语音播读 */
        // Title and tips are joined with a comma and spoken. Their text comes from the layout,
        // because this code never sets it.
        TtsManager.getInstance().speak(this.titleText.getText().toString() + "," + this.tipsText.getText().toString());

        // Any exception from logging is swallowed so it cannot stop the dialog from showing. The
        // payload looks like "orderId=<id>_matchType=2_duid=<duid>".
        try {
            UeLogger.getInstance();
            UeLogger.logClick("RelevantFailureDialog", "show",
                    "orderId=" + this.activityCallback.getTaskInfo().orderId + "_matchType=" + this.activityCallback.getTaskInfo().orderMatchType + "_duid=" + this.activityCallback.getTaskInfo().duid);
        } catch (final Exception e) {
            // 日志异常忽略
        }
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast is unchecked. An activity that does not implement OrderSuccessHost throws
        // ClassCastException here.
        this.activityCallback = (OrderSuccessHost<TaskListResult.TaskInfo>) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check skips onClose when attach never set the host.
        if (this.activityCallback != null) {
            this.activityCallback.onClose();
        }
    }

}
