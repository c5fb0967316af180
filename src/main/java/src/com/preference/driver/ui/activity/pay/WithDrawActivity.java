/*
 * Lets a driver withdraw balance to a bank card. On creation it registers for card-release events,
 * shows the user name, and sends two requests: the balance reply sets the amount limits and hint,
 * and the bound-card reply fills the empty card field with the first card. The card number can be
 * typed or picked from the card list screen through onActivityResult. selectedCard is kept so a
 * withdrawal sends the bank ID while the field still matches it, and the raw number otherwise. The
 * next-step button validates the input against the balance and sends the withdrawal. On success it
 * posts a ReceiptSuccessEvent, returns RESULT_OK and opens the success screen.
 */
package com.preference.driver.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.pay.PayBalanceResult;
import com.preference.driver.data.response.pay.PayBoundCardListResult;
import com.preference.driver.data.response.pay.PayBoundCardListResult.PayBoundCardListData;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.data.send.pay.PayWithDrawParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.CommonValidator;
import com.preference.driver.ui.activity.BaseFlipActivity;

import java.util.ArrayList;

/**
 * 提现Activity
 * 
 *
 */
public class WithDrawActivity extends BaseFlipActivity implements View.OnClickListener {

	/**
	 * Callers that open this screen through show() get this code in their onActivityResult, with
	 * RESULT_OK after a successful withdrawal.
	 */
	public static final int REQUEST_CODE = 230;

	public static void show(Activity act) {
		Intent intent = new Intent(act, WithDrawActivity.class);
		act.startActivityForResult(intent, REQUEST_CODE);
	}

	@ViewInject(R.id.name)
	private TextView nameText;
	@ViewInject(R.id.card_id)
	private EditText cardIdEdit;
	@ViewInject(R.id.card_list_icon)
	private View cardListIcon;
	@ViewInject(R.id.amount)
	private EditText amountEdit;
	@ViewInject(R.id.pwd_edit)
	private EditText pwdEdit;
	@ViewInject(R.id.support_banklist)
	private View supportBankListView;
	@ViewInject(R.id.next_step)
	private View nextStepView;
	
	@ViewInject(R.id.reset_pwd)
	private View resetPwdView;
	
