/*
 * Lets a driver view and change order-taking settings, split over two tabs: matched orders and
 * paired orders. onCreate sets up the title bar and the radio tabs, then queries the current
 * settings. Only when that reply arrives are the pager, both fragments and the save button set up
 * and filled. The radio group and the pager keep each other in step through onCheckedChanged and
 * onPageSelected. Save gathers values from both fragments and sends them only if they differ from
 * the last known settings. On success it updates that stored copy, then either closes the screen
 * or shows a confirm dialog.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.OrderSettingResult;
import com.preference.driver.data.send.OrderSettingParam;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.fragment.MatchOrderSettingsFragment;
import com.preference.driver.ui.activity.fragment.PairOrderSettingsFragment;
import com.preference.driver.ui.view.BadgeRadioButton;
import com.preference.driver.ui.view.TabIndicator;

public class OrderSettingsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener
{

    /**
     * Minutes passed as text into both lines of the success dialog's body.
     */
    public static final int RELATED_INTERVAL_MINUTES = 15;
    /**
     * Does nothing when given a null activity.
     */
    public static void show(Activity mContext) {
        if (mContext != null) {
            Intent mainIntent = new Intent(mContext, OrderSettingsActivity.class);
            mContext.startActivity(mainIntent);
        }
    }

    @ViewInject(R.id.settings_radio_group) private RadioGroup settingsRadioGroup;
    @ViewInject(R.id.order_settings_tab_indicator) private TabIndicator tabIndicator;
    /**
     * Two tab buttons: index 0 is the match settings and index 1 is the pair settings, matching
     * the pager positions.
     */
    private BadgeRadioButton[] radioButtons;
    @ViewInject(R.id.pager)                private ViewPager pager;
    @ViewInject(R.id.save_btn) private Button saveButton;
    /**
     * Set by initViewPager and by the adapter's getItem. It stays null until the query reply
     * arrives, so collectChangedSettings must not run before then.
     */
    private MatchOrderSettingsFragment matchFragment;
    private PairOrderSettingsFragment pairFragment;
    /**
     * Last settings known from the server. It is filled from the query reply, overwritten after
     * each successful update, and used as the baseline for spotting changes.
     */
    private OrderSettingResult.OrderSetting.SettingInfo settingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_settings);
        initTitleBar();
        initRadioButtons();
        // The pager is not built here; it waits for the query result in onHttpResult.
        requestOrderSettings();
    }

    private void initTitleBar()
    {
        setTitle(getString(R.string.order_take_setting));
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        }));
    }

    private void initRadioButtons()
    {
        radioButtons = new BadgeRadioButton[2];
        radioButtons[0] = (BadgeRadioButton)findViewById(R.id.match_order_settings_radio);
        radioButtons[1] = (BadgeRadioButton)findViewById(R.id.pair_order_settings_radio);
        tabIndicator.setTotalItems(2);
        settingsRadioGroup.setOnCheckedChangeListener(this);
        // Checking the first button when none is checked fires onCheckedChanged, which moves the
        // indicator to tab 0.
        if (settingsRadioGroup.getCheckedRadioButtonId() == -1) {
            settingsRadioGroup.check(R.id.match_order_settings_radio);
        }
    }

    /**
     * Builds the two-page pager from the query reply. It must run before the fragments receive
     * setOrderSetting, since it is what assigns the fragment fields.
     */
    private void initViewPager() {
        OrderSettingsPagerAdapter pagerAdapter = new OrderSettingsPagerAdapter(getSupportFragmentManager());
        // A limit of 2 keeps both pages alive, so either fragment can be read while saving even
        // when the other tab is showing.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        // The pager adds its pages only at its next layout, and a restored screen gets its pages
        // back without getItem; both fragments are taken from the adapter here, so they exist now.
        pagerAdapter.startUpdate(pager);
        matchFragment = (MatchOrderSettingsFragment) pagerAdapter.instantiateItem(pager, 0);
        pairFragment = (PairOrderSettingsFragment) pagerAdapter.instantiateItem(pager, 1);
        // finishUpdate commits the fragment transaction that the instantiateItem calls queued.
        pagerAdapter.finishUpdate(pager);
        pager.addOnPageChangeListener(this);
        // The save button appears only once settings are loaded, so a save never runs without both
        // fragments.
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new SafeClickListener(this));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the radio tabs in step when the user swipes the pager.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                settingsRadioGroup.check(R.id.match_order_settings_radio);
                break;
            case 1:
                settingsRadioGroup.check(R.id.pair_order_settings_radio);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                updateOrderSettings();
                break;
            default:
                break;
        }
    }

    private void requestOrderSettings() {
        OrderSettingParam param = new OrderSettingParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        RequestSender.getInstance(this).startRequest(param, ServiceMap.QUERY_TAKEN_ORDER_SETTING, 10, this);
    }

    /**
     * When collectChangedSettings returns null, it shows a "not changed" toast and sends nothing.
     * Otherwise the reply comes back through onHttpResult.
     */
    public void updateOrderSettings() {
        OrderSettingParam param = collectChangedSettings();
        if (param == null) {
            ToastUtil2.show(this, R.string.order_setting_not_change);
        } else {
            RequestSender.getInstance(this).startRequest(param, ServiceMap.UPDATE_ORDER_TAKEN_SETTING, 10, this);
        }
    }

    /**
     * Builds an update param holding all five settings, or returns null when nothing changed. It
     * also counts as changed any case where the baseline is absent or any of its five fields is
     * null. Example: with a baseline pairTaken of 0 and the pair tab now giving 1, a full param is
     * returned; when every field matches, null is returned.
     */
    private OrderSettingParam collectChangedSettings() {
        OrderSettingParam change = null;
        OrderSettingParam matchOrderParam = matchFragment.getOrderSettings();
        OrderSettingParam pairOrderParam = pairFragment.getOrderSettings();
        if (settingInfo == null || settingInfo.pickupRelated == null || settingInfo.sendRelated == null ||
                settingInfo.relatedInterval == null || settingInfo.pairTaken == null || settingInfo.pairInterval == null ||
                matchOrderParam.pickupRelated != settingInfo.pickupRelated || matchOrderParam.sendRelated != settingInfo.sendRelated ||
                matchOrderParam.relatedInterval != settingInfo.relatedInterval || pairOrderParam.pairTaken != settingInfo.pairTaken
                || pairOrderParam.pairInterval != settingInfo.pairInterval) {
            change = new OrderSettingParam();
            // Identity fields come from the login engine at save time, the same way as in the
            // query.
            change.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            change.driverId = DriverApplication.getLoginEngine().getDriverId();
            change.pickupRelated = matchOrderParam.pickupRelated;
            change.sendRelated = matchOrderParam.sendRelated;
            change.relatedInterval = matchOrderParam.relatedInterval;
            change.pairTaken = pairOrderParam.pairTaken;
            change.pairInterval = pairOrderParam.pairInterval;
        }
        return change;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchTab(checkedId);
    }

    /**
     * Moves both the indicator and the pager to the chosen index; any other id is ignored.
     */
    private void switchTab(int checkedId) {
        if (checkedId == R.id.match_order_settings_radio) {
            tabIndicator.setCurrentItem(0);
            pager.setCurrentItem(0);
        } else if (checkedId == R.id.pair_order_settings_radio) {
            tabIndicator.setCurrentItem(1);
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // Replies with no result are dropped without any message.
        if (task != null && task.result != null) {
            if (task.isSuccess()) {
                String APIName = task.serviceMap.getAPIName();
                // Replies are told apart by API name, since the query and the update share this
                // one callback.
                if (APIName.equals(ServiceMap.QUERY_TAKEN_ORDER_SETTING.getAPIName())) {
                    OrderSettingResult result = (OrderSettingResult)task.result;
                    if (result != null && result.data != null) {
                        // Order matters here: initViewPager assigns matchFragment and pairFragment
                        // before they receive the data.
                        initViewPager();
                        settingInfo = result.data.settingInfo;
                        matchFragment.setOrderSetting(result.data);
                        pairFragment.setOrderSetting(result.data);
                    }
                } else if (APIName.equals(ServiceMap.UPDATE_ORDER_TAKEN_SETTING.getAPIName())) {
                    // The sent param, not the reply body, is copied into the baseline. So after a
                    // successful save, the same values count as unchanged.
                    OrderSettingParam result = (OrderSettingParam)task.param;
                    if (settingInfo != null) {
                        settingInfo.pickupRelated = result.pickupRelated;
                        settingInfo.sendRelated = result.sendRelated;
                        settingInfo.relatedInterval = result.relatedInterval;
                        settingInfo.pairTaken = result.pairTaken;
                        settingInfo.pairInterval = result.pairInterval;
                    }
                    // When pickup, send and pair linking are all 0, the dialog is skipped.
                    // Otherwise the dialog closes the screen only when its callback gets true.
                    if (result.pickupRelated == 0 && result.sendRelated == 0 && result.pairTaken == 0) {
                        //不关联不显示弹窗，直接finish
                        ToastUtil2.show(this, getString(R.string.save_success));
                        finish();
                    } else {
                        DialogUtils.showOrderSettingsSuccessDialog(OrderSettingsActivity.this,
                                getString(R.string.save_success),
                                getString(R.string.order_settings_success_content1, RELATED_INTERVAL_MINUTES + ""),
                                getString(R.string.order_settings_success_content2, RELATED_INTERVAL_MINUTES + ""),
                                new ConfirmCallback() {
                                    @Override
                                    public void callback(boolean flag) {
                                        if (flag) {
                                            finish();
                                        }
                                    }
                                }
                        );
                    }
                }
            } else {
                // Only failures whose code is Integer.MIN_VALUE and that carry a description reach
                // the user, as a toast. Other failures show nothing here.
                if (task.result.bstatus.code == Integer.MIN_VALUE && !TextUtils.isEmpty(task.result.bstatus.des)) {
                    ToastUtil2.show(this, task.result.bstatus.des);
                }
            }
        }

    }

    /**
     * Supplies the two settings pages and stores what it creates in the activity's fields, so
     * getItem and the activity share one instance per page.
     */
    class OrderSettingsPagerAdapter extends FragmentPagerAdapter {

        public OrderSettingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    // Reuses an existing fragment, so a page created earlier is not replaced by a
                    // new one.
                    if (matchFragment == null) {
                        matchFragment = new MatchOrderSettingsFragment();
                    }
                    fragment = matchFragment;
                    break;
                case 1:
                    if (pairFragment == null) {
                        pairFragment = new PairOrderSettingsFragment();
                    }
                    fragment = pairFragment;
                    break;
                // Any other position returns the match page; getCount keeps other positions from
                // being requested.
                default:
                    if (pairFragment == null) {
                        matchFragment = new MatchOrderSettingsFragment();
                    }
                    fragment = matchFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
