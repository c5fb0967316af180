/*
 * Shows a driver's score history with one tab and one swipeable page per service. onCreate sends a
 * score query, and onHttpResult stores the returned list in scoreList before it builds the
 * radio-button tabs and the ViewPager from that same list. Tabs and pages stay in step by sharing
 * scoreList's order: each radio button's id is its entry's serviceId. Swiping a page checks the
 * matching button, and checking a button runs scrollToTab, which moves the indicator, the pager
 * and the horizontal tab strip. Each page lists that service's score details through a list
 * adapter fed with data already in the response.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.BlueStandardScoreResult;
import com.preference.driver.data.response.BlueStandardScoreResult.ScoreDetail;
import com.preference.driver.data.response.BlueStandardScoreResult.ScoreListInfo;
import com.preference.driver.data.send.OrderSettingParam;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.DisplayUtils2;
import com.preference.driver.ui.adapter.BaseListAdapter;
import com.preference.driver.ui.view.BadgeRadioButton;
import com.preference.driver.ui.view.TabIndicator;

import java.util.ArrayList;

public class BlueStandardScoreHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.score_radio_group)
	private RadioGroup radioGroup;
	@ViewInject(R.id.horizontalScrollView)
	private HorizontalScrollView scrollView;
	@ViewInject(R.id.score_tab_indicator)
	private TabIndicator tabIndicator;
	@ViewInject(R.id.pager)
	private ViewPager viewPager;
	/**
	 * One button per scoreList entry, in the same order, so a pager position also indexes this
	 * array.
	 */
	private BadgeRadioButton[] tabButtons;
	/**
	 * Set only after a successful query; the page and tab callbacks index into it and assume it is
	 * set.
	 */
	private ArrayList<ScoreListInfo> scoreList;

	public static void show(Activity activity) {
		if (activity != null) {
			Intent showIntent = new Intent(activity, BlueStandardScoreHistoryActivity.class);
			activity.startActivity(showIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blue_standard_score_history);
		initTitleBar();
		requestScoreList();
	}

	private void initTitleBar() {
		setTitle(getString(R.string.blue_standard_score_history));
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
	}

	/**
	 * Inflates one tab per entry and gives it the entry's serviceId as its view id, so later
	 * lookups by check id resolve back to a list position.
	 */
	private void buildTabs(final ArrayList<ScoreListInfo> serviceList) {
		if (serviceList == null || serviceList.size() == 0) {
			return;
		}
		tabButtons = new BadgeRadioButton[serviceList.size()];
		for (int i = 0; i < serviceList.size(); i++) {
			tabButtons[i] = (BadgeRadioButton) LayoutInflater.from(this).inflate(R.layout.tab_radio_button, radioGroup, false);
			tabButtons[i].setId(serviceList.get(i).serviceId);
			tabButtons[i].setText(serviceList.get(i).serviceName);
			radioGroup.addView(tabButtons[i]);
		}
		tabIndicator.setTotalItems(serviceList.size());
		// The listener is attached before the first check below, so that initial selection also
		// goes through scrollToTab.
		radioGroup.setOnCheckedChangeListener(this);
		// Checks the first service only when nothing is checked yet, which is -1 from
		// getCheckedRadioButtonId.
		if (radioGroup.getCheckedRadioButtonId() == -1) {
			radioGroup.check(serviceList.get(0).serviceId);
		}
	}

	private void setupPager(ArrayList<ScoreListInfo> serviceList) {
		if (serviceList == null || serviceList.size() == 0) {
			return;
		}
		ScorePagerAdapter adapter = new ScorePagerAdapter(this, serviceList);
		// Keeps up to four pages on each side of the current one alive, so their lists are not
		// rebuilt on every swipe.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
	}

	private void requestScoreList() {
		OrderSettingParam param = new OrderSettingParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		RequestSender.getInstance(this).startRequest(param, ServiceMap.QUERY_SERVICE_SCORE, 10, this);
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		// A failed reply shows its message only when its code equals Integer.MIN_VALUE and its
		// description is non-empty. Any other failure is silent.
		if (task != null && task.result != null) {
			if (task.isSuccess()) {
				if (task.serviceMap.getAPIName().equals(ServiceMap.QUERY_SERVICE_SCORE.getAPIName())) {
					BlueStandardScoreResult result = (BlueStandardScoreResult) task.result;
					// When the response has no service list, no tabs or pages are built, and
					// scoreList keeps its previous value.
					if (result != null && result.data != null && result.data.serviceList != null) {
						scoreList = result.data.serviceList;
						buildTabs(result.data.serviceList);
						setupPager(result.data.serviceList);
					}
				}
			} else {
				if (task.result.bstatus.code == Integer.MIN_VALUE && !TextUtils.isEmpty(task.result.bstatus.des)) {
					ToastUtil2.show(this, task.result.bstatus.des);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The pager position indexes scoreList directly, and checking that id then triggers
		// onCheckedChanged.
		int serviceId = scoreList.get(position).serviceId;
		radioGroup.check(serviceId);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		scrollToTab(checkedId);
	}

	/**
	 * @param checkedId
	 *            serviceId
	 */
	private void scrollToTab(int checkedId) {
		// Scrolls only when the checked button lies partly off screen, and always in whole button
		// widths. For example, a 100px button at x = -150 gives 150/100 + 1 = 2, so the strip
		// moves left 200px. On a 1080px screen, a button at x = 1050 overflows by 70, and 70/100 +
		// 1 = 1 moves it right 100px.
		int position = findPositionByServiceId(checkedId);
		tabIndicator.setCurrentItem(position);
		viewPager.setCurrentItem(position);
		BadgeRadioButton tempButton = tabButtons[position];
		// 移动tab到合适的位置显示
		if (tempButton.isChecked()) {
			int[] location = new int[2];
			tempButton.getLocationOnScreen(location);
			if (location[0] < 0) {
				scrollView.smoothScrollTo(scrollView.getScrollX() - tempButton.getWidth() * (Math.abs(location[0]) / tempButton.getWidth() + 1), 0);
			} else if (location[0] + tempButton.getWidth() > DisplayUtils2.getScreenWidth(this)) {
				scrollView.smoothScrollTo(scrollView.getScrollX()
						+ tempButton.getWidth()
						* ((location[0] + tempButton.getWidth() - DisplayUtils2.getScreenWidth(this)) / tempButton.getWidth() + 1), 0);
			}
		}
	}

	/**
	 * Linear search over scoreList comparing unboxed serviceIds. An id with no match yields
	 * position 0, the first tab.
	 */
	private int findPositionByServiceId(int id) {
		int position = 0;
		for (int i = 0; i < scoreList.size(); i++) {
			if (scoreList.get(i).serviceId.intValue() == id) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Shows the detail rows of one service page. doNetRequest is empty because the rows come from
	 * the already loaded response, not from a request of its own.
	 */
	class ScoreDetailListAdapter extends BaseListAdapter<ScoreDetail> {

		public ScoreDetailListAdapter(BaseActivity context, View rootView, ExpanArrayList<ScoreDetail> scoreDetails, int layoutId, int pageSize,
				boolean haveHeader) {
			super(context, rootView, scoreDetails, layoutId, pageSize, haveHeader);

		}

		@Override
		protected void doNetRequest(boolean isRefresh) {
		}

		@Override
		public Object createViewHolder(View view, ScoreDetail itemData) {
			ScoreDetailHolder holder = new ScoreDetailHolder();
			holder.dateLayout = (LinearLayout) view.findViewById(R.id.dateLayout);
			holder.dateText = (TextView) view.findViewById(R.id.date_textview);
			holder.iconView = (ImageView) view.findViewById(R.id.icon);
			holder.reasonText = (TextView) view.findViewById(R.id.reason);
			holder.scoreText = (TextView) view.findViewById(R.id.score);
			return holder;
		}

		@Override
		public void bindView(ScoreDetail itemData, int position, View view, Object holder) {
			// A negative change is printed as is, so -2 shows "-2", with the bad-rating icon and
			// one color. Zero shows "0" and a positive change gets a leading "+", so 3 shows "+3".
			// Both use the good-rating icon and a second color. A null change hides both the icon
			// and the score.
			if (itemData == null) {
				return;
			}
			ScoreDetailHolder scoreDetailHolder = (ScoreDetailHolder) holder;
			scoreDetailHolder.dateText.setText(itemData.time);
			scoreDetailHolder.reasonText.setText(itemData.ruleName);
			if (itemData.scoreChange != null) {
				scoreDetailHolder.iconView.setVisibility(View.VISIBLE);
				scoreDetailHolder.scoreText.setVisibility(View.VISIBLE);
				if (itemData.scoreChange.intValue() < 0) {
					scoreDetailHolder.scoreText.setTextColor(Color.parseColor("#f49f12"));
					scoreDetailHolder.iconView.setBackgroundResource(R.drawable.bad_rating_icon);
					scoreDetailHolder.scoreText.setText(itemData.scoreChange.intValue() + "");
				} else {
					scoreDetailHolder.scoreText.setTextColor(Color.parseColor("#2fbd33"));
					scoreDetailHolder.iconView.setBackgroundResource(R.drawable.good_rating_icon);
					if (itemData.scoreChange.intValue() == 0) {
						scoreDetailHolder.scoreText.setText(itemData.scoreChange.intValue() + "");
					} else {
						scoreDetailHolder.scoreText.setText("+" + itemData.scoreChange.intValue());
					}
				}
			} else {
				scoreDetailHolder.iconView.setVisibility(View.GONE);
				scoreDetailHolder.scoreText.setVisibility(View.GONE);
			}
		}

		class ScoreDetailHolder {
			LinearLayout dateLayout;
			TextView dateText;
			ImageView iconView;
			TextView reasonText;
			TextView scoreText;
		}

		@Override
		protected String getEmptyText() {
			return BlueStandardScoreHistoryActivity.this.getString(R.string.no_score_history);
		}

	}

	class ScorePagerAdapter extends PagerAdapter {
		/**
		 * The initial empty list is replaced by the constructor's argument, which is used as
		 * given.
		 */
		private ArrayList<ScoreListInfo> scoreInfos = new ArrayList<BlueStandardScoreResult.ScoreListInfo>();
		private LayoutInflater inflater;

		public ScorePagerAdapter(Context context, ArrayList<ScoreListInfo> infos) {
			inflater = LayoutInflater.from(context);
			scoreInfos = infos;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = null;
			if (scoreInfos != null && scoreInfos.get(position) != null) {
				page = inflater.inflate(R.layout.blue_stand_score_list_layout, container, false);
				View layout = page.findViewById(R.id.score_list);
				ExpanArrayList<ScoreDetail> lists = new ExpanArrayList<ScoreDetail>();
				ScoreDetailListAdapter scoreAdapter = new ScoreDetailListAdapter(BlueStandardScoreHistoryActivity.this, layout, lists,
						R.layout.item_blue_standard_score_item, 3, false);
				lists.setDataList(false, scoreInfos.get(position).scoreDetail);
				scoreAdapter.setRefreshListData(lists);
				container.addView(page, 0);
			}
			return page;
		}

		@Override
		public int getCount() {
			return scoreInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}

}
