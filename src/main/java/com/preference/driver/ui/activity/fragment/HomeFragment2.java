/*
 * Runs the driver home screen: it fetches the home profile, red points, exam notice, blue standard
 * info, auto-take settings and boarding status, then turns each response into views, dialogs and
 * persisted settings. Requests made through RequestSender all come back to onHttpResult, which
 * picks the branch by API name; the exam and dial box requests use their own HttpClient2 callbacks
 * instead. The fields workStatus, driverProfile and updateTimeHashMap are shared across these
 * paths, and AccountSettings holds copies of the work status, unread count and profile JSON. A
 * cached profile is drawn in onActivityCreated before the fresh one arrives, and onResume starts a
 * new refresh round. Two Handlers drive timers: one advances the banner every five seconds and one
 * polls boarding status sixty seconds after each response.
 */
package com.preference.driver.ui.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import app.login.LoginManager;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.AccountSettings.AccountField;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.BlueStandardInfoResult;
import com.preference.driver.data.response.BoardingListResult;
import com.preference.driver.data.response.BoardingStatusResult;
import com.preference.driver.data.response.DriverExam;
import com.preference.driver.data.response.DriverStatusSetResult;
import com.preference.driver.data.response.GrabSettingResult;
import com.preference.driver.data.response.PhoneBoxResult;
import com.preference.driver.data.response.RedPointResult;
import com.preference.driver.data.response.TomeetResult;
import com.preference.driver.data.response.WorkProfileResult2;
import com.preference.driver.data.send.BaseFromParam;
import com.preference.driver.data.send.BoardingListParam;
import com.preference.driver.data.send.BoardingStatusParam;
import com.preference.driver.data.send.ChangeStatusParam;
import com.preference.driver.data.send.DriverStatusSetParam;
import com.preference.driver.data.send.FindProfileParam;
import com.preference.driver.data.send.RedPointParam;
import com.preference.driver.database.DbHelper;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.service.NetConnChangeReceiver;
import com.preference.driver.service.push.OrderPushQueue;
import com.preference.driver.tools.AnalyticsUtils;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.TipsHolder;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.tools.log.NetworkLogger;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.ui.activity.AccountFrozenDetailActivity;
import com.preference.driver.ui.activity.AskForLeaveListActivity;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.BlueStandardActivity;
import com.preference.driver.ui.activity.DriverHomeActivity;
import com.preference.driver.ui.activity.FragmentContainerActivity;
import com.preference.driver.ui.activity.MainTabActivity;
import com.preference.driver.ui.activity.NotificationActivity;
import com.preference.driver.ui.activity.bluestandard.BlueStandardExamContainerActivity;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;
import com.preference.driver.ui.activity.fragment.dialog.HasUnConnectUserDialog;
import com.preference.driver.ui.activity.informations.DriverInformationsActivity;
import com.preference.driver.ui.activity.line.BoardingListFragment;
import com.preference.driver.ui.adapter.PushNoticeListAdapter;
import com.preference.driver.ui.dialogs.SpringActionDialog;
import com.preference.driver.ui.view.BadgeView;
import com.preference.driver.ui.view.DialogUtil;
import com.vallalia.WebActivity;
import com.vallalia.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.preference.driver.constant.WorkStatus.WORK_STATUS_OFF;
import static com.preference.driver.constant.WorkStatus.WORK_STATUS_ON;

/**
 * 前台首页
 */
public class HomeFragment2 extends BaseFragment implements View.OnClickListener, NetConnChangeReceiver.NetStatusListener {

    /**
     * Delay in milliseconds (5000) between automatic banner page changes. restartBannerTimer also
     * waits this long before the first change and after a touch is released.
     */
    private static final int AUTO_SCROLL_INTERVAL = 1000 * 5;

    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    /**
     * Created on the first non-empty banner list in showBanners. Later lists are copied into it,
     * and onDestroy releases it.
     */
    private BannerPagerAdapter bannerAdapter;
    /**
     * Created on the first non-empty menu list in updateMenus. Red point updates look up grid
     * positions through it, so they depend on updateMenus having run first.
     */
    private MenuGridAdapter menuAdapter;

    /**
     * Draws the notice list inside noticeListLayout. It is built in initViews only when the host
     * activity is a BaseActivity, so every use checks for null.
     */
    private PushNoticeListAdapter driverNotificationView;
    /**
     * Backing list for the notice adapter. loadBoardingList clears it and refills it in place, so
     * the adapter and this field keep sharing one list object.
     */
    private ExpanArrayList<JPushInfo> pushInfoList;

    @ViewInject(R.id.auto_tips)
    private TextView autoTipsText;
    @ViewInject(R.id.scroll_view)
    private ScrollView scrollView;
    @ViewInject(R.id.head_img)
    private SimpleDraweeView headImage;
    @ViewInject(R.id.current_status)
    private TextView currentStatusText;
    @ViewInject(R.id.welcome_txt)
    private TextView welcomeText;
    @ViewInject(R.id.driver_name)
    private TextView driverNameText;
    @ViewInject(R.id.driver_status)
    private TextView driverStatusText;
    @ViewInject(R.id.status_layout)
    private LinearLayout statusLayout;
    @ViewInject(R.id.grab_order_count)
    private TextView grabOrderCountText;
    @ViewInject(R.id.complete_order_count)
    private TextView completeOrderCountText;
    @ViewInject(R.id.driver_online_time)
    private TextView onlineTimeText;
    /**
     * Shows the unread count stored under AccountField.HAS_UNREAD_MSG. setUnreadBadgeCount keeps
     * it and the tab dot in step.
     */
    @ViewInject(R.id.new_notification_count)
    private BadgeView notificationCountBadge;
    //驻场开工
    @ViewInject(R.id.worktime_online_layout)
    private LinearLayout worktimeOnlineLayout;
    @ViewInject(R.id.driver_worktime_online_time)
    private TextView worktimeOnlineTimeText;

    /**
     * A click on this button does not toggle the work status directly. onClick sends it through
     * requestDialBoxInfo, which may show a dialog instead.
     */
    @ViewInject(R.id.switch_service_btn)
    private Button switchServiceButton;

    @ViewInject(R.id.notice_textview)
    private TextView noticeText;

    /**
     * Becomes visible when onNetStatusChanged reports no network. Tapping it opens the system
     * settings screen.
     */
    @ViewInject(R.id.network_failed_root)
    private LinearLayout networkFailedLayout;

    @ViewInject(R.id.driver_gridview)
    private NoScrollGridView driverGridView;

    @ViewInject(R.id.setting_debug)
    private View debugSettingView;

    @ViewInject(R.id.banner_img_container)
    private RelativeLayout bannerContainer;
    @ViewInject(R.id.banner_pager)
    private ViewPager bannerPager;
    @ViewInject(R.id.banner_dot_container)
    private LinearLayout bannerDotContainer;
    /**
     * Indicator images in page order, parallel to the children of bannerDotContainer.
     * buildBannerDots rebuilds both together and selectBannerDot indexes into this list.
     */
    private ArrayList<ImageView> bannerDots = new ArrayList<ImageView>();


    @ViewInject(R.id.check_all_notification_layout)
    private LinearLayout checkAllNotificationLayout;
    @ViewInject(R.id.notice_list_layout)
    private View noticeListLayout;

    /**
     * In-memory copy of AccountField.WORK_STATUS. It is set from the profile, from a successful
     * status change, or back to the prior value on a failed one, and changeWorkStatus asks for the
     * opposite of it. Until something sets it, it holds Java's default 0, and that is what
     * updateTransferAlive sees when onCreate calls it.
     */
    private int workStatus;
    /**
     * Latest profile, either loaded from the cache in initViews or taken from a HOME_PROFILE
     * response. It stays null until one of those succeeds, and the red point and click paths read
     * its fields.
     */
    private WorkProfileResult2.WorkProfileInfoData driverProfile;

    /**
     * Maps a menu id to the time in milliseconds when a red point was last requested for it.
     * buildRedPointMenuIds uses it to throttle each menu by its own interval, and a
     * HomeRedProfileChangedEvent clears it to force a full request.
     */
    public HashMap<Long, Long> updateTimeHashMap = new HashMap<Long, Long>();

