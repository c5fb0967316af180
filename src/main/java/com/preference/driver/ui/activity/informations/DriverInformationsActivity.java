/*
 * Lists the driver's certification items fetched from INFOLIST and opens the detail screen for the
 * item tapped. Data reloads on every onResume, so statuses refresh after the driver returns from a
 * detail screen. The first successful load creates the adapter over dataList; later loads clear
 * and refill that same list and notify the adapter. The item type chooses the screen, and
 * approveStatus is passed on as that screen's mode.
 */
package com.preference.driver.ui.activity.informations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.DataAuthResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DriverInformationsActivity extends BaseActivity {
	@ViewInject(R.id.list)
	ListView listView;
	/**
	 * The adapter holds this same list, so clearing and refilling it followed by
	 * notifyDataSetChanged updates the rows.
	 */
	ArrayList<DataAuthResult.Data> dataList = new ArrayList<>(3);
	DataAuthAdapter adapter;

	public static void show(Activity activity) {
		if (activity != null)
			activity.startActivity(new Intent(activity, DriverInformationsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dataauth);
		setTitleAndLeftBack(R.string.data_auth);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	private void loadData() {
		HttpClient2.getInstance().post(this, ServiceMap.INFOLIST, null, new HttpClient2.HttpCallback<DataAuthResult>() {
			@Override
			public void onHttpStart() {

			}

			@Override
			public void onHttpFail(BaseResult result) {
				ToastUtil2.show(DriverInformationsActivity.this, "获取数据失败");
				// Any failure, including a response with no data or no certificationList, closes
				// the screen after the toast.
				finish();
			}

			@Override
			public void onHttpResult(DataAuthResult result) {
				if (result.data == null || result.data.certificationList == null) {
					onHttpFail(null);
				} else {
					dataList.clear();
					dataList.addAll(result.data.certificationList);
					refreshAdapter();
				}
			}
		});
	}

	private void refreshAdapter() {
		// The adapter and click listener are created only on the first successful load.
		if (adapter == null) {
			adapter = new DataAuthAdapter(this, R.layout.item_data_auth, dataList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			// Type 1 opens personal information and type 2 car information, each with
			// approveStatus as the mode. Type 3 opens the insurance list with no status. Other
			// types do nothing.
			DataAuthResult.Data data = adapter.getItem(position);
			switch (data.type) {
				case 1:
					PersonalInformationActivity.show(DriverInformationsActivity.this, data.approveStatus);
					break;
				case 2:
					CarInformationActivity.show(DriverInformationsActivity.this, data.approveStatus);
					break;
				case 3:
					InsuranceListActivity.show(DriverInformationsActivity.this);
					break;
			}
		}
	};

	/**
	 * Views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	static class ItemViewHolder {
		TextView nameView, descView, statusView;
		ImageView requiredIcon;
		View container;
	}

	public static class DataAuthAdapter extends ArrayAdapter<DataAuthResult.Data> {
		int layoutRes;

		Context context;
		/**
		 * 32dp converted to pixels once, then used as the base of each status badge's top margin.
		 */
		int iconOffset;

		public DataAuthAdapter(Context context, @LayoutRes int resource, @NonNull List<DataAuthResult.Data> objects) {
			super(context, resource, objects);
			this.context = context;
			layoutRes = resource;
			iconOffset = SystemUtils.dp2px(this.context,32f);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only a new row inflates and builds a holder; a recycled convertView keeps its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
				ItemViewHolder holder = new ItemViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.descView = (TextView) convertView.findViewById(R.id.desc);
				holder.requiredIcon = (ImageView) convertView.findViewById(R.id.requied_ic);
				holder.statusView = (TextView) convertView.findViewById(R.id.verify_status);
				holder.container = convertView.findViewById(R.id.container);
				convertView.setTag(holder);
			}

			final ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
			final DataAuthResult.Data data = getItem(position);
			// required equal to 1 shows the required icon; any other value shows the optional
			// icon.
			holder.requiredIcon.setImageResource(data.required == 1 ? R.drawable.ic_requied : R.drawable.ic_unrequied);
			holder.nameView.setText(data.certificateName);
			holder.descView.setText(data.certificateDesc);

			int bg, txt;
			// Statuses 0, 1 and any unknown value share the needs-more badge; 2 shows verifying
			// and 3 shows passed.
			switch (data.approveStatus) {
				case 0:
				case 1:
				default:
					bg = R.drawable.ic__auth_notpass;
					txt = R.string._auth_need_more;
					break;
				case 2: // 待审核
					bg = R.drawable.ic__auth_ing;
					txt = R.string._auth_verifying;
					break;
				case 3: // 审核通过
					bg = R.drawable.ic__auth_passed;
					txt = R.string._auth_passed;
					break;
			}
			holder.statusView.setText(txt);
			holder.statusView.setBackgroundResource(bg);
			// Type 3 rows hide the badge, matching the insurance list, which takes no status.
			holder.statusView.setVisibility(data.type == 3 ? View.GONE : View.VISIBLE);
			ViewTreeObserver vto = holder.statusView.getViewTreeObserver();
			// Runs before the next draw, once sizes are measured, and removes itself so it adjusts
			// the badge only once per binding. The top margin is iconOffset plus container height
			// plus half the description height, minus half the badge height. For example, 96 + 60
			// + 40/2 − 30/2 = 161 px.
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					holder.statusView.getViewTreeObserver().removeOnPreDrawListener(this);
					int top =iconOffset+holder.container.getMeasuredHeight()+holder.descView.getMeasuredHeight()/2-holder.statusView.getMeasuredHeight()/2;
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.statusView.getLayoutParams();
					params.setMargins(0,top,0,0);
					holder.statusView.setLayoutParams(params);
					return true;
				}
			});
			return convertView;
		}
	}
}
