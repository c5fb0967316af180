/*
 * Shows a waiting screen while it polls the server for a customer-service seat, then signs in to
 * the IM layer and hands off to the chat screen. requestLoginEngine sends the connect request.
 * onHttpResult reads the returned status and does one of four things: schedules another poll
 * through the handler five seconds later, updates the queue position and wait time, shows the
 * error view, or starts the IM login. The handler also drives a three-frame dot animation. Leaving
 * the screen before the hand-off sends a logout request, and onDestroy removes the pending poll
 * and animation messages.
 */
package com.vallalia.im.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.QchatLoginEngineResult;
import com.preference.driver.data.response.QchatLoginEngineResult.QchatLoginEngine;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.data.send.QchatConnectParam;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.CallUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.DriverHomeActivity;
import com.preference.driver.ui.view.ColorfulTextView;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.XmppPlugin.IMLogic.OnUnitCallback;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.common.QunarIMApp;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.jsonbean.QVTResponseResult;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.base.util.QtalkStringUtils;
import com.vallalia.im.base.util.ReloadDataAfterReconnect;

public class QchatStartUpActivity extends BaseActivity {

    /**
     * Number of consecutive failed or empty poll replies that are retried before the error view is
     * shown. With 5, counts 0 to 4 each retry, and the sixth failure in a row finds the count at 5
     * and ends polling.
     */
    private static final int MAX_ERR_COUNT = 5;

    private static final int FIVE_SECONDS = 5000;

    /**
     * Message code that triggers another connect request. QchatStartUpHandler switches on the same
     * literal value, so both must change together.
     */
    private static final int REPEAT_REQUEST = 10000;

    /**
     * Codes for the three animation frames, also matched by literal values in QchatStartUpHandler.
     */
    private static final int WAITING_POINT1 = 20001;
    private static final int WAITING_POINT2 = 20002;
    private static final int WAITING_POINT3 = 20003;


    /**
     * Reset to zero by any reply that carries a status, so only consecutive failures count toward
     * MAX_ERR_COUNT.
     */
    private int pollErrorCount = 0;

    @ViewInject(value = R.id.loading_layout)
    private LinearLayout mLoadingLayout;

    @ViewInject(value = R.id.loading_err_layout)
    private RelativeLayout mLoadingErrLayout;

    @ViewInject(value = R.id.qchat_err_call_center)
    private ColorfulTextView mCallcenterTxtView;

    @ViewInject(value = R.id.qchat_err_driver_home)
    private ColorfulTextView mDriverHomeTxtView;

    /**
     * Package-private because QchatStartUpHandler swaps its background for the dot animation.
     */
    @ViewInject(value = R.id.waiting_point_view)
    ImageView mWaitingPointView;

    @ViewInject(value = R.id.connection_view)
    private TextView mConncetionView;
    @ViewInject(value = R.id.conncetion_view2)
    private TextView mConncetionView2;
    /**
     * Empty until the server returns a session id. After that it is sent with every poll.
     */
    private String sessionUid = "";
    /**
     * Set just before finishing after the hand-off to the chat screen, so onDestroy skips the
     * logout request.
     */
    private boolean loginSuccess = false;
    /**
     * Built with this activity, so every message it handles acts on this screen.
     */
    Handler handler = new QchatStartUpHandler(this);

    /**
     * Smallest queue position and wait time shown so far. A value of -1 means nothing has been
     * shown yet.
     */
    private int queueIndex = -1;
    private int waitTime = -1;

