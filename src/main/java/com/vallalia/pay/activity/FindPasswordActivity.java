/*
 * Runs the screen for resetting the payment password through three server calls. onCreate reads a
 * URL and a prepare parameter from the launch bundle and sends the prepare request. Its reply is
 * kept in findPasswordPrepareResult, and refresh uses it to choose which input rows to show; it
 * also supplies the mobile number, inputItemEnc and the URLs for the later calls. The user may ask
 * for an SMS code, which starts a 60-second countdown on the button, and then submits. Every reply
 * comes back through onMsgSearchComplete or onNetError, switched on the PayServiceMap key, and a
 * loose check enables submit while typing while a strict check with error tips runs on click.
 */
package com.vallalia.pay.activity;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.response.pay.PayNeedItem;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.param.FindPasswordPrepareParam;
import com.vallalia.pay.data.param.FindPayPasswordParam;
import com.vallalia.pay.data.param.WithdrawVerifyCodeParam;
import com.vallalia.pay.data.response.BasePayResult;
import com.vallalia.pay.data.response.FindPasswordPrepareResult;
import com.vallalia.pay.view.FormatWatcher;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessStateHelper;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.pay.PayUtils;
import com.vallalia.utils.uc.UCUtils;
import com.vallalia.view.TitleBarItem;

import java.util.ArrayList;

/**
 * Registered as the TextWatcher of each input that refresh shows, so every edit re-runs
 * onValidateValue and updates the submit button.
 */
public class FindPasswordActivity extends BaseFlipActivity implements TextWatcher {
	@From(R.id.state_loading)
	private RelativeLayout stateLoading;
	@From(R.id.state_network_failed)
	private LinearLayout stateNetFailed;
	@From(R.id.state_login_error)
	private LinearLayout stateLoginError;
	@From(R.id.sv_find_pay_password)
	private ScrollView sv_find_pay_password;
	private BusinessStateHelper stateHelper;
	@From(R.id.tv_account)
	private TextView tv_account;
	@From(R.id.tv_tip_content)
	private TextView tv_tip_content;
	@From(R.id.ll_verify_code)
	private LinearLayout ll_verify_code;
	@From(R.id.et_verify_code)
	private EditText et_verify_code;
	@From(R.id.btn_verify_code)
	private Button btn_verify_code;
	@From(R.id.ll_login_pwd)
	private LinearLayout ll_login_pwd;
	@From(R.id.et_login_pwd)
	private EditText et_login_pwd;
	@From(R.id.ll_id_type)
	private LinearLayout ll_identity_type;
	@From(R.id.tv_id_type)
	private TextView tv_identity_type;
	@From(R.id.ll_id_number)
	private LinearLayout ll_identity_code;

	@From(R.id.et_id_number)
	private EditText et_identity_code;

	@From(R.id.ll_new_pwd)
	private LinearLayout ll_pay_pwd;
	@From(R.id.et_new_pwd)
	private EditText et_pay_pwd;
	@From(R.id.tv_sure)
	private Button tv_sure;

	/**
	 * Bundle key for the prepare URL; the prepare parameter uses the literal key
	 * "FindPasswordPrepareParam", which both launchers and onCreate must spell the same way.
	 */
	private static final String FIND_PASSWORD_URL = "FIND_PASSWORD_URL";
	private String findPasswordUrl;
	private FindPasswordPrepareParam findPasswordPrepareParam;
	/**
	 * Stays null until a prepare reply with flag true and status "0"; the verify-code click and
	 * doFindPayPassword read its data without a null check, and their listeners are only attached
	 * by refresh once it is set.
	 */
	private FindPasswordPrepareResult findPasswordPrepareResult;
	/**
	 * Created once by setInputFilter and then reused, with only its type switched when the
	 * certificate type changes.
	 */
	private FormatWatcher formatWatcher;
	private CountDownTimer countDownTimer;
	/**
	 * Index shared by certTypes and certs, which refresh fills in the same order, so one index
	 * picks both the shown name and the submitted value.
	 */
	private int certTypeIndex;
	private String[] certTypes;
	private ArrayList<PayNeedItem.ListItemValue> certs;

