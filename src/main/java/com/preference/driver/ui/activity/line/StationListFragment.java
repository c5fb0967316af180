/*
 * Shows a route's stations as a fully expanded list, each station a group row with its passengers
 * as child rows. onAttach reads the service type and driver taken time from the host activity's
 * TaskInfo. onActivityCreated then wires a map-mode button that asks the host to switch fragments,
 * and binds the station data from host.getUIData(). bindStationList flattens the groups into one
 * station list. The adapter reads serviceType and driverTakenTime from the fragment to pick each
 * row's text and whether the call button is shown.
 */
package com.preference.driver.ui.activity.line;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.data.XianluGroupEntity.XianluChildEntity;
import com.preference.driver.data.XianluGroupEntity.XianluChildEntity.XianluChildUserEntity;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.SystemCall;
import com.preference.driver.ui.activity.EmptyActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;

import java.util.ArrayList;

public class StationListFragment extends BaseFragment{
	
	@com.preference.driver.git.inject.ViewInject(R.id.station_list)
	private ExpandableListView stationList;
	
	@com.preference.driver.git.inject.ViewInject(R.id.date_view)
	private TextView dateView;
	
	/**
	 * The attaching activity cast to DataTransactionInterface; it supplies the TaskInfo, the
	 * station data and fragment switching.
	 */
	DataTransactionInterface host;
	
	/**
	 * serviceType and driverTakenTime are copied from TaskInfo in onAttach and read by the adapter
	 * for every row; they keep their defaults (0 and null) if onAttach fails.
	 */
	private int serviceType;
	
