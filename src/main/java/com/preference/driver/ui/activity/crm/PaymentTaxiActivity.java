/*
 * Lets the driver enter a trip's cost for an order and submit it. onCreate reads orderId and, if
 * present, an OrderFinishResult from the extras; with data it shows the trip at once, otherwise it
 * requests DRIV_FINISH_INFO and shows the reply. Typing into the cost field updates a running
 * total of the entered cost plus the order's totalfee, and confirm sends the cost as
 * DRIV_ORDER_COST. A successful submit sets orderPaid, opens OrderBillActivity and closes;
 * onDestroy posts orderPaid on the EventBus each time the screen closes.
 */
package com.preference.driver.ui.activity.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.OrderCostResult;
import com.preference.driver.data.response.OrderFinishResult;
import com.preference.driver.data.send.OrderCostParam;
import com.preference.driver.data.send.OrderFinishParam;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.data.response.AppealDetailResult.Item.OrderItem;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.OrderBillActivity;
import com.preference.driver.ui.view.LinearLayoutWithSoftKeyboard;

import java.util.List;

/**
 * 接送单结账确认界面
 */
public class PaymentTaxiActivity extends BaseActivity implements View.OnClickListener, LinearLayoutWithSoftKeyboard.SoftKeyboardListener {

	private Context	context;
	
	@ViewInject(R.id.fromAddress_value_view)
	private TextView fromAddressView;
	@ViewInject(R.id.toAddress_value_view)
	private TextView toAddressView;
	@ViewInject(R.id.passengerName_value_view)
	private TextView passengerNameView;
	@ViewInject(R.id.startTime_view)
	private TextView startTimeView;
	@ViewInject(R.id.endTime_view)
	private TextView endTimeView;
	@ViewInject(R.id.confirm_view)
	private TextView confirmView;
	private String orderId;

	@ViewInject(R.id.costfee_editview)
	private EditText costFeeEdit;
	@ViewInject(R.id.tips_layout)
	private RelativeLayout tipsLayout;
	@ViewInject(R.id.tips_view)
	private TextView tipsView;
	@ViewInject(R.id.totalfee_view)
	private TextView totalFeeView;
	@ViewInject(R.id.keyboard_listener)
	private LinearLayoutWithSoftKeyboard keyboardListener;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	/**
	 * Set from the extras or by showOrderInfo; once it holds data, updateTotal adds its
	 * data.totalfee to the typed cost.
	 */
	OrderFinishResult orderResult;
	
	private String coinUnit;

	List<OrderItem> orderItems;

	public static void show(Context fromActvity, Bundle b) {
		Intent intent = new Intent(fromActvity, PaymentTaxiActivity.class);
		intent.putExtras(b);
		fromActvity.startActivity(intent);
	}

	/**
	 * Last keyboard state seen, so onSoftKeyboardShown only acts when the state changes.
	 */
	private boolean keyboardShown = false;

