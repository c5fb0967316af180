/*
 * Runs a device self-check page that tests, in a fixed order, network, push, pull and location,
 * shows a result row for each, and uploads what it gathered. The four rows slide in one after
 * another, and the last animation's end starts the check chain. checkNetwork calls checkPush,
 * which calls checkPull, which calls checkLocation; only the location result arrives later,
 * through an AMap callback. Each check first saves a JSON snapshot in a field. Battery data comes
 * from a receiver and the installed-app list from a background thread. Back press sends both
 * uploads, and the page finishes when the self-check response comes back.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.igexin.sdk.PushManager;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.send.CollectionParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.LocationLogService;
import com.preference.driver.service.PullService;
import driver.app.common.PushManager2;
import app.common.JsonUtil;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自检页面<br>
 * 包括网络自检，推送服务，拉取服务，定位服务
 */

public class AutoCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Network row: container that slides in, spinner shown while pending, result text, and a tip
     * line that is shown only when there is advice. The other three rows use the same four-view
     * layout.
     */
    @ViewInject(R.id.network_service_layout)
    private RelativeLayout networkServiceLayout;
    @ViewInject(R.id.net_progressbar)
    private ProgressBar netProgressBar;
    @ViewInject(R.id.network_service_textview)
    private TextView networkServiceTextView;
    @ViewInject(R.id.net_tips)
    private TextView netTips;

    /**
     * Push row views, with the same container, spinner, result and tip roles as the network row.
     */
    @ViewInject(R.id.push_service_layout)
    private RelativeLayout pushServiceLayout;
    @ViewInject(R.id.push_progressbar)
    private ProgressBar pushProgressBar;
    @ViewInject(R.id.push_service_textview)
    private TextView pushServiceTextView;
    @ViewInject(R.id.push_tips)
    private TextView pushTips;

    /**
     * Pull row views, with the same roles; filled in by checkPull.
     */
    @ViewInject(R.id.pull_service_layout)
    private RelativeLayout pullServiceLayout;
    @ViewInject(R.id.pull_progressbar)
    private ProgressBar pullProgressBar;
    @ViewInject(R.id.pull_textview)
    private TextView pullTextView;
    @ViewInject(R.id.pull_tips)
    private TextView pullTips;

    /**
     * Location row views, with the same roles; filled in by checkLocation or later by the AMap
     * callback in requestLocation.
     */
    @ViewInject(R.id.location_service_layout)
    private RelativeLayout locationServiceLayout;
    @ViewInject(R.id.location_progressbar)
    private ProgressBar locationProgressBar;
    @ViewInject(R.id.location_service_textview)
    private TextView locationServiceTextView;
    @ViewInject(R.id.location_tips)
    private TextView locationTips;

    @ViewInject(R.id.refresh_btn)
    private Button refreshButton;

    /**
     * Holds at most one AMap client at a time; startAmapLocation destroys the old one before
     * replacing it, and onDestroy releases it.
     */
    AMapLocationClient locationClient;

    /**
     * Latest battery snapshot from batteryReceiver; it is replaced on every battery broadcast and
     * is null until the first one arrives.
     */
    private JSONObject batteryInfo;

    /**
     * Per-check snapshots sent by sendSelfCheckResult; each stays null until the chain reaches its
     * step, and restartCheck's new run overwrites them.
     */
    private JSONObject networkInfo;
    private JSONObject pushServiceInfo;
    private JSONObject pullServiceInfo;
    private JSONObject locationServiceInfo;
    /**
     * Result of the last AMap request; set only in the location callback, so a run that stops in
     * an earlier location branch keeps the previous value or null.
     */
    private JSONObject amapInfo;
    /**
     * Written by the thread started in loadAppList and read on the main thread in sendMobileInfo;
     * it may still be null when the user leaves.
     */
    private ArrayList<String> appList;

    /**
     * Launcher; a null caller is ignored, so nothing is started.
     */
    public static void show(Activity from) {
        if (from != null) {
            from.startActivity(new Intent(from, AutoCheckActivity.class));
        }
    }

    /**
     * Setup order: top bar, the refresh listener plus the first slide-in (which starts the whole
     * check chain), the battery receiver, then the app-list load in the background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auto_check);

        initTopbar();
        initListeners();
        registerBatteryReceiver();
        loadAppList();
    }


    /**
     * The refresh button goes through SafeClickListener to this activity's onClick. Sliding in the
     * network row here is what starts the first self-check.
     */
    private void initListeners() {
        refreshButton.setOnClickListener(new SafeClickListener(this));

        slideInView(networkServiceLayout);
    }

    /**
     * Runs when a row's slide-in ends and decides the next step from that row's id: network shows
     * push, push shows pull, pull shows location, and the location row's end calls checkNetwork.
     * All four rows are therefore visible before any check runs.
     */
    private void handleServiceLayoutClick(View v) {
        switch (v.getId()) {
            case R.id.network_service_layout:
                slideInView(pushServiceLayout);
                break;
            case R.id.push_service_layout:
                slideInView(pullServiceLayout);
                break;
            case R.id.pull_service_layout:
                slideInView(locationServiceLayout);
                break;
            case R.id.location_service_layout:
                checkNetwork();
                break;
            default:
                break;
        }
    }

    /**
     * Makes the view visible and animates it in; the follow-up step waits for onAnimationEnd, so
     * the rows appear one after another instead of all at once.
     */
    private void slideInView(final View v) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);      //开始动画
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束时，真正执行操作
                handleServiceLayoutClick(v);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Visibility is set before the animation starts, because rows hidden by restartCheck would
        // otherwise play the animation while still GONE.
        v.setVisibility(View.VISIBLE);
        v.startAnimation(animation);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back press only sends the two uploads. The page closes in onHttpResult when the self-check
     * response arrives with a non-null result.
     */
    @Override
    public void onBackPressed() {
        //发送存储结果
        sendSelfCheckResult();

        sendMobileInfo();
    }

    /**
     * Releases the battery receiver registered in onCreate and the AMap client so neither outlives
     * the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }

        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * The top-bar back icon calls onBackPressed, so it takes the same upload-then-finish path as
     * the hardware back key.
     */
    private void initTopbar() {
        setTitle("状态检测");
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    //----------------------------------定位--------------------------------------


    private void checkLocation() {
        // The status snapshot is taken before any recovery call below, so the upload records the
        // state as it was found rather than after a restart.
        collectLocationStatus();

        // Branches are checked in order, and only the first failure is shown: location switch off,
        // then mock location on, then the location logging service not running. Only a fully
        // healthy state reaches the real AMap request.
        if (!isGpsOpen()) {
            //定位权限未开启
            locationProgressBar.setVisibility(View.GONE);

            locationServiceTextView.setVisibility(View.VISIBLE);
            locationServiceTextView.setTextColor(ContextCompat.getColor(this, R.color.red_light));
            locationServiceTextView.setText("异常");
            locationTips.setVisibility(View.VISIBLE);
            locationTips.setText("定位权限未开启,请在系统设置中检查是否开启定位权限");
        } else if (SystemUtils.checkFakeGPSOpen(this)) {
            //检查是否开启模拟定位
            locationProgressBar.setVisibility(View.GONE);

            locationServiceTextView.setVisibility(View.VISIBLE);
            locationServiceTextView.setTextColor(ContextCompat.getColor(this, R.color.red_light));
            locationServiceTextView.setText("模拟定位已开启");
            locationTips.setVisibility(View.VISIBLE);
            locationTips.setText("您的模拟定位是开启状态,请关闭");
        } else if (!isLocationServiceRunning()) {
            //检查定位服务是否启动
            locationProgressBar.setVisibility(View.GONE);

            locationServiceTextView.setVisibility(View.VISIBLE);
            locationServiceTextView.setTextColor(ContextCompat.getColor(this, R.color.black_999));
            locationServiceTextView.setText("恢复中...");
            locationTips.setVisibility(View.VISIBLE);

            // Asks the location logging service to restart, tagged with this page's name. The row
            // stays at the recovering text and requestLocation is not called in this run.
            refreshLocationService();
            locationTips.setText("定位服务异常,正在尝试进行恢复");
        } else {
            // The row is updated later, when AMap calls back; until then the location spinner
            // keeps showing.
            requestLocation();
        }
    }

    /**
     * Records the three inputs that checkLocation branches on, each read fresh, as the location
     * entry for the upload.
     */
    private void collectLocationStatus() {
        JSONObject locationStatus = new JSONObject();
        locationStatus.put("permission", isGpsOpen());
        locationStatus.put("fakeGPS", SystemUtils.checkFakeGPSOpen(this));
        locationStatus.put("serviceExist", isLocationServiceRunning());

        locationServiceInfo = locationStatus;
    }

    /**
     * Scans the running services for the location logging service by its fully qualified class
     * name. An empty or null list counts as not running. On recent platform versions this call
     * reports only the app's own services, which is all this check looks for.
     */
    private boolean isLocationServiceRunning() {
        ActivityManager myManager = (ActivityManager) DriverApplication.getContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        if (runningService == null || runningService.size() == 0) {
            return false;
        }

        // Must match the service's fully qualified class name exactly; a rename or package move
        // would make this check always report not running.
        String className = "com.preference.driver.service.LocationLogService";

        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }

        return false;
    }

    private void refreshLocationService() {
        LocationLogService.refresh("AutoCheckActivity");
    }

    private boolean isGpsOpen() {
        return SystemUtils.isGPSOpen(this);
    }


    /**
     * Starts a single AMap fix and renders the location row from its callback. The raw result is
     * recorded first so the upload has it whatever branch the UI takes.
     */
    private void requestLocation() {
        startAmapLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {

                recordLocationInfo(location);

                locationProgressBar.setVisibility(View.GONE);
                locationServiceTextView.setVisibility(View.VISIBLE);
                // A fix counts as a success only with error code 0 and a non-zero location type;
                // it is then shown as normal only if LocationUtil accepts that type. Otherwise
                // AMap's own error text is shown as the tip.
                if (location != null && location.getErrorCode() == 0 && location.getLocationType() != 0) {
                    //请求成功
                    if (LocationUtil.isAMapValidResultCode(location.getLocationType())) {
                        //返回有效结果
                        locationServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
                        locationServiceTextView.setText("正常");
                        locationTips.setVisibility(View.GONE);
                    } else {
                        locationServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.red_light));
                        locationServiceTextView.setText("异常");
                        locationTips.setVisibility(View.VISIBLE);
                        locationTips.setText(location.getErrorInfo());
                    }
                } else {
                    locationServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.red_light));
                    locationServiceTextView.setText("异常");

                    // A null location has no error text of its own, so a fixed message asking for
                    // a phone restart is shown instead.
                    String errorInfo = location != null ? location.getErrorInfo() : "未知错误，请尝试重新启动手机已便于初始化激活定位服务";

                    locationTips.setVisibility(View.VISIBLE);
                    locationTips.setText(errorInfo);
                }
            }
        });
    }

    /**
     * Stores error code, location type and error text, or only a fixed error text when the
     * location is null, as the amap entry of the upload.
     */
    private void recordLocationInfo(AMapLocation location) {
        JSONObject info = new JSONObject();

        if (location != null) {
            info.put("errorCode", location.getErrorCode());
            info.put("locationType", location.getLocationType());
            info.put("errorInfo", location.getErrorInfo());
        } else {
            info.put("errorInfo", "未知错误");
        }

        amapInfo = info;
    }

    /**
     * Builds a fresh client for every check; destroying the previous one first means pressing
     * refresh many times leaves only one client alive.
     */
    private void startAmapLocation(AMapLocationListener listener) {
        final AMapLocationClientOption mOption = new AMapLocationClientOption();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(listener);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode with the cache turned off, so the listener gets one new fix instead of a
        // cached position.
        mOption.setOnceLocation(true);
        mOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(mOption);
        locationClient.startLocation();
    }

    //----------------------------------网络--------------------------------------

    private void checkNetwork() {
        // SystemUtils.getAPNType returns a code that the cases below read as 0 no network, 1
        // Wi-Fi, 2 to 4 the mobile generation. 2G and no network show the same poor-network tip.
        int apnType = SystemUtils.getAPNType(this);

        netProgressBar.setVisibility(View.GONE);
        networkServiceTextView.setVisibility(View.VISIBLE);
        // A code with no matching case only hides the spinner and shows whatever text the result
        // view already had.
        switch (apnType) {
            case 0:
                //网络异常
                networkServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.red_light));
                networkServiceTextView.setText("异常");
                netTips.setVisibility(View.VISIBLE);
                netTips.setText("当前网络不佳，请检查当前网络状态或稍后再试");
                break;
            case 2:
                //2g网络
                networkServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
                networkServiceTextView.setText("2G网络");
                netTips.setVisibility(View.VISIBLE);
                netTips.setText("当前网络不佳，请检查当前网络状态或稍后再试");
                break;
            case 3:
                //3g网络
                networkServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
                networkServiceTextView.setText("3G网络");
                netTips.setVisibility(View.GONE);
                break;
            case 4:
                //4g网络
                networkServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
                networkServiceTextView.setText("4G网络");
                netTips.setVisibility(View.GONE);
                break;
            case 1:
                //Wifi格式
                networkServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
                networkServiceTextView.setText("WIFI");
                netTips.setVisibility(View.GONE);
                break;
        }

        // getAPNType is read a second time for the snapshot, so the uploaded value could differ
        // from the displayed one if the network changed in between.
        collectNetworkInfo();

        // Calls the next check directly, so network, push and pull all run on this main-thread
        // pass without waiting on each other.
        checkPush();
    }

    private void collectNetworkInfo() {
        JSONObject info = new JSONObject();
        info.put("apnType", SystemUtils.getAPNType(this));
        info.put("subType", SystemUtils.getSubType(this));
        networkInfo = info;
    }


    //----------------------------------推送服务--------------------------------------

    private void checkPush() {
        // The snapshot is taken before any recovery call, so a missing token or a stopped service
        // is recorded as found.
        collectPushInfo();

        // Order of tests: a missing token first, then the push service process, then the SDK's
        // push-enabled flag. The first two both re-initialise the push SDK; a push that is merely
        // turned off only turns it back on.
        if (!isPushTokenExist()) {
            //没有token,尝试请求token
            pushProgressBar.setVisibility(View.GONE);
            pushServiceTextView.setVisibility(View.VISIBLE);
            pushServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
            pushServiceTextView.setText("恢复中");
            initGetuiPush2();
            pushTips.setVisibility(View.VISIBLE);
            pushTips.setText("正在尝试进行恢复...");
        } else if (!isPushServiceRunning()) {
            //服务没有活着,重启
            pushProgressBar.setVisibility(View.GONE);
            pushServiceTextView.setVisibility(View.VISIBLE);
            pushServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
            pushServiceTextView.setText("恢复中");
            initGetuiPush2();
            pushTips.setVisibility(View.VISIBLE);
            pushTips.setText("正在尝试进行恢复...");
        } else if (PushManager.getInstance().isPushTurnedOn(this)) {
            //推送正常
            pushProgressBar.setVisibility(View.GONE);
            pushServiceTextView.setVisibility(View.VISIBLE);
            pushServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
            pushServiceTextView.setText("正常");
            pushTips.setVisibility(View.GONE);
        } else {
            //推送开启状态不正常，尝试开启推送
            pushProgressBar.setVisibility(View.GONE);
            pushServiceTextView.setVisibility(View.VISIBLE);
            pushServiceTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
            pushServiceTextView.setText("恢复中");
            turnOnPush2();
            pushTips.setVisibility(View.VISIBLE);
            pushTips.setText("正在尝试进行恢复...");
        }

        //继续检查拉取服务
        checkPull();
    }

    private void collectPushInfo() {
        JSONObject info = new JSONObject();
        info.put("tokenExist", isPushTokenExist());
        info.put("serviceExist", isPushServiceRunning());
        info.put("pushTurnedOn", PushManager.getInstance().isPushTurnedOn(this));
        pushServiceInfo = info;
    }

    /**
     * Same running-service scan as the location check, but matching the push service class name.
     */
    private boolean isPushServiceRunning() {
        ActivityManager myManager = (ActivityManager) DriverApplication.getContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        if (runningService == null || runningService.size() == 0) {
            return false;
        }

        String className = "com.preference.driver.service.push.PushService";

        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A missing stored push id or an empty one both count as no token.
     */
    private boolean isPushTokenExist() {
        String gid = LocalSettings.getSettingString(this,
                LocalSettings.Field.GEXIN_GID,
                "");

        return !TextUtils.isEmpty(gid);
    }


    /**
     * Re-initialises the push SDK through PushManager2; this is the recovery step for both a
     * missing token and a stopped service.
     */
    private void initGetuiPush2() {
        PushManager2.getInstance().initGetuiPush();
    }

    private void turnOnPush2() {
        PushManager.getInstance().turnOnPush(this);
    }

    //----------------------------------拉取服务--------------------------------------

    private void checkPull() {
        collectPullInfo();

        // A pull interval of zero or less is reported as normal without checking the service at
        // all; only a positive interval requires PullService to be running.
        if (DriverPrefs.getPullIntervalTime() <= 0) {
            //拉取间隔小于等于0,是正常情况
            pullProgressBar.setVisibility(View.GONE);
            pullTextView.setVisibility(View.VISIBLE);
            pullTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
            pullTextView.setText("正常");
            pullTips.setVisibility(View.GONE);
        } else if (!isPullServiceRunning()) {
            //拉取服务没有运行,启动
            pullProgressBar.setVisibility(View.GONE);
            pullTextView.setVisibility(View.VISIBLE);
            pullTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
            pullTextView.setText("恢复中");

            // Starts the pull service at once, tagged with this page's name. The tip says recovery
            // can take a few minutes, so this run does not re-check it.
            startPullService();

            pullTips.setVisibility(View.VISIBLE);
            pullTips.setText("恢复该服务会稍有延迟，请5分钟后再试");
        } else {
            //拉取服务正常运行
            pullProgressBar.setVisibility(View.GONE);
            pullTextView.setVisibility(View.VISIBLE);
            pullTextView.setTextColor(ContextCompat.getColor(AutoCheckActivity.this, R.color.black_999));
            pullTextView.setText("正常");
            pullTips.setVisibility(View.GONE);
        }

        //继续检查定位
        checkLocation();
    }

    /**
     * Records the interval and whether the service was running before any restart, as the pull
     * entry of the upload.
     */
    private void collectPullInfo() {
        JSONObject info = new JSONObject();
        info.put("pullInterval", DriverPrefs.getPullIntervalTime());
        info.put("serviceExist", isPullServiceRunning());
        this.pullServiceInfo = info;
    }

    private void startPullService() {
        PullService.startPullServiceNow(this, "AutoCheckActivity");
    }

    /**
     * Same running-service scan as the other checks, matching the PullService class name.
     */
    private boolean isPullServiceRunning() {
        ActivityManager myManager = (ActivityManager) DriverApplication.getContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        if (runningService == null || runningService.size() == 0) {
            return false;
        }

        String className = "com.preference.driver.service.PullService";

        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }

        return false;
    }


    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is delivered
     * right after registering; later broadcasts keep batteryInfo up to date.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Every extra defaults to 0, or false for present, when absent. Values with no case
            // below, such as other plug types, become an empty string in the snapshot.
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // 记录电池的充电状态
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // 记录电池的健康情况
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                // 用来表以是否存在电池，true为存在
                boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT,
                        false);
                // 记录当前电池的剩余电量
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // 记录电池最大值
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                // 记录手机上小图标的Id
                int icon = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                // 记录当前的充电模式
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // 记录当前使用的电池电压
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                // 记录当前电池的温度
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
                        0);
                // 使用电池的工艺
                String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

                // Maps the platform status constants to short English words; for example
                // BATTERY_STATUS_CHARGING becomes "charging".
                String statusText = "";
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        statusText = "unknown";
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        statusText = "discharging";
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        statusText = "charging";
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        statusText = "not charging";
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        statusText = "full";
                        break;
                }

                String healthText = "";
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        healthText = "unknown";
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthText = "good";
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthText = "dead";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthText = "voltage";
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        healthText = "unspecified failure";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthText = "overheat";
                        break;
                }


                // Only AC and USB power are named; any other plugged value, including 0 for on
                // battery, is sent as an empty string.
                String plugText = "";
                switch (plugged) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        plugText = "plugged ac";
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        plugText = "plugged usb";
                        break;
                }

                // All numbers are stored as strings; level and scale are sent raw, so a level of
                // 50 with a scale of 100 means half charge.
                JSONObject batterInfo = new JSONObject();
                batterInfo.put("status", statusText);
                batterInfo.put("health", healthText);
                batterInfo.put("present", String.valueOf(present));
                batterInfo.put("level", String.valueOf(level));
                batterInfo.put("scale", String.valueOf(scale));
                batterInfo.put("icon_small", String.valueOf(icon));
                batterInfo.put("plugged", plugText);
                batterInfo.put("voltage", String.valueOf(voltage));
                batterInfo.put("temperature", String.valueOf(temperature));
                batterInfo.put("technology", technology);
                batteryInfo = batterInfo;
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the page.
     */
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);
    }

    /**
     * Reads the installed-app list off the main thread; the result is only assigned to the field,
     * and nothing waits for the thread.
     */
    private void loadAppList() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                appList = SystemUtils.appList(AutoCheckActivity.this);
            }
        }.start();
    }

    /**
     * Uploads the device info from SystemUtils, adding the app list only if the background load
     * has finished with a non-empty list, plus the battery snapshot, which may be null.
     */
    private void sendMobileInfo() {
        JSONObject collectionJSONObject = SystemUtils.collectMobileInfo(this);

        if (appList != null && !appList.isEmpty()) {
            collectionJSONObject.put("appList", JsonUtil.toJson(appList));
        }

        collectionJSONObject.put("battery", batteryInfo);

        CollectionParam collectionParam = new CollectionParam();
        collectionParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        collectionParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        collectionParam.collection = collectionJSONObject.toString();
        // Passes this activity as the callback, so its response also reaches onHttpResult, which
        // ignores every service but the self-check.
        RequestSender.getInstance(this).startRequest(collectionParam, ServiceMap.MOBILE_INFO_COLLECT, 1, this);
    }

    //发送自检结果
    private void sendSelfCheckResult() {
        // Puts the five snapshots under fixed keys; any check that has not run yet, such as amap
        // while the fix is pending, contributes a null entry.
        JSONObject collection = new JSONObject();
        collection.put("network", networkInfo);
        collection.put("pushService", pushServiceInfo);
        collection.put("pullService", pullServiceInfo);
        collection.put("locationService", locationServiceInfo);
        collection.put("amap", amapInfo);
        CollectionParam collectionParam = new CollectionParam();
        collectionParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        collectionParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        collectionParam.collection = collection.toString();

        // The response to this request is the one that makes onHttpResult finish the page.
        RequestSender.getInstance(this).startRequest(collectionParam, ServiceMap.SELF_CHECK, 1, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                //进行重新自检
                restartCheck();
                break;
        }
    }

    /**
     * 重新进行自检
     */
    private void restartCheck() {
        //重置，Gone掉所有布局
        networkServiceLayout.setVisibility(View.GONE);
        // Each row is reset to spinner-only with its container hidden, so the slide-in below can
        // replay the whole chain from the start.
        netProgressBar.setVisibility(View.VISIBLE);
        networkServiceTextView.setVisibility(View.GONE);
        netTips.setVisibility(View.GONE);

        pushServiceLayout.setVisibility(View.GONE);
        pushProgressBar.setVisibility(View.VISIBLE);
        pushServiceTextView.setVisibility(View.GONE);
        pushTips.setVisibility(View.GONE);

        pullServiceLayout.setVisibility(View.GONE);
        pullProgressBar.setVisibility(View.VISIBLE);
        pullTextView.setVisibility(View.GONE);
        pullTips.setVisibility(View.GONE);

        locationServiceLayout.setVisibility(View.GONE);
        locationProgressBar.setVisibility(View.VISIBLE);
        locationServiceTextView.setVisibility(View.GONE);
        locationTips.setVisibility(View.GONE);

        // Sliding in the network row again restarts the same sequence of animations and then all
        // four checks.
        slideInView(networkServiceLayout);
    }

    /**
     * Closes the page only for a self-check response with a non-null result; the device-info
     * response and failed tasks leave it open.
     */
    @Override
    public void onHttpResult(NetworkTask taskInfo) {
        super.onHttpResult(taskInfo);

        if (taskInfo == null || taskInfo.result == null) return;
        if (taskInfo.serviceMap.getAPIName().equals(ServiceMap.SELF_CHECK.getAPIName())) {
            finish();
        }
    }
}