    public static void show(Activity activity) {
        if (null != activity) {
            activity.startActivity(new Intent(activity, QchatStartUpActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qchat_startup_activity);
        initTitlebar();
        initLoadingView();
        requestLoginEngine();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
        // Unless the chat screen was reached, tells the server the driver has left the seat
        // request.
        if (!loginSuccess) {
            exitOnlineService();
        }
        // Drops queued polls and animation frames so the handler stops working on this finished
        // activity.
        removeHandlerMsg();
    }


    private void initTitlebar() {
        setTitle(getString(R.string.call_center_online));
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }));
    }


    private void initLoadingView() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingErrLayout.setVisibility(View.GONE);

        mConncetionView.setText(getString(R.string.call_center_connecting));
        mConncetionView2.setText(getString(R.string.plz_wait_for_a_while));

        // Starts the dot animation. Each frame queues the next one in QchatStartUpHandler, so it
        // keeps running until the messages are removed.
        handler.sendEmptyMessage(WAITING_POINT1);
    }

    /**
     * Switches to the error view and turns the tail of each error sentence into a blue link. The
     * offset passed is the full text length minus the link text length; for example, 20 and 4 give
     * 16. The first link dials the call center and the second opens the driver home screen.
     */
    final void initLoadingErrView() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingErrLayout.setVisibility(View.VISIBLE);
        mCallcenterTxtView.setClickText(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CallUtils.callCenter(QchatStartUpActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(QchatStartUpActivity.this, R.color.type_title_blue));
            }
        }, getString(R.string.qchat_err_call_center),
                getString(R.string.call_service),
                getString(R.string.qchat_err_call_center).length() - getString(R.string.call_service).length());

        mDriverHomeTxtView.setClickText(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DriverHomeActivity.show(QchatStartUpActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(QchatStartUpActivity.this, R.color.type_title_blue));
            }
        }, getString(R.string.qchat_err_driver_home),
                getString(R.string.home_welfare_logon),
                getString(R.string.qchat_err_driver_home).length() - getString(R.string.home_welfare_logon).length());

        // Cancels polling and the animation, so no more connect requests are sent after an error.
        removeHandlerMsg();
    }

    /**
     * Runs the IM login 100 ms later on the app's main handler instead of directly inside the HTTP
     * callback.
     */
    private void startMainActivity(final QchatLoginEngine engine) {
        QunarIMApp.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginToIM(engine);
            }
        }, 100);
    }

    /**
     * Sends one connect request. The reply arrives in onHttpResult, which decides whether to call
     * this again through REPEAT_REQUEST.
     */
    final void requestLoginEngine() {
        QchatConnectParam param = new QchatConnectParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        // Reuses the server's session id once it is known, so repeated polls stay on the same
        // session.
        if (!TextUtils.isEmpty(sessionUid)) {
            param.sessionUid = sessionUid;
        }
        NetworkTaskManager.getInstance((Context) this).send(param, ServiceMap.QCHAT_CONNECT_SEAT, 1, this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // A missing task or result shows the error view at once, without using the retry count.
        if (task == null || task.result == null) {
            initLoadingErrView();
        } else {
            // Only connect-seat replies are handled here.
            if (task.serviceMap.getAPIName().equals(ServiceMap.QCHAT_CONNECT_SEAT.getAPIName())) {
                if (task.isSuccess()) {
                    QchatLoginEngineResult res = (QchatLoginEngineResult) task.result;
                    if (res.data != null && res.data.status != null) {
                        pollErrorCount = 0;
                        if (!TextUtils.isEmpty(res.data.sessionUid))
                            sessionUid = res.data.sessionUid;
                        // Status 0 and unknown codes poll again in five seconds. Status 1 also
                        // refreshes the queue display, 2 starts the IM login, and 3 shows the
                        // error view with no further polling.
                        if (res.data.status == 0) {
                            handler.sendEmptyMessageDelayed(REPEAT_REQUEST, FIVE_SECONDS);
                        } else if (res.data.status == 2) {
                            startMainActivity(res.data);
                        } else if (res.data.status == 3) {
                            initLoadingErrView();
                        } else if (res.data.status == 1){
                            updateWaitingView(res.data);
                            handler.sendEmptyMessageDelayed(REPEAT_REQUEST, FIVE_SECONDS);
                        } else{
                            handler.sendEmptyMessageDelayed(REPEAT_REQUEST, FIVE_SECONDS);
                        }
                    } else if (pollErrorCount < MAX_ERR_COUNT) {
                        ++pollErrorCount;
                        handler.sendEmptyMessageDelayed(REPEAT_REQUEST, FIVE_SECONDS);
                    } else {
                        initLoadingErrView();
                    }
                } else {
                    if (pollErrorCount < MAX_ERR_COUNT) {
                        ++pollErrorCount;
                        handler.sendEmptyMessageDelayed(REPEAT_REQUEST, FIVE_SECONDS);
                    } else {
                        initLoadingErrView();
                    }
                }
            }
        }
    }

    /**
     * Only lets the shown numbers go down. With queue positions 7, 9 and 4 in turn, the text shows
     * 7, stays at 7, then shows 4. Null, zero and negative values are ignored, and the wait time
     * follows the same rule.
     */
    private void updateWaitingView(QchatLoginEngine res){
        if(res.queueIndex != null && res.queueIndex > 0 && (queueIndex < 0 || res.queueIndex < queueIndex)){
            queueIndex = res.queueIndex;
            mConncetionView.setText(getString(R.string.call_center_wait_count, queueIndex));
        }
        if(res.waitTime != null && res.waitTime > 0 && (waitTime < 0 || res.waitTime < waitTime)){
            waitTime = res.waitTime;
            mConncetionView2.setText(getString(R.string.call_center_wait_time, waitTime));
        }
    }

    /**
     * If the IM user is already logged in, goes straight to the chat screen. Otherwise it stores
     * the seat's user id and cookies as credentials and logs in asynchronously. On success it
     * recreates the local database for that user before the hand-off; a failed login shows the
     * error view.
     */
    public void loginToIM(final QchatLoginEngine engine) {
        if (CurrentPreference.getInstance().isLogin()) {
            startQchatActivity(engine);
        } else {
            IMLogic.disconnetOnPause(false);
            String t = engine.tCookie;
            String q = engine.qCookie;
            String v = engine.vCookie;
            String userid = engine.userid;
            CurrentPreference.getInstance().setUserId(userid);
            // The password is a JSON object holding the q, v and t cookies plus a client type. The
            // same three cookies are also stored as a serialized QVT result.
            CurrentPreference.getInstance().setPassword("{\"cookie\":{\"q\":\"" + q + "\",\"v\":\"" + v + "\",\"t\":\"" + t + "\",\"type\":\"client\"}}");
            QVTResponseResult qvtResponseResult = new QVTResponseResult();
            qvtResponseResult.data = new QVTResponseResult.QVT();
            qvtResponseResult.ret = true;
            qvtResponseResult.data.tcookie = t;
            qvtResponseResult.data.vcookie = v;
            qvtResponseResult.data.qcookie = q;

            CurrentPreference.getInstance().setQvt(JsonUtils.getGson().toJson(qvtResponseResult));
            CurrentPreference.getInstance().merchants(false);
            // Reads the values back from the preference store, so the login uses exactly what was
            // saved.
            final String userId = CurrentPreference.getInstance().getUserId();
            final String password = CurrentPreference.getInstance().getPassword();
            ReloadDataAfterReconnect.loadHistoryUntilInited();
            IMLogic.instance().login(userId, password, new OnUnitCallback() {
                @Override
                public void onCompleted(Object data) {
                    if ((Boolean) data) {
                        DBManager.reCreateDB(userId);
                        startQchatActivity(engine);
                    } else {
                        initLoadingErrView();
                    }
                }
            });
        }
    }

    final void startQchatActivity(final QchatLoginEngine engine) {
        // Reuses the launching intent, so its extras travel along. The seat's jid, product url and
        // seat number are added, and the intent is then retargeted at QchatActivity.
        Intent intent = getIntent();
        new StringBuilder("jid = ").append(QtalkStringUtils.userId2Jid(engine.seatId));
        QLog.log();
        intent.putExtra("jid", QtalkStringUtils.userId2Jid(engine.seatId));
        intent.putExtra("isFromChatRoom", false);
        intent.putExtra("productUrl", engine.productUrl);
        intent.putExtra("seatNumber", engine.seatNumber);
        intent.setClass(QchatStartUpActivity.this, QchatActivity.class);
        QchatStartUpActivity.this.startActivity(intent);
        // Set before finish so that onDestroy does not send the logout request.
        loginSuccess = true;
        QchatStartUpActivity.this.finish();
    }

    /**
     * Called from onDestroy and sends the driver's phone sign and id to the logout service.
     */
    private void exitOnlineService() {
        BaseVerifyParam param = new BaseVerifyParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        NetworkTaskManager.getInstance((Context) this).send(param, ServiceMap.QCHAT_LOGOUT, 1, this);
    }

    /**
     * Covers every message code the handler acts on: the poll and the three animation frames.
     */
    private void removeHandlerMsg(){
        handler.removeMessages(REPEAT_REQUEST);
        handler.removeMessages(WAITING_POINT1);
        handler.removeMessages(WAITING_POINT2);
        handler.removeMessages(WAITING_POINT3);
    }
}