	/**
	 * Both launchers build the same bundle: the URL and a prepare parameter that carries only the
	 * user id; this one also passes requestCode so the caller gets the result set in
	 * onMsgSearchComplete.
	 */
	public static void qStartActivityForResult(IBaseActFrag iBaseActFrag, String url, String userId, int requestCode) {
		FindPasswordPrepareParam param = new FindPasswordPrepareParam();
		param.userId = userId;
		Bundle bundle = new Bundle();
		bundle.putString(FIND_PASSWORD_URL, url);
		bundle.putSerializable("FindPasswordPrepareParam", param);
		iBaseActFrag.qStartActivityForResult(FindPasswordActivity.class, bundle, requestCode);
	}

	public static void qStartActivity(IBaseActFrag iBaseActFrag, String url, String userId) {
		FindPasswordPrepareParam param = new FindPasswordPrepareParam();
		param.userId = userId;
		Bundle bundle = new Bundle();
		bundle.putString(FIND_PASSWORD_URL, url);
		bundle.putSerializable("FindPasswordPrepareParam", param);
		iBaseActFrag.qStartActivity(FindPasswordActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pay_password);
		setTitleBar("找回交易密码", true, new TitleBarItem[0]);
		findPasswordUrl = myBundle.getString(FIND_PASSWORD_URL);
		findPasswordPrepareParam = (FindPasswordPrepareParam) myBundle.getSerializable("FindPasswordPrepareParam");
		// Without a URL or a prepare parameter no request can be built, so the screen closes at
		// once.
		if (TextUtils.isEmpty(findPasswordUrl) || findPasswordPrepareParam == null) {
			finish();
		} else {
			stateHelper = new BusinessStateHelper(this, sv_find_pay_password, stateLoading, stateNetFailed, stateLoginError);
			// findPasswordPrepareResult is still null here, so refresh changes nothing and the
			// form stays empty until the prepare reply arrives.
			refresh();
			doFindPasswordPrepare();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		if (v.equals(ll_identity_type) || v.equals(tv_identity_type)) {
			if (!QArrays.isEmpty(certTypes)) {
				// The list may have shrunk since the index was chosen, for example an old index of
				// 3 with two names now, so it falls back to the first entry.
				if (certTypeIndex >= certTypes.length) {
					certTypeIndex = 0;
				}
				new AlertDialog.Builder(getContext()).setTitle("请选择证件类型").setSingleChoiceItems(certTypes, certTypeIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picking the row that is already selected only closes the dialog; a new
						// choice also clears the number, which fires onTextChanged and re-checks
						// the submit button, and swaps the input filter.
						if (certTypeIndex != which) {
							tv_identity_type.setText(certTypes[certTypeIndex = which]);
							et_identity_code.setText("");
							setInputFilter(et_identity_code, certTypes[certTypeIndex]);
						}
						dialog.dismiss();
					}
				}).create().show();
			}
		} else if (v.equals(btn_verify_code)) {
			// Reads the mobile from the prepare reply; this listener is attached only in refresh
			// after that reply is stored.
			String phoneNum = findPasswordPrepareResult.data.mobile.trim();
			if (!BusinessUtils.checkPhoneNumber(phoneNum)) {
				qShowAlertMessage(getContext().getString(R.string.notice), "手机号码不正确");
			} else {
				// Cancels any earlier countdown so two timers do not both write the button label.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
				countDownTimer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						btn_verify_code.setEnabled(false);
						// The label shows whole seconds left, e.g. 42500 ms remaining gives
						// "(42)"; the button stays disabled until onFinish.
						btn_verify_code.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
					}

					@Override
					public void onFinish() {
						btn_verify_code.setEnabled(true);
						btn_verify_code.setText("获取验证码");
					}
				};
				countDownTimer.start();
				WithdrawVerifyCodeParam param = new WithdrawVerifyCodeParam();
				param.userId = UCUtils.getInstance().getUserid();
				param.mobile = phoneNum;
				param.vcodeBusiType = "1";
				NetworkParam net = Request.getRequest(param, PayServiceMap.WITHDRAW_VERIFY_CODE, Request.RequestFeature.CANCELABLE);
				net.progressMessage = "正在获取验证码...";
				net.hostPath = findPasswordPrepareResult.data.urls.sendVcodeInfo;
				net.allowHttpsDegradeHttp = false;
				// ext "1" marks this request so both reply handlers know to stop the countdown and
				// re-enable the button when it fails.
				net.ext = "1";
				Request.startRequest(net, getHandler());
			}
		} else if (v.equals(tv_sure) && onStrictValidateValue()) {
			doFindPayPassword();
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		if (param.key instanceof PayServiceMap) {
			switch ((PayServiceMap) param.key) {
			case WITHDRAW_VERIFY_CODE:
				TTSPayResult result = (TTSPayResult) param.result;
				String secondString = (String) param.ext;
				showToast(result.statusmsg);
				// A status other than "0" means the code was not sent, so the countdown is dropped
				// and the button re-enabled at once for another try; the message toast is shown
				// either way.
				if (!result.status.equals("0") && secondString.equals("1")) {
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
					}
					if (btn_verify_code != null) {
						btn_verify_code.setEnabled(true);
						btn_verify_code.setText("获取验证码");
					}
				}
				break;
			// 获取一些验证和配置信息
			case FIND_PAY_PASSWORD_PREPAER:
				stateHelper.setViewShown(1);
				FindPasswordPrepareResult prepareResult = (FindPasswordPrepareResult) param.result;
				// Only a reply with flag true and status "0" is stored and drawn; any other reply
				// leaves the form as it was and shows the server message.
				if (prepareResult.flag && "0".equals(prepareResult.status)) {
					findPasswordPrepareResult = prepareResult;
					refresh();
				} else {
					qShowAlertMessage(getContext().getString(R.string.notice), prepareResult.statusmsg);
				}
				break;
			case FIND_PAY_PASSWORD:
				BasePayResult baseResult = (BasePayResult) param.result;
				if (baseResult.flag && "0".equals(baseResult.status)) {
					showToast(baseResult.statusmsg);
					// -1 is Activity.RESULT_OK, returned to a caller that used
					// qStartActivityForResult, with an empty bundle.
					qBackForResult(-1, new Bundle());
				} else {
					qShowAlertMessage(getContext().getString(R.string.notice), baseResult.statusmsg);
				}
				break;
			}
		}
	}

	@Override
	public void onNetError(NetworkParam param, int what) {
		if (param.key instanceof PayServiceMap) {
			switch ((PayServiceMap) param.key) {
			case WITHDRAW_VERIFY_CODE:
				String secondString = (String) param.ext;
				if (secondString.equals("1")) {
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
					}
					if (btn_verify_code != null) {
						btn_verify_code.setEnabled(true);
						btn_verify_code.setText("获取验证码");
					}
				}
				break;
			case FIND_PAY_PASSWORD_PREPAER:
				stateHelper.setViewShown(3);
				// A failed prepare has nothing to show, so the failure view's retry button
				// re-sends the same prepare request.
				stateNetFailed.findViewById(R.id.btn_retry).setOnClickListener(new SafeClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doFindPasswordPrepare();
					}
				}));
				break;
			// A failed submit is not handled here and goes to the base class handling.
			default:
				super.onNetError(param, what);
				break;
			}
		} else {
			super.onNetError(param, what);
		}
	}

	private void refresh() {
		// Each of the five input rows is shown only when its field in inputNeedFileds has valid
		// equal to the string "true"; shown inputs are cleared and rows left hidden are skipped by
		// both validators and by doFindPayPassword.
		if (findPasswordPrepareResult != null && findPasswordPrepareResult.data != null) {
			tv_account.setText(findPasswordPrepareResult.data.displayMobile);
			FindPasswordPrepareResult.InputNeedFileds input = findPasswordPrepareResult.data.inputNeedFileds;
			if (input.telCode != null && "true".equals(input.telCode.valid)) {
				ll_verify_code.setVisibility(View.VISIBLE);
				et_verify_code.setText("");
				et_verify_code.addTextChangedListener(this);
				btn_verify_code.setOnClickListener(new SafeClickListener(this));
			} else {
				ll_verify_code.setVisibility(View.GONE);
			}
			if (input.loginPassword != null && "true".equals(input.loginPassword.valid)) {
				ll_login_pwd.setVisibility(View.VISIBLE);
				et_login_pwd.setText("");
				et_login_pwd.addTextChangedListener(this);
			} else {
				ll_login_pwd.setVisibility(View.GONE);
			}
			// The type row needs a non-empty values list as well as valid "true"; certTypes copies
			// the names in list order so they line up with certs.
			if (input.identityType == null || !"true".equals(input.identityType.valid) || QArrays.isEmpty(input.identityType.values)) {
				ll_identity_type.setVisibility(View.GONE);
			} else {
				certs = input.identityType.values;
				ll_identity_type.setVisibility(View.VISIBLE);
				ll_identity_type.setOnClickListener(new SafeClickListener(this));
				certTypes = new String[input.identityType.values.size()];
				for (int i = 0; i < input.identityType.values.size(); i++) {
					certTypes[i] = input.identityType.values.get(i).name;
				}
				// Keeps an index from an earlier prepare reply only if it still fits the new list,
				// otherwise the first type is selected.
				if (certTypeIndex >= certTypes.length) {
					certTypeIndex = 0;
				}
				tv_identity_type.setText(certTypes[certTypeIndex]);
				setInputFilter(et_identity_code, certTypes[certTypeIndex]);
				tv_identity_type.setOnClickListener(new SafeClickListener(this));
				tv_identity_type.addTextChangedListener(this);
			}
			if (input.identityCode != null && "true".equals(input.identityCode.valid)) {
				ll_identity_code.setVisibility(View.VISIBLE);
				et_identity_code.setText("");
				et_identity_code.addTextChangedListener(this);
			} else {
				ll_identity_code.setVisibility(View.GONE);
			}
			if (input.password != null && "true".equals(input.password.valid)) {
				ll_pay_pwd.setVisibility(View.VISIBLE);
				et_pay_pwd.setText("");
				et_pay_pwd.addTextChangedListener(this);
			} else {
				ll_pay_pwd.setVisibility(View.GONE);
			}
			// Submit starts disabled after a redraw, since the shown fields were just cleared;
			// onTextChanged enables it once onValidateValue passes.
			tv_sure.setOnClickListener(new SafeClickListener(this));
			tv_sure.setEnabled(false);
		}
	}

	/**
	 * Loose check used while typing: each shown row must hold non-blank text after trim; hidden
	 * rows always pass.
	 */
	private boolean onValidateValue() {
		if (ll_verify_code.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_verify_code.getText().toString().trim())) {
			return false;
		}
		if (ll_login_pwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_login_pwd.getText().toString().trim())) {
			return false;
		}
		if (ll_identity_type.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_identity_type.getText().toString().trim())) {
			return false;
		}
		if (ll_identity_code.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_identity_code.getText().toString().trim())) {
			return false;
		}
		if (ll_pay_pwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_pay_pwd.getText().toString().trim())) {
			return false;
		}
		return true;
	}

	/**
	 * Strict check run on submit: it stops at the first failing shown row and points an error tip
	 * at that input, checking the SMS code format with PayUtils.checkVerifyCode and the ID-card
	 * number with BusinessUtils.isIdCard.
	 */
	private boolean onStrictValidateValue() {
		if (ll_verify_code.getVisibility() == View.VISIBLE && !PayUtils.checkVerifyCode(et_verify_code.getText().toString().trim())) {
			showErrorTip(et_verify_code, "请输入正确的手机验证码");
			return false;
		}
		if (ll_login_pwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_login_pwd.getText().toString().trim())) {
			showErrorTip(et_login_pwd, "登录密码不能为空");
			return false;
		}
		// The ID-card rule applies only when the shown type name equals "身份证"; whitespace is
		// removed first because that type's filter allows spaces in the input.
		if (ll_identity_code.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(et_identity_code.getText().toString().trim())) {
				showErrorTip(et_identity_code, "证件号码不能为空");
				return false;
			} else if ("身份证".equals(tv_identity_type.getText().toString()) && !BusinessUtils
					.isIdCard(et_identity_code.getText().toString().trim().replaceAll("\\s", ""))) {
				showErrorTip(et_identity_code, "请输入正确的身份证号");
				return false;
			}
		}
		if (ll_pay_pwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_pay_pwd.getText().toString().trim())) {
			showErrorTip(et_pay_pwd, "新交易密码不能为空");
			return false;
		}
		return true;
	}

	/**
	 * Adds the shared FormatWatcher to the field the first time only, and then replaces the
	 * field's whole filter set on each call, so filters from the previous type do not remain.
	 */
	private void setInputFilter(EditText et_identity_code, String certName) {
		if (et_identity_code != null) {
			if (formatWatcher == null) {
				formatWatcher = new FormatWatcher(et_identity_code, 1);
				et_identity_code.addTextChangedListener(formatWatcher);
			}
			if ("身份证".equals(certName)) {
				// For the ID-card type only digits, a space and x or X can be typed, up to 20
				// characters.
				DigitsKeyListener orderListener = DigitsKeyListener.getInstance("0123456789 xX");
				InputFilter.LengthFilter maxTextLengthFilter = new InputFilter.LengthFilter(20);
				et_identity_code.setFilters(new InputFilter[] { orderListener, maxTextLengthFilter });
				formatWatcher.setType(1);
			} else {
				// Any other type accepts only ASCII letters and digits and has no length limit.
				DigitsKeyListener orderListener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
				et_identity_code.setFilters(new InputFilter[] { orderListener });
				formatWatcher.setType(0);
			}
		}
	}

	/** 获取一些验证和配置信息 */
	private void doFindPasswordPrepare() {
		if (stateHelper != null) {
			stateHelper.setViewShown(5);
		}
		NetworkParam net = Request.getRequest(findPasswordPrepareParam, PayServiceMap.FIND_PAY_PASSWORD_PREPAER, Request.RequestFeature.CANCELABLE);
		net.progressMessage = "";
		net.hostPath = findPasswordUrl;
		// Like the verify-code request, prepare and submit are not allowed to fall back to HTTP.
		net.allowHttpsDegradeHttp = false;
		Request.startRequest(net, getHandler());
	}

	/**
	 * Builds the submit request from the UCUtils session cookies and user id plus only the rows
	 * that are shown; hidden rows leave their fields unset.
	 */
	private void doFindPayPassword() {
		FindPayPasswordParam param = new FindPayPasswordParam();
		param.qcookie = UCUtils.getInstance().getQcookie();
		param.vcookie = UCUtils.getInstance().getVcookie();
		param.tcookie = UCUtils.getInstance().getTcookie();
		param.userId = UCUtils.getInstance().getUserid();
		if (ll_login_pwd.getVisibility() == View.VISIBLE) {
			param.loginPassword = et_login_pwd.getText().toString().trim();
		}
		if (ll_pay_pwd.getVisibility() == View.VISIBLE) {
			param.password = et_pay_pwd.getText().toString().trim();
		}
		// telNo and nessesaryInfo come from the stored prepare reply and are sent even when the
		// verify-code row is hidden.
		param.telNo = findPasswordPrepareResult.data.mobile;
		if (ll_verify_code.getVisibility() == View.VISIBLE) {
			param.telCode = et_verify_code.getText().toString().trim();
		}
		param.nessesaryInfo = findPasswordPrepareResult.data.inputItemEnc;
		// The type value is taken from certs at the shared index, and only while that index fits
		// the list.
		if (ll_identity_type.getVisibility() == View.VISIBLE && certTypeIndex < certs.size() && !QArrays.isEmpty(certs)) {
			param.identitytype = certs.get(certTypeIndex).value;
		}
		if (ll_identity_code.getVisibility() == View.VISIBLE) {
			// All whitespace is stripped so spaces typed in the ID number are not sent.
			param.identitycode = et_identity_code.getText().toString().trim().replaceAll("\\s", "");
		}
		param.ext = "";
		NetworkParam net = Request.getRequest(param, PayServiceMap.FIND_PAY_PASSWORD, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
		net.progressMessage = "正在修改密码中...";
		net.hostPath = findPasswordPrepareResult.data.urls.retrieveTradePassword;
		net.allowHttpsDegradeHttp = false;
		Request.startRequest(net, getHandler());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires for every registered input, including the type label, so the submit button follows
		// the loose check on each change.
		tv_sure.setEnabled(onValidateValue());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no tick or finish callback writes to the button after the screen
		// is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

}
