/*
 * Lets a driver view and edit the automatic order-taking settings, then send them to the server.
 * onCreate shows any cached settings from OrderUtils at once and also queries the server;
 * onHttpResult stamps, caches and binds the fresh copy. Every row and switch routes its click to
 * onClick, whose dialog callbacks change the shared grabSetting object in place and refresh that
 * row's text. Pressing back asks for confirmation: confirming uploads grabSetting as an
 * AutoTakeParam, and a successful upload caches it and closes the screen; declining closes the
 * screen without uploading.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.data.CheckBoxBean;
import com.preference.driver.data.DoubleSeekBarBean;
import com.preference.driver.data.response.GrabSettingResult;
import com.preference.driver.data.send.AutoTakeParam;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.OrderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that every row and switch bound in bindSettings shares the
 * single onClick, which dispatches by view id.
 */
public class AutoGrabSettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.auto_grab_switch_btn)
    private ImageView autoGrabSwitchBtn;

    @ViewInject(R.id.service_type_layout)
    private RelativeLayout serviceTypeLayout;
    @ViewInject(R.id.service_type_choice)
    private TextView serviceTypeChoice;

    @ViewInject(R.id.car_model_layout)
    private RelativeLayout carModelLayout;
    @ViewInject(R.id.car_model_choice)
    private TextView carModelChoice;

    @ViewInject(R.id.book_date_layout)
    private RelativeLayout bookDateLayout;
    @ViewInject(R.id.book_date_choice)
    private TextView bookDateChoice;

    @ViewInject(R.id.book_time_layout)
    private RelativeLayout bookTimeLayout;
    @ViewInject(R.id.book_time_choice)
    private TextView bookTimeChoice;
    @ViewInject(R.id.price_layout)
    private RelativeLayout priceLayout;
    @ViewInject(R.id.price_choice)
    private TextView priceChoice;


    @ViewInject(R.id.auto_cancel_switch_btn)
    private ImageView autoCancelSwitchBtn;

    /**
     * The one settings object that is shown, edited by every dialog callback and uploaded. It
     * stays null until a cached or fetched copy arrives.
     */
    private GrabSettingResult.GrabSetting grabSetting;


    /**
     * Does nothing when activity is null.
     */
    public static void show(Activity activity) {
        if (activity != null)
            activity.startActivity(new Intent(activity, AutoGrabSettingActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_grab_setting);
        initTopbar();
        // Binding the cached copy first fills the screen while the server query is still running.
        // The fresh result binds over it later.
        if(OrderUtils.getSettings() != null) {
            grabSetting = OrderUtils.getSettings();
            bindSettings(grabSetting);
        }
        // The reply comes back to onHttpResult under QUERY_AUTO_TAKE_CONFIG. The same 10 is passed
        // here and by uploadSettings.
        OrderUtils.queryAutoTakeSettings(this, this, 10);
    }

    private void initTopbar() {
        setTitle(R.string.order_take_setting);

        // Routing the back icon through onBackPressed makes it show the same save-confirmation
        // dialog as the hardware back key.
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }


    /**
     * Copies settings into the views and attaches click listeners. It runs once for the cached
     * copy and again for the server copy, so listeners are simply set again.
     */
    private void bindSettings(GrabSettingResult.GrabSetting settings) {

        // Pulls the hour range inside [min, max] by changing the settings object itself, so the
        // clamped values are also what gets uploaded. For example, with min 6 and start 4, start
        // becomes 6; with max 22 and end 24, end becomes 22.
        if(settings.hourConfig != null && settings.hourConfig.start < settings.hourConfig.min){
            settings.hourConfig.start = settings.hourConfig.min;
        }
        if(settings.hourConfig != null && settings.hourConfig.end > settings.hourConfig.max){
            settings.hourConfig.end = settings.hourConfig.max;
        }

        //开关
        autoGrabSwitchBtn.setSelected(settings.isValid >= 1);
        autoGrabSwitchBtn.setOnClickListener(new SafeClickListener(this));

        //服务类型
        setChoiceText(serviceTypeChoice, formatConfigNames(settings.serviceTypeList));
        serviceTypeLayout.setOnClickListener(new SafeClickListener(this));

        //车型
        setChoiceText(carModelChoice, formatConfigNames(settings.carTypeList));
        carModelLayout.setOnClickListener(new SafeClickListener(this));

        //预约日期
        setChoiceText(bookDateChoice, formatConfigNames(settings.dayList));
        bookDateLayout.setOnClickListener(new SafeClickListener(this));

        //预约时间
        setChoiceText(bookTimeChoice, formatHourRange(settings.hourConfig));
        bookTimeLayout.setOnClickListener(new SafeClickListener(this));

        // 单价
        if(settings.minPrice != null && settings.minPrice.size() > 0) {
            priceLayout.setVisibility(View.VISIBLE);
            // formatMinPrice may mark the first option as checked when none is, which changes
            // settings.
            setChoiceText(priceChoice, formatMinPrice(settings.minPrice));
            priceLayout.setOnClickListener(new SafeClickListener(this));
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        //自动取消开关
        autoCancelSwitchBtn.setSelected(settings.autoCancel >= 1);
        autoCancelSwitchBtn.setOnClickListener(new SafeClickListener(this));
    }

    /**
     * Builds the upload parameters from settings. Each list is reduced to the type values of its
     * checked entries joined by commas: with types 1 and 3 checked this gives "1,3", and with none
     * checked it gives "". A null settings sends nothing.
     */
    private void uploadSettings(GrabSettingResult.GrabSetting settings) {
        if(settings != null) {
            AutoTakeParam param = new AutoTakeParam();
            param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();
            param.isValid = settings.isValid;
            String serviceTypeStr = "";
            if(settings.serviceTypeList != null && settings.serviceTypeList.size() > 0){
                for(GrabSettingResult.ConfigBean serviceTypeBean: settings.serviceTypeList){
                    if(serviceTypeBean.isChecked){
                        serviceTypeStr += serviceTypeBean.type + ",";
                    }
                }
            }
            // Drops the trailing comma left by the loop, so "1,3," becomes "1,3".
            serviceTypeStr = serviceTypeStr.endsWith(",") ? serviceTypeStr.substring(0, serviceTypeStr.length()-1) : serviceTypeStr;
            param.serviceType = serviceTypeStr;

            String carTypeStr = "";
            if(settings.carTypeList != null && settings.carTypeList.size() > 0){
                for(GrabSettingResult.ConfigBean carTypeBean : settings.carTypeList){
                    if(carTypeBean.isChecked){
                        carTypeStr += carTypeBean.type + ",";
                    }
                }
            }
            carTypeStr = carTypeStr.endsWith(",") ? carTypeStr.substring(0, carTypeStr.length()-1) : carTypeStr;
            param.carType = carTypeStr;

            String bookTimeDayStr = "";
            if(settings.dayList != null && settings.dayList.size() > 0){
                for(GrabSettingResult.ConfigBean bookTimeDayBean : settings.dayList){
                    if(bookTimeDayBean.isChecked){
                        bookTimeDayStr += bookTimeDayBean.type + ",";
                    }
                }
            }
            bookTimeDayStr = bookTimeDayStr.endsWith(",") ? bookTimeDayStr.substring(0, bookTimeDayStr.length()-1) : bookTimeDayStr;
            param.bookTimeDay = bookTimeDayStr;

            if(settings.hourConfig != null){
                // The hour range is sent as the JSON form of the whole hourConfig object, not as a
                // comma list. It is left unset when hourConfig is null.
                param.bookTimeHour = JSON.toJSONString(settings.hourConfig);
            }

            String minPriceStr = "";
            if(settings.minPrice != null && settings.minPrice.size() > 0){
                for(GrabSettingResult.ConfigBean minPriceBean : settings.minPrice){
                    if(minPriceBean.isChecked){
                        minPriceStr += minPriceBean.type + ",";
                    }
                }
            }
            minPriceStr = minPriceStr.endsWith(",") ? minPriceStr.substring(0, minPriceStr.length()-1) : minPriceStr;
            param.minPrice = minPriceStr;

            param.autoCancel = settings.autoCancel;
            // The reply arrives in onHttpResult under UPLOAD_AUTO_TAKE_CONFIG. Only that path
            // closes the screen after the user confirms.
            RequestSender.getInstance(this).startRequest(param, ServiceMap.UPLOAD_AUTO_TAKE_CONFIG, 10, this);
        }
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if(task == null || task.result == null) return;

        if(task.isSuccess()){
            if(task.serviceMap.getAPIName().equals(ServiceMap.QUERY_AUTO_TAKE_CONFIG.getAPIName())){
                GrabSettingResult result = (GrabSettingResult)task.result;
                if(result.data != null){
                    grabSetting = result.data;
                    // Records when this copy was fetched before caching it.
                    grabSetting.saveTimeMillis = System.currentTimeMillis();
                    OrderUtils.saveSettings(grabSetting);
                    bindSettings(grabSetting);
                }
            } else if(task.serviceMap.getAPIName().equals(ServiceMap.UPLOAD_AUTO_TAKE_CONFIG.getAPIName())){
                // After a successful upload, the edited grabSetting is cached and the screen
                // closes. If the upload fails, the screen stays open.
                if(task.result != null && grabSetting != null){
                    OrderUtils.saveSettings(grabSetting);
                    finish();
                }
            }
        } else {

            // A failure shows a toast only when the status code is Integer.MIN_VALUE and has a
            // non-empty description. Other failures get nothing extra here beyond what
            // super.onHttpResult does.
            if(task.result.bstatus.code == Integer.MIN_VALUE && !TextUtils.isEmpty(task.result.bstatus.des)){
                ToastUtil2.show(this, task.result.bstatus.des);
            }
        }
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showConfirmDialog(this, getString(R.string.warning), "设置已更改，点击确认进行保存。", new ConfirmCallback() {
            @Override
            public void callback(boolean isOk) {
                if(isOk){
                    if(grabSetting != null)
                        uploadSettings(grabSetting);
                } else {
                    finish();
                }
            }
        });
    }

    private void setChoiceText(TextView textView, String text){
        textView.setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.auto_grab_switch_btn:
                // Turning the switch off takes effect at once. Turning it on first needs the user
                // to accept the warning dialog, and only then are the switch and isValid flipped.
                if(autoGrabSwitchBtn.isSelected()){
                    autoGrabSwitchBtn.setSelected(!autoGrabSwitchBtn.isSelected());
                    grabSetting.isValid = autoGrabSwitchBtn.isSelected() ? 1 : 0;
                } else {
                    DialogUtils.showConfirmDialog(this, getString(R.string.auto_grab_setting_title), getString(R.string.auto_grab_setting_tips), new ConfirmCallback() {
                        @Override
                        public void callback(boolean isOk) {
                            if(isOk) {
                                autoGrabSwitchBtn.setSelected(!autoGrabSwitchBtn.isSelected());
                                grabSetting.isValid = autoGrabSwitchBtn.isSelected() ? 1 : 0;
                            }
                        }
                    });
                }

                break;
            case R.id.service_type_layout:
                // Each checkbox is a copy of a config entry, so the dialog edits only the copies.
                // The originals change only after the user confirms.
                if(grabSetting == null || grabSetting.serviceTypeList == null)
                    break;

                if(grabSetting.serviceTypeList.size() > 0) {
                    final List<CheckBoxBean> checkBoxes = new ArrayList<>();
                    for(GrabSettingResult.ConfigBean config : grabSetting.serviceTypeList){
                        CheckBoxBean checkBox = new CheckBoxBean();
                        checkBox.name = config.name;
                        checkBox.id = config.type;
                        checkBox.isChecked = config.isChecked;
                        checkBoxes.add(checkBox);
                    }

                    DialogUtils.showBottomCheckboxDialog(this, R.string.multi_service_type_choice, checkBoxes, new ConfirmCallback() {
                        @Override
                        public void callback(boolean isOk) {
                            // Nothing is written back when the dialog is cancelled or the
                            // callback's mData is null.
                            if(!isOk || mData == null) return;

                            // Matches copies to entries by type and id. Each checkbox updates the
                            // first config entry with the same type, then the row text is rebuilt.
                            for(CheckBoxBean checkBox : checkBoxes){
                                for(GrabSettingResult.ConfigBean config : grabSetting.serviceTypeList){
                                    if(config.type == checkBox.id){
                                        config.isChecked = checkBox.isChecked;
                                        break;
                                    }
                                }
                            }

                            setChoiceText(serviceTypeChoice, formatConfigNames(grabSetting.serviceTypeList));
                        }
                    });
                }
                break;
            case R.id.car_model_layout:
                if(grabSetting == null || grabSetting.carTypeList == null)
                    break;
                if(grabSetting.carTypeList.size() > 0) {
                    final List<CheckBoxBean> checkBoxes = new ArrayList<>();
                    for(GrabSettingResult.ConfigBean config : grabSetting.carTypeList){
                        CheckBoxBean checkBox = new CheckBoxBean();
                        checkBox.name = config.name;
                        checkBox.id = config.type;
                        checkBox.isChecked = config.isChecked;
                        checkBoxes.add(checkBox);
                    }

                    DialogUtils.showBottomCheckboxDialog(this, R.string.multi_car_model_choice, checkBoxes, new ConfirmCallback() {
                        @Override
                        public void callback(boolean isOk) {
                            if(!isOk || mData == null) return;

                            for(CheckBoxBean checkBox : checkBoxes){
                                for(GrabSettingResult.ConfigBean config : grabSetting.carTypeList){
                                    if(config.type == checkBox.id){
                                        config.isChecked = checkBox.isChecked;
                                        break;
                                    }
                                }
                            }

                            setChoiceText(carModelChoice, formatConfigNames(grabSetting.carTypeList));
                        }
                    });
                }
                break;
            case R.id.book_date_layout:
                if(grabSetting == null || grabSetting.dayList == null)
                    break;
                if(grabSetting.dayList.size() > 0) {
                    final List<CheckBoxBean> checkBoxes = new ArrayList<>();
                    for(GrabSettingResult.ConfigBean config : grabSetting.dayList){
                        CheckBoxBean checkBox = new CheckBoxBean();
                        checkBox.name = config.name;
                        checkBox.id = config.type;
                        checkBox.isChecked = config.isChecked;
                        checkBoxes.add(checkBox);
                    }

                    DialogUtils.showBottomCheckboxDialog(this, R.string.multi_booktime_choice, checkBoxes, new ConfirmCallback() {
                        @Override
                        public void callback(boolean isOk) {
                            if(!isOk || mData == null) return;

                            for(CheckBoxBean checkBox : checkBoxes){
                                for(GrabSettingResult.ConfigBean config : grabSetting.dayList){
                                    if(config.type == checkBox.id){
                                        config.isChecked = checkBox.isChecked;
                                        break;
                                    }
                                }
                            }

                            setChoiceText(bookDateChoice, formatConfigNames(grabSetting.dayList));
                        }
                    });
                }
                break;
            case R.id.book_time_layout:
                if(grabSetting == null || grabSetting.hourConfig == null)
                    break;

                // The range dialog starts from the current hour range and bounds. Its left and
                // right values are copied back only on confirm.
                final DoubleSeekBarBean seekBar = new DoubleSeekBarBean();
                seekBar.min = grabSetting.hourConfig.min;
                seekBar.max = grabSetting.hourConfig.max;
                seekBar.left = grabSetting.hourConfig.start;
                seekBar.right = grabSetting.hourConfig.end;
                seekBar.cells = 1;
                seekBar.reserve = 1;

                DialogUtils.showDoubleSeekbarDialog(this, R.string.multi_booktime_hour_choice, seekBar, new ConfirmCallback() {
                    @Override
                    public void callback(boolean isOk) {
                        if(!isOk) return;

                        grabSetting.hourConfig.start = seekBar.left;
                        grabSetting.hourConfig.end = seekBar.right;
                        setChoiceText(bookTimeChoice, formatHourRange(grabSetting.hourConfig));
                    }
                });

                break;
            case R.id.price_layout :
                if(grabSetting == null || grabSetting.minPrice == null || grabSetting.minPrice.size() <= 0)
                    break;

                // Each option is labelled with the "大于" prefix followed by the option name.
                final String [] configNames = new String[grabSetting.minPrice.size()];
                for(int i = 0; i < grabSetting.minPrice.size(); i++){
                    configNames[i] = "大于 "+ grabSetting.minPrice.get(i).name;
                }

                DialogUtils.showSingleSelectDialog(this, R.string.price_choice, configNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Makes the choice exclusive: only the tapped index is checked and every
                        // other entry is cleared. It applies at once, with no confirm step.
                        for(int i = 0; i < grabSetting.minPrice.size(); i++){
                            if(i != which){
                                grabSetting.minPrice.get(i).isChecked = false;
                            } else {
                                grabSetting.minPrice.get(i).isChecked = true;
                            }
                        }

                        setChoiceText(priceChoice, formatMinPrice(grabSetting.minPrice));
                    }
                });

                break;
            case R.id.auto_cancel_switch_btn:
                // The auto-cancel switch flips with no confirmation and mirrors its state into
                // autoCancel as 1 or 0.
                autoCancelSwitchBtn.setSelected(!autoCancelSwitchBtn.isSelected());
                grabSetting.autoCancel = autoCancelSwitchBtn.isSelected() ? 1 : 0;
                break;
        }
    }

    /**
     * Joins the names of at most the first three checked entries. For example, with A, B, C and D
     * checked it returns "A,B,C". When the list is null or empty, or nothing is checked, it
     * returns the without_limit string.
     */
    private String formatConfigNames(List<GrabSettingResult.ConfigBean> configs){
        String configNames = "";

        int configCount = 0;
        if(configs != null && configs.size() > 0){
            for(GrabSettingResult.ConfigBean config : configs){
                if(config.isChecked && configCount < 3){
                    configCount++;
                    configNames += config.name + ",";
                }
            }
        }

        if(configCount == 0){
            configNames = getString(R.string.without_limit);
        }

        return configNames.endsWith(",") ? configNames.substring(0, configNames.length()-1) : configNames;
    }

    private String formatHourRange(GrabSettingResult.HourConfig hourConfig) {
        return hourConfig != null ? hourConfig.start + " - " + hourConfig.end : "";
    }


    /**
     * Returns "大于" plus the name of the first checked option. If none is checked, it marks the
     * first option as checked, which changes the list so that upload sends it too. A null or empty
     * list gives "".
     */
    private String formatMinPrice(List<GrabSettingResult.ConfigBean> minPriceList){

        if(minPriceList != null && minPriceList.size() > 0){
            String selectedItem = "";

            boolean hasSelected = false;
            for(GrabSettingResult.ConfigBean config : minPriceList){
                if(config.isChecked){
                    hasSelected = true;
                    selectedItem = "大于" + config.name;
                    break;
                }
            }

            // nothing checked: fall back to the first price option
            if(!hasSelected){
                minPriceList.get(0).isChecked = true;
                selectedItem = "大于" + minPriceList.get(0).name;
            }

            return selectedItem;

        } else {
            return "";
        }
    }

}
