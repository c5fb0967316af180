/*
 * Shows a full-screen activity that hosts a non-cancelable dialog about one order: its booking
 * date, weekday and time, service and sale type icons and route, with the title and tips read
 * aloud. The static show() starts the activity with a TaskInfo extra, and onCreate shows the
 * nested RelevantDialog under a tag made from the order id. The fragment reads the order only
 * through the host's getData(). When the fragment detaches, it calls onDialogDetach(), which
 * finishes the activity. One button closes the dialog and the other posts a reassignment request;
 * success opens UnReachableSuccessDialog and posts order events, and error code 3010 opens a
 * cannot-reassign prompt.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.database.DbHelper;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.KefuNavigator;
import app.common.SoundPlayer;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.BaseNoticeActivity;
import com.preference.driver.ui.activity.fragment.ordering.OrderDialogCallback;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.OrderRouteLayout;
import com.preference.driver.voice.TtsPlayer;

/**
 * The activity is the fragment's OrderDialogCallback: the fragment gets taskInfo through getData()
 * and asks the activity to finish through onDialogDetach().
 */
public class RelevantFailureDialog extends BaseNoticeActivity implements View.OnTouchListener, OrderDialogCallback<TaskListResult.TaskInfo> {

    /**
     * Declared as a static nested class so the fragment manager can recreate it. It has no
     * arguments bundle; all order data comes from the host cast in onAttach.
     */
    public static class RelevantDialog extends BaseDialogFragment {
        OrderDialogCallback<TaskListResult.TaskInfo> listener;
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
            super.onCreate(savedInstanceState);
            // Back and outside touches do not close this dialog; only its buttons and the request
            // outcome do.
            setCancelable(false);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_relevant_failure, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            bindViews(view);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Runs after onViewCreated, so the view fields used by bindTask and playTts are
            // already bound.
            bindTask();
            playTts();

            // Any exception from building or sending the tracking record is ignored, so the dialog
            // still shows.
            try {
                ClickTracker.getInstance().onClick(RelevantFailureDialog.class.getSimpleName(), "show", "orderId=" + listener.getData().orderId + "_matchType=" + listener.getData().orderMatchType + "_duid=" + listener.getData().duid);
            } catch (Exception e) {
            }
        }

        private void playTts() {
            SoundPlayer.play(2);
            // The title and tips text come straight from the inflated layout, since bindTask never
            // sets them, and are spoken joined by a comma.
            TtsPlayer.getInstance().play(titleView.getText().toString() + "," + tipsView.getText().toString());
        }

        private void bindTask() {
            TaskListResult.TaskInfo info = listener.getData();
            dateView.setText(DateUtils.formatDriverDate(getActivity(), info.bookTime));
            weekView.setText(DateUtils.formatDriverWeek(getActivity(), info.bookTime));
            timeView.setText(DateUtils.formatDriverTime(getActivity(), info.bookTime));
            // The time is drawn in red when the booking time changed, otherwise in the normal
            // order-time colour.
            if(info.bookTimeChanged){
                timeView.setTextColor(getResources().getColor(R.color.red_light));
            }else{
                timeView.setTextColor(getResources().getColor(R.color.order_time));
            }

            int imageId = ServiceConstant.getImageResourceByServcieType(info.serviceType);
            // A lookup result of -1 means there is no icon for this type, so the view is hidden
            // instead.
            if (imageId != -1) {
                serviceTypeView.setVisibility(View.VISIBLE);
                serviceTypeView.setImageResource(imageId);
            } else {
                serviceTypeView.setVisibility(View.GONE);
            }
            int sellTypeId = ServiceConstant.getImageResourceBySellType(info.saleType);
            if (sellTypeId != -1) {
                sellTypeView.setVisibility(View.VISIBLE);
                sellTypeView.setImageResource(sellTypeId);
            } else {
                sellTypeView.setVisibility(View.GONE);
            }
            routeLayout.initRouteView(info);
            routeLayout.initMultiTipsView(info,false);
        }

