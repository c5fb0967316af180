/*
 * Runs the form that opens a balance account and sets its payment password. The server-supplied
 * create item decides which rows are shown: phone, verification code, certificate type and number,
 * the password pair, and the agreement. onCreate restores that item and the chosen certificate
 * index, then initView sets row visibility and wires the click listeners. onClick routes taps to
 * the certificate picker, the verification-code request, the agreement page, submission or help.
 * The code button follows a 60-second countdown whose field being null means no countdown runs.
 * doCreate checks the visible rows and posts the create request.
 */
package com.vallalia.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.param.pay.TTSBalanceAccountVerifyCodeParam;
import com.vallalia.model.param.pay.TTSBalanceCreatePswParam;
import com.vallalia.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.model.response.pay.TTSBalanceAccountVerifyCodeResult;
import com.vallalia.model.response.pay.TTSBalanceCreatePswResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.pay.view.FormatWatcher;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.QLog;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.uc.UCUtils;
import com.vallalia.view.ClearableEditText;
import com.vallalia.view.TitleBarItem;

public class TTSPaymentBalancePswCreateActivity extends BaseFlipActivity {

	/**
	 * Length of the verification-code countdown in seconds; it is multiplied by 1000 when the
	 * timer is built, giving 60000 ms.
	 */
	public static final int TIME_WAIT = 60;

	@From(R.id.ll_phone)
	private LinearLayout llPhone;
	@From(R.id.et_phone)
	private ClearableEditText etPhone;
	@From(R.id.ll_verify_code)
	private LinearLayout llVerifyCode;
	@From(R.id.et_verify_code)
	private ClearableEditText etVerifyCode;
	@From(R.id.btn_get_verify_code)
	private Button btnGetVerifyCode;
	@From(R.id.ll_cert_type)
	private LinearLayout llCertType;
	@From(R.id.tv_cert_type)
	private TextView tvCertType;
	@From(R.id.et_cert_num)
	private ClearableEditText etCertNum;
	@From(R.id.ll_cert_num)
	private LinearLayout llCertNum;
	@From(R.id.ll_password)
	private LinearLayout llPassword;
	@From(R.id.ll_confirm_password)
	private LinearLayout llConfirmPassword;
	@From(R.id.et_password)
	private EditText etPassword;
	@From(R.id.et_confirm_password)
	private EditText etConfirmPassword;
	@From(R.id.cb)
	private CheckBox cb;
	@From(R.id.tv_agreement)
	private TextView tvAgreement;
	@From(R.id.ll_agreement)
	private LinearLayout llAgreement;
	@From(R.id.btn_create)
	private Button btnCreate;
	@From(R.id.iv_help)
	private ImageView ivHelp;

	/**
	 * Server description of the create form; its createItem flags drive row visibility, and its
	 * createHttpsURL becomes the host path of the create request.
	 */
	private TTSAccountGetItemResult getItemResult;
	/**
	 * Display titles taken from identitytype.values, in the same order, so one index addresses
	 * both this array and that list.
	 */
	private String[] certTypes;
	/**
	 * Index of the chosen certificate type into certTypes and identitytype.values; it is restored
	 * from the bundle and starts at 0 when absent.
	 */
	private int selCertTypeIndex;
	private FormatWatcher formatWatcher;

	/**
	 * Non-null only while a countdown runs; the phone watcher, onFinish, the network callbacks and
	 * onDestroy all use null to mean the code button may be enabled again.
	 */
	private CountDownTimer countDownTimer;

	// 证件类型
	private static final String IDENTITY_TYPE_IDCARDNUM = "IDENTITYCARD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tts_payment_banlance_psw_create);

		if (myBundle.getBoolean("balance_account_is_need_active", false)) {
			setTitleBar("完善去哪儿网账户信息", true, new TitleBarItem[0]);
		} else {
			setTitleBar("开通余额账户", true, new TitleBarItem[0]);
		}

		// Restores the account item and the selected index stored under the same keys that
		// onSaveInstanceState writes.
		if (myBundle != null) {
			getItemResult = (TTSAccountGetItemResult) myBundle.getSerializable("TTSAccountGetItemResult");
			selCertTypeIndex = myBundle.getInt("selCertTypeIndex");
		}

