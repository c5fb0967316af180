/*
 * Edits the pair-order settings: an on/off switch and a waiting duration picked from a list of
 * time configs. setOrderSetting keeps the settingInfo and timeConfig list and reflects them in the
 * injected views, so those views must already be in place. The duration dialog opens only while
 * the switch is on and the configs are loaded, and the choice is kept as selectedIndex into
 * timeConfigs. getOrderSettings reads the current switch state and the selected config's value
 * back into an OrderSettingParam.
 */
package com.preference.driver.ui.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.OrderSettingResult;
import com.preference.driver.data.send.OrderSettingParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;

import java.util.List;

public class PairOrderSettingsFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.designate_order_switch_btn)
    private ImageView switchButton;
    @ViewInject(R.id.designate_order_des_text)
    private TextView descText;
    @ViewInject(R.id.duration_setting_layout)
    private RelativeLayout durationLayout;
    @ViewInject(R.id.duration_selected)
    private TextView durationText;

    /**
     * Index into timeConfigs; starts at 2 and keeps its current value when no config matches
     * pairInterval, so with three configs and no match the third one's desc is shown.
     */
    private int selectedIndex = 2;
    private OrderSettingResult.OrderSetting.SettingInfo settingInfo = null;
    private List<OrderSettingResult.OrderSetting.TimeConfig> timeConfigs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pair_order_setting_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        switchButton.setOnClickListener(new SafeClickListener(this));
        durationLayout.setOnClickListener(new SafeClickListener(this));
        // Fills the description's format argument with the fixed value 15.
        descText.setText(getString(R.string.designate_order_description,
                15
        ));
    }

    public void setOrderSetting(OrderSettingResult.OrderSetting orderSetting) {
        // Both parts are kept in fields so onClick and getOrderSettings can use them later.
        settingInfo = orderSetting.settingInfo;
        timeConfigs = orderSetting.timeConfig;
        applySettings(settingInfo, timeConfigs);
    }

    private void applySettings(OrderSettingResult.OrderSetting.SettingInfo settingInfo
            , List<OrderSettingResult.OrderSetting.TimeConfig> items) {

        // Missing info or an empty config list leaves the views and selectedIndex unchanged.
        if (null == settingInfo || null == items || items.size() == 0) {
            return;
        }
        // 是否接单
        if (null == settingInfo.pairTaken || settingInfo.pairTaken.intValue() != 1) {
            // A null pairTaken or any value other than 1 means off.
            switchButton.setSelected(false);
        } else {
            switchButton.setSelected(true);
        }
        // 时限
        if (null != settingInfo.pairInterval) {
            // The first config whose value equals pairInterval wins; configs with a null value are
            // skipped.
            for (int count = 0; count < items.size(); count++) {
                final OrderSettingResult.OrderSetting.TimeConfig item = items.get(count);
                if (null != item.value) {
                    if (item.value.equals(settingInfo.pairInterval)) {
                        selectedIndex = count;
                        break;
                    }
                }
            }
        }
        // Bounds check: with only two configs and the default index 2, no duration text is set.
        if (items.size() > selectedIndex) {
            // An empty desc leaves whatever text was shown before.
            if (!TextUtils.isEmpty(items.get(selectedIndex).desc)) {
                durationText.setText(items.get(selectedIndex).desc);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designate_order_switch_btn:
                // Flips the switch only on screen; the state leaves this fragment only when
                // getOrderSettings is called.
                switchButton.setSelected(!switchButton.isSelected() ? true : false);
                break;
            case R.id.duration_setting_layout:
                // The duration can be changed only while the switch is on; otherwise a toast asks
                // for it to be turned on.
                if (!switchButton.isSelected()) {
                    ToastUtil2.show(getActivity(), R.string.plz_open_the_switch_btn);
                    return;
                }
                // settings not loaded yet
                if (null == timeConfigs) {
                    return;
                }
                // Labels are listed in config order, so an index from the dialog maps straight
                // onto timeConfigs.
                final String[] desc = new String[timeConfigs.size()];
                for (int count = 0; count < timeConfigs.size(); count++) {
                    desc[count] = timeConfigs.get(count).desc;
                }
                // The dialog opens with the current selectedIndex preselected.
                DialogUtils.showOrderSettingsDialog(getActivity(),
                        getString(R.string.accept_time_for_waiting_at_the_airport),
                        desc,
                        selectedIndex,
                        new ConfirmCallback() {
                            @Override
                            public void callback(boolean confirmed) {
                                if (confirmed) {
                                    if (null != mData) {
                                        // The chosen position arrives in mData as an Integer and
                                        // becomes the new selectedIndex; a cancel or a null mData
                                        // keeps the old one.
                                        selectedIndex = (Integer) mData;
                                        durationText.setText(timeConfigs.get(selectedIndex).desc);
                                    }
                                }
                            }
                        });
            default:
                break;
        }
    }

    public OrderSettingParam getOrderSettings() {
        OrderSettingParam param = new OrderSettingParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        // On maps to 1 and off to 0, matching how applySettings reads pairTaken.
        param.pairTaken = (switchButton.isSelected() ? 1 : 0);
        // pairInterval stays unset when configs are missing, the index is out of range or the
        // value is null; e.g. before any settings load, only the switch and driver fields are
        // filled.
        if (null != timeConfigs && timeConfigs.size() > selectedIndex) {
            if (null != timeConfigs.get(selectedIndex).value) {
                param.pairInterval = timeConfigs.get(selectedIndex).value;
            }
        }
        return param;
    }
}
