/*
 * Lets the driver view and change order-taking settings: two on/off switches and a waiting-time
 * option chosen from server-supplied choices. onCreate queries the current settings; bindSettings
 * copies them into the views and remembers them in settingInfo and timeConfigs. Every switch tap
 * or duration choice sends the whole current state through updateOrderSettings, which skips
 * sending when nothing differs from settingInfo. A successful update copies the sent values into
 * settingInfo; a failed one rebinds from settingInfo, putting the views back to the last confirmed
 * state. After turning a switch on, a reminder dialog appears until the driver confirms it once.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.response.OrderSettingResult;
import com.preference.driver.data.send.OrderSettingParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;

import java.util.List;

public class MatchOrderSettingsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Number of days substituted into both lines of the reminder dialog text.
	 */
	public static final int DEFAULT_REMINDER_DAYS = 15;
	@ViewInject(R.id.match_order_switch_btn)
	private ImageView relatedSwitch;
	@ViewInject(R.id.pair_order_switch_btn)
	private ImageView pairSwitch;
	@ViewInject(R.id.duration_setting_layout)
	private RelativeLayout durationLayout;
	@ViewInject(R.id.duration_selected)
	private TextView durationText;
	@ViewInject(R.id.settings_explain_textview)
	private TextView explainText;
	@ViewInject(R.id.settings_tips)
	private TextView tipsText;

	private OrderSettingResult.OrderSetting.SettingInfo settingInfo;
	private List<OrderSettingResult.OrderSetting.TimeConfig> timeConfigs = null;
	/**
	 * Index into timeConfigs for the waiting time; starts at 2 and only changes when a server
	 * value matches or the driver picks from the dialog.
	 */
	private int selectedIndex = 2;

	private final static int STATE_NONE = 0;
	private final static int STATE_ON = 1;
	private final static int STATE_OFF = 2;
	private boolean reminderShown = false;
	/**
	 * Kind of the last change sent: STATE_ON after a switch is turned on, STATE_OFF after one is
	 * turned off, STATE_NONE after a duration change. Only STATE_ON leads to the reminder dialog.
	 */
	private int pendingState = STATE_NONE;

	public static void show(Activity activity) {
		if (activity != null) {
			activity.startActivity(new Intent(activity, MatchOrderSettingsActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_order_settings_activity);
		initTitle();
		bindListeners();
		requestSettings();
	}

	private void initTitle() {
		setTitle(this.getString(R.string.order_take_setting));
		setLeftBtnAsBack();
	}

	private void bindListeners() {
		relatedSwitch.setOnClickListener(new SafeClickListener(this));
		pairSwitch.setOnClickListener(new SafeClickListener(this));
		durationLayout.setOnClickListener(new SafeClickListener(this));
		explainText.setOnClickListener(new SafeClickListener(this));

		// The tips line is shown once per account setting: the flag is stored as soon as it is
		// displayed, so later visits hide it.
		if (!AccountSettings.getMySettingBoolean(this, AccountSettings.AccountField.MATCH_ORDER_SETTINGS_DE_UPDATE, false)) {
			tipsText.setVisibility(View.VISIBLE);
			AccountSettings.setMySettingBoolean(this, AccountSettings.AccountField.MATCH_ORDER_SETTINGS_DE_UPDATE, true);
		} else {
			tipsText.setVisibility(View.GONE);
		}
	}

	private void requestSettings() {
		OrderSettingParam param = new OrderSettingParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		RequestSender.getInstance(this).startRequest(param, ServiceMap.QUERY_TAKEN_ORDER_SETTING_NEW, 10, this);
	}

	/**
	 * Both a non-null setting and a non-empty choice list are required; otherwise nothing is bound
	 * or remembered, and the views keep their state.
	 */
	private void bindSettings(final OrderSettingResult.OrderSetting.SettingInfo settingInfo, List<OrderSettingResult.OrderSetting.TimeConfig> timeConfig) {
		if (settingInfo != null) {
			if (timeConfig != null && timeConfig.size() != 0) {
				this.settingInfo = settingInfo;
				this.timeConfigs = timeConfig;
				if (settingInfo.relatedTaken != null && settingInfo.relatedTaken.intValue() == 1) {
					relatedSwitch.setSelected(true);
				} else {
					relatedSwitch.setSelected(false);
				}
				if (settingInfo.pairTaken != null && settingInfo.pairTaken.intValue() == 1) {
					pairSwitch.setSelected(true);
				} else {
					pairSwitch.setSelected(false);
				}

				if (settingInfo.matchInterval != null) {
					// The first choice whose value equals matchInterval wins; with no match
					// selectedIndex keeps its previous value, 2 on first load.
					for (int i = 0; i < timeConfig.size(); i++) {
						OrderSettingResult.OrderSetting.TimeConfig tg = timeConfig.get(i);
						if (tg.value != null && tg.value.equals(settingInfo.matchInterval)) {
							selectedIndex = i;
							break;
						}
					}
				}
				// With fewer than three choices and no match, index 2 is out of range and the
				// duration text is left unchanged.
				if (timeConfig.size() > selectedIndex && !TextUtils.isEmpty(timeConfig.get(selectedIndex).desc)) {
					durationText.setText(timeConfig.get(selectedIndex).desc);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.duration_setting_layout:
			// Waiting time cannot be picked while both switches are off.
			if (relatedSwitch.isSelected() == false && pairSwitch.isSelected() == false) {
				// 两个开关同时为关
				ToastUtil2.show(this, R.string.plz_open_the_switch_btn);
				break;
			}
			if (timeConfigs == null) {
				break;
			}
			String[] date = new String[timeConfigs.size()];
			for (int i = 0; i < timeConfigs.size(); i++) {
				date[i] = timeConfigs.get(i).desc;
			}
			DialogUtils.showOrderSettingsDialog(this, getString(R.string.accept_time_for_waiting_at_the_airport), date, selectedIndex, new ConfirmCallback() {

				@Override
				public void callback(boolean isOk) {
					if (isOk) {
						if (mData == null) {
							return;
						}
						// The dialog returns the chosen position in mData, which is also used as
						// the index into timeConfigs.
						selectedIndex = (Integer) mData;						
						durationText.setText(timeConfigs.get(selectedIndex).desc);
						updateOrderSettings();
						pendingState = STATE_NONE;
					}
				}
			});
			break;
		case R.id.match_order_switch_btn:
			// The switch flips locally first; buildUpdateParam reads the view state, and a failed
			// update flips it back via bindSettings.
			relatedSwitch.setSelected(!relatedSwitch.isSelected());
			updateOrderSettings();
			if(relatedSwitch.isSelected()) {
				pendingState = STATE_ON;
			}else{
				pendingState = STATE_OFF;
			}
			break;


		case R.id.pair_order_switch_btn:
			pairSwitch.setSelected(!pairSwitch.isSelected());
			updateOrderSettings();
			if(pairSwitch.isSelected()) {
				pendingState = STATE_ON;
			}else{
				pendingState = STATE_OFF;
			}
			break;

		case R.id.settings_explain_textview:
			MatchSettingsDirectionsActivity.show(this);
			break;

		}
	}

	public void updateOrderSettings() {
		OrderSettingParam param = buildUpdateParam();
		if (param == null) {
			ToastUtil2.show(this, R.string.order_setting_not_change);
			return;
		}
		RequestSender.getInstance(this).startRequest(param, ServiceMap.UPDATE_ORDER_TAKEN_SETTING_NEW, 10, this);
	}

	/**
	 * Returns null when settingInfo is fully known and all three values equal it. For example
	 * relatedTaken 1, pairTaken 0 and an unchanged interval after tapping a switch twice gives the
	 * same values back, so nothing is sent and a "not changed" toast appears. If timeConfigs is
	 * unset or selectedIndex is out of range, matchInterval is left at its default.
	 */
	private OrderSettingParam buildUpdateParam() {
		OrderSettingParam param = new OrderSettingParam();
		param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		param.driverId = DriverApplication.getLoginEngine().getDriverId();
		param.relatedTaken = relatedSwitch.isSelected() ? 1 : 0;
		param.pairTaken = pairSwitch.isSelected() ? 1 : 0;
		if (timeConfigs != null && timeConfigs.size() > selectedIndex) {
			if (timeConfigs.get(selectedIndex).value != null) {
				param.matchInterval = timeConfigs.get(selectedIndex).value;
			}
		}
		if (settingInfo != null && settingInfo.relatedTaken != null && settingInfo.pairTaken != null && settingInfo.matchInterval != null) {
			// Comparison with the interval is skipped entirely when any stored field is null, so
			// the request is always sent in that case.
			if (param.relatedTaken == settingInfo.relatedTaken.intValue() && param.pairTaken == settingInfo.pairTaken.intValue() && param.matchInterval == settingInfo.matchInterval.intValue()) {
				return null;
			}
		}
		return param;
	}

	@Override
	public void onHttpResult(NetworkTask mTask) {
		super.onHttpResult(mTask);
		// Responses without a result object are dropped silently, including failures.
		if (mTask == null || mTask.result == null) {
			return;
		}
		if (mTask.isSuccess()) {
			if (mTask.serviceMap.getAPIName().equals(ServiceMap.QUERY_TAKEN_ORDER_SETTING_NEW.getAPIName())) {
				OrderSettingResult result = (OrderSettingResult) mTask.result;
				if (result != null && result.data != null) {
					bindSettings(result.data.settingInfo, result.data.timeConfig);
				}
			} else if (mTask.serviceMap.getAPIName().equals(ServiceMap.UPDATE_ORDER_TAKEN_SETTING_NEW.getAPIName())) {				
				OrderSettingParam orderParams = (OrderSettingParam) mTask.param;
				// settingInfo becomes the confirmed state used by the next unchanged-check and by
				// rollback on failure.
				if (settingInfo != null) {
					settingInfo.relatedTaken = orderParams.relatedTaken;
					settingInfo.pairTaken = orderParams.pairTaken;
					settingInfo.matchInterval = orderParams.matchInterval;
				}
				// reminderShown lives only in this instance, so reopening the screen can show the
				// reminder again.
				if (!reminderShown && pendingState == STATE_ON){
					DialogUtils.showOrderSettingsSuccessDialog(this, getString(R.string.kindly_reminder), 
							getString(R.string.order_settings_success_content1, DEFAULT_REMINDER_DAYS),
							getString(R.string.order_settings_success_content2, DEFAULT_REMINDER_DAYS),
							new ConfirmCallback() {
								
								@Override
								public void callback(boolean isOk) {
									if(isOk){
										reminderShown = true;
									}
								}
							});
				}else{
					ToastUtil2.show(this, getString(R.string.save_success));
				}
			}
		} else {
			// The server's message is shown only for this particular code; other failures get no
			// toast.
			if (mTask.result.bstatus.code == Integer.MIN_VALUE) {
				if (!TextUtils.isEmpty(mTask.result.bstatus.des)) {
					ToastUtil2.show(this, mTask.result.bstatus.des);
				}
			}
			// Only a failed update rolls the views back; a failed query leaves them as they are.
			if (mTask.serviceMap.getAPIName().equals(ServiceMap.UPDATE_ORDER_TAKEN_SETTING_NEW.getAPIName())) {
				bindSettings(settingInfo, timeConfigs);
			}
		}
	}
}