		// Without the account item there is nothing to render, so the screen closes before any
		// view is wired.
		if (getItemResult == null || getItemResult.data == null) {
			finish();
		} else {
			etPhone.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The button follows whether the phone field is empty only while no countdown
					// runs; otherwise typing would re-enable it mid-countdown.
					if (s != null && s.length() > 0) {
						if (countDownTimer == null) {
							btnGetVerifyCode.setEnabled(true);
						}
					} else {
						if (countDownTimer == null) {
							btnGetVerifyCode.setEnabled(false);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// A second watcher on the phone field reformats its text in type 2; because of it,
			// later reads strip whitespace before checking the number.
			etPhone.addTextChangedListener(new FormatWatcher(etPhone, 2));
			initView();
		}
	}

	private void initView() {

		// The stored phone is prefilled only when its prefix equals "86", and the cursor is then
		// moved to the end of the text.
		String mobile = UCUtils.getInstance().getPhone();
		String preNum = UCUtils.getInstance().getPreNum();
		if (!TextUtils.isEmpty(mobile) && "86".equals(preNum)) {
			etPhone.setText(mobile);
			etPhone.setSelection(etPhone.getText().toString().length());
		}

		// A missing createItem closes the screen, because every row below depends on its flags.
		TTSAccountGetItemResult.CreateItem createItem = getItemResult.data.createItem;
		if (createItem == null) {
			finish();
			return;
		}

		/** 手机号码 */
		if (createItem.phoneNum != null && createItem.phoneNum.valid) {
			llPhone.setVisibility(View.VISIBLE);
		} else {
			llPhone.setVisibility(View.GONE);
		}

		if (createItem.identitycode != null && createItem.identitycode.valid) {
			/** 验证码 */
			llVerifyCode.setVisibility(View.VISIBLE);
			btnGetVerifyCode.setOnClickListener(new SafeClickListener(this));
		} else {
			llVerifyCode.setVisibility(View.GONE);
		}

		// Created once, so calling initView again does not add a second formatting watcher to the
		// certificate field.
		if (formatWatcher == null) {
			formatWatcher = new FormatWatcher(etCertNum, 1);
			etCertNum.addTextChangedListener(formatWatcher);
		}

		/** 证件类型 */
		if (createItem.identitytype != null && createItem.identitytype.valid) {
			if (!QArrays.isEmpty(createItem.identitytype.values)) {
				llCertType.setVisibility(View.VISIBLE);
				llCertType.setOnClickListener(new SafeClickListener(this));

				// Copies each value title in list order; with three values, indexes 0 to 2 line up
				// with values.get(0) to values.get(2).
				certTypes = new String[createItem.identitytype.values.size()];
				for (int k = 0; k < certTypes.length; k++) {
					certTypes[k] = createItem.identitytype.values.get(k).title;
				}
				tvCertType.setText(certTypes[selCertTypeIndex]);

				// For the ID-card type, input is limited to space, digits and x/X up to 20
				// characters, with watcher type 1; any other type allows any characters up to 64,
				// with type 0.
				if (IDENTITY_TYPE_IDCARDNUM.equals(createItem.identitytype.values.get(selCertTypeIndex).name)) {

					DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance(" 0123456789xX");
					etCertNum.setFilters(new InputFilter[] { digitsKeyListener, new InputFilter.LengthFilter(20) });
					formatWatcher.setType(1);
				} else {
					etCertNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
					formatWatcher.setType(0);
				}
			} else {
				llCertType.setVisibility(View.GONE);
			}
		} else {
			llCertType.setVisibility(View.GONE);
		}

		/** 身份证号 */
		if (createItem.cardNo != null && createItem.cardNo.valid) {
			llCertNum.setVisibility(View.VISIBLE);
		} else {
			llCertNum.setVisibility(View.GONE);
		}

		/** 新密码,确认密码 */
		if (createItem.payPassword != null && createItem.payPassword.valid) {
			llPassword.setVisibility(View.VISIBLE);
			llConfirmPassword.setVisibility(View.VISIBLE);
		} else {
			llPassword.setVisibility(View.GONE);
			llConfirmPassword.setVisibility(View.GONE);
		}

		/** 协议 */
		if (createItem.readContent != null && createItem.readContent.valid) {
			llAgreement.setVisibility(View.VISIBLE);
			tvAgreement.setOnClickListener(new SafeClickListener(this));
		} else {
			llAgreement.setVisibility(View.GONE);
		}

		btnCreate.setOnClickListener(new SafeClickListener(this));
		ivHelp.setOnClickListener(new SafeClickListener(this));

	}

	/**
	 * Puts the account item and selected index into myBundle under the keys onCreate reads, before
	 * the base class saves state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		myBundle.putSerializable("TTSAccountGetItemResult", getItemResult);
		myBundle.putInt("selCertTypeIndex", selCertTypeIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the chain below then matches the view by
		// identity.
		super.onClick(v);

		if (v == null) {
			return;
		}

		if (v.equals(llCertType)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("证件类型");
			builder.setSingleChoiceItems(certTypes, selCertTypeIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Picking the already selected entry only dismisses the dialog and keeps the
					// typed number.
					if (selCertTypeIndex != which) {
						selCertTypeIndex = which;
						tvCertType.setText(certTypes[selCertTypeIndex]);

						// The number is cleared before the filters change, so text typed for the
						// previous type is not kept under the new type's rules.
						etCertNum.setText("");
						if (IDENTITY_TYPE_IDCARDNUM.equals(getItemResult.data.createItem.identitytype.values
								.get(selCertTypeIndex).name)) {

							DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789 xX");
							etCertNum.setFilters(new InputFilter[] { digitsKeyListener, new InputFilter.LengthFilter(20) });
							formatWatcher.setType(1);
						} else {
							etCertNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
							formatWatcher.setType(0);
						}
					}
				}
			});
			builder.create().show();
		} else if (v.equals(btnGetVerifyCode)) {
			// 验证手机号
			String mobile = etPhone.getText().toString().replaceAll("\\s", "");
			// An invalid number shows the error and starts neither the countdown nor the request.
			if (!BusinessUtils.checkPhoneNumber(mobile)) {
				showErrorTip(etPhone, getString(R.string.phone_error));
			} else {
				// Any running countdown is cancelled first, so two timers never write to the
				// button at once.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Ticks every 1000 ms; integer division shows whole seconds, e.g. 59400 ms
				// remaining shows as "59s". Each tick also keeps the button disabled.
				countDownTimer = new CountDownTimer(TIME_WAIT * 1000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						btnGetVerifyCode.setText("重新获取" + "(" + millisUntilFinished / 1000 + "s" + ")");
						btnGetVerifyCode.setEnabled(false);
					}

					@Override
					public void onFinish() {
						btnGetVerifyCode.setText("获取验证码");
						if (TextUtils.isEmpty(etPhone.getText().toString())) {
							btnGetVerifyCode.setEnabled(false);
						} else {
							btnGetVerifyCode.setEnabled(true);
						}
						countDownTimer = null;
					}
				};

				countDownTimer.start();

				// The countdown starts before the request is sent; onNetError and a non-zero
				// status later undo it.
				TTSBalanceAccountVerifyCodeParam param = new TTSBalanceAccountVerifyCodeParam();
				param.codeType = 0;
				param.userid = UCUtils.getInstance().getUserid();
				param.mobile = etPhone.getText().toString().trim().replaceAll("\\s", "");
				Request.startRequest(param, ServiceMap.TTS_ACCOUNT_GET_VERIFY_CODE, mHandler, "正在获取验证码...");
			}
		} else if (v.equals(tvAgreement)) {
			qOpenWebView(getItemResult.data.createItem.readContent.readURL);
		} else if (v.equals(btnCreate)) {
			doCreate();
		} else if (v.equals(ivHelp)) {
			hideSoftInput();
			showTipText(null, getString(R.string.pay_password_tips1));
		}
	}

	/**
	 * Validates the visible rows in order and stops at the first failure with a tip on that field.
	 * Values for hidden rows stay empty strings and are sent as such.
	 */
	private void doCreate() {
		String mobileNo = "";
		String identityCode = "";
		String identityType = "";
		String identityNo = "";
		String password = "";

		// isShown is true only when the row and all its ancestors are visible, so rows hidden by
		// initView are skipped.
		if (llPhone.isShown()) {
			mobileNo = etPhone.getText().toString().trim().replaceAll("\\s", "");
			if (!BusinessUtils.checkPhoneNumber(mobileNo)) {
				showErrorTip(etPhone, getString(R.string.phone_error));
				return;
			}
		}

		if (llVerifyCode.isShown()) {
			identityCode = etVerifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(identityCode)) {
				showErrorTip(etVerifyCode, "请填写全部信息");
				return;
			}
		}

		if (llCertType.isShown() && llCertNum.isShown()) {
			// If the index is outside the values list, identityType stays empty and the ID-card
			// check below is skipped.
			if (getItemResult.data.createItem.identitytype != null && getItemResult.data.createItem.identitytype.values.size() > selCertTypeIndex) {
				identityType = getItemResult.data.createItem.identitytype.values.get(selCertTypeIndex).name;
			}

			identityNo = etCertNum.getText().toString().trim().replaceAll("\\s", "");
			if (TextUtils.isEmpty(identityNo)) {
				showErrorTip(etCertNum, "请填写全部信息");
				return;
			}

			if (IDENTITY_TYPE_IDCARDNUM.equals(identityType)) {
				if (!BusinessUtils.isIdCard(identityNo)) {
					showErrorTip(etCertNum, "请填写正确的身份证号码");
					return;
				}
			}
		}

		if (llPassword.isShown()) {
			password = etPassword.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				showErrorTip(etPassword, "请填写全部信息");
				return;
			}
		}

