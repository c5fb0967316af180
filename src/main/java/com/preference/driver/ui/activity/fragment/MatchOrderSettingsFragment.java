/*
 * Lets the driver turn pick-up and drop-off order matching on or off and pick an airport wait
 * interval from server-supplied time configs. setOrderSetting stores the settings and time configs
 * and applies them to the switches and the interval label. onClick toggles the switches and opens
 * a single-choice dialog over the configs' desc values. getOrderSettings packs the switch states
 * and the value at selectedTimeIndex into an OrderSettingParam. The selected state of the two
 * ImageViews is the only record of the switch values.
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
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;

import java.util.List;

/**
 * 描述 匹配订单设置
 */
public class MatchOrderSettingsFragment extends BaseFragment implements View.OnClickListener {

    //  接机单 开关 按钮
    @ViewInject(R.id.pick_up_switch_btn)
    private ImageView pickUpSwitchBtn;
    //  送机单 开关 按钮
    @ViewInject(R.id.drop_off_switch_btn)
    private ImageView dropOffSwitchBtn;
    // 接机 单 描述
    @ViewInject(R.id.pick_up_flight_des_text)
    private TextView pickUpFlightDesText;
    // 送机单 描述
    @ViewInject(R.id.drop_off_flight_des_text)
    private TextView dropOffFlightDesText;
    // 过机时间设置
    @ViewInject(R.id.duration_setting_layout)
    private RelativeLayout  durationSettingLayout;
    // 选中的时间
    @ViewInject(R.id.duration_selected)
    private TextView durationSelected;

    //  设置的值
    private int selectedTimeIndex = 2;
    /**
     * Both fields stay null until setOrderSetting runs. The duration click reads
     * timeConfigs.size(), so it does nothing until setOrderSetting supplies it. selectedTimeIndex starts at 2
     * and stays there when no config matches.
     */
    private OrderSettingResult.OrderSetting.SettingInfo settingInfo = null;
    /**
     * Kept so onClick and getOrderSettings work from the same list, in the same order, that
     * applySettings matched against.
     */
    private List<OrderSettingResult.OrderSetting.TimeConfig> timeConfigs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_order_setting_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * All three clickable views route to onClick through SafeClickListener. Both descriptions are
     * formatted with a fixed "15" argument.
     */
    private void initViews(){
        pickUpSwitchBtn.setOnClickListener(new SafeClickListener(this));
        dropOffSwitchBtn.setOnClickListener(new SafeClickListener(this));
        durationSettingLayout.setOnClickListener(new SafeClickListener(this));

        // description
        pickUpFlightDesText.setText(getString(R.string.pick_up_flight_order_description, "15"));
        dropOffFlightDesText.setText(getString(R.string.drop_off_flight_order_description, "15"));
    }

    /** 设置 */
    public void setOrderSetting(OrderSettingResult.OrderSetting result){
        // result must be non-null. applySettings writes to the injected views, so this has to run
        // once the fragment's view exists.
        this.settingInfo = result.settingInfo;
        this.timeConfigs = result.timeConfig;
        applySettings(this.settingInfo, this.timeConfigs);
    }

    private void applySettings(OrderSettingResult.OrderSetting.SettingInfo settingInfo
                , List<OrderSettingResult.OrderSetting.TimeConfig> timeConfigs){
        // Any missing input returns early and leaves the switches and label as they are, though
        // the fields above are already stored.
        if (settingInfo == null || timeConfigs == null || timeConfigs.size() == 0){
            return;
        }
        //接机单选项
        if (settingInfo.pickupRelated !=null && settingInfo.pickupRelated == 1){
            // Only a value of exactly 1 selects a switch; null, 0 and any other value leave it
            // off. The drop-off switch follows the same rule.
            pickUpSwitchBtn.setSelected(true);
        }else{
            pickUpSwitchBtn.setSelected(false);
        }

        //送机单选项
        if (settingInfo.sendRelated !=null && settingInfo.sendRelated == 1){
            dropOffSwitchBtn.setSelected(true);
        }else{
            dropOffSwitchBtn.setSelected(false);
        }

        //过机时间
        if (settingInfo.relatedInterval != null){
            // The first config whose value equals relatedInterval wins. For values [30, 60, 90]
            // and an interval of 60, the index becomes 1. With no match, the index keeps its
            // previous value: 2 at first, or the last choice from the dialog.
            for (int i = 0; i < timeConfigs.size(); i++){
                OrderSettingResult.OrderSetting.TimeConfig timeConfig = timeConfigs.get(i);
                if (timeConfig.value != null && timeConfig.value.equals(settingInfo.relatedInterval)){
                    selectedTimeIndex = i;
                    break;
                }
            }
        }

        // 设置选中的过机时间
        if ( timeConfigs.size() > selectedTimeIndex
            && !TextUtils.isEmpty(timeConfigs.get(selectedTimeIndex).desc) ){
            // Reached only when the index is in range and the desc is non-empty. With two configs
            // and an index of 2, the label keeps its layout text.
            durationSelected.setText(timeConfigs.get(selectedTimeIndex).desc);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pick_up_switch_btn:
                pickUpSwitchBtn.setSelected(
                        pickUpSwitchBtn.isSelected() ? false : true);
                break;
            case R.id.drop_off_switch_btn:
                dropOffSwitchBtn.setSelected(
                        dropOffSwitchBtn.isSelected() ? false : true);
                break;
            case R.id.duration_setting_layout:
                // The interval picker is blocked with a toast while both switches are off. It also
                // does nothing until setOrderSetting has supplied timeConfigs.
                if (!pickUpSwitchBtn.isSelected() && !dropOffSwitchBtn.isSelected()){
                    ToastUtil2.show(getActivity(), R.string.plz_open_the_switch_btn);
                }else if (timeConfigs != null){
                    // Labels are built in list order, so an index picked in the dialog maps
                    // straight back to timeConfigs.
                    String[] durationSettingData = new String[timeConfigs.size()];
                    for (int i = 0; i < timeConfigs.size(); i++){
                        durationSettingData[i] = timeConfigs.get(i).desc;
                    }

                    DialogUtils.showOrderSettingsDialog(getActivity(),
                            getString(R.string.accept_time_for_waiting_at_the_airport),
                            durationSettingData,
                            selectedTimeIndex,
                            new ConfirmCallback() {
                                @Override
                                public void callback(boolean isConfirm) {
                                    if (isConfirm && mData != null){
                                        // mData holds the picked index as an Integer. Only a
                                        // confirmed choice with a non-null mData changes the
                                        // selection and the label.
                                        selectedTimeIndex = (Integer) mData;
                                        durationSelected.setText(timeConfigs.get(selectedTimeIndex).desc);
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /** 获取订单过机设置参数 */
    public OrderSettingParam getOrderSettings(){
        OrderSettingParam orderSettingParam = new OrderSettingParam();
        orderSettingParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        orderSettingParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        // Each switch maps to 1 when selected and 0 otherwise, matching the encoding applySettings
        // reads.
        orderSettingParam.pickupRelated = pickUpSwitchBtn.isSelected() ? 1 : 0;
        orderSettingParam.sendRelated = dropOffSwitchBtn.isSelected() ? 1 : 0;
        //  获取过机时间
        if (timeConfigs != null && timeConfigs.size() > selectedTimeIndex
            && timeConfigs.get(selectedTimeIndex).value != null){
            // Set only when the index is in range and the value is non-null; otherwise
            // relatedInterval keeps OrderSettingParam's default.
            orderSettingParam.relatedInterval = timeConfigs.get(selectedTimeIndex).value;
        }

        return orderSettingParam;
    }
}
