/*
 * Shows a driver's service-standard screen. Each resume asks the server for the standard info, and
 * onHttpResult passes the returned data to bindBlueStandardInfo. That method either shows a
 * training/exam entry or fills the award area and the per-service score rows, delegating each row
 * to bindServiceScore. Red dots on the score-history and rule entries follow persisted account
 * flags, which are set once the entry is tapped. The from value given to show goes out with the
 * first request after creation only, not with later refreshes.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.AccountSettings.AccountField;
import com.preference.driver.data.response.BlueStandardInfoResult;
import com.preference.driver.data.response.BlueStandardInfoResult.BlueStandardInfo;
import com.preference.driver.data.response.BlueStandardInfoResult.BlueStandardInfo.ServiceInfo;
import com.preference.driver.data.send.BaseFromParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.hy.HyNavigator;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.activity.bluestandard.BlueStandardExamContainerActivity;
import com.preference.driver.ui.view.ColorfulTextView;

import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener so the upload, phone and score-history views wired in initListeners
 * share the switch in onClick; views whose behaviour depends on server data get anonymous
 * listeners when bound instead.
 */
public class BlueStandardActivity extends BaseActivity implements OnClickListener {

	/**
	 * Candidate values for the from extra passed to show; loadBlueStandardInfo forwards whatever
	 * string arrived without comparing it to these constants.
	 */
	public static final String SOURCE_DEFAULT = "0";
	public static final String SOURCE_ONE = "1";
	public static final String SOURCE_TWO = "2";

	/**
	 * Each service row has four views: the row container, its title, a score frame and the score
	 * text. The container is hidden when the service is missing from the response, and the score
	 * frame is only made visible by bindServiceScore.
	 */
	@ViewInject(R.id.baggage_helper_layout)
	private RelativeLayout baggageHelperLayout;
	@ViewInject(R.id.baggage_helper_title)
	private TextView baggageHelperTitle;
	@ViewInject(R.id.baggage_helper_score_layout)
	private FrameLayout baggageHelperScoreLayout;
	@ViewInject(R.id.baggage_helper_score_textview)
	private ColorfulTextView baggageHelperScoreText;

	@ViewInject(R.id.safety_belt_layout)
	private RelativeLayout safetyBeltLayout;
	@ViewInject(R.id.safety_belt_title)
	private TextView safetyBeltTitle;
	@ViewInject(R.id.safety_belt_score_layout)
	private FrameLayout safetyBeltScoreLayout;
	@ViewInject(R.id.safety_belt_score_textview)
	private ColorfulTextView safetyBeltScoreText;

	@ViewInject(R.id.no_other_fee_layout)
	private RelativeLayout noOtherFeeLayout;
	@ViewInject(R.id.no_other_fee_title)
	private TextView noOtherFeeTitle;
	@ViewInject(R.id.no_other_fee_score_layout)
	private FrameLayout noOtherFeeScoreLayout;
	@ViewInject(R.id.no_other_fee_score_textview)
	private ColorfulTextView noOtherFeeScoreText;

	@ViewInject(R.id.check_my_score_history_layout)
	private FrameLayout checkScoreHistoryLayout;
	@ViewInject(R.id.check_my_score_history_btn)
	private TextView checkScoreHistoryButton;

	@ViewInject(R.id.check_blue_standard_rule_layout)
	private FrameLayout checkBlueStandardRuleLayout;
	@ViewInject(R.id.check_blue_standard_rule_btn)
	private TextView checkBlueStandardRuleButton;

	/**
	 * Parent of both the training entry and the award panel; visible in training mode or when both
	 * award strings are present, hidden when falling back to the tips line.
	 */
	@ViewInject(R.id.blue_standard_layout)
	private FrameLayout blueStandardLayout;
	@ViewInject(R.id.blue_standard_train_layout)
	private RelativeLayout blueStandardTrainLayout;
	@ViewInject(R.id.train_time_limit_textview)
	private ColorfulTextView trainTimeLimitText;

	@ViewInject(R.id.blue_standard_award_layout)
	private RelativeLayout blueStandardAwardLayout;
	@ViewInject(R.id.blue_standard_award_textview)
	private TextView blueStandardAwardText;
	@ViewInject(R.id.blue_standard_award_textview2)
	private TextView blueStandardAwardText2;