		// Compared with the trimmed password read above, so the two entries must match after
		// trimming.
		if (llConfirmPassword.isShown()) {
			String confirmPassword = etConfirmPassword.getText().toString().trim();
			if (TextUtils.isEmpty(confirmPassword)) {
				showErrorTip(etConfirmPassword, "请填写全部信息");
				return;
			}
			if (!password.equals(confirmPassword)) {
				showErrorTip(etConfirmPassword, "确认密码需与交易密码一致");
				return;
			}
		}

		// The agreement box must be checked even when the agreement row is hidden.
		if (!cb.isChecked()) {
			qShowAlertMessage(R.string.notice, "请勾选我已阅读并同意《去哪儿网个人账户服务协议》");
		} else {
			TTSBalanceCreatePswParam param = new TTSBalanceCreatePswParam();
			param.userId = UCUtils.getInstance().getUserid();
			param.loginName = UCUtils.getInstance().getUsername();
			param.telNo = mobileNo;
			param.identityType = identityType;
			param.identityCode = identityNo;
			param.password = password;
			param.authCode = identityCode;
			param.domain = "";

			param.qcookie = UCUtils.getInstance().getQcookie();
			param.vcookie = UCUtils.getInstance().getVcookie();
			param.tcookie = UCUtils.getInstance().getTcookie();

			// Built as a blocking request. Its host path is replaced by the server-given HTTPS
			// URL, and downgrading to HTTP is turned off.
			NetworkParam np = Request.getRequest(param, ServiceMap.TTS_BALANCE_CREATE_PASSWORD, Request.RequestFeature.BLOCK);
			np.hostPath = getItemResult.data.createHttpsURL;
			np.allowHttpsDegradeHttp = false;
			QLog.e("qunar", getItemResult.data.createHttpsURL);
			np.progressMessage = "正在创建交易密码...";
			Request.startRequest(np, mHandler);

		}

	}

	/**
	 * Cancels the countdown so no tick touches the views after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * A failed verification-code request stops the countdown and re-enables the button at once;
	 * other services fall back to the base handling.
	 */
	@Override
	public void onNetError(NetworkParam key, int errorCode) {
		switch ((ServiceMap) key.key) {
		case TTS_ACCOUNT_GET_VERIFY_CODE:
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			btnGetVerifyCode.setText("获取验证码");
			btnGetVerifyCode.setEnabled(true);
			break;

		default:
			super.onNetError(key, errorCode);
			break;
		}

	}

	/**
	 * The base class processes the response first; the switch below then acts on the service key.
	 */
	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		switch ((ServiceMap) param.key) {

		case TTS_ACCOUNT_GET_VERIFY_CODE:
			// The status message is always shown as a toast; a non-zero code also stops the
			// countdown so the user can ask for a new code.
			TTSBalanceAccountVerifyCodeResult verifyResult = (TTSBalanceAccountVerifyCodeResult) param.result;
			showToast(verifyResult.bstatus.des);
			if (verifyResult.bstatus.code != 0) {
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
				btnGetVerifyCode.setText("获取验证码");
				btnGetVerifyCode.setEnabled(true);
			}
			break;
		case TTS_BALANCE_CREATE_PASSWORD:
			TTSBalanceCreatePswResult result = (TTSBalanceCreatePswResult) param.result;
			// Status code 0 closes the screen with RESULT_OK; any other code shows the server's
			// message in an alert and keeps the form open.
			if (result.bstatus.code == 0) {
				qBackForResult(Activity.RESULT_OK, null);
			} else {
				qShowAlertMessage(R.string.notice, result.bstatus.des);
			}

			break;
		default:
			break;
		}

	}

}
