/*
 * Shows a driver's ratings for one month, split into a good tab and a medium/poor tab, with a
 * count and percentage summary and tag headers above each list. The field date holds that month
 * and drives everything. onCreate and the month buttons call resetRatingLists, which clears both
 * lists and headers and sends a USER_EVALUATE request for that year-month. onHttpResult then fills
 * the lists, tab counts and summary from the reply. The month buttons stay disabled from bindMonth
 * until a reply arrives, and closing the screen sends a read-time update.
 */
package com.preference.driver.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.UserRatingResult;
import com.preference.driver.data.send.RatingParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.ui.adapter.RatingListAdapter;
import com.preference.driver.ui.view.BadgeRadioButton;
import com.preference.driver.ui.view.TabIndicator;
import com.preference.driver.tools.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户评价
 */
public class UserRatingsActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	
	@ViewInject(R.id.last_month_btn) Button lastMonthBtn;
	@ViewInject(R.id.next_month_btn) Button nextMonthBtn;
	@ViewInject(R.id.month_text) TextView monthText;
	@ViewInject(R.id.rating_count) TextView ratingCount;
	@ViewInject(R.id.rating_percent) TextView ratingPercent;
	
	/**
	 * Tab buttons: index 0 is the good-rating tab and index 1 the medium/poor tab, and their
	 * labels carry the counts set in resetRatingLists and onHttpResult.
	 */
	private BadgeRadioButton[] evaluateRadios;
	@ViewInject(R.id.evaluate_radio_group) private RadioGroup evaluateRadioGroup;
	@ViewInject(R.id.evaluate_tab_indicator) private TabIndicator evaluateTabIndicator;
	//好评数据展示
	@ViewInject(R.id.good_list_layout) private View goodListLayout;
	//中差评数据展示
	@ViewInject(R.id.poor_list_layout) private View poorListLayout;

	//好评列表数据
    private ExpanArrayList<UserRatingResult.Detail> goodList ;
	//中差评列表数据
	private ExpanArrayList<UserRatingResult.Detail> poorList;
	/**
	 * 订单好评列表适配器
	 */
	private RatingListAdapter goodAdapter;
	/**
	 * 订单中差评列表适配器
	 */
	private RatingListAdapter poorAdapter;
	
	//显示时间
	private Date date;

	
	public static void show(Activity activity) {
		if (activity != null) {
			Intent intent = new Intent(activity, UserRatingsActivity.class);
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // date starts at the current moment; it is the month that bindMonth shows and doNetRequest
        // sends.
        String nowDate = DateUtils.formatNowYYMMDDHHMMSSToServer();
        date = DateUtils.parseTimeD(nowDate);
		setContentView(R.layout.activity_user_ratings);
		initTopbar();
		bindMonth(date);
		// Order matters here. initEvaluateRadios checks the good tab, which fires onCheckedChanged
		// and creates goodList and goodAdapter through onEvaluateSelected, so initListAdapters
		// only has to create the poor pair. resetRatingLists needs all four to be non-null.
		initEvaluateRadios();
		initListAdapters();
		resetRatingLists();
	}
	
	/**
	 * 重新设置数据
	 */
	private void resetRatingLists(){
		//重新设置RadioButton的初始值
		evaluateRadios[0].setText(getString(R.string.good_evaluate, 0));
		evaluateRadios[1].setText(getString(R.string.bad_evaluate, 0));
		//清空数据
		this.goodList.clear();
		// The emptied list is pushed to the adapter before the request so the previous month's
		// rows vanish at once; onHttpResult only refills a list when the reply has rows for it.
		this.goodAdapter.setRefreshListData(goodList);
		//清空标签
		this.goodAdapter.removeHeaderView();
		
		//清空数据
		this.poorList.clear();
		this.poorAdapter.setRefreshListData(poorList);
		//清空标签
		this.poorAdapter.removeHeaderView();

		//请求网络
		doNetRequest();
	}
	
	/**
	 * Each call sets the month label, attaches the click listeners again and disables both month
	 * buttons; they come back only through requestCallback once a reply arrives.
	 */
	private void bindMonth(Date month) {
		String monthStr = DateUtils.formatWithStr(this, month,
				getString(R.string.date_format_with_chinese_ym));
		monthText.setText(monthStr);
		lastMonthBtn.setOnClickListener(new SafeClickListener(this));
		nextMonthBtn.setOnClickListener(new SafeClickListener(this));
		updateMonthButtons(false,month);
	}

	/**
	 * 初始化顶部titlebar
	 */
	private void initTopbar(){
		setTitle(getString(R.string.my_appraise));
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(
				new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}));
	}

	/**
	 * 初始化顶部评价统计区域
	 * @param comment 评价统计数据
	 */
	@SuppressLint("NewApi")
	public void initCommentView(UserRatingResult.Comment comment){
		//设置评价次数
		if(comment.num != null && comment.num >= 0){
			// A missing or negative count is shown as 0.
			this.ratingCount.setText(comment.num+"");
		}else{
			this.ratingCount.setText(0+"");
		}

		//设置评价百分比
		if(comment.proportion != null && comment.proportion >= 0){
			// The percentage is clamped: null or negative shows 0%, and above 100 shows 100%. For
			// example, a proportion of 120 is displayed as 100%.
			if(comment.proportion >= 0 && comment.proportion <= 100)
				this.ratingPercent.setText(comment.proportion + "%");
			else
				this.ratingPercent.setText(100 + "%");
		}else{
			this.ratingPercent.setText(0 + "%");
		}

		//填充标签
		goodAdapter.initHeaderView(comment.goodTagList, getString(R.string.good_tips));
		poorAdapter.initHeaderView(comment.poorTagList, getString(R.string.rating_tips));
	}
	
	/**
	 * 初始化评价选项卡
	 */
	private void initEvaluateRadios() {
		evaluateRadios = new BadgeRadioButton[2];
		evaluateRadios[0] = (BadgeRadioButton) findViewById(R.id.good_evaluate_radio);
		evaluateRadios[1] = (BadgeRadioButton) findViewById(R.id.bad_evaluate_radio);
		evaluateRadios[0].setText(getString(R.string.good_evaluate, 0));
		evaluateRadios[1].setText(getString(R.string.bad_evaluate, 0));
		evaluateTabIndicator.setTotalItems(2);
		// The listener is attached before check is called, so selecting the good tab here already
		// runs onEvaluateSelected.
		evaluateRadioGroup.setOnCheckedChangeListener(this);
		if (evaluateRadioGroup.getCheckedRadioButtonId() == -1) {
			evaluateRadioGroup.check(R.id.good_evaluate_radio);
		}
	}
	
	/**
	 * 初始化列表适配器
	 */
	private void initListAdapters(){
		//初始化订单好评列表
		if(this.goodList == null)
			goodList = new ExpanArrayList<UserRatingResult.Detail>();
		// Each list and adapter is created only while still null, because onEvaluateSelected may
		// already have built the good pair. Each adapter is given its own list and the matching
		// layout container.
		if(goodAdapter == null)
			goodAdapter = new RatingListAdapter(this,
					findViewById(R.id.good_list_layout), goodList, 0,
					R.layout.item_user_rating_list, 3,false);

		//初始化订单中差评列表
		if(this.poorList==null)
			poorList = new  ExpanArrayList<UserRatingResult.Detail>();
		if(poorAdapter==null)
			poorAdapter = new RatingListAdapter(this,
					findViewById(R.id.poor_list_layout), poorList, 1,
					R.layout.item_user_rating_list, 3,false);
	}

	@Override
	public void onClick(View v) {
		// date is changed first so that resetRatingLists requests the new month; bindMonth then
		// relabels and disables both buttons until the reply.
		switch (v.getId()) {
		case R.id.last_month_btn:
			date = previousMonth(date);
			resetRatingLists();
			break;
		case R.id.next_month_btn:
			date = nextMonth(date);
			resetRatingLists();
			break;
		default:
			break;
		}
		
		bindMonth(date);
	}

	
	/**
	 * Calendar clamps the day when the target month is shorter, so 31 March becomes the last day
	 * of February.
	 */
	private Date previousMonth(Date month) {
		Calendar c = Calendar.getInstance();
		c.setTime(month);
		c.add(Calendar.MONTH, -1);
		return c.getTime();

	}

	/**
	 * Same clamping as previousMonth, so 31 January steps to the last day of February.
	 */
	private Date nextMonth(Date month) {
		Calendar c = Calendar.getInstance();
		c.setTime(month);
		c.add(Calendar.MONTH, 1);
		return c.getTime();
	}

	/**
	 * previous is enabled exactly when flag is true, and next only when flag is true and date is
	 * not the current month. Example: after the reply for the current month, previous is enabled
	 * and next stays disabled.
	 */
	private void updateMonthButtons(boolean flag,Date date) {
		lastMonthBtn.setEnabled(flag);
		if (DateUtils.isCurrentMonth(this, date) == false && flag) {
			nextMonthBtn.setEnabled(true);
		} else {
			nextMonthBtn.setEnabled(false);
		}
	}

	/**
	 * 得到时间
	 */
	public Date getDate(){
		return date;
	}
	
	/**
	 * 网络请求回调
	 */
	public void requestCallback(){
		// This runs for every USER_EVALUATE reply, successful or not, so the month buttons are
		// re-enabled even after a failed request.
		updateMonthButtons(true,date);
	}
	
	/**
	 * 请求评价数据
	 */
	public void doNetRequest(){
		RatingParam param = new RatingParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();

		// startTime is the displayed month formatted with the year-month pattern.
		param.startTime = DateUtils.formatWithStr(mContext, getDate(),
				getString(R.string.date_format_with_ym));
		RequestSender.getInstance(mContext).startRequest(param, ServiceMap.USER_EVALUATE,
				10, this);
		
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		// Replies for other services, such as the read-time update, also arrive here; only
		// USER_EVALUATE replies are handled.
		if (task.serviceMap.getAPIName().equals(
				ServiceMap.USER_EVALUATE.getAPIName())) {
			requestCallback();
			if (task.isSuccess()) {
				UserRatingResult result = (UserRatingResult) task.result;
				if (result.data != null) {
					if(null != result && result.data != null){
						//网络数据
						if(result.data.order != null){
							ArrayList<UserRatingResult.Detail> goodDetailLis = result.data.order.goodDetail;
							if(goodDetailLis != null && goodDetailLis.size() > 0){
								// A list is replaced only when the reply has entries for it;
								// otherwise it keeps the empty state from resetRatingLists.
								this.goodList.setDataList(false, goodDetailLis);
								this.goodAdapter.setRefreshListData(goodList);
							}
							
							ArrayList<UserRatingResult.Detail> poorDetailLis = result.data.order.poorDetail;
							if(poorDetailLis != null && poorDetailLis.size() > 0){
								this.poorList.setDataList(false, poorDetailLis);
								this.poorAdapter.setRefreshListData(poorList);
							}
						}

						//设置RadioButton中好评和中差评个数
						this.evaluateRadios[0].setText(getString(R.string.good_evaluate, goodList.getDataList().size()));
						this.evaluateRadios[1].setText(getString(R.string.bad_evaluate, poorList.getDataList().size()));
						
						//初始化评价统计图
						if(result.data.comment != null)
							initCommentView(result.data.comment);
					}
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		onEvaluateSelected(checkedId);
	}
	
	/**
	 * Shows one list layout, hides the other and moves the indicator to the chosen tab. It also
	 * builds the matching list and adapter if they are still null, which is the case on the first
	 * check from initEvaluateRadios.
	 */
	private void onEvaluateSelected(int checkedId) {
		if (checkedId == R.id.good_evaluate_radio) {
			goodListLayout.setVisibility(View.VISIBLE);
			poorListLayout.setVisibility(View.GONE);
			evaluateTabIndicator.setCurrentItem(0);
			
			//初始化评价列表
			if(this.goodList == null)
				goodList = new ExpanArrayList<UserRatingResult.Detail>();
			if(this.goodAdapter == null)
			goodAdapter = new RatingListAdapter(this,
					findViewById(R.id.good_list_layout), goodList, 0,
					R.layout.item_user_rating_list, 3,false);
		} else if (checkedId == R.id.bad_evaluate_radio) {
			goodListLayout.setVisibility(View.GONE);
			poorListLayout.setVisibility(View.VISIBLE);
			evaluateTabIndicator.setCurrentItem(1);
			
			//初始化评价列表
			if(this.poorList == null)
				poorList = new ExpanArrayList<UserRatingResult.Detail>();
			if(this.poorAdapter == null)
			poorAdapter = new RatingListAdapter(this,
					findViewById(R.id.poor_list_layout), poorList, 1,
					R.layout.item_user_rating_list, 3,false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The read-time update is sent as the screen is destroyed, with the same login fields as
		// the rating request but no month.
		requestReadTimeUpdate();
	}
	
	/**
	 * 更新评价读取时间
	 */
	private void requestReadTimeUpdate() {
		RatingParam param = new RatingParam();

		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
	    param.driverId = DriverApplication.getLoginEngine().getDriverId();
		RequestSender.getInstance(mContext).startRequest(param, ServiceMap.UPDATE_DRIVER_READ_TIME,
				9, this);
	}
}