	// 费用是否已提交
	private boolean orderPaid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.payment_taxi_activity);

		coinUnit = context.getString(R.string.coin_unit);

		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("orderId");
			setupViews();

			Bundle args = intent.getExtras();
			// A bundle without a "result" entry gives null here, which sends the flow to the
			// network request below.
			orderResult = (OrderFinishResult) args.getSerializable("result");
			if (null != orderResult && null != orderResult.data) {
				showOrderInfo(orderResult);
			} else {
				OrderFinishParam requestParam = new OrderFinishParam();
				requestParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
				requestParam.driverId = DriverApplication.getLoginEngine().getDriverId();
				requestParam.orderId = orderId;

				// The reply comes back through onHttpResult, which calls showOrderInfo on success.
				RequestSender.getInstance(this).startRequest(requestParam, ServiceMap.DRIV_FINISH_INFO, 10, this);
			}
		}

	}

	private void setupViews() {
		setTitle(R.string.payment_conf_title);
		// set up top bar
		getTopbar().setLeftName(R.string.back_to_home, new SafeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		confirmView.setOnClickListener(new SafeClickListener(this, true));

		
		costFeeEdit.setOnFocusChangeListener(new FocusChangeListener());
		costFeeEdit.addTextChangedListener(new TextWatcher() {
			// Snapshot of the text before each edit, restored when an edit breaks the two-decimal
			// rule.
			String sBefore;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String sAfter = s.toString();
				if (!TextUtils.isEmpty(sAfter) ) {
					// Only the first dot counts: for 12.345 the part after it is 345, three
					// digits, so the text reverts to its previous value and a toast shows; 12.34
					// passes.
					int i = sAfter.indexOf(".");
					if (i != -1) {
						String sLeft = sAfter.substring(i + 1);
						if (sLeft.length() > 2) {
							costFeeEdit.setText(sBefore);
							// The cursor returns to where the rejected edit began, which lies
							// inside the restored text.
							costFeeEdit.setSelection(start);
							ToastUtil2.show(context,R.string.input_number_limit);
						}
					}
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				sBefore = s.toString();
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field counts as 0; text that does not parse, such as a lone dot,
				// returns early and leaves the total as it was.
				String costfee = costFeeEdit.getText().toString();
				if (costfee != null && costfee.length() > 0) {
				} else
					costfee = "0";
				double lcost = 0;
				try {
					lcost = Double.parseDouble(costfee);
				} catch (Exception e) {
					return;
				}
				updateTotal(lcost);
				
			}
		});

		SystemUtils.setSoftInputMode(this, false);
		keyboardListener.setListener(this);
	}

	private class FocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The 0.0 hint is cleared while the field has focus and comes back when it loses it.
			costFeeEdit.setHint(hasFocus ? "" : "0.0");
		}
	}

	/**
	 * 更新总金额
	 * 
	 * @param costfee
	 */
	private void updateTotal(double costfee) {
		if (totalFeeView != null) {
			// Example: typing 30 with a loaded totalfee of 12.5 shows 42.50 plus the unit; before
			// order data arrives only the typed cost is shown.
			double total = null != orderResult && null != orderResult.data ? costfee + orderResult.data.totalfee : costfee;
			totalFeeView.setText(String.format("%1$.2f", total) + coinUnit);
		}
	}

	@Override
	public void onSoftKeyboardShown(boolean isShowing) {
		if (isShowing != keyboardShown) {
			keyboardShown = isShowing;
			if (keyboardShown) {
				// Posted so the scroll runs after the pending layout pass; scrolling by the
				// content's full height brings its bottom into view.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						int offset = scrollView.getChildAt(0).getHeight();
						scrollView.scrollTo(0, offset);
					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_view:
			// Disabled while the input is checked; each path below turns it back on, including
			// right after the request is sent.
			v.setClickable(false);
			String costfee = costFeeEdit.getText().toString();
			if (costfee != null && !costfee.equals("")) {
				double dcostfee = 0;
				try {
					// Empty text, text that does not parse and values of 0 or less all show the
					// same toast.
					dcostfee = Double.valueOf(costfee);
				} catch (Exception e) {
					ToastUtil2.show(context, R.string.taxi_payment_input_zero);
					v.setClickable(true);
					return;
				}
				if (dcostfee <= 0) {
					ToastUtil2.show(context, R.string.taxi_payment_input_zero);
					v.setClickable(true);
				} else {
					OrderCostParam requestParam = new OrderCostParam();
					requestParam.phoneSign = DriverApplication.getLoginEngine()
							.getPhoneSign();
					requestParam.driverId = DriverApplication.getLoginEngine()
							.getDriverId();
					requestParam.orderId = orderId;
					requestParam.totalFee = dcostfee;
					RequestSender.getInstance(context).startRequest(
							requestParam, ServiceMap.DRIV_ORDER_COST, 10, this);
					v.setClickable(true);
				}
			} else {
				ToastUtil2.show(context, R.string.taxi_payment_input_zero);
				v.setClickable(true);
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Posted on every close, carrying false unless the cost request succeeded.
		Event.TaskIngRefreshOrderStatus ev = new Event.TaskIngRefreshOrderStatus(orderPaid);
		EventBus.getDefault().post(ev);
	}

	@Override
	public void onHttpStart(NetworkTask task) {
		super.onHttpStart(task);
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);

		// A bstatus code of Integer.MIN_VALUE is shown as a network failure and ends all further
		// handling of the reply.
		if (task != null && task.result != null && task.result.bstatus != null
				&& task.result.bstatus.code == Integer.MIN_VALUE) {
			ToastUtil2.showFailed(context, getString(R.string.network_failed));
			return;
		}

		if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_FINISH_INFO.getAPIName())) {

			// A failed finish-info reply is dropped without a message.
			if (!task.isSuccess())
				return;
			OrderFinishResult orderResult = (OrderFinishResult) task.result;
			if (null != orderResult && null != orderResult.data) {
				showOrderInfo(orderResult);
			}
			return;
		}

		if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_ORDER_COST.getAPIName())) {
			if (task.isSuccess()) {
				// Read by onDestroy, which posts it when the screen closes.
				orderPaid = true; // 费用已提交
				OrderCostResult costresult = (OrderCostResult) task.result;
				Bundle b = new Bundle();
				b.putString("orderId", orderId);
				if (null != costresult.data) {
					b.putDouble("totalfee",costresult.data.totalfee);
					b.putDouble("userpaymant",costresult.data.userpaymant);
					b.putInt("canPayForUser",costresult.data.canPayForUser);
					b.putSerializable("orderCost", costresult);
				}
				OrderBillActivity.Companion.show(context, orderId);
				// Closing here after starting the bill screen means back from the bill does not
				// return to this form.
				finish();
			}
			return;
		}

	}

	private void showOrderInfo(OrderFinishResult orderResult) {
		if (null != orderResult && null != orderResult.data) {
			fromAddressView.setText(orderResult.data.fromAddress);
			toAddressView.setText(orderResult.data.toAddress);
			passengerNameView.setText(orderResult.data.passengerPhone);
			startTimeView.setText(orderResult.data.serviceStartTime);
			endTimeView.setText(orderResult.data.serviceStopTime);
			// 如果没有小费，则不显示提示
			if (orderResult.data.tipPrice == 0) {
				tipsLayout.setVisibility(View.GONE);
			} else {
				tipsLayout.setVisibility(View.VISIBLE);
				tipsView.setText(String.format("%1$.2f", orderResult.data.tipPrice) + coinUnit);
			}
			// Shows the order's totalfee before any cost is typed; typing then replaces it with
			// the sum from updateTotal.
			totalFeeView.setText(String.format("%1$.2f", orderResult.data.totalfee) + coinUnit);

			// Stored last, so updateTotal uses this result's totalfee from now on.
			this.orderResult = orderResult;
		}
	}

}