	private String driverTakenTime;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_station_list,container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both steps use host, which onAttach sets before onActivityCreated runs.
		setupMapModeButton();
		bindStationList();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any failure here finishes the activity instead of leaving the fragment without data: a
		// host that does not implement the interface, get() returning something other than
		// TaskInfo, or a null TaskInfo.
		try {
			host = (DataTransactionInterface) activity;
			TaskInfo taskInfo = (TaskInfo) host.get();
			serviceType = taskInfo.serviceType;
			driverTakenTime = taskInfo.driverTakenTime;
		} catch (Exception e) {
			if (activity != null) {
				activity.finish();
			}
		}
	}
	
	private void setupMapModeButton() {
		TextView mapMode = null;
		// The button comes from the host type: in EmptyActivity a new text button is inflated into
		// the top bar, in LineServiceActivity the existing map_mode view is reused, and any other
		// host gets no button.
		if (getActivity() instanceof EmptyActivity) {
			mapMode = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.top_right_txt_btn, null);
			getTopbar().setRightView(mapMode);
		}else if (getActivity() instanceof LineServiceActivity) {
			mapMode = ((TextView)getActivity().findViewById(R.id.map_mode));
		}
		if (mapMode != null) {
			mapMode.setText(R.string._top_right_line_map_mode);
			// The index 3 is passed to the host as-is; the null check covers a host left unset by
			// a failed attach.
			mapMode.setOnClickListener(new SafeClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (host != null) {
						host.switchFragment(3);
					}
				}
			}));
		}
	}

	private void bindStationList(){
		ArrayList<XianluGroupEntity> uiData = host.getUIData();
		// A null or empty list leaves both the date header and the station list unbound.
		if (uiData == null || uiData.size() == 0) {
			return;
		}
		XianluGroupEntity date = uiData.get(0);
		// The first group's name is both the shown date and the input to DateUtils.getWeekDayD for
		// the weekday label.
		dateView.setText(date.name + "  " + DateUtils.getWeekDayD(date.name));
		ArrayList<XianluChildEntity> list = new ArrayList<>();
		// Every child of every group with a nonzero id becomes one top-level row; for example,
		// groups with child ids [0, 5] and [7] yield rows 5 and 7.
		for (XianluGroupEntity g : uiData) {
			for (XianluChildEntity c : g.getChildList()) {
				if (c.id != 0) {
					list.add(c);
				}
			}
		}
		stationList.setAdapter(new StationListAdapter(getActivity(), list));
		// Each station row is expanded so its passengers show. The group click listener below
		// returns true, which consumes the click, so tapping cannot collapse a row.
		for(int i = 0; i < list.size(); i++){
			stationList.expandGroup(i);
		}
		stationList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}
	
	/**
	 * Adapts the flattened station list: groups are stations (XianluChildEntity) and children are
	 * each station's users.
	 */
	private class StationListAdapter extends BaseExpandableListAdapter{

		ArrayList<XianluChildEntity> children;
		LayoutInflater inflater;
		
		StationListAdapter(Context context,ArrayList<XianluChildEntity> list){
			inflater = LayoutInflater.from(context);
			children = list;
		}
		
		@Override
		public int getGroupCount() {
			return children != null ? children.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The count comes through getGroup, so a null list gives 0 children.
			XianluChildEntity child = getGroup(groupPosition);
			return child != null ? child.getUserList().size() : 0;
		}

		@Override
		public XianluChildEntity getGroup(int groupPosition) {
			return children != null ? children.get(groupPosition) : null;
		}

		@Override
		public XianluChildUserEntity getChild(int groupPosition,
				int childPosition) {
			// There is no null check here; this is reached only for counted children, which needs
			// a non-null station list.
			return getGroup(groupPosition).getUserList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if(convertView == null){
				holder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.station_list_item, parent,false);
				holder.topLine = convertView.findViewById(R.id.top_line);
				holder.bottomLine = convertView.findViewById(R.id.bottom_line);
				holder.poiIcon = (ImageView)convertView.findViewById(R.id.poi_icon);
				holder.poiName = (TextView)convertView.findViewById(R.id.poi_name);
				holder.arriveTime = (TextView)convertView.findViewById(R.id.poi_arrive_time);
				convertView.setTag(holder);
			}else{
				holder = (GroupViewHolder)convertView.getTag();
			}
			// Both connector lines are reset to visible before any are hidden, because convertView
			// may carry a previous position's state. With three stations, row 0 hides its top
			// line, row 2 hides its bottom line and row 1 shows both, so the lines join into one
			// track.
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
			if (groupPosition == 0) {
				holder.topLine.setVisibility(View.INVISIBLE);
			}
			if (groupPosition == getGroupCount()-1) {
				holder.bottomLine.setVisibility(View.INVISIBLE);
			}
			XianluChildEntity child = getGroup(groupPosition);
			// Types 1, 4 and 2 select the depart_ic, arrive_ic and pass_ic drawables respectively.
			if(child.type == 1){
				holder.poiIcon.setImageResource(R.drawable.depart_ic);
			}else if(child.type == 4){
				holder.poiIcon.setImageResource(R.drawable.arrive_ic);
			}else if(child.type == 2){
				holder.poiIcon.setImageResource(R.drawable.pass_ic);
			}
			holder.poiName.setText(child.name);
			// There are two text modes. For service types that isSpecialLineTypeSend accepts,
			// every station shows arriveTimeSection, with type 4 using its own wording. Otherwise
			// only a type 1 row shows driverTakenTime formatted by formatHHMM, and other rows hide
			// the text.
			if (ServiceConstant.isSpecialLineTypeSend(serviceType)) {
				if (child.type == 4) {
					holder.arriveTime.setText("最晚" + child.arriveTimeSection + "到达");
				}else{
					holder.arriveTime.setText("用车时间" + child.arriveTimeSection);
				}
			}else {
				if (child.type == 1) {
					holder.arriveTime.setVisibility(View.VISIBLE);
					holder.arriveTime.setText(DateUtils.formatHHMM(driverTakenTime) + "发车");
				}else {
					holder.arriveTime.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if(convertView == null){
				holder = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.station_list_item_user, parent,false);
				holder.userInfo = (TextView)convertView.findViewById(R.id.user_info);
				holder.callButton = (ImageView)convertView.findViewById(R.id.call_user);
				holder.lineView = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			}else{
				holder = (ChildViewHolder)convertView.getTag();
			}
			final XianluChildUserEntity info = getChild(groupPosition, childPosition);
			final String phone = info.passengerPhone;
			// Shows the last four digits of the passenger's phone followed by the passenger count.
			holder.userInfo.setText("尾号"+OrderUtils.getPassengerTailNumber(phone, 4)+" ("+info.passengerCount+"人)");
			// The call button is shown and wired only when serviceType is not 15. phone is
			// captured as final, so each row dials its own passenger.
			if (serviceType != 15) {
				holder.callButton.setVisibility(View.VISIBLE);
				holder.callButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SystemCall.dial(getContext(), phone);
					}
				});
			}
			// The connector under users is hidden only for the last station, matching that
			// station's hidden bottom line.
			if(groupPosition == getGroupCount()-1){
				holder.lineView.setVisibility(View.INVISIBLE);
			}else{
				holder.lineView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		
	}
	
	/**
	 * Holders are stored in each row's tag so recycled rows skip the findViewById lookups.
	 */
	public static class GroupViewHolder{
		View topLine;
		View bottomLine;
		ImageView poiIcon;
		TextView poiName;
		TextView arriveTime;
	}
	
	public static class ChildViewHolder{
		TextView userInfo;
		ImageView callButton;
		View lineView;
	}
	
}
