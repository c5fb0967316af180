/*
 * Confirms an address chosen in the search and saves it for the driver. It uses the show-address
 * layout with the left and right views hidden and the save button shown, and fills the text on
 * each resume. Saving sends DRIVER_ADDRESS_SAVE. On success it calls
 * ActivityStack.finishAddressActivity, opens ShowAddressActivity with the saved address and closes
 * itself.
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
import com.preference.driver.data.send.SaveAddressParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.ui.activity.BaseActivity;

public class SaveAddressActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Address from the intent extra. When none was given it is null, the text stays unset and
	 * saving does nothing.
	 */
	DriverAddressResult.Address address;//地址

	@ViewInject(R.id.btn_save)
	View saveButton;//保存按钮

	@ViewInject(R.id.address)
	View addressView;//地址显示区域

	@ViewInject(R.id.mid)
	TextView midText;//地址显示文本框；

	@ViewInject(R.id.left)
	View leftView;

	@ViewInject(R.id.right)
	View rightView;
	
	public static void show(Activity activity,DriverAddressResult.Address address){
		Intent intent = new Intent(activity, SaveAddressActivity.class);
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
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(new SafeClickListener(this));
		initTopbar();
		addressView.setOnClickListener(new SafeClickListener(this));
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		refreshAddressText();
	}
	
	/**
	 *初始化顶部titlebar
	 */
	private void initTopbar(){
		setTitle(R.string.edit_address_driver);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
	}
	
	private void refreshAddressText(){
		if (address != null){   
			// The text is the address, then a space and the name: address "A" with name "B" gives
			// "A B", and with no address the text starts with a space.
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
		// Tapping the address area just closes this screen, going back to the previous one.
		case R.id.address:
			finish();
			break;
		case R.id.btn_save:
			saveAddress();
			break;
		default:
			break;
		}
	}
	
	private void saveAddress(){
		if (address != null){
			SaveAddressParam param = new SaveAddressParam();
			param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
			param.driverId = DriverApplication.getLoginEngine().getDriverId();
			param.latitude = address.latitude;
			param.longitude = address.longitude;
			param.address = address.address;
			param.name = address.name;
			// The outGb value that came with the address is sent back as inGb.
			param.inGb = address.outGb;
			RequestSender.getInstance(this).startRequest(param, ServiceMap.DRIVER_ADDRESS_SAVE, 10, this);
		}
	}
	@Override
	public void onHttpResult(NetworkTask task) { 
		super.onHttpResult(task);
		if (task != null && task.result != null && task.result.bstatus != null){ 
			// A status code of Integer.MIN_VALUE is treated as a network failure and only shows a
			// toast.
			if (task.result.bstatus.code==Integer.MIN_VALUE) {
				ToastUtil2.showFailed(mContext, getString(R.string.network_failed));
			}else if (task.isSuccess() && ServiceMap.DRIVER_ADDRESS_SAVE.getAPIName().equals(task.serviceMap.getAPIName())){
				ToastUtil2.show(mContext, "保存成功");
				ActivityStack.getInstance().finishAddressActivity();
				// The saved address is passed along, so ShowAddressActivity shows it directly
				// instead of querying the server.
				ShowAddressActivity.show(this, address);
				finish();
			}
		}
	}
}
