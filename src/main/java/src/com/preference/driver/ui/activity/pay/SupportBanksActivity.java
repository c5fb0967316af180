/*
 * Shows the banks that withdrawals can be made to. On creation the list is first filled from a
 * cached string array, so rows can show before the network answers. A bank-list request is then
 * sent with the driver's phone sign and ID. When a successful reply arrives, bankList is refilled,
 * handed to the adapter, saved back to the cache, and an empty-state text is shown if the reply
 * held no banks. The inner adapter binds each bank name to a row and shows a blank view only on
 * the first row.
 */
package com.preference.driver.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.response.pay.PayBankListResult;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.BaseFlipActivity;
import com.preference.driver.ui.adapter.BaseListAdapter2;

import java.util.ArrayList;

/**
 * 支持银行列表
 *
 */
public class SupportBanksActivity extends BaseFlipActivity {

	/**
	 * Starts the screen with plain startActivity, so the caller gets no result back.
	 */
	public static void show(Activity act) {
		Intent intent = new Intent(act, SupportBanksActivity.class);
		act.startActivity(intent);
	}

	@ViewInject(R.id.list)
	private ListView bankListView;
	@ViewInject(R.id.no_item_text)
	private TextView emptyText;
	
	ArrayList<String> bankList;
	BankListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_banks_activity);
		setTitle(R.string.pay_support_bank_activity_title);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		
		// setupList must run before requestBankList so the adapter exists when the reply arrives;
		// otherwise the adapter null check in onHttpResult skips the refresh.
		setupList();
		requestBankList();
	}

	private void setupList() {
		// Reads the list that onHttpResult saved on an earlier visit.
		bankList = LocalSettings.getArrayStirng(mContext, LocalSettings.Field.PAY_SUPPORT_BANK_LIST, "");
		
		adapter = new BankListAdapter(this, bankListView, R.layout.support_bank_entry, bankList);
	}

	private void requestBankList() {
		BaseVerifyParam param = new BaseVerifyParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		// The reply comes back through onHttpResult on this activity.
		RequestSender.getInstance(mContext).startRequest(param, ServiceMap.PAY_WITHDRAW_BANK_LIST, 12, this);
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		// Only a successful bank-list reply is handled here; every other result goes just to the
		// base class.
		if (task.serviceMap.getAPIName().equals(ServiceMap.PAY_WITHDRAW_BANK_LIST.getAPIName()) && task.isSuccess()) {
			PayBankListResult result = (PayBankListResult) task.result;
			if (result == null || result.data == null) {
				return;
			}
			if (bankList == null) {
				bankList = new ArrayList<String>();
			}
			// Cleared before refilling so cached banks don't mix with the reply; a reply whose
			// inner data is null leaves the list empty.
			bankList.clear();
			if (result.data.data != null) {
				bankList.addAll(result.data.data);
			}
			
			if (adapter != null) {
				adapter.updateArray(bankList);
			}
			
			// The list is saved even when empty, so the next visit starts from this reply.
			LocalSettings.setArrayStirng(this, LocalSettings.Field.PAY_SUPPORT_BANK_LIST, bankList);
			// The empty-state text is only made visible here, after a successful reply with no
			// banks.
			if (bankList.size() == 0) {
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText(getText(R.string.pay_support_bank_empty));
			}
		}
	}
	
	public class BankListAdapter extends BaseListAdapter2<String> {

		public BankListAdapter(BaseActivity activity, ListView list,
				int layoutId, ArrayList<String> array) {
			super(activity, list, layoutId, array);
		}

		@Override
		public void bindView(String elem, int position, View v,
				Object viewHolder) {
			if (elem != null) {
				BankItemViewHolder holder = (BankItemViewHolder) getViewHolder(v, elem);
				holder.titleText.setText(elem);
				
				// ListView recycles row views, so the else branch must hide a blank view that a
				// reused first row left visible.
				if (position == 0) {
					holder.blankView.setVisibility(View.VISIBLE);
				} else {
					holder.blankView.setVisibility(View.GONE);
				}
			}
			
		}

		@Override
		public Object createViewHolder(View v, String elem) {
			// Looks up both child views once per row view so bindView can reuse them.
			BankItemViewHolder holder = new BankItemViewHolder();
			holder.titleText = (TextView) v.findViewById(R.id.text);
			holder.blankView = v.findViewById(R.id.blank);
			return holder;
		}
		
		class BankItemViewHolder {
			public TextView titleText;
			public View blankView;
		}
		
	}
	
}