        private void bindViews(View view) {
            dateView = (TextView) view.findViewById(R.id.tts_date);
            weekView = (TextView) view.findViewById(R.id.tts_week);
            timeView = (TextView) view.findViewById(R.id.tts_time);
            tipsView = (TextView) view.findViewById(R.id.tips_txt);
            titleView = (TextView) view.findViewById(R.id.title);
            serviceTypeView = (ImageView) view.findViewById(R.id.order_service_type);
            sellTypeView = (ImageView) view.findViewById(R.id.sell_type);
            routeLayout = (OrderRouteLayout) view.findViewById(R.id.order_route_layout);

            // Both buttons share one listener, which branches on the view id.
            view.findViewById(R.id.button1).setOnClickListener(buttonClickListener);
            view.findViewById(R.id.button2).setOnClickListener(buttonClickListener);
        }

        SafeClickListener buttonClickListener = new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.button2:
                        // Dismissing detaches the fragment, and onDetach then calls
                        // onDialogDetach, which finishes the host activity.
                        dismissAllowingStateLoss();
                        break;
                    case R.id.button1:
                        reDispatch();
                        break;
                }
            }
        });

        /**
         * Posts the reassignment confirmation with the order id and a fixed source value. This
         * dialog stays open while the request runs.
         */
        private void reDispatch() {
            RequestParams params = new RequestParams();
            params.put("orderId", listener.getData().orderId);
            params.put("reDispatchFrom","app_ppgp");
            HttpClient2.getInstance().post((BaseActivity) getActivity(), ServiceMap.car_qb_drivorder_online_re_dispatch_reDispatchConfirm, params, new HttpClient2.HttpCallback<BaseResult>() {
                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHttpFail(BaseResult result) {
                    // Error code 3010 keeps this dialog open behind the cannot-reassign prompt,
                    // whose buttons close it later. Any other failure that carries a status shows
                    // the server's description and closes. A null result or status shows a fixed
                    // failure message and closes.
                    if (result != null && result.bstatus != null && result.bstatus.code == 3010) {
                        resetDialogState();
                        showCannotReDispatch();
                    } else if (result != null && result.bstatus != null) {
                        ToastUtil2.show(getActivity(), result.bstatus.des);
                        dismissAllowingStateLoss();
                    } else {
                        ToastUtil2.show(getActivity(), "改派失败");
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onHttpResult(BaseResult result) {
                    // On success the dialog is not dismissed here; it stays under the success
                    // dialog until that dialog finishes the activity.
                    resetDialogState();
                    showSuccessDialog("关联订单等待时间过长");
                }
            });
        }

        private void resetDialogState() {
        }

        private void showCannotReDispatch() {
            // Removes the local to-do entry for the order first. Both prompt buttons then dismiss
            // this dialog, and the right one also opens online customer service.
            DbHelper.getInstance().deleteTodoByOrderId(listener.getData().orderId);
            DialogUtil.show(getActivity().getSupportFragmentManager(), "提示", "此订单无法改派", "确认", "联系客服", "cannotDoUnreachable", true, new DialogUtil.DialogButtonListener() {
                @Override
                protected void onRightBtnClick(FragmentManager supportFragmentManager) {
                    KefuNavigator.jump2OnlineKefu(getActivity(), "gaipaiFailed");
                    super.onRightBtnClick(supportFragmentManager);
                    dismissAllowingStateLoss();
                }

                @Override
                protected void onLeftBtnClick(FragmentManager supportFragmentManager) {
                    super.onLeftBtnClick(supportFragmentManager);
                    dismissAllowingStateLoss();
                }
            },false);
        }

        private void showSuccessDialog(String cancelStr) {
            //删除待办提醒
            DbHelper.getInstance().deleteTodoByOrderId(listener.getData().orderId);
            UnReachableSuccessDialog dialog = new UnReachableSuccessDialog();
            Bundle bundle = new Bundle();
            bundle.putString("reason", cancelStr);
            // These fields are set on the host's own TaskInfo before it goes into the bundle and
            // the events, so the success dialog and every event receiver see terminatedOrderType 1
            // and this reason.
            listener.getData().cancelCause = cancelStr;
            listener.getData().terminatedOrderType = 1;
            bundle.putSerializable("_order", listener.getData());
            dialog.setArguments(bundle);
            dialog.show(getActivity().getSupportFragmentManager(), "successDialog");

            // All three events carry the same TaskInfo instance that was changed above.
            EventBus.getDefault().post(new Event.TaskIngStatusChangedEvent(listener.getData(), false));
            EventBus.getDefault().post(new Event.TaskAbortStatusChangedEvent(listener.getData()));
            EventBus.getDefault().post(new Event.DriverReassignmentEvent(listener.getData()));
        }

        /**
         * Bound in bindViews and null until onViewCreated has run.
         */
        TextView dateView, weekView, timeView,tipsView,titleView;
        ImageView serviceTypeView;
        ImageView sellTypeView;
        OrderRouteLayout routeLayout;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // This is an unchecked cast, so a host that does not implement OrderDialogCallback
            // fails here with ClassCastException.
            listener = (OrderDialogCallback<TaskListResult.TaskInfo>) activity;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Skips the notification during a configuration change so that rotation does not
            // finish the activity. If the fragment is already without an activity, it still
            // notifies.
            if(listener != null && (getActivity() == null || !getActivity().isChangingConfigurations())){
                listener.onDialogDetach();
            }
        }
    }
    /**
     * Set in onCreate, either to the fragment the manager restored or to a new one. It stays null
     * when the intent had no order.
     */
    RelevantDialog relevantDialog;
    TaskListResult.TaskInfo taskInfo;

    private static final int CHECK_MESSAGE = 10;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Sent 600 ms after a touch. It finishes the activity only if the dialog is still
                // not visible by then.
                case CHECK_MESSAGE:
                    if(!isDialogVisible()){
                        finish();
                    }
                    break;
            }
        }

    };

    @Override
    public void doSth() {

    }

    @Override
    public void onDialogDetach() {
        finish();
    }

    @Override
    public TaskListResult.TaskInfo getData() {
        return taskInfo;
    }

    /**
     * Handles touches on the background view. With no order the activity finishes at once. On
     * ACTION_DOWN, if no dialog is showing, a delayed check is queued. Returning false leaves the
     * event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(taskInfo == null){
            finish();
        }else{
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if(!isDialogVisible()){
                        handler.sendEmptyMessageDelayed(CHECK_MESSAGE,600);
                    }
                    break;
            }
        }
        return false;
    }

    private boolean isDialogVisible(){
        // Returns false when the dialog was never created.
        return relevantDialog!= null? relevantDialog.isVisible():false;
    }

    /**
     * Starts the activity from the application context, which needs FLAG_ACTIVITY_NEW_TASK. A null
     * order starts nothing. The extra key must match the one read in onCreate.
     */
    public static void show(TaskListResult.TaskInfo taskInfo){
        if(taskInfo != null){
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(DriverApplication.getContext(), RelevantFailureDialog.class);
            intent.putExtra("activity_extra", taskInfo);
            DriverApplication.getContext().startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, because a window feature must be
        // requested before the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traslate);
        taskInfo = (TaskListResult.TaskInfo) getIntent().getSerializableExtra("activity_extra");
        // Without the order extra there is nothing to show, so the activity closes right away.
        if (taskInfo == null){
            finish();
        }else{
            findViewById(R.id.view).setOnTouchListener(this);
            // The tag includes the order id, so each order's dialog has its own tag. A dialog the
            // fragment manager restored is reused rather than shown a second time.
            relevantDialog = (RelevantDialog) getSupportFragmentManager().findFragmentByTag("relevant"+ taskInfo.getOrderId());
            if (relevantDialog == null) {
                relevantDialog = new RelevantDialog();
                relevantDialog.show(getSupportFragmentManager(),"relevant"+ taskInfo.getOrderId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the sound and speech started in playTts and calls ActivityStack pop for this
        // activity before the normal teardown.
        SoundPlayer.stop(2);
        ActivityStack.getInstance().pop(this);
        TtsPlayer.getInstance().stop();
        super.onDestroy();
    }
}
