/*
 * Shows the driver's work calendar and the missions of a chosen day. onCreate asks for basic
 * calendar info, and onHttpResult routes that response to handleBasicInfo. handleBasicInfo sets
 * the reference date, limits the calendar to the months around it and loads that day's missions.
 * Mission responses go to showMissions. Day taps go through the CalendarView callback, which
 * reuses missions cached in selectedDayData or requests them; showMissions fills that cache, so a
 * day whose missions have arrived is not fetched again.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.CalendarBasicInfoResult;
import com.preference.driver.data.response.CalendarMissionInfoResult;
import com.preference.driver.data.send.CalendarBasicInfoParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.adapter.BaseListAdapter;
import com.preference.driver.ui.view.CalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机的工作日历
 */
public class DriverCalendarActivity extends BaseActivity {

	public static void show(Activity context) {
		context.startActivity(new Intent(context, DriverCalendarActivity.class));
	}

	@ViewInject(R.id.calendarView)
	private CalendarView calendarView;
	@ViewInject(R.id.date_text)
	private TextView dateText;
	@ViewInject(R.id.mission_list_layout)
	private View missionListLayout;
	private MissionListAdapter missionAdapter;
	private ExpanArrayList<CalendarMissionInfoResult.Mission> missionList;
	private Date currentDate;
	/**
	 * Month data handed to CalendarView through getDataSource, keyed by the calendarDate string
	 * from the basic-info response.
	 */
	private Map<String, ArrayList> calendarData = new HashMap<>();
	/**
	 * Missions per day, keyed by YYYY-MM-DD. A day with no missions is stored as an empty list, so
	 * it still counts as cached.
	 */
	private HashMap<String, ArrayList> selectedDayData = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_driver_calendar);
		setTitleAndLeftBack(R.string.driver_calendar);

		requestBasicInfo(null, null);
	}

	/**
	 * Year and month are copied only when given; otherwise the param keeps its defaults, as it
	 * does for the call from onCreate.
	 */
	private void requestBasicInfo(Integer year, Integer month) {
		CalendarBasicInfoParam param = new CalendarBasicInfoParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		if (year != null) {
			param.year = year;
		}
		if (month != null)
			param.month = month;
		RequestSender.getInstance(this).startRequest(param,
				ServiceMap.CALENDAR_BASIC_INFO, 10, this);
	}

	private void requestMissionInfo(String date) {
		CalendarBasicInfoParam param = new CalendarBasicInfoParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		param.date = date;
		RequestSender.getInstance(this).startRequest(param,
				ServiceMap.CALENDAR_MISSION_INFO, 10, this);
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);

		// Failed or empty responses are ignored silently. Both requests share this callback, so
		// the response is dispatched by API name.
		if (task == null || task.result == null || !task.isSuccess())
			return;

		if (task.serviceMap.getAPIName().equals(
				ServiceMap.CALENDAR_BASIC_INFO.getAPIName())) {
			CalendarBasicInfoResult result = (CalendarBasicInfoResult) task.result;
			if (result == null || result.data == null)
				return;
			handleBasicInfo(result.data);
		} else if (task.serviceMap.getAPIName().equals(
				ServiceMap.CALENDAR_MISSION_INFO.getAPIName())) {
			CalendarMissionInfoResult result = (CalendarMissionInfoResult) task.result;
			if (result == null || result.data == null)
				return;

			// The requested date is taken from the original param, which is how the missions are
			// matched to their day.
			CalendarBasicInfoParam param = (CalendarBasicInfoParam) task.param;
			showMissions(param.date, result.data.taskList);
		}
	}

	private void handleBasicInfo(CalendarBasicInfoResult.CalendarInfo data) {
		// A nowDate from the server becomes the reference date, and its missions load at once.
		// Without it the device date is used, and no missions are requested until a day is tapped.
		if (!TextUtils.isEmpty(data.nowDate)) {
			currentDate = DateUtils.getDate(data.nowDate);
			requestMissionInfo(data.nowDate);
		} else {
			currentDate = DateUtils.getCurrentDate();
		}

		// Calendar data is stored only when the month has entries.
		if (data.driverCalender != null && data.driverCalender.size() > 0) {
			calendarData.put(data.calendarDate, data.driverCalender);
		}

		// The selectable range runs from one month before to one month after the reference date.
		calendarView.setMinDate(DateUtils.getLastMonth(currentDate));
		calendarView.setMaxDate(DateUtils.getNextMonth(currentDate));
		calendarView.init(new CalendarView.CalendarCallback() {

			@Override
			public Date getCurrentDate() {
				return currentDate;
			}

			@Override
			public void onDayOfMonthSelected(int year1, int month1, int day) {
				// The date's format returned must be YYYY-MM-DD.
				final String date = String.format("%s-%s-%s", year1,
						DateUtils.leftPad(month1 + "", 2, "0"),
						DateUtils.leftPad(day + "", 2, "0"));
				// Example: month 3 and day 7 are padded to "03" and "07" to form the key. A cached
				// list is shown directly; otherwise a request goes out, and showMissions caches
				// its response.
				if (selectedDayData != null
						&& selectedDayData.get(date) != null) {
					showMissions(date, selectedDayData.get(date));
				} else {
					requestMissionInfo(date);
				}
			}

			@Override
			public void onDayOfMonthAndDataSelected(int year, int month,
					int day, List calendars) {

			}

			@Override
			public void showOtherFields(Object dayHolder, View dayView,
					int year, int month, int day) {

			}

			@Override
			public Map<String, ArrayList> getDataSource() {
				return calendarData;
			}

		});

	}

	private void showMissions(String date,
			ArrayList<CalendarMissionInfoResult.Mission> items) {
		dateText.setText(date);
		// The list and adapter are created on first use and reused for every later day.
		if (missionList == null) {
			missionList = new ExpanArrayList<CalendarMissionInfoResult.Mission>();
		}
		if (missionAdapter == null) {
			missionAdapter = new MissionListAdapter(this, missionListLayout, missionList,
					R.layout.item_calendar_mission,
					3, false);
		}

		missionList.clear();
		// A null or empty result is replaced by an empty list, so the cache entry is non-null and
		// tapping the same day again sends no new request.
		if(items==null || items.size()<=0){
			items = new ArrayList();
			missionList.clear();
		}else{
			missionList.setDataList(false, items);
		}

		selectedDayData.put(date, items);
		missionAdapter.setRefreshListData(missionList);
	}

	class MissionListAdapter extends
			BaseListAdapter<CalendarMissionInfoResult.Mission> {

		public MissionListAdapter(BaseActivity mActivity, View contentView,
				ExpanArrayList<CalendarMissionInfoResult.Mission> mListData,
				int resource, int listMode, boolean isTopRefreshList) {
			super(mActivity, contentView, mListData, resource, listMode, isTopRefreshList);

		}

		/**
		 * Loading is driven by showMissions, so the adapter issues no requests of its own.
		 */
		@Override
		protected void doNetRequest(boolean isTop) {

		}

		@Override
		public Object createViewHolder(View view, CalendarMissionInfoResult.Mission t) {
			MissionViewHolder holder = new MissionViewHolder();
			holder.iconView = (ImageView) view.findViewById(R.id.icon);
			holder.titleView = (TextView) view.findViewById(R.id.mission_title);
			holder.contentView = (TextView) view.findViewById(R.id.mission_content);
			holder.arrowView = (ImageView) view.findViewById(R.id.arrow);
			return holder;
		}

		@Override
		public void bindView(final CalendarMissionInfoResult.Mission data, int position, View convertView,
							 Object holder) {
			if(data==null)return;
			MissionViewHolder viewHolder = (MissionViewHolder) holder;
			// The icon follows the mission type: 10 shows success, 20 error and 30 warning; null
			// or any other value shows a gray dot.
			if (data.type==null) {
				viewHolder.iconView.setImageResource(R.drawable.gray_dot);
			} else {
				switch (data.type) {
				case 10:
					viewHolder.iconView.setImageResource(R.drawable.success_icon);
					break;
				case 20:
					viewHolder.iconView.setImageResource(R.drawable.error_icon);
					break;
				case 30:
					viewHolder.iconView.setImageResource(R.drawable.warnings_icon);
					break;
				default:

					viewHolder.iconView.setImageResource(R.drawable.gray_dot);
					break;
				}
			}

			viewHolder.contentView.setText(data.content);
			if (!TextUtils.isEmpty(data.title)) {
				viewHolder.titleView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setText(data.title);
			} else {
				viewHolder.titleView.setVisibility(View.GONE);
			}
			// Only missions with a URL show the arrow and respond to taps. The row's click
			// listener is set or cleared in both branches.
			if (TextUtils.isEmpty(data.url)) {
				viewHolder.arrowView.setVisibility(View.GONE);
				convertView.setOnClickListener(null);
			} else {
				viewHolder.arrowView.setVisibility(View.VISIBLE);

				convertView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The URL is opened with ACTION_VIEW; a malformed URL, or no app that can
						// handle it, is printed and ignored.
						try {
							Intent it = new Intent(Intent.ACTION_VIEW,
									Uri.parse(data.url));
							DriverCalendarActivity.this.startActivity(it);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}));
			}
		}

		@Override
		protected String getEmptyText() {
			return DriverCalendarActivity.this.getString(R.string.no_mission_day);
		}

		class MissionViewHolder {
			ImageView iconView;
			TextView contentView;
			ImageView arrowView;
			TextView titleView;
		}
	}
}
