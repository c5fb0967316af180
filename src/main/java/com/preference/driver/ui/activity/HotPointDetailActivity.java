/*
 * Shows the detail screen for one hot point passed in by show(): it requests the detail from the
 * server and renders two line charts, an average price and, for non-Baodan drivers, a reward list
 * and an order-hall entry. onCreate must succeed in reading the extra before anything else runs,
 * because requestDetail and initTopBar read hotPoint. The shared empty view tracks the request:
 * onHttpStart shows it with progress, a usable result hides it, and any other outcome shows its
 * retry content, whose button calls requestDetail again. Taps on the reward views open
 * detail.rewardUrl through jump2WebActivity.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import app.login.LoginManager;
import com.preference.driver.data.response.AssistantResult;
import com.preference.driver.data.response.HotpoinDetailResult;
import com.preference.driver.data.send.HotPoinDetailParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.activity.fragment.HomeFragment2;
import com.preference.driver.ui.activity.fragment.LineChartFragment;
import com.preference.driver.ui.view.ListViewVsOnMeasure;
import com.vallalia.WebActivity;

public class HotPointDetailActivity extends BaseActivity {
	/**
	 * Last detail rendered; null until the first successful response, so reward taps before that
	 * do nothing.
	 */
	private HotpoinDetailResult.HotDetail detail;
	private AssistantResult.HotPoint hotPoint;
	private View emptyView;
	private View emptyContent;
	private View emptyProgress;

	/**
	 * The hot point travels as a Serializable extra under "activity_extra", the key onCreate reads
	 * back.
	 */
	public static void show(Activity activity, AssistantResult.HotPoint hotPoint) {
		Intent intent = new Intent(activity, HotPointDetailActivity.class);
		intent.putExtra("activity_extra", hotPoint);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotpoint_detail);
		hotPoint = (AssistantResult.HotPoint) getIntent().getSerializableExtra("activity_extra");
		// Without the extra there is nothing to request, so the screen closes before any view
		// setup.
		if (hotPoint == null) {
			finish();
		} else {
			initTopBar();
			initViews();
			requestDetail();
		}

	}

	private void initViews() {
		emptyView = findViewById(R.id.empty_view);
		emptyContent = findViewById(R.id.empty_content);
		emptyProgress = findViewById(R.id.empty_progress);
		findViewById(R.id.empty_button).setOnClickListener(clickListener);
	}

	private void showDetail(HotpoinDetailResult.HotDetail detail) {
		this.detail = detail;
		// Both charts get the same detail object and differ only in showTips; when p is null or
		// empty neither fragment is added and the containers keep whatever they held.
		if (detail.p != null && !detail.p.isEmpty()) {
			Fragment lineChart = new LineChartFragment();
			Bundle tipsArgs = new Bundle();
			tipsArgs.putSerializable("obj", detail);
			tipsArgs.putBoolean("showTips", true);
			lineChart.setArguments(tipsArgs);
			// commitAllowingStateLoss lets this run from a network callback even after state has
			// been saved, at the cost of the transaction being lost on restore.
			getSupportFragmentManager().beginTransaction().replace(R.id.hot_line, lineChart, "hotLine").commitAllowingStateLoss();

			Fragment historyChart = new LineChartFragment();
			Bundle historyArgs = new Bundle();
			historyArgs.putSerializable("obj", detail);
			historyArgs.putBoolean("showTips", false);
			historyChart.setArguments(historyArgs);
			getSupportFragmentManager().beginTransaction().replace(R.id.history_line, historyChart, "historyPrice").commitAllowingStateLoss();
		}
		((TextView) findViewById(R.id.history_price)).setText("¥" + detail.currentAvgFee);

		View fuliView = findViewById(R.id.fuli_view);
		View fuliViewTitle = findViewById(R.id.fuli_view_title);
		View orderHallView = findViewById(R.id.order_hall_view);

		ListViewVsOnMeasure fuliList = (ListViewVsOnMeasure) findViewById(R.id.fuli_list);

		// Baodan drivers never get click listeners on the reward or order-hall views; both are
		// simply hidden.
		boolean isBaodanDriver = LoginManager.getInstance(this).isBaodanDriver();
		if (isBaodanDriver) {
			fuliView.setVisibility(View.GONE);
			orderHallView.setVisibility(View.GONE);
		} else {
			fuliView.setOnClickListener(clickListener);
			fuliViewTitle.setOnClickListener(clickListener);
			orderHallView.setOnClickListener(clickListener);
			if (detail.rewardList != null && !detail.rewardList.isEmpty()) {
				// ArrayAdapter renders each reward item using its toString() into the item_fuli
				// layout.
				fuliList.setAdapter(new ArrayAdapter(this, R.layout.item_fuli, detail.rewardList));
				fuliView.setVisibility(View.VISIBLE);
			} else {
				fuliView.setVisibility(View.GONE);
			}
		}
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
		// Rebinding may change content height, so the scroll position is reset to the top.
		scrollView.smoothScrollTo(0, 0);

	}

	/**
	 * One listener, wrapped in SafeClickListener, serves the reward views, the order-hall view and
	 * the empty view's retry button, dispatching on view id.
	 */
	SafeClickListener clickListener = new SafeClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fuli_view:
			case R.id.fuli_view_title:
				if (detail != null) {
					HotPointDetailActivity.this.jump2WebActivity(detail.rewardUrl);
				}
				break;
			case R.id.order_hall_view:
				OrderHallActivity.show(HotPointDetailActivity.this);
				break;
			case R.id.empty_button:
				requestDetail();
				break;
			default:
				break;
			}
		}
	});

	/**
	 * Schema links the dispatcher accepts are opened with ACTION_VIEW; anything else is treated as
	 * a web URL, given login query parameters and opened in WebActivity. Empty or null input does
	 * nothing.
	 */
	public void jump2WebActivity(String fuliStticString) {
		if (!TextUtils.isEmpty(fuliStticString)) {
			if (DSchemaDispatcher.isLegalSchema(fuliStticString)) {
				// Failures to start the view intent, for example when no activity handles the
				// link, are printed and otherwise ignored.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fuliStticString));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 加连接了
				StringBuilder sb = new StringBuilder();
				sb.append(fuliStticString.trim());
				// The separator depends on whether a query already exists: a URL with no "?" gets
				// "?phoneSign=…&driverId=…&cityCode=…#2", one with "?a=1" gets "&phoneSign=…"
				// appended after it.
				sb.append(fuliStticString.contains("?") ? "&" : "?");
				sb.append(String.format("phoneSign=%1$s&driverId=%2$d&cityCode=%3$s#2", DriverApplication.getLoginEngine().getPhoneSign(), DriverApplication.getLoginEngine().getDriverId(),
						DriverApplication.getLoginEngine().getDriverCityCode()));
				String param = sb.toString();
				fuliStticString = param;
				Bundle bundle = new Bundle();
				bundle.putString("url", fuliStticString);
				bundle.putInt("open_type_key", 0);
				bundle.putString("title", null);
				bundle
						.putString(
								"come_from",
								HomeFragment2.class.getCanonicalName());

				Intent i = new Intent();
				i.putExtras(bundle);
				i.setClass(this, WebActivity.class);
				startActivity(i);
			}
		}
	}

	/**
	 * Each call builds a fresh request from the current login state plus the hot point's id and
	 * service, so retries always use up-to-date credentials.
	 */
	private void requestDetail() {
		HotPoinDetailParam param = new HotPoinDetailParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		param.cityCode = DriverApplication.getLoginEngine().getDriverCityCode();
		param.id = hotPoint.id;
		param.service = hotPoint.service;

		RequestSender.getInstance(this).startRequest(param, ServiceMap.car_qb_hotspot_spot_detail, 1, this);
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		if (task != null) {
			if (task.isSuccess()) {
				// Only a successful response for the spot-detail API with non-null data renders;
				// every other path, including a null task, falls through to the empty state.
				if (task.serviceMap.getAPIName() != null && ServiceMap.car_qb_hotspot_spot_detail.getAPIName().equals(task.serviceMap.getAPIName())) {
					if (task.result != null) {
						HotpoinDetailResult result = (HotpoinDetailResult) task.result;
						if (result.data != null) {
							showDetail(result.data);
							emptyView.setVisibility(View.GONE);
							return;
						}
					}
				}
			}
		}
		showEmptyState();
	}

	/**
	 * Progress and content views are null-checked but emptyView is not, so initViews must have run
	 * before any callback arrives.
	 */
	private void showEmptyState() {
		if (emptyProgress != null) {
			emptyProgress.setVisibility(View.GONE);
		}
		if (emptyContent != null) {
			emptyContent.setVisibility(View.VISIBLE);
		}
		emptyView.setVisibility(View.VISIBLE);
	}

	private void initTopBar() {
		setTitle(hotPoint.name);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
	}

	@Override
	public void onHttpStart(NetworkTask task) {
		super.onHttpStart(task);
		if (emptyProgress != null) {
			emptyProgress.setVisibility(View.VISIBLE);
		}
		if (emptyContent != null) {
			emptyContent.setVisibility(View.GONE);
		}
		emptyView.setVisibility(View.VISIBLE);
	}

}
