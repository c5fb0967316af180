/*
 * Shows the detail of one line or one task: a header section plus an expandable stop timeline. The
 * host activity must implement DataTransactionInterface; onAttach stores it, and onActivityCreated
 * asks it for the object to show and for the grouped timeline data. The object's type decides
 * which header is filled and shown, and only a recognised type leads on to the topbar change and
 * the timeline. The inner adapter draws each group as a date row and each child as a dot on a
 * vertical line, showing its start and stay times.
 */
package com.preference.driver.ui.activity.line;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.data.response.LineTipsListResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.activity.EmptyActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.view.MyExpandableListView;
import com.preference.driver.ui.view.Topbar;

import java.util.ArrayList;

public class OrderDetailFragment extends BaseFragment {

	/**
	 * Set in onAttach; onActivityCreated and bindExpandableList both call it without a null check.
	 */
	DataTransactionInterface host;
	private View rootView;

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		// Inflating without a parent means the root's layout_ attributes from the XML are not
		// applied.
		rootView = inflater.inflate(R.layout.fragment_xianlu_order_detail, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A TaskInfo fills the task header and a LineItem fills the line header; a null object or
		// any other type returns before the topbar and timeline are set up.
		Object content = host.get();
		if (content != null) {
			if (content instanceof TaskListResult.TaskInfo) {
				bindTaskInfo((TaskListResult.TaskInfo) content);
			}else if(content instanceof LineTipsListResult.LineItem){
				bindLineItem((LineTipsListResult.LineItem) content);
			}else{
				return;
			}
			updateRightTopbar();
			bindExpandableList();
		}
	}

	@Override
	public Topbar getTopbar() {
		// Looks the bar up in the host activity's own layout, so it returns null in an activity
		// without that view.
		return ((Topbar) (getActivity().findViewById(R.id.ytop_bar_view)));
	}

	private void updateRightTopbar() {
		TextView tv = null;
		// In EmptyActivity a fresh text button is inflated and placed on the topbar; in
		// LineServiceActivity the existing map_mode view is reused; either way its text is
		// cleared.
		if (getActivity() instanceof EmptyActivity) {
			tv = (TextView) LayoutInflater.from(getActivity()).inflate(
					R.layout.top_right_txt_btn, null);
			getTopbar().setRightView(tv);
		} else if (getActivity() instanceof LineServiceActivity) {
			tv = (TextView) getActivity().findViewById(R.id.map_mode);
		}
		if (tv != null) {
			tv.setText("");
		}
	}

