/*
 * Searches addresses as the driver types and lists the matches; tapping one opens
 * SaveAddressActivity with that address. Text changes are debounced through handler: each change
 * cancels the pending query message and, if text remains, schedules a new one 300 ms later, whose
 * handling sends DRIVER_ADDRESS_QUERY. Replies replace the contents of addressList, the list
 * behind adapter, and refresh the ListView. An address passed in through show fills the search box
 * at start.
 */
package com.preference.driver.ui.activity.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.DriverAddressResult;
import com.preference.driver.data.response.QueryAddressListResult;
import com.preference.driver.data.send.QueryAddressParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressQueryActivity extends BaseActivity{
	
	@ViewInject(R.id.edittext)
	EditText searchEdit;
	
	@ViewInject(R.id.clear)
	View clearButton;
	
	@ViewInject(R.id.list)
	ListView resultList;
	
	/**
	 * Address passed in by the caller, possibly null; only its name is used, to fill the search
	 * box.
	 */
	DriverAddressResult.Address selectedAddress;
	
	AddressAdapter adapter;
	
	/**
	 * A single message code for the delayed query, so removeMessages cancels only pending
	 * searches.
	 */
	private final int queryMessageWhat = 1;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == queryMessageWhat){
				queryAddress((String)msg.obj);
			}
		}
		
	};
	
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Debounce: typing "a" and then "b" within 300 ms cancels the query for "a", so only
			// "ab" is sent. Empty text schedules nothing and leaves the last results on screen.
			handler.removeMessages(queryMessageWhat);
			if (s.length() > 0) {
				Message message = new Message();
				message.what = queryMessageWhat;
				message.obj = s.toString();
				handler.sendMessageDelayed(message, 300);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	private ArrayList<DriverAddressResult.Address> addressList = new ArrayList<DriverAddressResult.Address>();

	public static void show(Activity activity,DriverAddressResult.Address address){
		Intent intent = new Intent(activity,AddressQueryActivity.class);
		intent.putExtra("activity_extra", address);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		initTopbar();
		Intent intent = getIntent(); 
		if (intent != null){
			selectedAddress = (DriverAddressResult.Address)intent.getSerializableExtra("activity_extra");
		}
		adapter = new AddressAdapter(this ,R.layout.item_address_list, addressList);
		bindViews();
	}

	
	private void bindViews(){
		searchEdit.addTextChangedListener(textWatcher);
		// The text is set after the watcher is attached, so the name also triggers a search;
		// selecting all of it lets new typing replace it.
		if (selectedAddress != null && !TextUtils.isEmpty(selectedAddress.name)){
			searchEdit.setText(selectedAddress.name);
			searchEdit.setSelection(0, selectedAddress.name.length());
		}
		clearButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancels any pending search before clearing; the empty text then schedules none.
				handler.removeMessages(queryMessageWhat);
				searchEdit.setText("");
			}
		}));
		
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(itemClickListener);
		searchEdit.performClick();
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position < addressList.size()){
				SaveAddressActivity.show(AddressQueryActivity.this, addressList.get(position));
			}
		}
	};
	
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
	
	private void queryAddress(String query){
		// Blank queries send no request; each request carries the driver's login fields and city
		// code.
		if (!TextUtils.isEmpty(query)){
			QueryAddressParam param = new QueryAddressParam();
			param.query = query;
			param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
			param.driverId = DriverApplication.getLoginEngine().getDriverId();
			param.cityCode = DriverApplication.getLoginEngine().getDriverCityCode();
			param.outGb = 2;
			RequestSender.getInstance(this).startRequest(param, ServiceMap.DRIVER_ADDRESS_QUERY, 1, this);
		}
	}
	
	@Override
	public void onHttpResult(NetworkTask task) { 
		super.onHttpResult(task);
		if (task != null && task.result != null && task.result.bstatus != null){
			// A status code of Integer.MIN_VALUE is treated as a network failure, and only a toast
			// is shown.
			if (task.result.bstatus.code==Integer.MIN_VALUE) {
				ToastUtil2.showFailed(mContext, getString(R.string.network_failed));
			}else if (task.isSuccess() && ServiceMap.DRIVER_ADDRESS_QUERY.getAPIName().equals(task.serviceMap.getAPIName())){
				QueryAddressListResult result = (QueryAddressListResult)task.result;
				if (result.data != null) {
					// A null address list keeps the previous results, while an empty one clears
					// them.
					ArrayList<DriverAddressResult.Address> resultList =  result.data.addressList;
					if (resultList != null){
						updateAddressList(resultList);
					}
				}
			}
		}
	}
	
	private synchronized void updateAddressList(ArrayList<DriverAddressResult.Address> list){
		// adapter was built on this same list object, so clearing and refilling it in place and
		// then notifying is what updates the ListView; assigning a new list to the field would
		// leave the adapter on the old one.
		addressList.clear();
		addressList.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Holds a row's two text views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder{
		public TextView nameView;
		public TextView addressView;
	}
	
	class AddressAdapter extends ArrayAdapter<DriverAddressResult.Address> {
		LayoutInflater inflater;
		int layoutRes;

		public AddressAdapter(Context context, int layout, List<DriverAddressResult.Address> list) {
			super(context, layout, list);
			inflater = LayoutInflater.from(context);
			layoutRes = layout;
		}

		/**
		 * Reuses convertView and its holder when one is given; otherwise it inflates layoutRes and
		 * builds a new holder.
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View itemView;
			if (convertView == null) {
				itemView = inflater.inflate(layoutRes, null);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView)itemView.findViewById(R.id.name);
				viewHolder.addressView = (TextView)itemView.findViewById(R.id.address);
				itemView.setTag(viewHolder);
			} else {
				itemView = convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}
			DriverAddressResult.Address address = getItem(pos);
			viewHolder.addressView.setText(address.address);
			viewHolder.nameView.setText(address.name);
			return itemView;
		}
	}

}
