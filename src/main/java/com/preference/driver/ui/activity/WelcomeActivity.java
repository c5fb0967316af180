/*
 * Launch screen that prepares shared services and then decides where the driver goes. onCreate
 * initializes the HTTP client factory and push, and adds a WelcomeWebFilter to the hybrid project.
 * A logged-in driver with a pending deep link is dispatched at once; one without waits on an
 * update check and a 20-second message to WelcomeHandler; a logged-out driver gets a 1.5-second
 * message instead. The q-methods implement DISchemaActFrag, and this activity is the one passed to
 * DSchemaDispatcher, so they open the screens for dispatched links.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lantalio.hy.ProjectManager;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.LatLngData;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.event.Event;
import com.preference.driver.http.HttpClientFactory;
import com.preference.driver.hy.SchemeOpener;
import com.preference.driver.service.push.PushHelper;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.NotifyHelper;
import com.preference.driver.tools.UrlUtils;
import com.preference.driver.tools.schema.DISchemaActFrag;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;
import com.preference.driver.ui.activity.informations.DriverInformationsActivity;
import com.vallalia.WebActivity;

public class WelcomeActivity extends BaseActivity implements DISchemaActFrag {


    /**
     * Receives messages 1, 2 and 3 sent below; onDestroy removes only a pending message 1 before
     * dropping the reference.
     */
    private Handler handler = new WelcomeHandler(this);

    public static void start(Activity mac) {
        mac.startActivity(new Intent(mac, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);

        HttpClientFactory.getInstance().init(mContext);
        // 初始化PUSH
        PushHelper.getInstance().initPush(true);

        ProjectManager.getInstance().getProject("mob_car_driver").addFilter(new WelcomeWebFilter(this));

        if (DriverApplication.getLoginEngine().isLoggedIn()) {
            if (hasPendingDeepLink()) {
                dispatchLaunch();
            } else {
                // Registered before checkSoftUpdate runs, so an UpdateStatusChangedEvent it posts
                // can reach onEvent, which forwards it as message 2.
                EventBus.getInstance().register(this, Event.UpdateStatusChangedEvent.class);
                checkSoftUpdate();
                // 20000 ms, so the handler gets message 3 after 20 seconds even if no update event
                // arrives.
                handler.sendEmptyMessageDelayed(3, 20000L);
            }
        } else {
            // A logged-out driver sees the welcome layout for 1500 ms before the handler receives
            // message 1.
            handler.sendEmptyMessageDelayed(1, 1500L);
        }
    }

    // 程序启动选择跳转哪个页面
    final synchronized void dispatchLaunch() {
        // synchronized plus the isFinishing check make a repeated call after finish() a no-op, so
        // only one target screen is launched.
        if (!isFinishing()) {
            // Main tab already on the stack with a URI: the URI goes to DSchemaDispatcher with
            // this activity as its handler. A URI but no main tab: the main tab is launched with
            // it. Otherwise the main tab launches plain.
            if (hasPendingDeepLink()) {
                new DSchemaDispatcher(this).dispatchRequest(getIntent().getData());
            } else if (getIntent() != null && getIntent().getData() != null) {
                MainTabActivity.launchWithUri(this, getIntent().getData());
            } else {
                MainTabActivity.launch(this);
            }
            finish();
        }
    }

    private boolean hasPendingDeepLink() {
        // True only when a main tab instance exists in ActivityStack and the launching intent
        // carries a data URI.
        return ActivityStack.getInstance().getMainTab() != null && getIntent() != null && getIntent().getData() != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Runs on every path, including those that never registered.
        EventBus.getInstance().unregister(this, Event.UpdateStatusChangedEvent.class);
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        super.onDestroy();
    }

    public void onEvent(Event.UpdateStatusChangedEvent event) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void qStartTab(int index, Bundle mBundle) {
        // index and mBundle are ignored; the main tab is launched with this activity's intent URI.
        MainTabActivity.launchWithUri(this, getIntent().getData());
    }


    @Override
    public void qStartDriverHome(String params) {
        // Empty or null params open the native driver home; anything else goes to openWebView as
        // given.
        if (TextUtils.isEmpty(params)) {
            DriverHomeActivity.start(this);
        } else {
            openWebView(params);
        }
    }

    @Override
    public void qOpenWebView(String url) {

    }

    @Override
    public void qOpenWebView(String param, String title, int openType, boolean isNative) {
        // openType 0 hides the manage, home and favorite controls, 1 shows all three, and any
        // other value leaves them unset. isNative adds the title under query with open_type_key 1;
        // otherwise only the url is passed, with open_type_key 0.
        String url = UrlUtils.buildDriverUrl(param, "");
        Bundle mBundle = new Bundle();
        if (openType == 0) {
            mBundle.putBoolean("showManage", false);
            mBundle.putBoolean("showHomeIcon", false);
            mBundle.putBoolean("showFavoriteIcon", false);
        } else if (openType == 1) {
            mBundle.putBoolean("showManage", true);
            mBundle.putBoolean("showHomeIcon", true);
            mBundle.putBoolean("showFavoriteIcon", true);
        }
        if (isNative) {
            mBundle.putString("url", url);
            mBundle.putString("query", title);
            mBundle.putInt("open_type_key", 1);
        } else {
            mBundle.putString("url", url);
            mBundle.putInt("open_type_key", 0);
        }

        Intent intent = new Intent();
        intent.putExtras(mBundle);
        intent.setClass(this, WebActivity.class);
        startActivity(intent);

    }

    @Override
    public Context getContext() {
        // Returns the application context rather than this activity, so callers get a context that
        // outlives the screen.
        return getApplicationContext();
    }

    @Override
    public void qStartQchat() {
        NotifyHelper.openKefuChat(this, "MainTabActivity");
    }

    @Override
    public void qOrderSettings() {
        MatchOrderSettingsActivity.launch(this);
    }

    @Override
    public void qOrderHall() {
        OrderHallActivity.launch(this);
    }

    @Override
    public void qExam() {
        ExamContainerActivity.launch(this);
    }

    @Override
    public void qDriverAuthentication() {
        DriverInformationsActivity.start(this);
    }

    @Override
    public void qPhoneBox(String requestCode) {
        FragmentContainerActivity.start(this, requestCode);
    }

    @Override
    public void qSettings() {
        SettingsActivity.launch(this);
    }

    @Override
    public void qCarCondition(String requestCode) {
        CarConditionActivity.start(this, requestCode);
    }

    @Override
    public void qBlueStandard(String requestCode) {
        BlueStandardActivity.start(this, requestCode);
    }

    @Override
    public void qHotPoint() {
        HotPointActivity.start(this);
    }

    @Override
    public void qHybrid(String params) {
        SchemeOpener.openHybridPage(this, params);
    }

    @Override
    public void qDriverCalendar() {
        DriverCalendarActivity.start(this);
    }

    @Override
    public void qAutoTakenSettings() {
        AutoGrabSettingActivity.launch(this);
    }

    @Override
    public void qAutoCheck() {
        AutoCheckActivity.start(this);
    }

    @Override
    public void qNavigation(LatLngData data) {
        LocationUtil.startNaviActivity(this, data);
    }

    @Override
    public void qDriverCaste() {
        DriverCasteActivity.start(this);
    }


    @Override
    public void qAppeal() {
        DriverAppealActivity.start(this);
    }
}
