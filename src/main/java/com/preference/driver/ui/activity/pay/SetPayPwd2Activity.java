/*
 * Runs the second step of the pay-password reset: the new password is entered twice and then sent
 * with PAY_RESET_PWD, together with the ID number from step one. Text watchers give live feedback:
 * the second field is enabled only while the first holds more than five characters and passes
 * CommonValidator.isPWDValide, and status icons mark each field right or wrong. validateInputs()
 * still decides whether the request is sent. On success, a cached wallet with initTag 0 launches
 * WithDrawActivity and sets initTag to 1, and the screen then finishes.
 */
package com.preference.driver.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.pay.PayBalanceResult;
import com.preference.driver.data.send.pay.PayResetPwdParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.CommonValidator;
import com.preference.driver.ui.activity.BaseFlipActivity;

public class SetPayPwd2Activity extends BaseFlipActivity
		implements OnClickListener{

	/**
	 * Read from the "identi" extra written by show() and sent unchanged as identitycode.
	 */
	private String identiCode;
	@ViewInject(R.id.pwd1)
	private EditText pwd1Edit;
	@ViewInject(R.id.pwd2)
	private EditText pwd2Edit;
	@ViewInject(R.id.next_step)
	private TextView nextStepView;
	@ViewInject(R.id.pwd1_status)
	private ImageView pwd1StatusView;
	@ViewInject(R.id.pwd2_status)
	private ImageView pwd2StatusView;

	public static void show(Activity activity, String identi) {
		Intent intent = new Intent(activity, SetPayPwd2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("identi", identi);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pay_pwd2_activity);
		setTitle(R.string.set_pass_title);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		identiCode = myBundle.getString("identi");
		initViews();
	}

	private void initViews() {
		// The confirmation field stays locked until the first password passes the watcher below.
		pwd2Edit.setEnabled(false);
		pwd1Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String pwd = s.toString().trim();
				// Feedback starts at six characters. For example, "12345" hides the icon and locks
				// pwd2, while "123456" is judged by isPWDValide.
				if (!TextUtils.isEmpty(pwd) && pwd.length() > 5) {
					if (CommonValidator.isPWDValide(pwd)) {
						pwd1StatusView.setImageResource(R.drawable.reg_check_right);
						pwd2Edit.setEnabled(true);
					} else {
						pwd1StatusView.setImageResource(R.drawable.reg_check_wrong);
						// Locking pwd2 does not clear text already typed into it.
						pwd2Edit.setEnabled(false);
					}
					pwd1StatusView.setVisibility(View.VISIBLE);
				} else {
					pwd1StatusView.setVisibility(View.GONE);
					pwd2Edit.setEnabled(false);
				}
			}
		});
		pwd2Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String pwd = s.toString().trim();
				// The match icon appears from six characters and compares against the first
				// field's current text.
				if (!TextUtils.isEmpty(pwd) && pwd.length() > 5) {
					if (pwd.equals(pwd1Edit.getText().toString())) {
						pwd2StatusView.setImageResource(R.drawable.reg_check_right);
					} else {
						pwd2StatusView.setImageResource(R.drawable.reg_check_wrong);
					}
					pwd2StatusView.setVisibility(View.VISIBLE);
				} else {
					pwd2StatusView.setVisibility(View.GONE);
				}
			}
		});
		nextStepView.setOnClickListener(new SafeClickListener(this));
		SystemUtils.setSoftInputMode(this, false);
	}

	/**
	 * The watchers only give hints, so this method is what guards the request. It checks pwd1
	 * empty, pwd1 invalid, pwd2 empty and then a mismatch, toasting the first failure.
	 */
	private boolean validateInputs() {
		String pwd1 = pwd1Edit.getText().toString().trim();
		if (TextUtils.isEmpty(pwd1)) {
			ToastUtil2.showFailed(mContext, R.string.pay_setpwd2_pwd_emtpy);
			return false;
		} else if (!CommonValidator.isPWDValide(pwd1)) {
			ToastUtil2.showFailed(mContext, R.string.pay_setpwd2_pwd_error_hint);
			return false;
		}
		String pwd2 = pwd2Edit.getText().toString().trim();
		if (TextUtils.isEmpty(pwd2)) {
			ToastUtil2.showFailed(mContext, R.string.pay_setpwd2_pwd_again_emtpy);
			return false;
		} else if (!pwd1.equals(pwd2)) {
			ToastUtil2.showFailed(mContext, R.string.pay_setpwd2_pwd_different);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.next_step) {
			// The keyboard is hidden before validation, so it closes even when an input is
			// rejected.
			SystemUtils.hideIME(v);
			if (validateInputs()) {
				PayResetPwdParam bodyParam = new PayResetPwdParam();
				bodyParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
				bodyParam.driverId = DriverApplication.getLoginEngine().getDriverId();
				bodyParam.password = pwd1Edit.getText().toString().trim();
				// The ID number from step one is sent along with the new password.
				bodyParam.identitycode = identiCode;
				RequestSender.getInstance(mContext).startRequest(
                        bodyParam, ServiceMap.PAY_RESET_PWD,
						10, this);
			}
		}
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		if (task.serviceMap.getAPIName().equals(ServiceMap.PAY_RESET_PWD.getAPIName())) {
			if (task.isSuccess()) {
				PayBalanceResult.ReceiptBalanceData wallet = DriverApplication.getPayCachedEngine().getReceiptBalanceData();
				// With no cached wallet data, the screen stays open even after a successful reset.
				if (wallet != null) {
					// An initTag of 0 opens the withdrawal screen. Setting it to 1 in the cache
					// keeps a later reset from opening it again.
					if (wallet.initTag == 0) {
						WithDrawActivity.launch(this);
						DriverApplication.getPayCachedEngine().getReceiptBalanceData().initTag = 1;
					}
					finish();
				}
			}
		}
	}
}