	/**
	 * Tips line used only when the award text is incomplete and tipsDetail carries tips, title and
	 * content.
	 */
	@ViewInject(R.id.award_tips_layout)
	private RelativeLayout awardTipsLayout;
	@ViewInject(R.id.award_tips_view)
	private TextView awardTipsView;

	@ViewInject(R.id.car_clear_layout)
	private RelativeLayout carClearLayout;
	@ViewInject(R.id.car_clear_title)
	private TextView carClearTitle;
	@ViewInject(R.id.car_clear_score_layout)
	private FrameLayout carClearScoreLayout;
	@ViewInject(R.id.car_clear_score_textview)
	private ColorfulTextView carClearScoreText;
	@ViewInject(R.id.upload_img_btn)
	private Button uploadImgButton;

	@ViewInject(R.id.water_in_car_layout)
	private RelativeLayout waterInCarLayout;
	@ViewInject(R.id.water_in_car_title)
	private TextView waterInCarTitle;
	@ViewInject(R.id.water_in_car_score_layout)
	private FrameLayout waterInCarScoreLayout;
	@ViewInject(R.id.water_in_car_score_textview)
	private ColorfulTextView waterInCarScoreText;
	@ViewInject(R.id.buy_water)
	private Button buyWaterButton;

	@ViewInject(R.id.civilized_language_layout)
	private RelativeLayout civilizedLanguageLayout;
	@ViewInject(R.id.civilized_language_title)
	private TextView civilizedLanguageTitle;
	@ViewInject(R.id.civilized_language_score_layout)
	private FrameLayout civilizedLanguageScoreLayout;
	@ViewInject(R.id.civilized_language_score_textview)
	private ColorfulTextView civilizedLanguageScoreText;
	@ViewInject(R.id.phone_box_btn)
	private Button phoneBoxButton;

	//来源页面，默认为0
	private String activityFrom = SOURCE_DEFAULT;
	//防止切换页面重复传from
	private boolean needSendFrom = false;

	/**
	 * Service rows keyed by serviceId, rebuilt from every response whose service list is
	 * non-empty; if two items share an id, the later one in the list replaces the earlier one.
	 */
	private HashMap<Integer, ServiceInfo> serviceInfoMap = new HashMap<Integer, ServiceInfo>();

	/**
	 * Stores the source under the ActivityFrom extra, which onCreate reads back.
	 */
	public static void show(Activity activity, String from) {
		Intent intent = new Intent(activity, BlueStandardActivity.class);
		intent.putExtra("ActivityFrom", from);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blue_standard);

