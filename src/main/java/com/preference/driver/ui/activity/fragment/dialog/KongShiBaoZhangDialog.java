/*
 * Shows a title-less activity that hosts a non-cancelable dialog fragment for a pushed task
 * notice, starting from a push payload passed as a serializable intent extra. The fragment reads
 * that payload back from the activity through the OrderDialogCallback interface and picks its
 * texts and buttons from the payload's type. Its buttons either just close or post the driver's
 * choice to the server, then close. The two sides are linked both ways: taps call doSth to cancel
 * the activity's pending auto-finish message, and a detach outside a configuration change calls
 * onDialogDetach, which finishes the activity.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.QLog;
import app.common.SoundPlayer;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.BaseNoticeActivity;
import com.preference.driver.ui.activity.fragment.ordering.OrderDialogCallback;
import com.preference.driver.voice.TtsPlayer;

/**
 * 接机驻场任务通知弹窗
 */
public class KongShiBaoZhangDialog extends BaseNoticeActivity implements View.OnTouchListener, OrderDialogCallback<JPushInfo> {

    /**
     * Values of the payload's type field; renderContent switches on them, and any other value is
     * logged and the dialog is dismissed.
     */
    public static final int TYPE_CANCEL = -1;
    public static final int TYPE_ACCEPT = 1;
    public static final int TYPE_UNLOCK = 2;
    public static final int TYPE_WAIT_END = 3;

    /**
     * 1 * 60 * 1000 = 60,000 ms, so an accept offer closes itself one minute after creation unless
     * a tap cancels the message first.
     */
    static final int TIMEOUT_MS = 1 * 60 * 1000;
    static final int MSG_FINISH = 1;