    /**
     * Registers the four event types that the onEvent overloads handle; onDestroy must unregister
     * the same four. The transfer keep-alive and the blue standard query start here, before any
     * view exists, and the blue standard result comes back through onHttpResult.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        EventBus.getDefault().register(this, Event.DriverProfileChangedEvent.class);
        EventBus.getDefault().register(this, Event.HasNewPushNotifyEvent.class);
        EventBus.getDefault().register(this, Event.HomeRedProfileChangedEvent.class);
        EventBus.getDefault().register(this, Event.RefreshNotificationListEvent.class);

        updateTransferAlive();
        requestBlueService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.home_fragment2, container, false);
        return rootView;
    }

    /**
     * Each resume refetches the profile, and the profile response in turn redraws menus, banners
     * and status rows and requests red points. The banner timer restarts even for a single banner.
     * In that case bannerCount is 1, so (0 + 1) % 1 keeps the pager on page 0. Auto-take settings
     * are fetched only when the cached copy has expired.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestHomeProfile();
        restartBannerTimer();
        //获取时显示新考试
        requestDriverExam();
        refreshAutoTakeSettings();
    }

    /**
     * Posted through postSilence with from set to "0", and the result goes to driverExamCallback.
     * The driver status click with drvStatus 7 calls this too.
     */
    private void requestDriverExam() {
        RequestParams param = new RequestParams();
        param.put("from", "0");
        HttpClient2.getInstance().postSilence(ServiceMap.DriverExam, param, driverExamCallback);

    }

    /**
     * A response whose data is null is passed to onHttpFail, which does nothing, so no dialog
     * appears.
     */
    HttpClient2.HttpCallback<DriverExam> driverExamCallback = new HttpClient2.HttpCallback<DriverExam>() {

        @Override
        public void onHttpStart() {
        }

        @Override
        public void onHttpFail(BaseResult result) {
        }

        @Override
        public void onHttpResult(DriverExam result) {
            if (result.data == null) {
                onHttpFail(result);
            } else {
                handleDriverExam(result.data);
            }
        }
    };

    /**
     * Can run after the fragment has detached, because the response is asynchronous, so isAdded
     * guards every use of the activity below. Status 1 shows the exam dialog. Status 2 only clears
     * the saved request-new-driver flag, and other statuses do nothing.
     */
    private void handleDriverExam(final DriverExam.Data data) {
        if (!isAdded()) {
            return;
        }
        switch (data.status) {
            case 1: {
                // For examType 3 the dialog appears at most once per day. When isAnotherDayNewExam
                // accepts the current time, that time is saved before showing. Otherwise the inner
                // break leaves the switch and skips the dialog.
                if (data.examType == 3) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (DateUtils.isAnotherDayNewExam(currentTimeMillis)) {
                        DriverPrefs.saveCurrentTimeNewExam(currentTimeMillis);
                    } else {
                        QLog.log(QLog.LogTag.exam, "当天已展示过");
                        break;
                    }
                }
                // Button 1 opens data.url in a web view only for examType 1. Button 2 opens
                // examUrl for types 2 and 3, or the blue standard exam container with argument 2
                // for type 1. A positive callback opens BlueStandardActivity with "1".
                DialogUtils.showNewDriverExamDialog(getActivity(), data, new ConfirmCallback() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        super.onClick(dialogInterface, which);
                        switch (which) {
                            case 1: {
                                if (data.examType == 1 && !TextUtils.isEmpty(data.url)) {
                                    qOpenWebView(UrlParamUtils.addDefaultParam2Url(data.url, ""));
                                }
                                break;
                            }
                            case 2: {
                                if ((data.examType == 2 || data.examType == 3)
                                        && !TextUtils.isEmpty(data.examUrl)) {
                                    // Only URLs accepted by DSchemaDispatcher are launched. The
                                    // try block keeps startActivity from crashing the screen when
                                    // no activity handles the URI.
                                    if (DSchemaDispatcher.isLegalSchema(data.examUrl)) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.examUrl));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (data.examType == 1) {
                                    BlueStandardExamContainerActivity.show(getActivity(), 2);
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void callback(boolean flag) {
                        if (flag) {
                            BlueStandardActivity.show(getActivity(), "1");
                        }
                    }
                });
                break;
            }
            case 2: {
                DriverPrefs.saveRequestNewDriver(false);
                break;
            }
        }
    }

