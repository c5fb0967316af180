/*
 * Runs the withdrawal form. On creation it asks for the balance and the bound-card list, and
 * onHttpResult stores the replies, fills the card field with the first bound card and sets the
 * amount hint. The user can pick a card (returned through onActivityResult), open the
 * supported-bank list or password reset, and press next. Next checks the fields in order and sends
 * the withdrawal. Release notices from the event bus keep boundCards and the card field in step.
 * selectedCard is sent only while its number still matches the card field.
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
import com.preference.driver.data.response.pay.PayBalanceResult.ReceiptBalanceData;
import com.preference.driver.data.response.pay.PayBoundCardListResult;
import com.preference.driver.data.response.pay.PayBoundCardListResult.PayBoundCardListData;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.data.send.pay.PayWithDrawParam;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.toast.ToastUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.uelog.UeLogger;
import com.preference.driver.ui.activity.BaseFlipActivity;

import java.util.ArrayList;

public class WithDrawActivity extends BaseFlipActivity implements View.OnClickListener {
	
	/**
	 * Starts this screen with request code 230. RESULT_OK is set only after a successful
	 * withdrawal.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, WithDrawActivity.class);
		activity.startActivityForResult(intent, 230);
	}
	
	@ViewInject(id=R.id.name)
	private TextView nameView;
	
	@ViewInject(id=R.id.card_id)
	private EditText cardIdEdit;
	
	@ViewInject(id=R.id.card_list_icon)
	private View cardListIcon;

	@ViewInject(id=R.id.amount)
	private EditText amountEdit;
	
	@ViewInject(id=R.id.pwd_edit)
	private EditText pwdEdit;
		
	@ViewInject(id=R.id.reset_pwd)
	private View resetPwdView;
	
	@ViewInject(id=R.id.support_banklist)
	private View supportBankView;
	
	@ViewInject(id=R.id.next_step)
	private View nextStepView;
	
	/**
	 * Null until the balance reply arrives. While it is null, next-step skips both amount-limit
	 * checks.
	 */
	ReceiptBalanceData balance;
	/**
	 * Null until a bound-card reply with data arrives. onEvent removes released cards from it.
	 */
	ArrayList<PayBoundCardListData> boundCards;
	
	/**
	 * Set when a card is picked from the list or prefilled from boundCards.
	 */
	PayBoundCardListData selectedCard;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.with_draw_activity);
		setTitle(R.string.pay_draw_activity_title);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new WithDrawBackListener(this)));
		
		// Registers for release notices so onEvent can drop a deleted card from boundCards.
		EventBus.getDefault().register(this, Event.ReleaseBoundCardNotify.class);
		
		nameView.setText(DriverApplication.getLoginEngine().getDriverName());
		
		// All four views send taps to this activity's onClick, which dispatches on view id.
		supportBankView.setOnClickListener(new ThrottledClickListener(this));
		cardListIcon.setOnClickListener(new ThrottledClickListener(this));
		resetPwdView.setOnClickListener(new ThrottledClickListener(this));
		nextStepView.setOnClickListener(new ThrottledClickListener(this));
		
		// The balance and card-list requests are sent separately. onHttpResult tells their replies
		// apart by API name.
		BaseVerifyParam param = new BaseVerifyParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		NetworkTaskManager.getInstance(mContext).send(param, ServiceMap.PAY_BALANCE_INFO,
				9, this);
		
		param = new BaseVerifyParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		NetworkTaskManager.getInstance(mContext).send(param, ServiceMap.PAY_BOUND_CARD_LIST,
				12, this);
		
		SystemUtils.setSoftInputMode(this, false);
	}

	public void onEvent(Event.ReleaseBoundCardNotify event) {
		if (event == null) {
			return;
		}
		// Cards are matched by number: the event's id is compared with each card's bankCard, not
		// its bankId.
		String cardNum = event.getReleaseCardId();
		if (this.boundCards == null) {
			return;
		}
		for (PayBoundCardListData card : this.boundCards) {
			if (card != null && card.bankCard != null && card.bankCard.equals(cardNum)) {
				// Only the first match is removed. The break right after remove keeps the for-each
				// iterator from stepping over the changed list, which would throw
				// ConcurrentModificationException.
				this.boundCards.remove(card);
				if (boundCards.size() == 0 && cardListIcon != null) {
					cardListIcon.setVisibility(View.INVISIBLE);
				}
				String tmp = cardIdEdit.getText().toString().trim();
				
				// If the field showed the removed number, it moves to the first remaining card and
				// selects it, or is cleared when none remain. A field showing another number is
				// left as it is.
				if (tmp.equals(cardNum)) {
					if (boundCards.size() == 0) {
						cardIdEdit.setText("");
					} else {
						selectedCard = boundCards.get(0);
						cardIdEdit.setText(boundCards.get(0).bankCard);
					}
				}
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request code 232 with RESULT_OK is read. The card comes under "card_data_extra",
		// the key MyBankCardItemClickListener writes.
		if (resultCode == RESULT_OK && requestCode == 232) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					PayBoundCardListData card =
						(PayBoundCardListData) bundle.getSerializable("card_data_extra");
					if (card != null) {
						// The card becomes selected even when its number is empty, but the field
						// then keeps its old text.
						selectedCard = card;
						if (card != null && !TextUtils.isEmpty(card.bankCard)) {
							cardIdEdit.setText(card.bankCard);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next_step) {
			
			SystemUtils.hideIME(v);

			// The do/while(false) runs once. The first failed check shows its toast and breaks out
			// with formatValid still false, so only one problem is reported per tap.
			boolean formatValid = false;
			
			do {
				String cardid = cardIdEdit.getText().toString().trim();
				if (TextUtils.isEmpty(cardid)) {
					// 未填写银行卡号码
					ToastUtils.showErrorResource(mContext, R.string.pay_draw_cardid_empty);
					break;
				}
				
				String amount = amountEdit.getText().toString().trim();
				if (TextUtils.isEmpty(amount)) {
					// 未填写提现金额
					ToastUtils.showErrorResource(mContext, R.string.pay_draw_amount_empty);
					break;
				}
				
				double parsed;
				try {
					// Text that is not a number, such as "abc", gets the same toast as an empty
					// amount.
					parsed = Double.valueOf(amount);
				} catch (NumberFormatException e) {
					ToastUtils.showErrorResource(mContext, R.string.pay_draw_amount_empty);
					break;
				}
				
				// Any text that parses to zero, such as "0" or "0.00", is rejected here.
				if (parsed == 0) {
					// 提现金额不能为0
					ToastUtils.showErrorResource(mContext, R.string.pay_draw_amount_empty_zero);
					break;
				}
				
				// Take a balance amount of 500 and a maxAmount of 200. An input of 300 passes the
				// balance check and fails the single-withdrawal limit. An input of 600 fails the
				// balance check first, so only that toast shows.
				if (balance != null) {
					double value = Double.valueOf(amount);
					if (value > balance.amount) {
						// 提现金额不能大于余额
						ToastUtils.showErrorResource(mContext, R.string.pay_draw_amount_max_leave_amount);
						break;
					} else if (value > balance.maxAmount) {
						// 提现金额不能高于单次允许大小
						ToastUtils.showErrorResource(mContext, R.string.pay_draw_amount_max_amount_once);
						break;
					}
				}
				
				String pwd = pwdEdit.getText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					// 未填写支付密码
					ToastUtils.showErrorResource(mContext, R.string.pay_draw_pwd_empty);
					break;
				}
				
				formatValid = true;
				
			} while (false);
			
			if (formatValid) {
				
				PayWithDrawParam param = new PayWithDrawParam();
				param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
				param.driverId = DriverApplication.getLoginEngine().getDriverId();
				param.password = pwdEdit.getText().toString().trim();
				param.amount = Double.valueOf(amountEdit.getText().toString().trim());
				
				String cid = cardIdEdit.getText().toString().trim();
				// When the field still shows the selected card's number, the bankId is sent;
				// otherwise the typed number goes as bankCard. bankCardInfo holds the last four
				// characters, so "6222021234567890" gives "7890", and it stays unset for shorter
				// text.
				if (selectedCard != null && selectedCard.bankCard != null && selectedCard.bankCard.equals(cid)) {
					param.bankId = selectedCard.bankId;
					if (selectedCard.bankCard.length() >= 4) {
						param.bankCardInfo = selectedCard.bankCard.substring(selectedCard.bankCard.length() - 4);
					}
				} else {
					param.bankCard = cid;
					if (!TextUtils.isEmpty(cid) && cid.length() >= 4) {
						param.bankCardInfo = cid.substring(cid.length() - 4);
					}
				}
				
				NetworkTaskManager.getInstance(mContext).send(param, ServiceMap.PAY_WITHDRAW_USER,
						10, this);
			}
			
		} else if (v.getId() == R.id.support_banklist) {
			SupportBanksActivity.start(this);
		
		} else if (v.getId() == R.id.card_list_icon) {
			// The card picker opens only when at least one bound card is known.
			if (boundCards != null && boundCards.size() > 0) {
				MyBankCardListActivity.show(this, boundCards);
			}
		} else if (v.getId() == R.id.reset_pwd) {
			SetPayPwd1Activity.show(this);
		}
	}
	
	@Override
	public void onHttpResult(NetworkTask task) {

		// Replies are sorted by comparing API names with three ServiceMap entries. Any other reply
		// is ignored.
		if(task.serviceMap.getAPIName().equals(ServiceMap.PAY_BOUND_CARD_LIST.getAPIName())) {
			super.onHttpResult(task);
			
			// A failed reply, or one with no nested data, keeps whatever boundCards already held.
			if (task.isSuccess()) {
				PayBoundCardListResult result = (PayBoundCardListResult) task.result;
				if (result.data != null && result.data.data != null) {
					boundCards = result.data.data;
				}
			}
			
			do {
				
				// With no cards the picker icon is hidden. Otherwise the icon is shown, and the
				// first card is prefilled only while the card field is empty, so text already
				// typed or picked stays.
				if (boundCards == null || boundCards.size() == 0) {
					cardListIcon.setVisibility(View.INVISIBLE);
					break;
				}
				
				cardListIcon.setVisibility(View.VISIBLE);
				
				String tmp = cardIdEdit.getText().toString().trim();
				if (TextUtils.isEmpty(tmp)) {
					PayBoundCardListData card = boundCards.get(0);
					if (card == null || TextUtils.isEmpty(card.bankCard)) {
						break;
					}
					selectedCard = card;
					cardIdEdit.setText(card.bankCard);
				}
				
			} while (false);
			
		} else if(task.serviceMap.getAPIName().equals(ServiceMap.PAY_WITHDRAW_USER.getAPIName())) {
			// Unlike the other two branches, this one does not pass the task to
			// super.onHttpResult; it only dismisses the waiting dialog.
			dismissWaitingDialog();

			if (task.isSuccess()) {
				// On success it posts ReceiptSuccessEvent, returns RESULT_OK and closes. finish()
				// only schedules the close, so amountEdit can still be read for the success
				// screen.
				EventBus.getDefault().post(new Event.ReceiptSuccessEvent());
				setResult(Activity.RESULT_OK);
				finish();
				DrawalSuccessActivity.show(this, amountEdit.getText().toString().trim());
			} else {
				
				// A status code of Integer.MIN_VALUE counts as no network and shows a toast. Any
				// other status shows a dialog with the server's des text, or a generic failure
				// text when des is empty.
				if (task.result != null && task.result.bstatus != null
						&& task.result.bstatus.code == Integer.MIN_VALUE) {
					//提示没有网络
					ToastUtils.showError(mContext, getString(R.string.network_failed));					
				} else if (task != null && task.result != null                          // 判断result
						&& task.result.bstatus != null) {
					    // 判断是否有server传回来的错误代码
					String errorMessage;
					if (task.result.bstatus.des != null && !task.result.bstatus.des.equals("")) { 
						errorMessage = task.result.bstatus.des;
					} else {
						errorMessage = getString(R.string.toast_http_result_fail);
					}
					DialogUtils.showConfirmDialog(this, getString(R.string.dialog_title), errorMessage, null, false);
				}
			}
			
		} else if(task.serviceMap.getAPIName().equals(ServiceMap.PAY_BALANCE_INFO.getAPIName())) {
			
			super.onHttpResult(task);
			
			// Integer.MIN_VALUE again means no network. The balance, cache and hint then stay
			// unchanged.
			if (task.result != null && task.result.bstatus.code == Integer.MIN_VALUE) {
				ToastUtils.showError(mContext, getString(R.string.network_failed));	
				return;
			}
			
			if (task.result != null && task.result instanceof PayBalanceResult) {
				PayBalanceResult result = (PayBalanceResult) task.result;
				if (result.data != null) {
					balance = result.data;
					DriverApplication.getPayCachedEngine().cacheBalance(balance);
					// 只显示单次上限的整数部分
					String maxAmount = String.valueOf(balance.maxAmount);
					// Only the whole-number part of the single-withdrawal limit goes into the
					// hint, so a limit whose text is "2000.5" shows as "2000". maxCount fills the
					// second slot.
					if (TextUtils.isEmpty(maxAmount)) {
						maxAmount = "";
					} else if (maxAmount.contains(".")) {
						maxAmount = maxAmount.substring(0, maxAmount.indexOf("."));
					}
					amountEdit.setHint(String.format(getString(R.string.pay_draw_amonut_hint),
							maxAmount, balance.maxCount));
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Logs the back press through UeLogger before the default handling closes the screen.
		UeLogger.getInstance();
		UeLogger.logBackKey(this);
		super.onBackPressed();
	}
}