	/**
	 * Null until the balance reply arrives; while null, checkInput skips both limit checks.
	 */
	PayBalanceResult.ReceiptBalanceData balance;
	/**
	 * Replaced by each bound-card reply with data and trimmed by onEvent when a card is released.
	 */
	ArrayList<PayBoundCardListData> boundCards;
	/**
	 * Last card picked or auto-filled; onClick uses it only while its number equals the card field
	 * text.
	 */
	PayBoundCardListData selectedCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.with_draw_activity);
		setTitle(R.string.pay_draw_activity_title);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		// Card releases done on another screen arrive in onEvent on the main thread, so boundCards
		// and the card field stay in step.
		EventBus.getDefault().registerForMainThread(this,
				Event.ReleaseBoundCardNotify.class);
		initViews();
		SystemUtils.setSoftInputMode(this, false);
	}
	
	private void initViews() {
		nameText.setText(DriverApplication.getLoginEngine().getUserName());
		supportBankListView.setOnClickListener(new SafeClickListener(this));
		cardListIcon.setOnClickListener(new SafeClickListener(this));
		resetPwdView.setOnClickListener(new SafeClickListener(this));
		nextStepView.setOnClickListener(new SafeClickListener(this));
		// Both replies are told apart in onHttpResult by API name.
		requestBalance();
		requestBoundCards();
	}

	
	private void requestBalance() {
		BaseVerifyParam param = new BaseVerifyParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		RequestSender.getInstance(mContext).startRequest(param, ServiceMap.PAY_BALANCE_INFO, 9, this);
	}

	private void requestBoundCards() {
		BaseVerifyParam param = new BaseVerifyParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		RequestSender.getInstance(mContext).startRequest(param, ServiceMap.PAY_BOUND_CARD_LIST, 12, this);
	}
	
	/**
	 * Removes the first card whose bankCard equals the released ID. If the field showed that
	 * number, it switches to the first remaining card or clears the field. Example: with cards A
	 * and B and the field showing A, releasing A leaves [B], so selectedCard becomes B and the
	 * field shows B's number.
	 */
	public void onEvent(Event.ReleaseBoundCardNotify event) {
		if (event != null) {
			String id = event.getReleaseCardId();
			if (boundCards == null) {
				return;
			}
			PayBoundCardListData removed = null;
			for (PayBoundCardListData data : boundCards) {
				if (data != null && data.bankCard != null && data.bankCard.equals(id)) {
					removed = data;
					break;
				}
			}
			if (removed == null) {
				return;
			}
			boundCards.remove(removed);
			if (boundCards.size() == 0 && cardListIcon != null) {
				cardListIcon.setVisibility(View.INVISIBLE);
			}
			if (cardIdEdit.getText().toString().trim().equals(id)) {
				if (boundCards.size() == 0) {
					cardIdEdit.setText("");
				} else {
					selectedCard = boundCards.get(0);
					cardIdEdit.setText(boundCards.get(0).bankCard);
				}
			}
		}
	}
	
	/**
	 * Runs after every bound-card reply, successful or not, so the icon matches whatever
	 * boundCards holds.
	 */
	private void updateCardView() {
		if (boundCards == null || boundCards.size() == 0) {
			cardListIcon.setVisibility(View.INVISIBLE);
		} else {
			cardListIcon.setVisibility(View.VISIBLE);
			String cardId = cardIdEdit.getText().toString().trim();
			// Only fills an empty field, so a number typed before the reply arrives is kept.
			if (TextUtils.isEmpty(cardId)) {
				PayBoundCardListData data = boundCards.get(0);
				if (data == null || TextUtils.isEmpty(data.bankCard)) {
					return;
				}
				selectedCard = data;
				cardIdEdit.setText(data.bankCard);
			}
		}
	}
	
	private void setSelectedCard(PayBoundCardListData data) {
		selectedCard = data;
		if (data != null && !TextUtils.isEmpty(data.bankCard)) {
			cardIdEdit.setText(data.bankCard);
		}
	}
	
	/**
	 * Checks run in this order: card present, amount present, amount parseable, amount nonzero,
	 * amount within balance, amount within the per-withdrawal maximum, then password present.
	 * Example: "abc" fails parsing and shows the empty-amount toast, and "0.00" shows the zero
	 * toast. With amount 500 and maxAmount 300, an input of 400 passes the first limit and fails
	 * the second.
	 */
	private boolean checkInput() {
		if (TextUtils.isEmpty(cardIdEdit.getText().toString().trim())) {
			ToastUtil2.showFailed(mContext, R.string.pay_draw_cardid_empty);
			return false;
		}
		String amount = amountEdit.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			ToastUtil2.showFailed(mContext, R.string.pay_draw_amount_empty);
			return false;
		}
		double amountValue;
		try {
			amountValue = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			ToastUtil2.showFailed(mContext, R.string.pay_draw_amount_empty);
			return false;
		}
		if (amountValue == 0) {
			ToastUtil2.showFailed(mContext, R.string.pay_draw_amount_empty_zero);
			return false;
		}
		if (balance != null) {
			double am = amountValue;
			if (am > balance.amount) {
				ToastUtil2.showFailed(mContext, R.string.pay_draw_amount_max_leave_amount);
				return false;
			}
			
			if (am > balance.maxAmount) {
				ToastUtil2.showFailed(mContext, R.string.pay_draw_amount_max_amount_once);
				return false;
			}
			
		}
		if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
			ToastUtil2.showFailed(mContext, R.string.pay_draw_pwd_empty);
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with request code 232 carries a card, read from the "card_data_extra"
		// serializable extra.
		if (resultCode == RESULT_OK && requestCode == 232 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				PayBoundCardListData result = (PayBoundCardListData) bundle.getSerializable("card_data_extra");
				if (result != null) {
					setSelectedCard(result);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next_step) {
			SystemUtils.hideIME(v);
			if (checkInput()) {
				PayWithDrawParam param = new PayWithDrawParam();
				param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
				param.driverId = DriverApplication.getLoginEngine().getDriverId();
				param.password = pwdEdit.getText().toString().trim();
				// checkInput already parsed this same trimmed text, so valueOf does not meet a
				// format error here.
				param.amount = Double.valueOf(amountEdit.getText().toString().trim());
				String cardId = cardIdEdit.getText().toString().trim();
				// When the field still shows the selected card, its bankId is sent; otherwise the
				// typed number goes as bankCard. Either way bankCardInfo gets the last four
				// characters, so "1234567890" gives "7890".
				if (selectedCard != null && selectedCard.bankCard != null && selectedCard.bankCard.equals(cardId)) {
					param.bankId = selectedCard.bankId;
					if (selectedCard.bankCard.length() >= 4) {
						param.bankCardInfo = selectedCard.bankCard.substring(selectedCard.bankCard.length() - 4);
					}
				} else {
					param.bankCard = cardId;
					if (!TextUtils.isEmpty(cardId) && cardId.length() >= 4) {
						param.bankCardInfo = cardId.substring(cardId.length() - 4);
					}
				}
				RequestSender.getInstance(mContext).startRequest(param, ServiceMap.PAY_WITHDRAW_USER, 10, this);
			}
		} else if (v.getId() == R.id.support_banklist) {
			SupportBanksActivity.show(this);
		} else if (v.getId() == R.id.card_list_icon) {
			// Clicking the icon does nothing while no cards are bound.
			if (boundCards != null && boundCards.size() > 0) {
				MyBankCardListActivity.show(this, boundCards);
			}
		} else if (v.getId() == R.id.reset_pwd) {
			//重置支付密码
            SetPayPwd1Activity.show(this);
		}
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		//我的银行卡列表
		if (task.serviceMap.getAPIName().equals(ServiceMap.PAY_BOUND_CARD_LIST.getAPIName())) {
			super.onHttpResult(task);
			if (task.isSuccess()) {
				PayBoundCardListResult result = (PayBoundCardListResult) task.result;
				// A successful reply without data keeps the previous list.
				if (result.data != null && result.data.data != null) {
					boundCards = result.data.data;
				}
			}
			updateCardView();
		//提现
		} else if (task.serviceMap.getAPIName().equals(ServiceMap.PAY_WITHDRAW_USER.getAPIName())) {
			// Unlike the other branches this one does not call super.onHttpResult, so it dismisses
			// the waiting dialog itself.
			dismissWaitingDialog();
			if (task.isSuccess()) {
		        // The event is posted and RESULT_OK set before finishing; the success screen then
		        // gets the amount still shown in the field.
		        EventBus.getDefault().post(new Event.ReceiptSuccessEvent());
				setResult(Activity.RESULT_OK);
		        finish();
		        DrawalSuccessActivity.show(WithDrawActivity.this, amountEdit.getText().toString().trim());
			} else {
				if (task == null || task.result == null || task.result.bstatus == null) {
					return;
				}
				// Integer.MIN_VALUE as the code is treated as a network failure and shown as a
				// toast. Any other code shows the server's description in a dialog, or a generic
				// failure text when the description is empty.
				if (task.result.bstatus.code != Integer.MIN_VALUE) {
					String info = task.result.bstatus.des;
					if (info == null || info.equals("")) {
						info = getString(R.string.toast_http_result_fail);
					}
                    DialogUtils.showInfoDialog(this, getString(R.string.dialog_title), info, null, false);
				} else {
					ToastUtil2.showFailed(mContext, getString(R.string.network_failed));
				}
			}
		// 余额
		} else if (task.serviceMap.getAPIName().equals(ServiceMap.PAY_BALANCE_INFO.getAPIName())) {
			super.onHttpResult(task);
			// The same Integer.MIN_VALUE rule marks a network failure for the balance request.
			if (task.result != null && task.result.bstatus.code == Integer.MIN_VALUE) {
				ToastUtil2.showFailed(mContext, getString(R.string.network_failed));
			} else if (task.result != null && task.result instanceof PayBalanceResult) {
				PayBalanceResult result = (PayBalanceResult) task.result;
				if (result.data != null) {
					balance = result.data;
					DriverApplication.getPayCachedEngine().setReceiptBalanceData(balance);
					// Caches the balance in the pay engine and puts maxAmount, as an integer, and
					// maxCount into the amount hint.
					amountEdit.setHint(String.format(getString(R.string.pay_draw_amonut_hint), CommonValidator.getIntegerFromDouble(balance.maxAmount), balance.maxCount));
				}
			}
		} 
	}
	
	@Override
	public void onBackPressed() {
		// Records the back action before leaving; the top bar's back icon also passes through
		// here.
		ClickTracker.getInstance().onBackKeyClick(this);
		super.onBackPressed();
	}
}