    JPushInfo pushInfo;
    KongShiBaoZhangDialogFragment fragment;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * finish() runs on that thread. The only message handled is MSG_FINISH, which is queued by
     * onCreate and onTouch and removed by doSth.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH:
                    finish();
                    break;
            }
        }
    };

    /**
     * Returns without starting anything when the payload or its data map is null. The application
     * context is not an activity, so FLAG_ACTIVITY_NEW_TASK is set to let it start an activity.
     */
    public static void show(JPushInfo pushInfo) {
        if (pushInfo == null || pushInfo.getdataMapObj() == null) return;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(DriverApplication.getContext(), KongShiBaoZhangDialog.class);
        intent.putExtra("activity_extra", pushInfo);
        DriverApplication.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traslate);

        pushInfo = (JPushInfo) getIntent().getSerializableExtra("activity_extra");
        // Without a payload there is nothing to render, and the fragment would fail reading
        // host.getData(), so the screen closes at once.
        if (pushInfo == null) {
            finish();
            return;
        }

        // The background view reports touches here; onTouch never consumes them.
        findViewById(R.id.view).setOnTouchListener(this);

        // After recreation the fragment manager restores the dialog fragment itself, so it is
        // looked up first to avoid showing a second copy.
        if (savedInstanceState != null) {
            fragment = (KongShiBaoZhangDialogFragment) getSupportFragmentManager().findFragmentByTag("");
        }
        if (fragment == null) {
            fragment = new KongShiBaoZhangDialogFragment();
            fragment.show(getSupportFragmentManager(), "");
        }

        // Only an accept offer gets the one-minute auto-close; removing first keeps at most one
        // MSG_FINISH queued.
        if (pushInfo.getdataMapObj().type == TYPE_ACCEPT) {
            timeoutHandler.removeMessages(MSG_FINISH);
            timeoutHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_MS);
        }
    }

    /**
     * A press on the background while the dialog is not visible replaces any pending timeout with
     * a finish 600 ms later, so the leftover transparent screen goes away. While the dialog is
     * visible, touches do nothing here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (pushInfo == null) {
            finish();
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isDialogShowing()) {
                    timeoutHandler.removeMessages(MSG_FINISH);
                    timeoutHandler.sendEmptyMessageDelayed(MSG_FINISH, 600);
                }
                break;
        }
        return false;
    }

    /**
     * False when no fragment exists yet, or when the fragment is not added, is hidden or has no
     * view.
     */
    public boolean isDialogShowing() {
        return fragment != null ? fragment.isVisible() : false;
    }

    /**
     * Reads its data from the host activity, which must implement OrderDialogCallback, or the cast
     * in onAttach fails. rootView is set in onCreateView, and renderContent runs in
     * onActivityCreated, which comes after it, so findTextView has a view to search.
     */
    public static class KongShiBaoZhangDialogFragment extends BaseDialogFragment {

        OrderDialogCallback<JPushInfo> host;
        View rootView;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            // setStyle has to run before super.onCreate to take effect; setCancelable(false) means
            // back presses and outside touches do not dismiss, so only the buttons, the HTTP
            // callbacks or an unknown type close the dialog.
            setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
            super.onCreate(savedInstanceState);
            setCancelable(false);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.dialog_kongshibaozhang, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            renderContent();
        }

        private void renderContent() {
            TextView tvTitle = findTextView(R.id.dialog_title);
            TextView tvHeadtip = findTextView(R.id.dialog_head_tip);
            TextView tvLine1 = findTextView(R.id.dialog_line1);
            TextView tvLine2 = findTextView(R.id.dialog_line2);
            TextView tvLine3 = findTextView(R.id.dialog_line3);
            TextView tvLine4 = findTextView(R.id.dialog_line4);
            TextView tvLine5 = findTextView(R.id.dialog_line5);
            TextView tvLine6 = findTextView(R.id.dialog_line6);
            TextView tvFoottip = findTextView(R.id.dialog_foot_tip);
            TextView btnWhite = findTextView(R.id.btn_white);
            TextView btnBlue = findTextView(R.id.btn_blue);

            // The payload is the activity's pushInfo, read through the host interface.
            final JPushInfo info = host.getData();
            String msg = "";
            switch (info.getdataMapObj().type) {
                case TYPE_CANCEL:
                    tvTitle.setText("不想继续在机场等候？");
                    tvHeadtip.setText("您已接受“接机驻场任务”，是否取消打卡？");
                    tvLine1.setText(Html.fromHtml("<font color='#333333'>若取消打卡：</font>"));
                    tvLine2.setVisibility(View.GONE);
                    // The fee from the payload is shown as the penalty amount, colored inside the
                    // HTML string.
                    tvFoottip.setText(Html.fromHtml("1.打卡时段内接机订单不再优先推送<br/>2.打卡时间订单补贴不再发放<br/>3.无故取消打卡后司机罚款<font color='#ff8f0b'>" + info.getdataMapObj().fee + "元</font>"));
                    btnBlue.setText("继续等候");
                    btnBlue.setOnClickListener(waitClick);
                    btnWhite.setText("不再等候");
                    // Leaving posts type 1 with the push id to the check-in endpoint; unlike the
                    // accept buttons, this path does not call doSth first.
                    btnWhite.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postOrderAction(1, info.getdataMapObj().pushId);
                        }
                    }));
                    break;

                case TYPE_ACCEPT:
                    tvTitle.setText("接机驻场任务");
                    tvHeadtip.setText("是否接受“接机驻场任务”？");
                    // Start time is formatted with month, day, hour and minute, end time with hour
                    // and minute only, joined by a dash.
                    tvLine1.setText(Html.fromHtml("<font color='#333333'>驻场时段：</font>" + "<font color='#228FE6'>" + DateUtils.formatMMDDHHMM2(info.getdataMapObj().startTime) + "-" + DateUtils.formatHHMM2(info.getdataMapObj().endTime) + "</font>"));
                    tvLine2.setText(Html.fromHtml("<font color='#333333'>打卡机场：</font>" + "<font color='#228FE6'>" + info.getdataMapObj().position + "</font>"));
                    tvLine3.setText(Html.fromHtml("<font color='#333333'>打卡奖励：</font>" + "<font color='#228FE6'>" + info.getdataMapObj().signRwd + "元</font>"));
                    tvLine4.setText(Html.fromHtml("<font color='#333333'>无单补贴：</font>" + "<font color='#228FE6'>" + info.getdataMapObj().fee + "元</font>"));
                    tvLine5.setText(Html.fromHtml("<font color='#333333'>完成单奖励：</font>" + "<font color='#228FE6'>" + info.getdataMapObj().orderFinishRwd + "元</font>"));
                    tvLine6.setText(Html.fromHtml("<font color='#333333'>未打卡/提前离场罚款：</font>" + "<font color='#228FE6'>" + info.getdataMapObj().signLateFine + "元</font>"));
                    // Lines three to six are made visible here; the other branches never set them.
                    tvLine3.setVisibility(View.VISIBLE);
                    tvLine4.setVisibility(View.VISIBLE);
                    tvLine5.setVisibility(View.VISIBLE);
                    tvLine6.setVisibility(View.VISIBLE);
                    tvFoottip.setText(Html.fromHtml("<font color='#333333'>驻场须知：</font>" + "<font color='#999999'>请准时到机场打卡，并等候指派订单；未打卡或提前离场将有罚款。详情参见司机之家</font>"));
                    btnWhite.setText("拒绝");
                    btnBlue.setText("接受");
                    // Accept sends type 0 and reject sends type 1 to the accept/reject endpoint.
                    btnBlue.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postAcceptAction(0);
                        }
                    }));
                    btnWhite.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postAcceptAction(1);
                        }
                    }));
                    // The same question shown in the head tip is spoken aloud.
                    msg = "是否接受“接机驻场任务”？";
                    speak(msg);
                    break;

                case TYPE_WAIT_END:
                case TYPE_UNLOCK:
                    String tips = "";
                    // For any reason code other than 2, 1, 5 or 4, the title, head tip and footer
                    // keep their layout defaults, and tips stays empty.
                    switch (info.getdataMapObj().unlockReson) {
                        case 2:
                            tvTitle.setText("接机驻场打卡任务未完成");
                            tvHeadtip.setText(Html.fromHtml("您未完成接机驻场打卡任务，请司机师傅注意。"));
                            tvFoottip.setVisibility(View.GONE);
                            tips = "您未完成接机驻场打卡任务，请司机师傅注意。";
                            break;
                        case 1:
                            tvTitle.setText("接机驻场打卡任务未完成");
                            tvHeadtip.setText(Html.fromHtml("因订单冲突，您未完成接机驻场打卡任务，下次再接再励，多多参与哦！"));
                            tvFoottip.setVisibility(View.GONE);
                            tips = "因订单冲突，您未完成接机驻场打卡任务，下次再接再励，多多参与哦！";
                            break;
                        case 5:
                            // A positive fee shows the subsidy text with the amount, for example
                            // fee 20 renders "20元" in orange. A null or zero fee falls back to the
                            // plain end notice, with the footer hidden.
                            if (info.getdataMapObj().fee != null && info.getdataMapObj().fee > 0) {
                                tvTitle.setText("接机驻场任务生效");
                                tvHeadtip.setText(Html.fromHtml("接机驻场任务等待时间结束，系统将补贴您" + "<font color='#ff8f0b'>" + info.getdataMapObj().fee + "元</font>" + "作为空驶等待的补贴费用，请多多支持！"));
                                tvFoottip.setText(Html.fromHtml("补贴隔天可在账单中查看，结算周期为月结，请注意查收。"));
                                tips = "接机驻场任务等待时间结束，系统将补贴您" + info.getdataMapObj().fee + "元作为空驶等待的补贴费用，请多多支持！";
                            }
                            else {
                                tvTitle.setText("等待时间已结束");
                                tvHeadtip.setText("“接机驻场任务”等待时间已结束。");
                                tvFoottip.setVisibility(View.GONE);
                                tips = "“接机驻场任务”等待时间已结束。";
                            }
                            break;
                        case 4:
                            tvLine1.setVisibility(View.GONE);
                            tvLine2.setVisibility(View.GONE);
                            tvTitle.setText("接机驻场任务失效");
                            tvHeadtip.setText("您已接受“接机驻场任务”，系统检测到您已离开机场，任务失效");
                            tvFoottip.setText(Html.fromHtml("1.无单补贴不再发放<br/>2.将有罚款<font color='#ff8f0b'>" + info.getdataMapObj().fee + "元</font>"));
                            tips = "您已接受“接机驻场任务”，系统检测到您已离开机场，任务失效";
                            break;
                    }

                    // These steps apply to every reason code: lines one and two are hidden, the
                    // white button is removed, and the blue button becomes a single confirm that
                    // closes the dialog.
                    tvLine1.setVisibility(View.GONE);
                    tvLine2.setVisibility(View.GONE);
                    btnWhite.setVisibility(View.GONE);
                    btnBlue.setText("确定");
                    btnBlue.setOnClickListener(closeClick);
                    speak(tips);
                    break;

                default:
                    QLog.loge(QLog.LogTag.push, "接机驻场任务 type不合法  " + info.getDataMap());
                    // Dismissing detaches the fragment, which finishes the activity through
                    // onDialogDetach.
                    dismissAllowingStateLoss();
                    break;
            }
        }

        /**
         * Both closeClick and waitClick cancel the activity's pending auto-finish and then
         * dismiss. Nothing is sent to the server.
         */
        SafeClickListener closeClick = new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.doSth();
                dismissAllowingStateLoss();
            }
        });
        SafeClickListener waitClick = new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.doSth();
                dismissAllowingStateLoss();
            }
        });

        /**
         * doSth runs first, so the one-minute timeout cannot finish the activity while the request
         * is in flight. The push id comes from the host's payload at call time.
         */
        private void postAcceptAction(final int type) {
            host.doSth();
            RequestParams params = new RequestParams();
            params.put("type", type);
            params.put("pushId", host.getData().getdataMapObj().pushId);
            HttpClient2.getInstance().post((BaseActivity) getActivity(), ServiceMap.inventory_acORre, params, new HttpClient2.HttpCallback<BaseResult>() {
                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHttpFail(BaseResult result) {
                    // The server's status description is shown only when present; a null result or
                    // empty text gives no toast.
                    if (result != null && result.bstatus != null && !TextUtils.isEmpty(result.bstatus.des)) {
                        ToastUtil2.show(result.bstatus.des);
                    }
                    dismissAllowingStateLoss();//POST不论成功失败都关闭当前页面
                }

                @Override
                public void onHttpResult(BaseResult result) {
                    // Success broadcasts a status refresh through the event bus before closing, so
                    // order-status listeners can update.
                    EventBus.getDefault().post(new Event.TaskIngRefreshOrderStatus(true));
                    dismissAllowingStateLoss();
                }
            });
        }

        /**
         * Takes the push id as an argument instead of reading it from the host; its callbacks
         * handle failure and success as postAcceptAction does.
         */
        private void postOrderAction(final int type, String pushId) {
            RequestParams params = new RequestParams();
            params.put("type", type);
            params.put("pushId", pushId);
            HttpClient2.getInstance().post((BaseActivity) getActivity(), ServiceMap.inventory_inORout, params, new HttpClient2.HttpCallback<BaseResult>() {
                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHttpFail(BaseResult result) {
                    if (result != null && result.bstatus != null && !TextUtils.isEmpty(result.bstatus.des)) {
                        ToastUtil2.show(result.bstatus.des);
                    }
                    dismissAllowingStateLoss();
                }

                @Override
                public void onHttpResult(BaseResult result) {
                    EventBus.getDefault().post(new Event.TaskIngRefreshOrderStatus(true));
                    dismissAllowingStateLoss();
                }
            });
        }

        /**
         * Plays nothing unless the OPEN_VOICE account setting is on, which defaults to true when
         * unset. When allowed, a sound plays first, then the message is spoken through
         * text-to-speech.
         */
        private void speak(String msg) {
            boolean isAllow = AccountSettings.getMySettingBoolean(getActivity(), AccountSettings.AccountField.OPEN_VOICE, true);
            if (isAllow) {
                SoundPlayer.play(2);
                TtsPlayer.getInstance().play(msg);
            }
        }

        /**
         * Valid only after onCreateView has assigned rootView; the cast assumes the id belongs to
         * a TextView.
         */
        TextView findTextView(int id) {
            return (TextView) rootView.findViewById(id);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Stores the activity as the callback; the unchecked cast throws if the activity does
            // not implement OrderDialogCallback.
            host = (OrderDialogCallback<JPushInfo>) context;
        }

        @Override
        public void onDetach() {
            // Dismissing the dialog in any way detaches it, and the host then finishes the whole
            // activity, so every dismissAllowingStateLoss below closes this screen. A detach for a
            // configuration change leaves the host open.
            super.onDetach();
            if (host != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
                host.onDialogDetach();
            }
        }
    }


    /**
     * Called by the fragment when the user acts; removing MSG_FINISH keeps the timeout from
     * closing the screen mid-action.
     */
    @Override
    public void doSth() {
        timeoutHandler.removeMessages(MSG_FINISH);
    }

    @Override
    public void onDialogDetach() {
        // Finishing here is what closes the whole screen whenever the dialog goes away outside a
        // configuration change.
        finish();
    }

    @Override
    public JPushInfo getData() {
        // Returns the payload read in onCreate; the fragment relies on it being non-null, which
        // onCreate ensures by finishing early otherwise.
        return pushInfo;
    }

}
