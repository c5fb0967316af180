/*
 * Shows an order that is waiting for the passenger's payment. It displays the total and passenger
 * amounts, picks a pay state from whether the driver may pay for the user and whether a card is
 * bound, and offers a button that asks the server for a touch-pay page. The order status is
 * queried on every resume, when the refresh view is tapped, and from the handler one second after
 * launch. Each status result does one of two things. At status 10 it posts a list-changed event,
 * opens the pay-finish screen and finishes; otherwise it refreshes the amounts and pay state and
 * shows a toast.
 */
package com.preference.driver.ui.activity.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.OrderCostResult;
import com.preference.driver.data.response.OrderStatusResult;
import com.preference.driver.data.response.OrderTouchPayResult;
import com.preference.driver.data.send.OrderCostParam;
import com.preference.driver.data.send.OrderPayParam;
import com.preference.driver.data.send.OrderStatusParam;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.hy.HyNavigator;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.BaseActivity;

public class WaitFUserPayActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.refresh_order_status)
	private TextView refreshOrderView;
	@ViewInject(R.id.total_money)
	private TextView totalMoneyView;
	@ViewInject(R.id.user_payment_layout)
	private RelativeLayout userPaymentLayout;
	@ViewInject(R.id.user_money)
	private TextView userMoneyView;

	@ViewInject(R.id.desc_txtview)
	private TextView descTextView;
	@ViewInject(R.id.auto_deduct_tips)
	private TextView autoDeductTipsView;
	@ViewInject(R.id.progress)
	private ProgressBar progressBar;

	@ViewInject(R.id.payment_title)
	private TextView paymentTitleView;

	@ViewInject(R.id.help_to_pay)
	private TextView helpToPayView;

	/**
	 * Only matched in onActivityResult, where an OK result with action 1 leads to the pay-finish
	 * screen.
	 */
	private static final int REQUEST_PAY_CODE = 100;
	String orderId;
	double totalFee;
	double userPayment;
	/**
	 * The handler turns this message into a queryOrderStatus call; onDestroy drops any that are
	 * still pending.
	 */
	private static final int MSG_REFRESH_STATUS = 10001;

	/**
	 * Copies every extra of the bundle onto the intent; init2 reads orderId, totalfee, userpaymant
	 * and orderCost from it.
	 */
	public static void show(Context context, Bundle bundle) {
		final Intent intent = new Intent(context, WaitFUserPayActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_pay_activity);
		init2();
	}

	private void init2() {
		setTitle(R.string.wait_title_label);
		getTopbar().setLeftName(R.string.back_to_home, new SafeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));

		helpToPayView.setOnClickListener(new SafeClickListener(this));
		refreshOrderView.setOnClickListener(new SafeClickListener(this));
		refreshOrderView.setVisibility(View.VISIBLE);
		Intent data = getIntent();
		// A missing totalfee reads as 0 from getDouble, so a zero total means no cost data was
		// passed and the status query fills in the amounts.
		if (data != null) {
			Bundle bundle = data.getExtras();
			orderId = bundle.getString("orderId");
			totalFee = bundle.getDouble("totalfee");
			userPayment = bundle.getDouble("userpaymant");
			OrderCostResult orderCostResult = (OrderCostResult) bundle.getSerializable("orderCost");
			if (totalFee == 0d) {
				queryOrderStatus();
			} else {
				totalMoneyView.setText(String.format("%1$.2f", totalFee));
				userMoneyView.setText(String.format("%1$.2f", userPayment));
				// bindAutoPayFail is passed as 0, so a bound card shows the auto-pay state rather
				// than the failure state until a status result says otherwise.
				updatePayState(orderCostResult.data.canPayForUser, orderCostResult.data.binded,
						orderCostResult.data.bindTips, 0, orderCostResult.data.saleType);
				messageHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, 1000);
			}

		} else {
			// With no intent, orderId stays null, so the delayed query sends nothing, since
			// queryOrderStatus skips an empty id.
			messageHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, 1000);
		}
		// The tag reads "orderId=null" when no id was passed.
		helpToPayView.setTag(R.id.car_log_tag, "orderId=" + orderId);
	}

	/**
	 * 更新支付状态展示
	 * 
	 * @param canPayForUser
	 *            是否可代用户付款，0为否
	 * @param binded
	 *            是否绑定过卡：1是
	 * @param bindTips
	 *            绑定卡说明
	 * @param bindAutoPayFail
	 *            绑卡自动扣款是否失败：1是
	 * @param saleType
	 *            业务类型
	 */
	private void updatePayState(Integer canPayForUser, int binded, String bindTips, Integer bindAutoPayFail, int saleType) {
		// There are three outcomes. Example: canPayForUser null and binded 0 shows the help-to-pay
		// button. canPayForUser 0, binded 1 and bindAutoPayFail 1 shows the card-failed text with
		// the button. canPayForUser 0 and binded 0 hides the button and shows the already-paid
		// title.
		QLog.loge(QLog.LogTag.order, canPayForUser + "****************");
		// A null canPayForUser counts as allowed; only an explicit 0 blocks paying for the user.
		if ((canPayForUser == null || canPayForUser != 0) && binded != 1) {
			paymentTitleView.setText(R.string.wait_title_label);
			helpToPayView.setVisibility(View.VISIBLE);
			descTextView.setText(R.string.wait_pay_tips);
		} else {
			// A bound card takes this path whenever canPayForUser is 0.
			if (binded == 1) {
				if (bindAutoPayFail != null && bindAutoPayFail == 1) {
					setTitle(R.string.wait_title_label);
					paymentTitleView.setText(R.string.bind_card_pay_failed);
					helpToPayView.setVisibility(View.VISIBLE);
				} else {
					setTitle(R.string.wait_deduct_title);
					paymentTitleView.setText(R.string.bind_card_auto_pay);
					helpToPayView.setVisibility(View.GONE);
				}
				autoDeductTipsView.setVisibility(View.VISIBLE);
				descTextView.setText(bindTips);
			} else {
				helpToPayView.setVisibility(View.GONE);
				paymentTitleView.setText(R.string.already_payment_conf_title);
				autoDeductTipsView.setVisibility(View.GONE);
				descTextView.setText(R.string.wait_pay_tips);
			}
		}
	}

	/**
	 * 查询订单费用
	 */
	private void requestOrderCost() {
		OrderCostParam param = new OrderCostParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		param.orderId = orderId;
		// Request code 10 is shared with the touch-pay request; onHttpResult tells the two apart
		// by API name, not by this code.
		RequestSender.getInstance(mContext).startRequest(param, ServiceMap.DRIV_ORDER_COST,
				10, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queries again each time the screen returns to the foreground, such as after the pay web
		// page closes.
		queryOrderStatus();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_order_status:
			queryOrderStatus();
			break;
		case R.id.help_to_pay:
			payByTouch();
			break;
		default:
			break;
		}
	}

	private void queryOrderStatus() {
		// With an empty orderId nothing is sent and the amount and spinner views are left as they
		// are.
		if (!TextUtils.isEmpty(orderId)) {
			// The amount stays hidden behind the spinner until a FRESH_ORDER_STATUS result reaches
			// onHttpResult.
			userMoneyView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			OrderStatusParam param = new OrderStatusParam();
			param.driverId = DriverApplication.getLoginEngine().getDriverId();
			param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
			param.orderId = orderId;
			RequestSender.getInstance(mContext).startRequest(param, ServiceMap.FRESH_ORDER_STATUS,
					9, this);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity and
	 * keeps a reference to it, so pending messages are removed in onDestroy.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH_STATUS:
				queryOrderStatus();
				break;
			}
		}
	};

	// 帮用户付款
	private void payByTouch() {
		// A successful response carries a payUrl that onHttpResult opens in a web page.
		OrderPayParam param = new OrderPayParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		param.orderId = orderId;
		RequestSender.getInstance(mContext).startRequest(param, ServiceMap.DRIV_ORDER_PAY_BY_TOUCH,
				10, this);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending refresh so that no status query starts after the activity is gone.
		messageHandler.removeMessages(MSG_REFRESH_STATUS);
		super.onDestroy();
	}

	@Override
	public void onHttpStart(NetworkTask task) {
		super.onHttpStart(task);
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		// Results are routed by API name, because the cost and touch-pay requests share request
		// code 10.
		if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_ORDER_COST.getAPIName())) {
			// 费用查询结果不做处理
		} else if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_ORDER_PAY_BY_TOUCH.getAPIName())) {
			if (task.isSuccess()) {
				// 获取payUrl，展示网页
				OrderTouchPayResult result = (OrderTouchPayResult) task.result;
				if (result != null && result.data != null && !TextUtils.isEmpty(result.data.payUrl)) {
					// Nothing is shown when the result, its data or its payUrl is missing.
					HyNavigator.startHyActivity(this, result.data.payUrl);
				}
			}
		} else if (task.serviceMap.getAPIName().equals(ServiceMap.FRESH_ORDER_STATUS.getAPIName())) {
			// Restores the views whether the request succeeded or failed, so the spinner never
			// stays up.
			userMoneyView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			if (task.isSuccess()) {
				OrderStatusResult result = (OrderStatusResult) task.result;
				if (result != null && result.data != null) {
					if (result.data.orderStatus == 10) {// 订单完成
						// 通知订单列表状态改变
						notifyOrderListChanged();
						Bundle bundle = new Bundle();
						bundle.putString("orderId", orderId);
						// The finish screen is opened only when payFinishShow returns false, but
						// this activity finishes either way.
						if (!ActivityStack.getInstance().payFinishShow()) {
							OrderPayFinish.show(this, bundle);
						}
						finish();
					} else {
						// Amounts are formatted to two decimals, so a standTotalFee of 12.5 shows
						// as "12.50".
						totalMoneyView.setText(String.format("%1$.2f", result.data.standTotalFee));
						userMoneyView.setText(String.format("%1$.2f", result.data.orderCharge));
						updatePayState(result.data.canPayForUser, result.data.binded, result.data.bindTips,
								result.data.bindAutoPayFail, result.data.saleType);
						// Every status result that is not complete shows a toast, including
						// refresh taps and the automatic query on resume.
						if (!TextUtils.isEmpty(result.data.noPayTips)) {
							ToastUtil2.show(WaitFUserPayActivity.this, result.data.noPayTips);
						} else {
							ToastUtil2.show(WaitFUserPayActivity.this, R.string.order_pay_unfinished);
						}
					}
				}

			}
		}
	}

	private void notifyOrderListChanged() {
		EventBus.getDefault().post(new Event.TaskWait4PayListListStatusChanged());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored before the request code is examined.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_PAY_CODE:
			int action = data.getIntExtra("action", 0);
			Bundle bundle = new Bundle();
			switch (action) {
			// Action 1 follows the same path as a completed status, except that the finish screen
			// is always opened.
			case 1:
				notifyOrderListChanged();
				bundle.putString("orderId", orderId);
				OrderPayFinish.show(this, bundle);
				finish();
				break;
			case 5:
				bundle.putInt("action", action);
				bundle.putSerializable("TTSPayResult", data.getSerializableExtra("TTSPayResult"));
				break;
			}
			break;
		}
	}
}
