/*
 * Displays the driver's stored address and lets the driver tap it to search for a new one. With an
 * address in the intent it shows that address on resume; with none it sends DRIVER_ADDRESS on each
 * resume until a reply supplies one. The returned address gets outGb from the request param, which
 * SaveAddressActivity later sends back as inGb. It shares its layout with SaveAddressActivity, but
 * here the left and right views are shown and the save button is hidden.
 */
package com.preference.driver.ui.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.DriverAddressResult;
import com.preference.driver.data.send.QueryAddressParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.ui.activity.BaseActivity;

public class ShowAddressActivity extends BaseActivity implements View.OnClickListener{
	
	DriverAddressResult.Address address;

	@ViewInject(R.id.btn_save)
	View saveButton;

	@ViewInject(R.id.address)
	View addressView;

	@ViewInject(R.id.mid)
	TextView midText;

	@ViewInject(R.id.left)
	View leftView;

	@ViewInject(R.id.right)
	View rightView;
	
	public static void show(Activity activity,DriverAddressResult.Address address){
		Intent intent = new Intent(activity, ShowAddressActivity.class);
		if (address != null){
			intent.putExtra("activity_extra", address);
		}
		activity.startActivity(intent);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_address);
        Intent intent = getIntent(); 
		if (intent != null){
			address = (DriverAddressResult.Address)intent.getSerializableExtra("activity_extra");
		}
		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		saveButton.setOnClickListener(new SafeClickListener(this));
		initTopbar();
		addressView.setOnClickListener(new SafeClickListener(this));
		
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		// A query is sent only while no address is known; once a successful reply carries data,
		// later resumes just redraw the text.
		if (address == null){
			queryAddress();
		}else {
			refreshAddressText();
		}
	}
	
	/**
	 *初始化顶部titlebar
	 */
	private void initTopbar(){
		setTitle(R.string.address_driver);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
	}
	
	private void queryAddress(){
		QueryAddressParam param = new QueryAddressParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		// outGb is copied from this param into the returned address in onHttpResult.
		param.outGb = 2;
		RequestSender.getInstance(this).startRequest(param, ServiceMap.DRIVER_ADDRESS, 10, this);
	}
	
	private void refreshAddressText(){
		if (address != null){
			String text = "" ;
			if(!TextUtils.isEmpty(address.address)) {
				text = address.address;
			}
			if(!TextUtils.isEmpty(address.name)) {
				text += " "+address.name;
			}
			midText.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address:
			// Passes the current address, possibly null, so the search screen can fill its box
			// with the name.
			AddressQueryActivity.show(this, address);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHttpResult(NetworkTask task) { 
		super.onHttpResult(task);
		if (task != null && task.result != null && task.result.bstatus != null){
			if (task.result.bstatus.code==Integer.MIN_VALUE) {
				ToastUtil2.showFailed(mContext, getString(R.string.network_failed));
			}else if (task.isSuccess() && ServiceMap.DRIVER_ADDRESS.getAPIName().equals(task.serviceMap.getAPIName())){
				DriverAddressResult result = (DriverAddressResult)task.result;
				// task.param is the QueryAddressParam built in queryAddress, and its outGb is
				// carried over to the address.
				QueryAddressParam param = (QueryAddressParam)task.param;
				address = result.data;
				// A reply without data leaves address null, so refreshAddressText does nothing and
				// the next resume queries again.
				if (address != null) {
					address.outGb = param.outGb;
				}
				refreshAddressText();
			}
		}
	}
}