    /**
     * Sends the login engine's phone sign and driver id with from "1". The
     * QUERY_BLUE_STANDARD_INFO_CHANGE branch of onHttpResult hands the data to
     * handleBlueStandardInfo.
     */
    public void requestBlueService() {
        BaseFromParam param = new BaseFromParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.from = "1";
        RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.QUERY_BLUE_STANDARD_INFO_CHANGE, 1, this);
    }


    /**
     * Stops the banner loop and all boarding polling, so neither timer runs while paused. onResume
     * restarts the banner timer. Boarding polling resumes only when the new profile response
     * redraws status set id 2 through addStatusView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerHandler != null) {
            bannerHandler.removeMessages(1);
        }
        boardingStatusHandler.removeCallbacksAndMessages(null);
    }

    /**
     * When the page becomes hidden, boarding polling stops. MobclickAgent page start and end are
     * paired under the name "Homefragment".
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            boardingStatusHandler.removeCallbacksAndMessages(null);
            MobclickAgent.onPageEnd("Homefragment");
        } else {
            MobclickAgent.onPageStart("Homefragment");
        }
    }

    @Override
    public void onDestroy() {
        // Removes a child dialog tagged "floatdialog" with commitAllowingStateLoss, because by
        // destroy time the state may already be saved and a plain commit would throw.
        Fragment dialogFragment = getChildFragmentManager().findFragmentByTag("floatdialog");
        if (null != dialogFragment) {
            getChildFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
        }
        EventBus.getDefault().unregister(this, Event.DriverProfileChangedEvent.class);
        EventBus.getDefault().unregister(this, Event.HasNewPushNotifyEvent.class);
        EventBus.getDefault().unregister(this, Event.HomeRedProfileChangedEvent.class);
        EventBus.getDefault().unregister(this, Event.RefreshNotificationListEvent.class);

        // Dropping message 1 and every other callback ends the self-rescheduling banner loop
        // before the pager and adapter are released below.
        if (bannerHandler != null) {
            bannerHandler.removeMessages(1);
            bannerHandler.removeCallbacksAndMessages(null);
        }
        if (driverNotificationView != null) {
            driverNotificationView.onDestory();
        }

        if (bannerPager != null) {
            bannerPager.destroyDrawingCache();
        }
        // The pager and adapters are released and set to null. Code that reads them after this
        // point checks for null first.
        bannerPager = null;
        if (bannerAdapter != null) {
            bannerAdapter.onDestory();
            bannerAdapter = null;
        }
        if (menuAdapter != null) {
            menuAdapter.clear();
            menuAdapter = null;
        }

        // The superclass runs last, after this fragment's own cleanup.
        super.onDestroy();
    }


    /**
     * Sends the last update time saved in DriverPrefs, and applyProfile saves the new one from
     * each response. It is called on resume, on DriverProfileChangedEvent, from switchToMe and
     * when a status set response asks for a full refresh.
     */
    private void requestHomeProfile() {
        FindProfileParam param = new FindProfileParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.updateTime = DriverPrefs.getLastUpdateTime();
        RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.HOME_PROFILE, 1, this);
    }

    /**
     * Nothing is sent when the menu list is empty or no menu is due yet. The ids go out as one
     * comma-separated string.
     */
    private void requestRedPoint(List<WorkProfileResult2.WorkProfileInfoData.Menu> menuList) {
        if (menuList != null && menuList.size() > 0) {
            String menuIds = buildRedPointMenuIds(menuList);
            if (!TextUtils.isEmpty(menuIds)) {
                RedPointParam param = new RedPointParam();
                param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                param.driverId = DriverApplication.getLoginEngine().getDriverId();
                param.menuIds = menuIds;
                RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.RED_POINT, 1, this);
            }
        }
    }

    /**
     * A menu is included when needRedPoint is 1 and it was never requested, or its last request is
     * older than menu.interval. Example: interval 60000 and last request 30000 ms ago means it is
     * skipped; at 90000 ms it is included, its time resets to now and "7," is appended for menuId
     * 7. The time is recorded when the request is built, not when the answer arrives.
     */
    private String buildRedPointMenuIds(List<WorkProfileResult2.WorkProfileInfoData.Menu> menuList) {
        String menuIds = "";
        for (WorkProfileResult2.WorkProfileInfoData.Menu menu : menuList) {
            if (menu.needRedPoint == 1
                    && (updateTimeHashMap.get(menu.menuId) == null ||
                    System.currentTimeMillis() - updateTimeHashMap.get(menu.menuId) > menu.interval)) {
                updateTimeHashMap.put(menu.menuId, System.currentTimeMillis());
                menuIds += menu.menuId + ",";
            }
        }
        return menuIds;
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        // Stores the current work status under "activity_extra" in myBundle. The Bundle passed in
        // only receives what the superclass saves.
        myBundle.putInt("activity_extra", workStatus);
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle inState) {
        super.onActivityCreated(inState);
        // Views are wired here, after onCreateView has returned the layout. initViews also applies
        // the cached profile and loads the notice list.
        initViews();

        final FragmentActivity activity = getActivity();
        if (activity instanceof MainTabActivity) {
            ((MainTabActivity) activity).restoreOrderList();
        }
        // For a driver where isBaodanDriver is true, the dial box is checked at once. In that
        // request's failure path, only drivers who are not isBaodanDriver toggle the work status,
        // so here a failure leaves the status alone.
        if (LoginManager.getInstance(getActivity()).isBaodanDriver()) {
            requestDialBoxInfo();
        }

        hideDebugView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        QLog.log("config onHiddenChanged:" + hidden);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //  Event Buz
    public void onEvent(Event.DriverProfileChangedEvent event) {
        requestHomeProfile();
    }

    /**
     * Clearing the throttle map makes every menu with needRedPoint 1 due again, whatever its
     * interval. setHasNewWelfareView posts this event.
     */
    public void onEvent(Event.HomeRedProfileChangedEvent event) {
        if (driverProfile == null || driverProfile.menuList == null || driverProfile.menuList.size() <= 0) {
            return;
        }
        updateTimeHashMap.clear();
        requestRedPoint(driverProfile.menuList);
    }

    /**
     * Adds the number of new pushes to the persisted unread count. loadBoardingList then redraws
     * the badge from that count and reloads the notice list from the database.
     */
    public void onEvent(Event.HasNewPushNotifyEvent event) {
        ArrayList<JPushInfo> newJpushInfos = event.getNewJpushInfos();
        if (newJpushInfos == null || newJpushInfos.size() == 0) {
            return;
        }

        addUnreadMsgCount(newJpushInfos.size());

        loadBoardingList(false);
    }

    public void onEvent(Event.RefreshNotificationListEvent e) {
        loadBoardingList(false);
    }

    /**
     * Read, add and write back of the persisted count. Synchronizing on this instance stops two
     * callers on it from losing an increment. Example: a stored 2 plus 3 new gives 5.
     */
    private synchronized void addUnreadMsgCount(int countX) {
        int current = AccountSettings.getMySettingInt(DriverApplication.getContext(), AccountField.HAS_UNREAD_MSG, 0);
        current += countX;
        AccountSettings.setMySettingInt(DriverApplication.getContext(), AccountField.HAS_UNREAD_MSG, current);
    }

    private void refreshUnreadBadge() {
        int current = AccountSettings.getMySettingInt(DriverApplication.getContext(), AccountField.HAS_UNREAD_MSG, 0);
        setUnreadBadgeCount(current);
    }

    /**
     * The tab dot under tab_order_home is shown only while the count is above zero.
     */
    private void setUnreadBadgeCount(int count) {
        notificationCountBadge.setBadgeCount(count);
        if (getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).setTabUnReadPoint(R.string.tab_order_home, count > 0);
        }
    }

    void hideDebugView() {
        debugSettingView.setVisibility(View.GONE);
    }

    /**
     * The cached profile is applied before any request returns, so the screen has content at once.
     * The net status listener is registered under this class's simple name.
     */
    private void initViews() {
        networkFailedLayout.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                getActivity().startActivity(intent);
            }
        }));
        NetConnChangeReceiver.addNetStatusChangedListener(getClass().getSimpleName(), this);

        driverProfile = loadCachedProfile();
        if (driverProfile != null) {
            applyProfile(driverProfile);
        }

        checkAllNotificationLayout.setOnClickListener(new SafeClickListener(this));
        if (pushInfoList == null) {
            pushInfoList = new ExpanArrayList<>();
        }
        if (driverNotificationView == null && getActivity() instanceof BaseActivity) {
            driverNotificationView = new PushNoticeListAdapter((BaseActivity) getActivity(), noticeListLayout, pushInfoList, false);
        }
        // Passing true scrolls the page back to the top once the notices load.
        loadBoardingList(true);
    }

    /**
     * The first non-empty list creates the adapter on that list object. Later lists are copied
     * into it by refresh. An empty or null list hides the grid, and in that case no red point
     * request is made.
     */
    private void updateMenus(ArrayList<WorkProfileResult2.WorkProfileInfoData.Menu> menus) {
        if (menus != null && menus.size() > 0) {
            driverGridView.setVisibility(View.VISIBLE);
            if (menuAdapter != null) {
                menuAdapter.refresh(menus);
            } else {
                menuAdapter = new MenuGridAdapter(this.getActivity().getApplicationContext(), 0, menus);
                driverGridView.setAdapter(menuAdapter);
            }
            requestRedPoint(menus);
        } else {
            driverGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Each red point is matched to its menu's adapter position, and that position is used as the
     * grid child index. A menu that is not found gives -1, getChildAt then returns null, and
     * updateItemView ignores it. The new exam check runs even when the list is null or empty.
     */
    public void refreshRedPoint(ArrayList<WorkProfileResult2.WorkProfileInfoData.Menu> menuList,
                                ArrayList<RedPointResult.RedPointData> redPointDatas) {
        if (redPointDatas != null && redPointDatas.size() > 0) {
            for (RedPointResult.RedPointData redPoint : redPointDatas) {

                int index = findMenuPositionInList(menuList, redPoint);
                View convertView = driverGridView.getChildAt(index);
                menuAdapter.updateItemView(convertView, redPoint);
            }
        }
        checkNewExamRedPoint(redPointDatas);
    }

    /**
     * Single-menu variant used by refreshAutoGrabTip with a red point built locally rather than
     * received.
     */
    public void refreshRedPoint(WorkProfileResult2.WorkProfileInfoData.Menu menu, RedPointResult.RedPointData redPoint) {
        int index = findMenuPosition(menu, redPoint);

        View convertView = driverGridView.getChildAt(index);
        menuAdapter.updateItemView(convertView, redPoint);
    }


    /**
     * Compares the menu's Long id as a long with the red point's id. Returns -1 when no menu
     * matches or the list is null.
     */
    private int findMenuPositionInList(ArrayList<WorkProfileResult2.WorkProfileInfoData.Menu> menuList, RedPointResult.RedPointData redPoint) {
        if (menuList != null) {
            for (int i = 0; i < menuList.size(); i++) {
                if (menuList.get(i).menuId.longValue() == redPoint.menuId) {
                    return menuAdapter.getPosition(menuList.get(i));
                }
            }
        }
        return -1;
    }

    /**
     * Returns -1 unless both objects are present and their ids match.
     */
    private int findMenuPosition(WorkProfileResult2.WorkProfileInfoData.Menu menu, RedPointResult.RedPointData redPoint) {
        if (menu != null && redPoint != null && menu.menuId.longValue() == redPoint.menuId) {
            return menuAdapter.getPosition(menu);
        }
        return -1;
    }

    /**
     * Modulus for the banner loop. It starts at 1 so that a timer firing before any multi-page
     * list wraps to page 0.
     */
    int bannerCount = 1;
    /**
     * Handles message 1 by moving one page forward with wrap-around, then scheduling itself again.
     * Example: with 3 banners on page 2, (2 + 1) % 3 = 0 scrolls smoothly back to the first page.
     * The loop runs until message 1 is removed.
     */
    Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % bannerCount, true);
            this.removeMessages(1);
            this.sendEmptyMessageDelayed(1, AUTO_SCROLL_INTERVAL);
        }
    };

    /**
     * On the first call it creates the adapter, links page changes to the dots and sets the
     * offscreen limit. On later calls an equal list returns early, which skips rebuilding the dots
     * and restarting the auto-scroll. A null or empty list hides the whole banner area.
     */
    private void showBanners(ArrayList<WorkProfileResult2.WorkProfileInfoData.Banner> banners) {
        if (banners != null && banners.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            if (bannerAdapter == null) {
                bannerAdapter = new BannerPagerAdapter(this.getActivity().getApplicationContext(), banners);
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(final int position) {
                        selectBannerDot(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // Keeps at most five pages alive off screen. Example: 3 banners keep 3, 8 banners
                // keep 5.
                bannerPager.setOffscreenPageLimit(banners == null || banners.isEmpty() ? 1 : (banners.size() <= 5 ? banners.size() : 5));
            } else {
                if (bannerAdapter.getBanners().equals(banners)) {
                    return;
                } else {
                    bannerAdapter.refresh(banners);
                }
            }
            final int count = banners.size();
            buildBannerDots(count);

            // Only lists of two or more start the auto-scroll with touch handling.
            if (count > 1) {
                startBannerAutoScroll(count);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Records the page count used by the handler. Any touch action other than ACTION_UP removes
     * the pending page change so the pager does not move under the finger. ACTION_UP restarts the
     * full interval. Returning false lets the pager still handle the swipe itself.
     */
    private void startBannerAutoScroll(final int count) {
        if (bannerHandler != null) {
            bannerCount = count;
            bannerHandler.removeMessages(1);
            bannerPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (count > 1) {
                                restartBannerTimer();
                            }
                            break;
                        default:
                            bannerHandler.removeMessages(1);
                            break;
                    }
                    return false;
                }
            });
            restartBannerTimer();
        }
    }

    /**
     * Removing before sending keeps at most one pending message 1, and each call resets the wait
     * to the full interval.
     */
    void restartBannerTimer() {
        if (bannerHandler != null) {
            bannerHandler.removeMessages(1);
            bannerHandler.sendEmptyMessageDelayed(1, AUTO_SCROLL_INTERVAL);
        }
    }

    /**
     * An empty url is ignored. Otherwise the default parameters are appended using method, and
     * WebActivity opens it with open type 0, no title and this class's canonical name as
     * come_from.
     */
    public void jump2WebActivity(String url, String method) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = UrlParamUtils.addDefaultParam2Url(url, method);
        final Bundle data = new Bundle();
        data.putString("url", url);
        data.putInt("open_type_key", 0);
        data.putString("title", null);
        data.putString("come_from", HomeFragment2.class.getCanonicalName());

        final Intent i = new Intent();
        i.putExtras(data);
        i.setClass(getActivity(), WebActivity.class);
        startActivity(i);
    }

    /**
     * Pages the banner list. The page count is at least one, and each page's image view is kept in
     * bannerViewMap so that refresh and onDestory can release drawing caches.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        private ArrayList<WorkProfileResult2.WorkProfileInfoData.Banner> banners;
        private LayoutInflater inflater;

        BannerPagerAdapter(Context context, ArrayList<WorkProfileResult2.WorkProfileInfoData.Banner> banners) {
            this.banners = banners;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Mutates the list passed at construction rather than replacing it, and clears the cached
         * views before notifyDataSetChanged. An equal list changes nothing.
         */
        public void refresh(ArrayList<WorkProfileResult2.WorkProfileInfoData.Banner> banners) {
            if (!this.banners.equals(banners)) {
                this.banners.clear();
                clearHashMap(bannerViewMap);
                this.banners.addAll(banners);
                notifyDataSetChanged();
            }
        }

        public void onDestory() {
            banners.clear();
            clearHashMap(bannerViewMap);
        }

        /**
         * Each cached image view's drawing cache is destroyed before the map is emptied.
         */
        public void clearHashMap(HashMap<Integer, SimpleDraweeView> cacheHashMap) {
            Iterator<Map.Entry<Integer, SimpleDraweeView>> iter = cacheHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, SimpleDraweeView> entry = iter.next();
                entry.getValue().destroyDrawingCache();
            }
            cacheHashMap.clear();
        }

        /**
         * Maps a page position to its image view. instantiateItem overwrites entries for a
         * position, and destroyItem does not remove them.
         */
        HashMap<Integer, SimpleDraweeView> bannerViewMap = new HashMap<Integer, SimpleDraweeView>();

        private ArrayList<WorkProfileResult2.WorkProfileInfoData.Banner> getBanners() {
            return this.banners;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Example: 0 banners gives 1 page, 1 gives 1 and 4 gives 4. With an empty list the
            // single page is a blank inflated layout without a click listener.
            return banners.size() > 1 ? banners.size() : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = inflater.inflate(R.layout.home_banner, container, false);
            SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.image);
            // Taking position modulo the list size keeps the index in range if the pager asks for
            // a position beyond the current list.
            bannerViewMap.put(position, img);
            if (!banners.isEmpty()) {
                final WorkProfileResult2.WorkProfileInfoData.Banner banner = banners.get(position % banners.size());
                if (!TextUtils.isEmpty(banner.imgUrl)) {
                    Uri uri = Uri.parse(banner.imgUrl);
                    img.setImageURI(uri);
                }
                view.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // banner.url is launched through ACTION_VIEW. The catch stops a URI
                            // with no handler from crashing the screen, and the click is tracked
                            // afterwards either way.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ClickTracker.getInstance().onClick("HomeFragment",
                                "banner", "position=" + position % banners.size() + "_adId=" + banner.adId);
                    }
                }));
            }
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity of view and key
            // is the test.
            return view.equals(object);
        }

        /**
         * Nothing is restored and saveState returns null, so the pager keeps no page state of its
         * own across recreation.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Dots are rebuilt only for two or more banners; for fewer, the container is left as it is.
     * After rebuilding, the first dot is selected to match page 0.
     */
    private void buildBannerDots(int count) {
        if (count >= 2) {
            bannerDotContainer.removeAllViews();
            bannerDots.clear();

            if (count == 0) {
                count = 1;
            }
            for (int i = 0; i < count; i++) {
                addBannerDot();
            }

            selectBannerDot(0);
        }
    }

    private void addBannerDot() {
        ImageView iv = new ImageView(getActivity().getApplicationContext());
        // The margins are raw layout values of 4 on each side, set in pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 4;
        lp.rightMargin = 4;
        iv.setImageResource(R.drawable.dot_banner);
        bannerDotContainer.addView(iv, lp);
        bannerDots.add(iv);
    }

    /**
     * Selects exactly one dot, using the position modulo the dot count. Example: with 4 dots,
     * index 5 selects dot 1. With no dots the loop body never runs, so the modulo by zero is never
     * evaluated.
     */
    private void selectBannerDot(int selectIndex) {
        for (int i = 0; i < bannerDots.size(); i++) {
            bannerDots.get(i).setSelected(selectIndex % bannerDots.size() == i);
        }
    }


    /**
     * ArrayAdapter built on the same list object it keeps in menus. refresh mutates that list, so
     * the superclass sees the new items when notifyDataSetChanged runs.
     */
    class MenuGridAdapter extends ArrayAdapter<WorkProfileResult2.WorkProfileInfoData.Menu> {
        Context context;
        private ArrayList<WorkProfileResult2.WorkProfileInfoData.Menu> menus;

        public MenuGridAdapter(Context context, int resource, ArrayList<WorkProfileResult2.WorkProfileInfoData.Menu> menus) {
            super(context, resource, menus);
            this.context = context;
            this.menus = menus;
        }

        public void refresh(ArrayList<WorkProfileResult2.WorkProfileInfoData.Menu> menus) {
            this.menus.clear();
            this.menus.addAll(menus);
            notifyDataSetChanged();
        }

        /**
         * Uses a view holder kept in the item's tag. updateItemView relies on that tag to reach
         * the red markers of a visible child. The resource id passed to the constructor is not
         * used, because this method inflates driver_grid_item itself.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView;
            final MenuViewHolder holder;

            if (convertView == null) {
                itemView = LayoutInflater.from(context).inflate(R.layout.driver_grid_item, parent, false);
                holder = new MenuViewHolder();

                holder.container = (FrameLayout) itemView.findViewById(R.id.driver_grid_item_container);
                holder.imageLayout = (FrameLayout) itemView.findViewById(R.id.img_layout);
                holder.image = (SimpleDraweeView) itemView.findViewById(R.id.img);
                holder.titleText = (TextView) itemView.findViewById(R.id.textview);
                holder.redIcon = (ImageView) itemView.findViewById(R.id.red_ico);
                // The badge is created without a target. updateItemView attaches it to imageLayout
                // only for red point types 2 and 3.
                holder.redBadge = new BadgeView(getActivity());
                holder.redText = (TextView) itemView.findViewById(R.id.red_textview);

                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (MenuViewHolder) itemView.getTag();
            }

            final WorkProfileResult2.WorkProfileInfoData.Menu menu = getItem(position);
            if (!TextUtils.isEmpty(menu.imgUrl)) {
                Uri uri = Uri.parse(menu.imgUrl);
                holder.image.setImageURI(uri);
            }
            holder.titleText.setText(menu.title);

            holder.container.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only menu URLs accepted by DSchemaDispatcher launch anything. After a launch
                    // attempt, all three red markers are hidden and the click is tracked with the
                    // menu id and badge count.
                    if (!TextUtils.isEmpty(menu.url) && DSchemaDispatcher.isLegalSchema(menu.url)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(menu.url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        holder.redBadge.setVisibility(View.GONE);
                        holder.redIcon.setVisibility(View.GONE);
                        holder.redText.setVisibility(View.GONE);

                        ClickTracker.getInstance().onClick("HomeFragment",
                                "item", "menuId=" + menu.menuId + "_count=" + holder.redBadge.getBadgeCount());
                    }
                }
            }));

            return itemView;
        }

        /**
         * A null child, which happens when a position is not shown or was -1, or a null red point,
         * is ignored. When hasNew is false, all markers are hidden.
         */
        public void updateItemView(View convertView, RedPointResult.RedPointData redPoint) {
            if (convertView == null || redPoint == null) {
                return;
            }
            MenuViewHolder holder = (MenuViewHolder) convertView.getTag();
            if (redPoint.hasNew) {
                // Type 1 shows the plain dot. Type 2 shows the numeric badge at the image's top
                // right. Type 3 shows the notice text, or falls back to the dot when the text is
                // empty. Any other type hides everything.
                switch (redPoint.type) {
                    case 1:
                        holder.redBadge.setVisibility(View.GONE);
                        holder.redIcon.setVisibility(View.VISIBLE);
                        holder.redText.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.redBadge.setVisibility(View.VISIBLE);
                        holder.redIcon.setVisibility(View.GONE);
                        holder.redText.setVisibility(View.GONE);

                        holder.redBadge.setTargetView(holder.imageLayout);
                        holder.redBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                        holder.redBadge.setBadgeCount(redPoint.count);
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(redPoint.notice)) {
                            holder.redText.setText(redPoint.notice);
                            holder.redIcon.setVisibility(View.GONE);
                            holder.redText.setVisibility(View.VISIBLE);
                        } else {
                            holder.redIcon.setVisibility(View.VISIBLE);
                            holder.redText.setVisibility(View.GONE);
                        }
                        holder.redBadge.setVisibility(View.GONE);
                        holder.redBadge.setTargetView(holder.imageLayout);
                        holder.redBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);

                        break;
                    default:
                        holder.redBadge.setVisibility(View.GONE);
                        holder.redIcon.setVisibility(View.GONE);
                        holder.redText.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.redBadge.setVisibility(View.GONE);
                holder.redIcon.setVisibility(View.GONE);
                holder.redText.setVisibility(View.GONE);
            }

            // For the "bhhz" alias the count is forwarded as a ContactTipRefresh event, with 0
            // when hasNew is false.
            if ("bhhz".equals(redPoint.menuAlias)) {
                //联系人 好朋友发送红点刷新通知
                EventBus.getDefault().post(new Event.ContactTipRefresh(redPoint.hasNew ? redPoint.count : 0));
            }

        }

        /**
         * Caches the item's views so that getView and updateItemView skip repeated lookups.
         */
        class MenuViewHolder {
            FrameLayout container;
            FrameLayout imageLayout;
            SimpleDraweeView image;
            TextView titleText;
            ImageView redIcon;
            BadgeView redBadge;
            TextView redText;
        }
    }

    /**
     * When disableWorkStatus is 1, the status is forced to ON and persisted, and the button is
     * made INVISIBLE so it keeps its layout space. Otherwise the persisted status decides the
     * button's look. A null data leaves the toggle enabled on that path.
     */
    private void updateWorkStatusButton(final WorkProfileResult2.WorkProfileInfoData data) {

        if (!isAdded()) {
            return;
        }
        // The listener is set again on every call. Clicks reach onClick under switch_service_btn.
        switchServiceButton.setOnClickListener(new SafeClickListener(this));
        // When nothing is stored, the work status is read as WORK_STATUS_ON.
        workStatus = AccountSettings.getMySettingInt(getActivity(), AccountField.WORK_STATUS, WORK_STATUS_ON);
        if (data != null && data.disableWorkStatus == 1) {
            AccountSettings.setMySettingInt(getActivity(), AccountField.WORK_STATUS, WORK_STATUS_ON);
            workStatus = WORK_STATUS_ON;
            switchServiceButton.setText(data.disableWorkStatusDesc);
            currentStatusText.setText(data.disableWorkStatusDesc);
            switchServiceButton.setVisibility(View.INVISIBLE);
            switchServiceButton.setEnabled(false);
        } else {
            switchServiceButton.setVisibility(View.VISIBLE);
            if (workStatus == WORK_STATUS_ON) {
                switchServiceButton.setBackgroundResource(R.drawable.light_blue_round_bg);
                switchServiceButton.setTextColor(getResources().getColorStateList(R.color.knock_off_btn_text_selector));
                switchServiceButton.setText(R.string.knock_off);
                currentStatusText.setText(R.string.home_self_start_service);
            } else {
                switchServiceButton.setBackgroundResource(R.drawable.light_orange_round_bg);
                switchServiceButton.setTextColor(getResources().getColorStateList(R.color.draw_out_btn_text_selector));
                switchServiceButton.setText(R.string.draw_out);
                currentStatusText.setText(R.string.home_self_stop_service);
            }
            // A drvStatus of 1 or 4 disables the toggle while leaving it visible. Any other value,
            // or a null profile, enables it.
            if (data != null && (data.drvStatus == 1 || data.drvStatus == 4)) {
                switchServiceButton.setEnabled(false);
            } else {
                switchServiceButton.setEnabled(true);
            }
        }
    }

    /**
     * newEvalFlag is boxed, so null counts as no new evaluation, just like 0.
     */
    private void saveNewEvaluateFlag(final WorkProfileResult2.WorkProfileInfoData data) {
        // 0: 无新评价; 1: 有新评价
        if (data != null && data.newEvalFlag != null && data.newEvalFlag == 1) {
            AccountSettings.setMySettingBoolean(DriverApplication.getContext(), AccountField.NEW_EVALUATE, true);
        } else {
            AccountSettings.setMySettingBoolean(DriverApplication.getContext(), AccountField.NEW_EVALUATE, false);
        }
    }

    /**
     * Serialized with JSON.toJSONString under AccountField.DRIVER_PROFILE. loadCachedProfile reads
     * it back the next time initViews runs.
     */
    private void cacheProfile(WorkProfileResult2.WorkProfileInfoData data) {
        String json = JSON.toJSONString(data);
        AccountSettings.setMySettingString(getActivity(), AccountField.DRIVER_PROFILE, json);
    }

    /**
     * An empty stored string, which is also the default, returns null, and initViews then skips
     * applyProfile.
     */
    private WorkProfileResult2.WorkProfileInfoData loadCachedProfile() {
        String profileJsonStr = AccountSettings.getMySettingString(getActivity(), AccountField.DRIVER_PROFILE, "");
        if (!TextUtils.isEmpty(profileJsonStr)) {
            return JSON.parseObject(profileJsonStr, WorkProfileResult2.WorkProfileInfoData.class);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when detached or when data is null. Otherwise it draws the header, persists the
     * work status and profile, rebuilds menus, banners and status rows, and may show the face
     * verification or spring dialogs.
     */
    private void applyProfile(WorkProfileResult2.WorkProfileInfoData data) {
        if (!isAdded()) {
            return;
        }
        if (data != null) {
            if (!TextUtils.isEmpty(data.avatar)) {
                Uri uri = Uri.parse(data.avatar);
                headImage.setImageURI(uri);
            }
            welcomeText.setText(data.welcomeTitle);
            driverNameText.setText(data.drvName);

            // The status line is hidden for drvStatus 0 and 3. For other values it shows
            // drvStatusTip, and tapping it goes to the drvStatus switch in onClick.
            if (data.drvStatus == 0 || data.drvStatus == 3) {
                driverStatusText.setVisibility(View.GONE);
            } else {
                driverStatusText.setVisibility(View.VISIBLE);
                driverStatusText.setOnClickListener(new SafeClickListener(this));
                driverStatusText.setText(data.drvStatusTip);
            }

            if (!TextUtils.isEmpty(data.noticeBarTitle)) {
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(data.noticeBarTitle);
                // The notice bar becomes clickable only when it has a URL, and onClick opens that
                // URL.
                if (!TextUtils.isEmpty(data.noticeBarUrl)) {
                    noticeText.setOnClickListener(new SafeClickListener(this));
                }
            } else {
                noticeText.setVisibility(View.GONE);
            }

            DriverApplication.getLoginEngine().setDriverCityCode(data.cityCode);
            grabOrderCountText.setText(String.valueOf(data.acceptedOrderNum));
            completeOrderCountText.setText(String.valueOf(data.completedOrderNum));
            onlineTimeText.setText(String.valueOf(data.vitality));

            if (LoginManager.getInstance(getActivity()).isBaodanDriver() && data.assistWorkVitality != null) {
                worktimeOnlineLayout.setVisibility(View.VISIBLE);
                worktimeOnlineTimeText.setText(String.valueOf(data.assistWorkVitality));
            } else {
                worktimeOnlineLayout.setVisibility(View.GONE);
            }

            // workStatus is persisted before updateWorkStatusButton runs, because that method
            // reads the status back from AccountSettings.
            workStatus = data.workStatus;
            if (getActivity() != null) {
                AccountSettings.setMySettingInt(getActivity(), AccountField.WORK_STATUS, workStatus);
                AccountSettings.setMySettingInt(getActivity(), AccountField.FORBID_LOGOUT, data.forbidLogoutButton);
                cacheProfile(data);
            }

            updateWorkStatusButton(data);
            updateMenus(data.menuList);
            showBanners(data.adList);
            initStatusLayout(data.statusSetList);
            saveNewEvaluateFlag(data);
            // Runs after workStatus has been taken from the profile, so the keep-alive follows the
            // server's status.
            updateTransferAlive();

            // Location frequencies change only when the profile flags a change and both values are
            // non-zero.
            if (data.isChange) {
                if (data.normalLocFrequency != 0 && data.abnormalLocFrequency != 0) {
                    CoordinateConverter.saveAndChangeLocationFrequency(data.normalLocFrequency, data.abnormalLocFrequency);
                }
            }

            // The saved update time is sent with the next HOME_PROFILE request.
            DriverPrefs.saveUpdateTime(data.updateTime);
            DriverPrefs.saveIVRSwitch(data.ivrSwitch);
            // Runs after driverProfile is set by the caller, because it scans
            // driverProfile.menuList for the "zdqd" menu.
            refreshAutoGrabTip();
            if (data.validateStatus != null && data.validateStatus == 0) {
                if (DriverPrefs.isShowFaceVerifyNoticeFromHomeProfile()) {
                    DialogUtil.showFaceVerifyDialog(getFragmentManager(), "您当前为未验证状态，请进行验证，以免影响使用或造成订单改派");
                }
            }
            if (data.springOpenStatus != null && data.springOpenStatus == 1) {
                // The date is saved before the dialog is shown, so whatever isShowSpringAction
                // checks already sees this showing.
                if (DriverPrefs.isShowSpringAction()) {
                    DriverPrefs.saveLastSpringDate();
                    SpringActionDialog.Companion.show(getFragmentManager());
                }
            }

        }
    }

    /**
     * Shows the new exam dialog only when a profile exists, the list is non-empty,
     * DateUtils.isAnotherDay accepts the profile's updateTime, and a "zxks" red point has hasNew
     * set with a count above zero.
     */
    private void checkNewExamRedPoint(final List<RedPointResult.RedPointData> redPointDatas) {
        if (driverProfile == null) {
            return;
        }
        if (redPointDatas != null && redPointDatas.size() > 0) {
            if (!DateUtils.isAnotherDay(driverProfile.updateTime)) {
                return;
            }
            for (RedPointResult.RedPointData point : redPointDatas) {
                if (point.menuAlias.equals("zxks") && point.hasNew && point.count > 0) {
                    showNewExamDialog();
                }
            }
        }
    }

    /**
     * Tagged "new_exam_dialog". The left button opens ExamContainerActivity before the base
     * listener handles the click.
     */
    private void showNewExamDialog() {
        DialogUtil.show(getActivity().getSupportFragmentManager(),
                R.string.title_new_test_dialog,
                R.string.content_new_test_dialog,
                R.string.btn_see_it,
                R.string.cancel,
                "new_exam_dialog",
                true,
                new DialogUtil.DialogButtonListener() {
                    @Override
                    protected void onLeftBtnClick(FragmentManager fragmentManager) {
                        ExamContainerActivity.show(HomeFragment2.this.getActivity());
                        super.onLeftBtnClick(fragmentManager);
                    }
                }, false);
    }

    /**
     * The left button records that the connect help was shown, then opens the dial box with
     * "app_bhyd".
     */
    private void showConnectHelpDialog() {
        DialogUtil.show(getActivity().getSupportFragmentManager(),
                R.string.dialog_title,
                R.string.content_connect_help_dialog,
                R.string.btn_see_it,
                R.string.cancel,
                "connectHelpDialog",
                false,
                new DialogUtil.DialogButtonListener() {
                    @Override
                    protected void onLeftBtnClick(FragmentManager fragmentManager) {
                        DriverPrefs.saveShowedConnectHelp();
                        FragmentContainerActivity.showDialBox(HomeFragment2.this.getActivity(), "app_bhyd");
                        super.onLeftBtnClick(fragmentManager);
                    }
                }, true);
    }

    /**
     * needTest shows the exam dialog on every response. Otherwise the score dialog appears at most
     * once per day, judged against SAVE_CURRENT_TIME_MILLIS with 0 as the initial value. That time
     * is saved only when serviceInfo has entries, so a day with nothing to show does not use up
     * the daily slot.
     */
    private void handleBlueStandardInfo(BlueStandardInfoResult.BlueStandardInfo data) {
        if (data == null) {
            return;
        }
        if (data.needTest) {
            showBlueStandExamDialog();
        } else {
            long lastTimeMillis = AccountSettings.getMySettingLong(getActivity(), AccountField.SAVE_CURRENT_TIME_MILLIS, 0L);
            long currentTimeMillis = System.currentTimeMillis();
            if (DateUtils.isAnotherDay(currentTimeMillis, lastTimeMillis)) {
                if (data.serviceInfo != null && data.serviceInfo.size() > 0) {
                    AccountSettings.setMySettingLong(getActivity(), AccountField.SAVE_CURRENT_TIME_MILLIS, currentTimeMillis);
                    showBlueStandardScoreDialog(data);
                }
            }
        }
    }

    private void showBlueStandExamDialog() {
        // A positive answer opens BlueStandardActivity with "1", the same value the exam dialog in
        // handleDriverExam passes.
        DialogUtils.showBlueStandExamDialog(getActivity(), new ConfirmCallback() {
            @Override
            public void callback(boolean flag) {
                if (flag) {
                    BlueStandardActivity.show(getActivity(), "1");
                }
            }
        });
    }

    private void showBlueStandardScoreDialog(BlueStandardInfoResult.BlueStandardInfo data) {
        // A positive answer opens BlueStandardActivity with "2".
        DialogUtils.showBlueStandardScoreChangeDialog(getActivity(), data, new ConfirmCallback() {
            @Override
            public void callback(boolean flag) {
                if (flag) {
                    BlueStandardActivity.show(getActivity(), "2");
                }
            }
        });
    }


    /**
     * Any value other than WORK_STATUS_ON stops the keep-alive.
     */
    private void updateTransferAlive() {
        if (workStatus == WORK_STATUS_ON) {
            DriverApplication.getTransferEngine().transferAliveStart();
        } else {
            DriverApplication.getTransferEngine().transferAliveStop();
        }
    }

    /**
     * With no server text, the local start or stop string is spoken through TtsPlayer and shown as
     * a toast. With server text, that text is shown without speech.
     */
    private void showWorkStatusToast(int workStatus, String toastTips) {
        if (!isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(toastTips)) {
            String status;
            if (workStatus == WORK_STATUS_ON) {
                status = getString(R.string.start_work_tts_text);
            } else {
                status = getString(R.string.stop_work_tts_text);
            }
            TtsPlayer.getInstance().play(status);
            ToastUtil2.show(getActivity(), status);
        } else {
            ToastUtil2.show(getActivity(), toastTips);
        }
    }

    private void showStatusToast(int status) {
        if (!isAdded()) {
            return;
        }
        // Builds "已开启" for status 1 and "已关闭" for any other value.
        String toastTips = "已" + (status == 1 ? "开启" : "关闭");
        ToastUtil2.show(getActivity(), toastTips);
    }

    /**
     * Called only when a status change to WORK_STATUS_ON succeeds. It re-inits the MainTabActivity
     * SDK and clears the application-wide call, update, CRM and order queue flags.
     */
    private void resetGlobalFlags() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof MainTabActivity) {
            ((MainTabActivity) activity).initGeXinSDK();
        }
        DriverApplication.isCalling = false;
        DriverApplication.forceUpdate = false;
        DriverApplication.isShowCRM = false;
        OrderPushQueue.pendingRefresh = false;
        OrderPushQueue.pendingClear = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The status toggle goes through the dial box check first, and changeWorkStatus runs
            // only from that request's fallback path.
            case R.id.switch_service_btn:
                requestDialBoxInfo();
                AnalyticsUtils.onEvent(getActivity(), "switchServiceStatus");
                break;
            case R.id.driver_status:
                // Reads driverProfile, which is set before applyProfile makes this text clickable.
                // drvStatus 1, 2 and 4 open their screens, 6 shows drvStatusDesc when present, 7
                // refetches the exam, and other values do nothing.
                switch (driverProfile.drvStatus) {
                    case 1:
                        AccountFrozenDetailActivity.show(getActivity());
                        break;
                    case 2:
                        DriverInformationsActivity.show(getActivity());
                        break;
                    case 4:
                        AskForLeaveListActivity.show(getActivity());
                        break;
                    case 6:
                        if (!TextUtils.isEmpty(driverProfile.drvStatusDesc)) {
                            DialogUtils.showInfoDialog(getActivity(), getString(R.string.worktime), driverProfile.drvStatusDesc, new ConfirmCallback() {
                                @Override
                                public void callback(boolean flag) {
                                }
                            }, true);
                        }
                        break;
                    case 7:
                        requestDriverExam();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.notice_textview:
                if (!TextUtils.isEmpty(driverProfile.noticeBarUrl)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(driverProfile.noticeBarUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.check_all_notification_layout:
                // The badge and the persisted count are both zeroed before the notification screen
                // opens.
                setUnreadBadgeCount(0);
                AccountSettings.setMySettingInt(getActivity().getApplicationContext(), AccountField.HAS_UNREAD_MSG, 0);
                NotificationActivity.show(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the opposite of the current status. workStatus changes only when the response
     * arrives. NetworkLogger records the status as it was before the change.
     */
    private void changeWorkStatus() {
        ChangeStatusParam param = new ChangeStatusParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        if (workStatus == WORK_STATUS_ON) {
            param.workStatus = WORK_STATUS_OFF;
        } else {
            param.workStatus = WORK_STATUS_ON;
        }
        RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.CHANGE_WORK_STATUS, 10, this);
        NetworkLogger.getInstance().recordWorkStatus(this, workStatus);
    }

    /**
     * When the response lists dial box entries, HasUnConnectUserDialog is shown and the status is
     * left unchanged. An empty response is treated as a failure, and on failure only drivers who
     * are not isBaodanDriver toggle their work status. Both paths skip the work if the activity is
     * gone or finishing.
     */
    private void requestDialBoxInfo() {
        HttpClient2.getInstance().post((BaseActivity) getActivity(), ServiceMap.DialboxInfo, null, new HttpClient2.HttpCallback<PhoneBoxResult>() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpFail(BaseResult result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!LoginManager.getInstance(getActivity().getApplicationContext()).isBaodanDriver()) {
                        changeWorkStatus();
                    }
                }
            }

            @Override
            public void onHttpResult(PhoneBoxResult result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (result.data == null || result.data.dialBoxInfo == null || result.data.dialBoxInfo.isEmpty()) {
                        onHttpFail(null);
                    } else {
                        HasUnConnectUserDialog.show(getFragmentManager(), result.data, null, "app_baodan_home");
                    }
                }
            }
        });
    }

    /**
     * Redraws the badge from the stored count, then loads JPushInfo rows from DbHelper with 3
     * passed as its second argument. A null result leaves the current list untouched.
     */
    private void loadBoardingList(final boolean immediate) {
        refreshUnreadBadge();

        DbHelper.getInstance().getAllWithTask(JPushInfo.class, 3, new DbHelper.ResultCallback<JPushInfo>() {
            @Override
            protected void onResult(List<JPushInfo> jPushInfos) {
                if (jPushInfos != null) {
                    if (pushInfoList == null) {
                        pushInfoList = new ExpanArrayList<JPushInfo>();
                    }
                    // The list is refilled in place so the adapter's data and pushInfoList stay
                    // the same object.
                    pushInfoList.clear();
                    for (int i = 0; i < jPushInfos.size(); i++) {
                        pushInfoList.add(jPushInfos.get(i));
                    }
                    if (driverNotificationView != null) {
                        driverNotificationView.setRefreshListData(pushInfoList);
                        if (immediate) {
                            scrollView.smoothScrollTo(0, 0);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onNetStatusChanged(boolean netAvailable) {
        // Can be called before the views are wired, because requests start in onCreate, so the
        // layout is checked for null.
        if (networkFailedLayout != null) {
            if (netAvailable) {
                networkFailedLayout.setVisibility(View.GONE);
            } else {
                networkFailedLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void switchToMe() {
        requestHomeProfile();
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        // Responses arriving after the activity is gone or finishing are dropped before the
        // superclass sees them.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.onHttpResult(task);
        if (task == null || task.result == null) {
            return;
        }
        // Any success marks the network as available. The branches below are chosen by comparing
        // API names, and each casts task.result to that API's result type.
        if (task.isSuccess()) {
            onNetStatusChanged(true);
            if (task.serviceMap.getAPIName().equals(ServiceMap.CHANGE_WORK_STATUS.getAPIName())) {
                // The new status comes from the request that was sent, not from the response body.
                workStatus = ((ChangeStatusParam) task.param).workStatus;
                AccountSettings.setMySettingInt(getActivity(), AccountField.WORK_STATUS, workStatus);
                updateWorkStatusButton(driverProfile);
                if (workStatus == WORK_STATUS_ON) { //有休改上班 重置标志
                    resetGlobalFlags();
                }
                // These two queue flags are cleared whatever the new status is. resetGlobalFlags
                // has already cleared them for a change to WORK_STATUS_ON.
                OrderPushQueue.pendingRefresh = false;
                OrderPushQueue.pendingClear = false;
                updateTransferAlive();
                if (workStatus == WORK_STATUS_ON) {
                    DriverApplication.getContext().startLocationLogServer();
                }
                TomeetResult result = (TomeetResult) task.result;
                if (result != null && result.data != null) {
                    CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency, result.data.abnormalLocFrequency);
                    addStatusView(result.data.updateDriverStatusSetRsp);
                }
                // Uses the server's toast text when the status set response carries one; otherwise
                // null makes showWorkStatusToast fall back to the local string and speech.
                String toastTips = (result != null && result.data != null &&
                        result.data.updateDriverStatusSetRsp != null) ?
                        result.data.updateDriverStatusSetRsp.toastTips : null;
                showWorkStatusToast(workStatus, toastTips);
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.HOME_PROFILE.getAPIName())) {
                WorkProfileResult2 result = (WorkProfileResult2) task.result;
                if (result != null) {
                    // driverProfile may become null here when the response has no data, and
                    // applyProfile then does nothing.
                    driverProfile = result.data;
                    handlePullInterval();
                }
                applyProfile(driverProfile);
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.RED_POINT.getAPIName())) {
                RedPointResult result = (RedPointResult) task.result;
                if (result != null) {
                    // Positions are looked up in the current profile's menu list, which is the
                    // list that triggered this request.
                    refreshRedPoint(driverProfile.menuList, result.data);
                }
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.QUERY_BLUE_STANDARD_INFO_CHANGE.getAPIName())) {
                BlueStandardInfoResult result = (BlueStandardInfoResult) task.result;
                if (result.data != null) {
                    handleBlueStandardInfo(result.data);
                }
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.UPDATE_DRIVER_STATUS_SET.getAPIName())) {
                DriverStatusSetResult result = (DriverStatusSetResult) task.result;
                if (result != null && result.data != null) {
                    // helpUrl is copied from the request so that the redrawn row keeps its help
                    // link. When flushAllStatus is set, the whole profile is reloaded instead of
                    // updating one row.
                    result.data.helpUrl = ((DriverStatusSetParam) task.param).helpUrl;
                    if (result.data.flushAllStatus) {
                        requestHomeProfile();
                    } else {
                        addStatusView(result.data);
                        showStatusToast(result.data.status);
                    }
                }
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.BOARDING_LIST.getAPIName())) {
                BoardingListResult result = (BoardingListResult) task.result;
                BoardingListFragment.show(this, BoardingListFragment.class.getName(), result.data);
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.BOARDING_STATUS.getAPIName())) {
                BoardingStatusResult result = (BoardingStatusResult) task.result;
                updateBoardingView(result);
                // Each successful status response schedules the next poll sixty seconds later, and
                // the handler sends one request per message.
                boardingStatusHandler.sendEmptyMessageDelayed(0, 60 * 1000);
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.QUERY_AUTO_TAKE_CONFIG.getAPIName())) {
                GrabSettingResult result = (GrabSettingResult) task.result;
                if (result.data != null) {
                    // The save time is stamped before storing, which lets settingCacheExpired in
                    // onResume judge the cache's age.
                    result.data.saveTimeMillis = System.currentTimeMillis();
                    OrderUtils.saveSettings(result.data);
                }
            }
        } else {
            // A bstatus code of Integer.MIN_VALUE is the case treated as a lost network.
            if (task.result.bstatus.code == Integer.MIN_VALUE) {
                onNetStatusChanged(false);
            }
            // A failed change sets workStatus to the opposite of what was requested, which is the
            // status before the attempt. Example: a failed request for WORK_STATUS_ON stores
            // WORK_STATUS_OFF.
            if (task.serviceMap.getAPIName().equals(ServiceMap.CHANGE_WORK_STATUS.getAPIName())) {
                ChangeStatusParam statusParam = (ChangeStatusParam) task.param;
                if (statusParam.workStatus == WORK_STATUS_ON) {
                    workStatus = WORK_STATUS_OFF;
                } else {
                    workStatus = WORK_STATUS_ON;
                }
                AccountSettings.setMySettingInt(getActivity(), AccountField.WORK_STATUS, workStatus);
                if (task.result.bstatus.code == Integer.MIN_VALUE && !TextUtils.isEmpty(task.result.bstatus.des)) {
                    ToastUtil2.show(getActivity(), task.result.bstatus.des);
                }
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.BOARDING_STATUS.getAPIName())) {
                // A failed poll still schedules the next one, so polling continues after errors.
                boardingStatusHandler.sendEmptyMessageDelayed(0, 60 * 1000);
            }
        }
    }

    /**
     * Example: an old interval of 30 and a new one of -1 stops the pull service. Any new value
     * above 0 starts it. An old value of 0 or less with a new negative one, or a new value of
     * exactly 0, changes nothing.
     */
    private void handlePullInterval() {
        if (driverProfile != null) {
            long oldTime = DriverPrefs.getPullIntervalTime();
            DriverPrefs.setPullIntervalTime(driverProfile.pullMsgInterval);
            long newTime = DriverPrefs.getPullIntervalTime();
            if (oldTime > 0 && newTime < 0) {
                DriverApplication.stopPullService(true);
            }else if(newTime > 0){
                DriverApplication.startPullService();
            }
        }
    }

    /**
     * Limits the guide tip for status set id 5 to one showing per fragment instance.
     */
    boolean boardingHintShown = false;

    public static void onTopWebClick(Activity activity) {
        DriverHomeActivity.show(activity);
    }

    /**
     * Posts HomeRedProfileChangedEvent, which makes every registered home fragment request all
     * red-point menus again.
     */
    public static void setHasNewWelfareView() {
        Event.HomeRedProfileChangedEvent event = new Event.HomeRedProfileChangedEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Removes every row, including a boarding status view, then adds one row per status set. The
     * layout is visible only when at least one row was added.
     */
    public void initStatusLayout(ArrayList<WorkProfileResult2.WorkProfileInfoData.StatusSet> statusSets) {
        if (statusSets != null && statusSets.size() > 0) {
            if (statusLayout.getChildCount() != 0) {
                statusLayout.removeAllViews();
            }
            for (WorkProfileResult2.WorkProfileInfoData.StatusSet statusSet : statusSets) {
                addStatusView(statusSet);
            }
            statusLayout.setVisibility(statusLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        } else {
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are found by the status set id stored as a tag, so a second call with the same id
     * updates the existing row instead of adding another. toastTips is spoken on every call,
     * including while the initial layout is built.
     */
    private void addStatusView(final WorkProfileResult2.WorkProfileInfoData.StatusSet statusSet) {
        if (statusSet != null) {
            View statusView = statusLayout.findViewWithTag(statusSet.id);
            if (statusView == null) {
                statusView = LayoutInflater.from(getActivity()).inflate(R.layout.status_layout, null);
                statusView.setTag(statusSet.id);
                statusLayout.addView(statusView);
            }
            TextView statusName = (TextView) statusView.findViewById(R.id.status_name);
            TextView statusDesc = (TextView) statusView.findViewById(R.id.status_desc);
            final ImageView toggleButton = (ImageView) statusView.findViewById(R.id.status_btn);

            if (!TextUtils.isEmpty(statusSet.name)) {
                statusName.setText(statusSet.name);
            }
            if (!TextUtils.isEmpty(statusSet.desc)) {
                statusDesc.setText(statusSet.desc);
            }
            TtsPlayer.getInstance().play(statusSet.toastTips);

            toggleButton.setSelected(statusSet.status == 1);
            if (statusSet.id == 1 && statusSet.status == 0) {
                OrderUtils.removeOrderQueue(-23);
            }

            // Drawing status set id 2 starts the boarding status request. Its response then drives
            // the sixty-second polling.
            if (statusSet.id == 2) {
                requestBoardingStatus(false);
            }

            toggleButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The requested status is the inverse of the toggle's current selection.
                    // Status set id 2 goes through its own flow; all others are sent directly.
                    int status = toggleButton.isSelected() ? 0 : 1;
                    //超级巴士
                    if (statusSet.id == 2) {
                        onStatusSetToggle(statusSet, status);
                    } else {
                        toggleStatusSetWithConfirm(statusSet, status);
                    }
                }
            }));
            statusView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(statusSet.helpUrl)) {
                        qOpenWebView(UrlParamUtils.addDefaultParam2Url(statusSet.helpUrl, ""));
                    }
                }
            }));
            if (!boardingHintShown && statusSet.id == 5) {
                boardingHintShown = true;
                TipsHolder.guideTips.showLiJiDanGuideTips(getActivity(), statusView, true);
            }
        }
    }

    /**
     * Turning on requests the boarding list, whose response opens BoardingListFragment. Turning
     * off first asks for confirmation and sends the update only on a positive answer.
     */
    private void onStatusSetToggle(final WorkProfileResult2.WorkProfileInfoData.StatusSet statusSet, final int status) {
        if (status > 0) {
            RequestSender.getInstance(getActivity()).startRequest(new BoardingListParam(), ServiceMap.BOARDING_LIST, 2, this);
        } else {
            DialogUtils.showConfirmDialog(getActivity(), "关闭后，将无法接收超级巴士接类订单分配，是否确认关闭？", new ConfirmCallback() {
                @Override
                public void callback(boolean flag) {
                    if (flag) {
                        toggleStatusSetWithConfirm(statusSet, status);
                    }
                }
            });
        }
    }

    /**
     * Sends the update with an empty boarding point id.
     */
    private void toggleStatusSetWithConfirm(final WorkProfileResult2.WorkProfileInfoData.StatusSet statusSet, final int status) {
        updateStatusSet(statusSet, status, "");
    }

    /**
     * The toggle paths send an empty pointId. The row is redrawn from the UPDATE_DRIVER_STATUS_SET
     * response, not here.
     */
    public void updateStatusSet(final WorkProfileResult2.WorkProfileInfoData.StatusSet statusSet, final int status, String pointId) {
        DriverStatusSetParam param = new DriverStatusSetParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.id = statusSet.id;
        param.status = status;
        param.helpUrl = statusSet.helpUrl;
        param.boardingPointId = pointId;
        RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.UPDATE_DRIVER_STATUS_SET, 10, this);
    }

    private void refreshAutoTakeSettings() {
        if (OrderUtils.settingCacheExpired()) {
            OrderUtils.queryAutoTakeSettings(getActivity(), this, 1);
        }
    }

    /**
     * Finds the first menu with the "zdqd" alias and gives it a locally built type 3 red point,
     * whose notice text shows the auto-grab state on the grid item. The top tip shows the matching
     * sentence, and it is hidden when no such menu exists.
     */
    private void refreshAutoGrabTip() {
        String tips = "";
        if (driverProfile != null && driverProfile.menuList != null && driverProfile.menuList.size() > 0) {
            for (WorkProfileResult2.WorkProfileInfoData.Menu menu : driverProfile.menuList) {
                if (!TextUtils.isEmpty(menu.menuAlias) && menu.menuAlias.equals("zdqd")) {
                    String status;
                    if (OrderUtils.isAutoGrabOpen()) {
                        tips = "自动抢单已开启";
                        status = "已开启";
                    } else {
                        tips = "自动抢单已关闭";
                        status = "已关闭";
                    }
                    RedPointResult.RedPointData redPointData = new RedPointResult.RedPointData();
                    redPointData.menuId = menu.menuId.intValue();
                    redPointData.menuAlias = "zdqd";
                    redPointData.type = 3;
                    redPointData.hasNew = true;
                    redPointData.notice = status;
                    refreshRedPoint(menu, redPointData);
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(tips)) {
            autoTipsText.setVisibility(View.VISIBLE);
            autoTipsText.setText(tips);
        } else {
            autoTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * A single view tagged "bus_status_view" is created once and then reused. Status 1 shows the
     * location, a time line chosen by garrisonStatus (2 gives the garrison period), the ready type
     * and the ranking. Other statuses show the task location and period when readyLocation is set,
     * and hide the view otherwise.
     */
    private void updateBoardingView(final BoardingStatusResult result) {
        View status = statusLayout.findViewWithTag("bus_status_view");
        if (status == null) {
            status = LayoutInflater.from(getContext()).inflate(R.layout.bus_status_layout, null);
            status.setTag("bus_status_view");
            statusLayout.addView(status);
        }
        status.setVisibility(View.VISIBLE);
        TextView pointNameText = (TextView) status.findViewById(R.id.point_name);
        TextView boardingTimeText = (TextView) status.findViewById(R.id.boarding_time);
        TextView boardingStatusText = (TextView) status.findViewById(R.id.boarding_status);
        TextView rankingText = (TextView) status.findViewById(R.id.ranking);
        if (result.data.status == 1) {//已就位
            pointNameText.setText("就位地点：" + result.data.readyLocation);
            if (result.data.garrisonStatus == 2) {
                boardingTimeText.setText("驻场时段：" + result.data.garrisonDuration);
            } else {
                boardingTimeText.setText("就位时长：" + result.data.readyTimeDuration);
            }
            boardingStatusText.setText(result.data.readyType);
            boardingStatusText.setVisibility(View.VISIBLE);
            rankingText.setText(result.data.dispSortName + "：" + result.data.dispSortNo);
            rankingText.setVisibility(View.VISIBLE);
        } else {//未就位
            if (!TextUtils.isEmpty(result.data.readyLocation)) {
                pointNameText.setText("驻场任务地点：" + result.data.readyLocation);
                boardingTimeText.setText("驻场任务时段：" + result.data.garrisonDuration);
                boardingStatusText.setVisibility(View.GONE);
                rankingText.setVisibility(View.GONE);
            } else {
                status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes 1 as the request's third argument when immediate and 2 otherwise. Polls go out with
     * immediate set, and the first request from addStatusView does not.
     */
    private void requestBoardingStatus(boolean immediate) {
        RequestSender.getInstance(getActivity()).startRequest(new BoardingStatusParam(), ServiceMap.BOARDING_STATUS, immediate ? 1 : 2, this);
    }

    /**
     * Clears any other pending poll and sends one status request. That request's response
     * schedules the next message, so at most one poll chain runs at a time.
     */
    private Handler boardingStatusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            boardingStatusHandler.removeCallbacksAndMessages(null);
            requestBoardingStatus(true);
            return true;
        }
    });
}
