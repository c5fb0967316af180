/*
 * Runs the first step of resetting the pay password: it shows the logged-in driver's name and
 * phone and collects an ID card number and an SMS verification code. Tapping "get code" sends
 * PAY_RESET_PWD_SEND_VCODE, and onHttpStart disables the link while the request is in flight. On
 * success a one-second Timer counts down, and its ticks pass through countdownHandler so the link
 * is updated on the UI thread. On failure the link is enabled again. "Next" validates both inputs
 * and sends PAY_RESET_PWD_VERIFY_VCODE, and on success it opens SetPayPwd2Activity with the ID
 * number and finishes. countdownTimer and countdownSeconds are shared by the timer thread and the
 * handler.
 */
package com.preference.driver.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.data.send.pay.VerifyCodeDataParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.IdCardValidator;
import com.preference.driver.tools.CommonValidator;
import com.preference.driver.ui.activity.BaseFlipActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SetPayPwd1Activity extends BaseFlipActivity
		implements OnClickListener{

	@ViewInject(R.id.name)
	private TextView nameView;
	@ViewInject(R.id.phone_number)
	private TextView phoneView;
	@ViewInject(R.id.identi_card)
	EditText identiCardEdit;
	@ViewInject(R.id.verify_code)
	private EditText verifyCodeEdit;
	@ViewInject(R.id.get_verify_code)
	private TextView getVerifyCodeView;
	@ViewInject(R.id.next_step)
	private TextView nextStepView;
	//倒计时
	private Timer countdownTimer;
	/**
	 * Seconds left before the code can be requested again. It is reset to 60 when the countdown
	 * ends, so the next countdown also starts at 60.
	 */
	private int countdownSeconds = 60;
	/**
	 * The handler is created with the activity, on the main thread, so it can touch views the
	 * Timer thread cannot. msg.what holds the seconds left.
	 */
	private Handler countdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// At zero the timer is stopped and the link is restored as a clickable, underlined
			// blue "get again" link.
			if (msg.what <= 0) {
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				getVerifyCodeView.setText(R.string.verify_code_get_repeat);
				getVerifyCodeView.getPaint().setUnderlineText(true);
				getVerifyCodeView.setEnabled(true);
				getVerifyCodeView.setTextColor(getResources().getColor(R.color.common_blue));
				// Here the activity itself becomes the listener, without the SafeClickListener
				// wrapper used in initViews().
				getVerifyCodeView.setOnClickListener(SetPayPwd1Activity.this);
				countdownSeconds = 60;
			} else {
				if (getVerifyCodeView.isEnabled()) {
					getVerifyCodeView.setEnabled(false);
				}
				getVerifyCodeView.getPaint().setUnderlineText(false);
				getVerifyCodeView.setTextColor(getResources().getColor(R.color.common_grey_dark));
				// On the first tick, for example, msg.what is 59 and is filled into the "retry
				// after" text.
				getVerifyCodeView.setText(String.format(getString(R.string.verify_code_ing_after), msg.what));
			}
		}
	};

	public static void show(Activity activity) {
		Intent intent = new Intent(activity, SetPayPwd1Activity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pay_pwd1_activity);
		setTitle(R.string.pay_setpwd1_activity_title);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		initViews();
		SystemUtils.setSoftInputMode(this, false);
	}

	private void initViews() {
		nameView.setText(DriverApplication.getLoginEngine().getUserName());
		phoneView.setText(DriverApplication.getLoginEngine().getUserPhone());
		getVerifyCodeView.setOnClickListener(new SafeClickListener(this));
		nextStepView.setOnClickListener(new SafeClickListener(this));
        identiCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s) {
                    String idCardText = s.toString();
                    // Only a lowercase x is upper-cased. setText fires this watcher again, but the
                    // new text has no "x", so it runs just one more time.
                    if (!TextUtils.isEmpty(idCardText) && idCardText.contains("x")) {
                        identiCardEdit.setText(idCardText.replaceAll("x","X"));
                        // The replacement keeps the length unchanged, so this puts the cursor back
                        // at the end.
                        identiCardEdit.setSelection(idCardText.length());
                    }
                }
            }
        });
	}

	/**
	 * Checks run in order: ID empty, ID invalid by IdCardValidator, code empty, then code format
	 * by CommonValidator. The first failure shows its toast and returns false.
	 */
	private boolean validateInputs() {
		String identityCode = identiCardEdit.getText().toString().trim();
		if (TextUtils.isEmpty(identityCode)) {
			ToastUtil2.showFailed(mContext, R.string.pay_setpwd1_empty_identi_code);
			return false;
		}
		if (!(new IdCardValidator(identityCode).validate())) {
			ToastUtil2.showFailed(mContext, R.string.pay_setpwd1_error_identi_code);
			return false;
		}
		String verifyCode = verifyCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil2.showFailed(mContext, R.string.pay_setpwd1_verify_code_empty);
			return false;
		}
		if (!CommonValidator.checkVerifycode(verifyCode)) {
			ToastUtil2.showFailed(mContext, R.string.pay_setpwd1_verify_code_error);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.next_step) {
			if (validateInputs()) {
				SystemUtils.hideIME(v);
				VerifyCodeDataParam bodyParam = new VerifyCodeDataParam();
				bodyParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
				bodyParam.driverId = DriverApplication.getLoginEngine().getDriverId();
				bodyParam.code = verifyCodeEdit.getText().toString().trim();
				RequestSender.getInstance(mContext).startRequest(
                        bodyParam, ServiceMap.PAY_RESET_PWD_VERIFY_VCODE,
						10, this);
			}
		} else if (viewId == R.id.get_verify_code) {
			// Requesting a code needs only the login identity, not the typed inputs.
			BaseVerifyParam bodyParam = new BaseVerifyParam();
			bodyParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
			bodyParam.driverId = DriverApplication.getLoginEngine().getDriverId();
			RequestSender.getInstance(mContext).startRequest(bodyParam, ServiceMap.PAY_RESET_PWD_SEND_VCODE,
					10, this);
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and clearing queued messages keeps ticks from updating views after
		// the activity is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onHttpStart(NetworkTask task) {
		super.onHttpStart(task);
		// Disabling the link as soon as the send starts prevents a second request before the first
		// one answers.
		if (task.serviceMap.getAPIName().equals(ServiceMap.PAY_RESET_PWD_SEND_VCODE.getAPIName())) {
			getVerifyCodeView.setOnClickListener(null);
			getVerifyCodeView.setEnabled(false);
		}
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		if (task.serviceMap.getAPIName().equals(ServiceMap.PAY_RESET_PWD_SEND_VCODE.getAPIName())) {
			if (task.isSuccess()) {
				ToastUtil2.showSuccess(mContext, String.format(getString(R.string.pay_setpwd1_send_code_success), phoneView.getText().toString()));
				getVerifyCodeView.setEnabled(false);
				// The zero delay makes the first tick run at once, showing 59. After 60 ticks
				// countdownSeconds reaches 0, and the handler stops the timer and resets it.
				countdownTimer = new Timer();
				countdownTimer.schedule(new TimerTask(){
					@Override
					public void run() {
						countdownSeconds--;
						countdownHandler.sendEmptyMessage(countdownSeconds);
					}
				}, 0, 1000);
				SystemUtils.showIME(getVerifyCodeView);
			} else {
				// A failed send restores the link right away, without the SafeClickListener
				// wrapper.
				getVerifyCodeView.setOnClickListener(this);
				getVerifyCodeView.setEnabled(true);
			}
		} else if (task.serviceMap.getAPIName().equals(ServiceMap.PAY_RESET_PWD_VERIFY_VCODE.getAPIName())) {
			if (task.isSuccess()) {
				// Only the trimmed ID number is carried forward. The verified code is not passed
				// to the next step.
				SetPayPwd2Activity.show(this, identiCardEdit.getText().toString().trim());
				finish();
			}
		}

		// This runs for every response, whatever the API. A bstatus code equal to
		// Integer.MIN_VALUE is reported as a network failure toast.
		if (task != null && task.result != null && task.result.bstatus != null
				&& task.result.bstatus.code == Integer.MIN_VALUE) {
			ToastUtil2.showFailed(mContext, getString(R.string.network_failed));
		}
	}
}