		// getStringExtra gives null when the caller set no extra, replacing SOURCE_DEFAULT; the
		// isEmpty check in loadBlueStandardInfo then skips sending a source.
		activityFrom = getIntent().getStringExtra("ActivityFrom");
		initListeners();
		// Armed here and cleared by the first request, so the source is sent on the first onResume
		// only; later resumes, such as returning from the exam or rule pages, refresh without it.
		needSendFrom = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets scores, the training state and the rule dot reflect
		// changes made on screens opened from here.
		loadBlueStandardInfo();
	}


	/**
	 * Sends the login phone sign and driver id with every request and adds from at most once. The
	 * result comes back through onHttpResult because this activity is passed as the callback.
	 */
	private void loadBlueStandardInfo() {
		BaseFromParam param = new BaseFromParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		if (!TextUtils.isEmpty(activityFrom) && needSendFrom) {
			needSendFrom = false;
			param.from = activityFrom;
		}
		RequestSender.getInstance(this).startRequest(param, ServiceMap.QUERY_BLUE_STANDARD_INFO, 10, this);
	}

	private void initListeners() {
		setTitleAndLeftBack(R.string.blue_standard_title);
		uploadImgButton.setOnClickListener(new SafeClickListener(this));
		phoneBoxButton.setOnClickListener(new SafeClickListener(this));

		checkScoreHistoryLayout.setOnClickListener(new SafeClickListener(this));
		// The flag defaults to false, so the red dot shows until onClick stores true after the
		// history entry is first tapped.
		if (!AccountSettings.getMySettingBoolean(this, AccountField.SHOW_BLUE_STANDARD_SCORE_HISTORY_POINT, false)) {
			Drawable rightDrawable = getResources().getDrawable(R.drawable.red_dot);
			checkScoreHistoryButton.setCompoundDrawablePadding(5);
			checkScoreHistoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
		} else {
			checkScoreHistoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * In training mode only the score frames are hidden; the row containers keep whatever
	 * visibility an earlier bind gave them. Outside training, award text wins over tips, then the
	 * service rows are refreshed.
	 */
	private void bindBlueStandardInfo(final BlueStandardInfo info) {
		if (info.needTest) {
			blueStandardLayout.setVisibility(View.VISIBLE);
			blueStandardTrainLayout.setVisibility(View.VISIBLE);
			awardTipsLayout.setVisibility(View.GONE);
			blueStandardTrainLayout.setOnClickListener(new SafeClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A type-2 exam with a URL opens externally, and only when DSchemaDispatcher
					// accepts the schema, so a rejected URL makes the tap do nothing. Any other
					// type, or an empty URL, opens the built-in exam container. The catch keeps a
					// URI with no handling activity from crashing the screen.
					if (info.examType == 2 && !TextUtils.isEmpty(info.examUrl)) {
						if (DSchemaDispatcher.isLegalSchema(info.examUrl)) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.examUrl));
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						BlueStandardExamContainerActivity.show(BlueStandardActivity.this, 1);
					}
				}
			}));
			trainTimeLimitText.setText(info.testDesc);
			trainTimeLimitText.setNormalStyle(R.style.blue_standard_exam_text_style_normal);
			trainTimeLimitText.setColorStyle(R.style.blue_standard_exam_text_style_blue);
			// The prefix length (5 characters) is passed as the start index of testDesc inside the
			// full string, so only the period itself takes the blue style.
			trainTimeLimitText.setColorText("培训期限：" + info.testDesc, info.testDesc, "培训期限：".length());

			carClearScoreLayout.setVisibility(View.GONE);
			waterInCarScoreLayout.setVisibility(View.GONE);
			civilizedLanguageScoreLayout.setVisibility(View.GONE);
			baggageHelperScoreLayout.setVisibility(View.GONE);
		} else {
			blueStandardTrainLayout.setVisibility(View.GONE);
			// Both award strings are required; if either is empty, the tips line is tried instead,
			// and it needs tipsDetail non-null with all three fields non-empty.
			if (TextUtils.isEmpty(info.blueRewardContent) || TextUtils.isEmpty(info.blueRewardDesc)) {
				blueStandardLayout.setVisibility(View.GONE);
				blueStandardAwardLayout.setVisibility(View.GONE);
				if (info.tipsDetail != null && !TextUtils.isEmpty(info.tipsDetail.tips) && !TextUtils.isEmpty(info.tipsDetail.title)
						&& !TextUtils.isEmpty(info.tipsDetail.content)) {
					awardTipsLayout.setVisibility(View.VISIBLE);
					awardTipsView.setText(info.tipsDetail.tips);
					awardTipsLayout.setOnClickListener(new SafeClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.showBlueStandardTipsDialog(BlueStandardActivity.this, info.tipsDetail.title, info.tipsDetail.content);
							ClickTracker.getInstance().onClick("BlueStandardActivity ", "award_tips_layout", "award=click");
						}
					}));
				} else {
					awardTipsLayout.setVisibility(View.GONE);
				}
			} else {
				blueStandardLayout.setVisibility(View.VISIBLE);
				blueStandardAwardLayout.setVisibility(View.VISIBLE);
				awardTipsLayout.setVisibility(View.GONE);
				// The award strings are rendered as HTML, so server markup becomes styled text
				// rather than literal tags.
				blueStandardAwardText.setText(Html.fromHtml(info.blueRewardContent));
				blueStandardAwardText2.setText(Html.fromHtml(info.blueRewardDesc));
			}
			List<ServiceInfo> serviceInfo = info.serviceInfo;
			// A null or empty list leaves the map and every row as they were from the previous
			// bind.
			if (serviceInfo != null && serviceInfo.size() > 0) {
				serviceInfoMap.clear();
				for (ServiceInfo item : serviceInfo) {
					serviceInfoMap.put(item.serviceId, item);
				}
				// Each known service id follows the same pattern: present means the row is shown
				// and bound, absent means it is hidden.
				final ServiceInfo carClearInfo = serviceInfoMap.get(BlueStandardInfoResult.CAR_CLEAR);
				if (carClearInfo != null) {
					carClearLayout.setVisibility(View.VISIBLE);
					bindServiceScore(carClearTitle, carClearScoreLayout, carClearScoreText, carClearInfo);
				} else {
					carClearLayout.setVisibility(View.GONE);
				}
				final ServiceInfo waterInCarInfo = serviceInfoMap.get(BlueStandardInfoResult.WATER_IN_CAR);
				if (waterInCarInfo != null) {
					waterInCarLayout.setVisibility(View.VISIBLE);
					bindServiceScore(waterInCarTitle, waterInCarScoreLayout, waterInCarScoreText, waterInCarInfo);
					// The buy-water button appears only with a relatedUrl, which is opened in the
					// hybrid web container.
					if (!TextUtils.isEmpty(waterInCarInfo.relatedUrl)) {
						buyWaterButton.setVisibility(View.VISIBLE);
						buyWaterButton.setOnClickListener(new SafeClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								HyNavigator.startHyActivity(BlueStandardActivity.this, waterInCarInfo.relatedUrl);
							}
						}));
					} else {
						buyWaterButton.setVisibility(View.GONE);
					}
				} else {
					waterInCarLayout.setVisibility(View.GONE);
				}

				final ServiceInfo civilizedInfo = serviceInfoMap.get(BlueStandardInfoResult.CIVILIZED_LANGUAGE);
				if (civilizedInfo != null) {
					civilizedLanguageLayout.setVisibility(View.VISIBLE);
					bindServiceScore(civilizedLanguageTitle, civilizedLanguageScoreLayout, civilizedLanguageScoreText, civilizedInfo);
				} else {
					civilizedLanguageLayout.setVisibility(View.GONE);
				}
				final ServiceInfo baggageInfo = serviceInfoMap.get(BlueStandardInfoResult.BAGGAGE_HELPER);
				if (baggageInfo != null) {
					baggageHelperLayout.setVisibility(View.VISIBLE);
					bindServiceScore(baggageHelperTitle, baggageHelperScoreLayout, baggageHelperScoreText, baggageInfo);
				} else {
					baggageHelperLayout.setVisibility(View.GONE);
				}
				final ServiceInfo safetyBeltInfo = serviceInfoMap.get(BlueStandardInfoResult.SAFETY_BELT);
				if (safetyBeltInfo != null) {
					safetyBeltLayout.setVisibility(View.VISIBLE);
					bindServiceScore(safetyBeltTitle, safetyBeltScoreLayout, safetyBeltScoreText, safetyBeltInfo);
				} else {
					safetyBeltLayout.setVisibility(View.GONE);
				}

				final ServiceInfo noOtherFeeInfo = serviceInfoMap.get(BlueStandardInfoResult.NO_OTHER_FEE);
				if (noOtherFeeInfo != null) {
					noOtherFeeLayout.setVisibility(View.VISIBLE);
					bindServiceScore(noOtherFeeTitle, noOtherFeeScoreLayout, noOtherFeeScoreText, noOtherFeeInfo);
				} else {
					noOtherFeeLayout.setVisibility(View.GONE);
				}
			}
		}
		// Re-evaluated on every bind, so the rule dot stays cleared once the flag has been stored
		// by a rule click.
		if (!AccountSettings.getMySettingBoolean(this, AccountField.SHOW_BLUE_STANDARD_RULE_POINT, false)) {
			Drawable rightDrawable = getResources().getDrawable(R.drawable.red_dot);
			checkBlueStandardRuleButton.setCompoundDrawablePadding(5);
			checkBlueStandardRuleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
		} else {
			checkBlueStandardRuleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		// Without a rule URL the entry is hidden, so the click handler below never runs with an
		// empty URL.
		if (!TextUtils.isEmpty(info.serviceScoreRuleUrl)) {
			checkBlueStandardRuleLayout.setVisibility(View.VISIBLE);
			checkBlueStandardRuleLayout.setOnClickListener(new SafeClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is stored and the dot cleared at once, so it does not reappear
					// before the next bind; the URL gets default parameters added before opening.
					AccountSettings.setMySettingBoolean(BlueStandardActivity.this, AccountField.SHOW_BLUE_STANDARD_RULE_POINT, true);
					checkBlueStandardRuleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					String url = UrlParamUtils.addDefaultParam2Url(info.serviceScoreRuleUrl, "");
					openWebView(url);
				}
			}));
		} else {
			checkBlueStandardRuleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when the service or its score is null, leaving the frame's earlier visibility.
	 * Scores above 100 are clamped in the ServiceInfo itself, so the dialog opened on tap sees the
	 * clamped value.
	 */
	private void bindServiceScore(TextView titleView, FrameLayout scoreLayout, ColorfulTextView scoreView, final ServiceInfo service) {
		if (service != null && service.serviceScore != null) {
			if (service.serviceScore > 100) {
				service.serviceScore = 100.0;
			}
			// intValue truncates: 59.9 shows as "59分" and, being below 60, gets the bad style; 120
			// becomes 100 and shows "100分" in the good style.
			String fullScoreStr = service.serviceScore.intValue() + "分";
			String onlyScoreStr = "" + service.serviceScore.intValue();
			if (service.serviceScore >= 60) {
				scoreView.setNormalStyle(R.style.blue_standard_score_good_text_style_nomal);
				scoreView.setColorStyle(R.style.blue_standard_score_good_text_style_blue);
			} else {
				scoreView.setNormalStyle(R.style.blue_standard_score_bad_text_style_nomal);
				scoreView.setColorStyle(R.style.blue_standard_score_bad_text_style_red);
			}

			// A negative change adds a down arrow, blue at 60 or above and red below; a positive
			// change adds rise_blue_icon in both branches. Zero or a null change leaves the view's
			// compound drawables unchanged.
			if (service.scoreChange != null) {
				if (service.scoreChange < 0) {
					scoreView.setCompoundDrawablesWithIntrinsicBounds(null, null,
							service.serviceScore.doubleValue() >= 60 ? getResources().getDrawable(R.drawable.down_blue_icon) : getResources()
									.getDrawable(R.drawable.down_red_icon), null);
				} else if (service.scoreChange > 0) {
					scoreView.setCompoundDrawablesWithIntrinsicBounds(null, null,
							service.serviceScore.doubleValue() >= 60 ? getResources().getDrawable(R.drawable.rise_blue_icon) : getResources()
									.getDrawable(R.drawable.rise_blue_icon), null);
				}
			}
			// Start index 0 colours the number at the head of the text, e.g. "85" in "85分".
			scoreView.setColorText(fullScoreStr, onlyScoreStr, 0);

			// An empty serviceName keeps the title text already set in the layout.
			if (!TextUtils.isEmpty(service.serviceName)) {
				titleView.setText(service.serviceName);
			}
			scoreLayout.setVisibility(View.VISIBLE);
			scoreLayout.setOnClickListener(new SafeClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.showBlueStandardScoreDialog(BlueStandardActivity.this, service);
				}
			}));
		}
	}

	@Override
	public void onClick(View v) {
		// Only these three ids are handled; other views routed here fall through the switch
		// without effect.
		switch (v.getId()) {
			case R.id.upload_img_btn:
				CarConditionActivity.show(this, "", "1");
				break;
			case R.id.phone_box_btn:
				FragmentContainerActivity.showDialBox(this, "app_lsfu_bluestand");
				break;
			case R.id.check_my_score_history_layout:
				// The flag is stored before navigating, so the dot stays gone when initListeners
				// runs on a later creation.
				AccountSettings.setMySettingBoolean(this, AccountField.SHOW_BLUE_STANDARD_SCORE_HISTORY_POINT, true);
				checkScoreHistoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				BlueStandardScoreHistoryActivity.show(this);
				break;
		}
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		// A null task or result is ignored. On success only the blue-standard query is bound, and
		// a null data field is skipped. On failure a toast appears only for the Integer.MIN_VALUE
		// code with a non-empty message; other failure codes show nothing here.
		if (task != null && task.result != null) {
			if (task.isSuccess()) {
				if (task.serviceMap.getAPIName().equals(ServiceMap.QUERY_BLUE_STANDARD_INFO.getAPIName())) {
					BlueStandardInfoResult result = (BlueStandardInfoResult) task.result;
					if (result.data != null) {
						bindBlueStandardInfo(result.data);
					}
				}
			} else {
				if (task.result.bstatus.code == Integer.MIN_VALUE && !TextUtils.isEmpty(task.result.bstatus.des)) {
					ToastUtil2.show(this, task.result.bstatus.des);
				}
			}
		}
	}
}
