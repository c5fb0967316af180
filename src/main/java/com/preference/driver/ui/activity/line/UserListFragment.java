/*
 * Lists a task's user orders, one row per order showing the passenger's phone tail, passenger
 * count and an address, with a button to contact the passenger. onAttach casts the host activity,
 * and onViewCreated fetches the TaskInfo from it. The adapter then reads that taskInfo for the
 * service type and for the contact call. The adapter is attached only after taskInfo is set, so
 * rows never see it unset.
 */
package com.preference.driver.ui.activity.line;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.data.response.TaskListResult.TaskInfo.UserOrder;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.ui.activity.fragment.BaseFragment;

import java.util.List;

public class UserListFragment extends BaseFragment {
	View rootView;
	ListView listView;
	DataTransactionInterface host;
	TaskInfo taskInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_userlist, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.list);
		// onAttach runs before onViewCreated, so host is already set here.
		taskInfo = (TaskInfo) host.get();
		// A null task or a null or empty order list closes the activity and no adapter is set.
		if (taskInfo == null || taskInfo.userOrderList == null || taskInfo.userOrderList.isEmpty()) {
			getActivity().finish();
		} else {
			listView.setAdapter(new UserOrderAdapter(getContext(), R.layout.item_user_list, taskInfo.userOrderList));
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast is not caught, so a host that does not implement DataTransactionInterface
		// throws here.
		host = (DataTransactionInterface) context;
	}

	/**
	 * Caches a row's subviews in its tag so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView phoneNumber;
		TextView address;
		View callPhone;
	}

	class UserOrderAdapter extends ArrayAdapter<UserOrder> {
		Context context;
		int layoutResId;

		public UserOrderAdapter(Context context, @LayoutRes int resource, @NonNull List<UserOrder> objects) {
			super(context, resource, objects);
			this.context = context;
			layoutResId = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutResId, null);
				holder = new ViewHolder();
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.phoneNumber = (TextView) convertView.findViewById(R.id.phone_number);
				holder.callPhone = convertView.findViewById(R.id.call_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position indexes the order list passed to the ArrayAdapter constructor.
			final UserOrder order = getItem(position);
			String passengerTailNumber = OrderUtils.getPassengerTailNumber(order.passengerPhone, 4);
			// The count is appended only when it is positive: a count of 2 adds a "2人" suffix
			// after the tail number, while 0 shows the tail number alone.
			if (order.passengerCount > 0) {
				holder.phoneNumber.setText("尾号 " + passengerTailNumber + " （" + order.passengerCount + "人）");
			} else {
				holder.phoneNumber.setText("尾号 " + passengerTailNumber);
			}
			// Service type 14 shows the order's origin with the start icon; any other type shows
			// its destination with the end icon.
			if (taskInfo.serviceType == 14) {
				holder.address.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_icon, 0, 0, 0);
				holder.address.setText(order.fromAddress);
			} else {
				holder.address.setCompoundDrawablesWithIntrinsicBounds(R.drawable.end_icon, 0, 0, 0);
				holder.address.setText(order.toAddress);
			}
			// A new listener is set on every bind, so a recycled row contacts the passenger of its
			// current position.
			holder.callPhone.setOnClickListener(new SafeClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callPassenger(order);
				}
			}));
			return convertView;
		}
		
		private void callPassenger(UserOrder order) {
			// Passes the activity, the task, the fixed source tag "app_chklb", the passenger's
			// phone and the user order id.
			OrderUtils.contactPassenger(getActivity(), taskInfo, "app_chklb", order.passengerPhone, order.userOrderId);
		}
	}

}