	private void bindExpandableList() {
		MyExpandableListView listview = (MyExpandableListView) rootView
				.findViewById(R.id.list);
		ArrayList<XianluGroupEntity> list = host.getUIData();
		listview.setAdapter(new XianluExpandableAdapter(getActivity(), list));
		// Every group is expanded once after the adapter is set, and the group click handler below
		// keeps them open.
		for (int i = 0; i < list.size(); i++) {
			listview.expandGroup(i);
		}
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so the list never collapses a group.
				return true;
			}
		});
	}

	private void bindTaskInfo(final TaskListResult.TaskInfo taskItem) {
		// Rows line1 and line2 show the rider count and the fixed price through bindRow.
		bindRow(R.id.line1, "人数", "共" + taskItem.userOrderCount + "人乘车");
		bindRow(R.id.line2, "一口价", taskItem.preDicPrice);

		// The switch reacts only to R.id.line3, the view this listener is attached to, and opens
		// the user list for this task.
		rootView.findViewById(R.id.line3).setOnClickListener(new SafeClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.line3:
							EmptyActivity.showUserList(getActivity(), taskItem);
							break;
						default:
							break;
						}

					}
				}));
		// The task header and the line header are mutually exclusive; each bind method shows one
		// and hides the other.
		rootView.findViewById(R.id.order_detail_head).setVisibility(
				View.VISIBLE);
		rootView.findViewById(R.id.line_list_head).setVisibility(View.GONE);
	}

	/**
	 * The header shows first and last area names joined by a dash, plus the line type name.
	 */
	private void bindLineItem(LineTipsListResult.LineItem taskItem) {
		((TextView) rootView.findViewById(R.id.linelist_top_from_to))
		.setText(taskItem.firstAreaName + "  -  " + taskItem.lastAreaName);
		((TextView) rootView.findViewById(R.id.linelist_top_type))
		.setText(taskItem.lineTypeName);
		rootView.findViewById(R.id.order_detail_head).setVisibility(View.GONE);
		rootView.findViewById(R.id.line_list_head)
				.setVisibility(View.VISIBLE);
	}

	/**
	 * The id passed in must name a row layout holding left_txt and right_txt views.
	 */
	void bindRow(int layout, String left, String right) {
		View line = rootView.findViewById(layout);
		((TextView) line.findViewById(R.id.left_txt)).setText(left);
		((TextView) line.findViewById(R.id.right_txt)).setText(right);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement DataTransactionInterface makes the cast throw; the
		// exception is caught and the activity is finished instead.
		try {
			this.host = (DataTransactionInterface) activity;
		} catch (Exception e) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * Read-only adapter over the host's group list; positions index straight into groups and their
	 * child lists.
	 */
	private static class XianluExpandableAdapter extends
			BaseExpandableListAdapter {

		LayoutInflater inflater;
		ArrayList<XianluGroupEntity> groups;

		XianluExpandableAdapter(Context ctx,
				ArrayList<XianluGroupEntity> groups) {
			inflater = LayoutInflater.from(ctx);
			this.groups = groups;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).getChildList().size();
		}

		@Override
		public XianluGroupEntity getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public XianluGroupEntity.XianluChildEntity getChild(int groupPosition, int childPosition) {
			return getGroup(groupPosition).getChildList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Every child reports id 0 and hasStableIds is false, so the list does not rely on ids to
		 * track rows.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder groupVh = null;
			if (convertView == null) {
				groupVh = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.item_xianlu_group,
						parent, false);
				groupVh.nameText = ((TextView) convertView
						.findViewById(R.id.name));
				convertView.setTag(groupVh);
			} else {
				groupVh = (GroupViewHolder) convertView.getTag();
			}

			// The group name is treated as a date string; an empty one hides the row text,
			// otherwise DateUtils.getWeekDayD adds a weekday after it.
			String date = getGroup(groupPosition).name;
			if (TextUtils.isEmpty(date)) {
				groupVh.nameText.setVisibility(View.GONE);
			} else {
				groupVh.nameText.setText(date + "  " + DateUtils.getWeekDayD(date));
				groupVh.nameText.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder childVh = null;
			if (convertView == null) {
				childVh = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.item_xianlu_child,
						parent, false);
				childVh.lineHead = convertView.findViewById(R.id.line_head);
				childVh.lineTopHalf = convertView
						.findViewById(R.id.line_top_half);
				childVh.lineLowHalf = convertView
						.findViewById(R.id.line_low_half);

				childVh.dotImage = ((ImageView) convertView
						.findViewById(R.id.dot));
				childVh.nameText = ((TextView) convertView
						.findViewById(R.id.name));
				childVh.arriveTimeText = ((TextView) convertView
						.findViewById(R.id.arrive_time));
				childVh.stayTimeText = ((TextView) convertView
						.findViewById(R.id.stay_time));
				convertView.setTag(childVh);
			} else {
				childVh = (ChildViewHolder) convertView.getTag();
			}

			XianluGroupEntity.XianluChildEntity child = getChild(groupPosition, childPosition);
			// Draws the timeline: for a group of three children, child 0 hides its top half, child
			// 1 shows both halves, and child 2, the last, hides its lower half, so the line runs
			// only between the dots.
			if (childPosition == 0) {
				childVh.lineHead.setVisibility(View.GONE);
				
				childVh.lineTopHalf.setVisibility(View.INVISIBLE);
				childVh.lineLowHalf.setVisibility(View.VISIBLE);
			} else {
				childVh.lineHead.setVisibility(child.isNode ? View.VISIBLE : View.INVISIBLE);

				childVh.lineTopHalf.setVisibility(View.VISIBLE);
				
				if(isLastChild){
					childVh.lineLowHalf.setVisibility(View.INVISIBLE);
				}else{
					childVh.lineLowHalf.setVisibility(View.VISIBLE);
				}
			}

			// Node stops are shown in bold through Html.fromHtml; other stops as plain text.
			if (child.isNode) {
				childVh.nameText.setText(Html.fromHtml("<B>" + child.name
						+ "</B>"));
			} else {
				childVh.nameText.setText(child.name);
			}

			if (TextUtils.isEmpty(child.startTime)) {
				childVh.arriveTimeText.setVisibility(View.GONE);
			} else {
				String arrivalText = "";
				// Label choice: the last child of the last group reads as an estimated arrival,
				// child 1 as a plain departure, and every other child, including child 0, as an
				// estimated departure.
				if (isLastChild && getGroupCount() - 1 == groupPosition) {
					arrivalText = "预计" + child.startTime + "到达";
				} else if (childPosition == 1) {
					arrivalText = child.startTime + "出发";
				} else {
					arrivalText = "预计" + child.startTime + "出发";
				}

				childVh.arriveTimeText.setText(arrivalText);
				childVh.arriveTimeText.setVisibility(View.VISIBLE);
			}
			
			// Zero or negative stay minutes hide the text; positive ones are formatted by
			// DateUtils.minute2DayHourMinute.
			if(child.stayTime<=0){
				childVh.stayTimeText.setVisibility(View.GONE);
			}else{
				childVh.stayTimeText.setText("停留" + DateUtils.minute2DayHourMinute(child.stayTime));
				childVh.stayTimeText.setVisibility(View.VISIBLE);
			}
			
			// dotBackground is used directly as a drawable resource id.
			childVh.dotImage.setImageResource(child.dotBackground);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	public static class ChildViewHolder {
		View lineHead;
		View lineTopHalf;
		View lineLowHalf;
		ImageView dotImage;
		TextView nameText;
		TextView arriveTimeText;
		TextView stayTimeText;
	}

	public static class GroupViewHolder {
		TextView nameText;
	}

}
