/*
 * Hosts the driver app's main tabbed screen, in which a ViewPager and a TabPageIndicator show a
 * home, task, mall and personal center tab, with the mall tab left out for one driver role. Three
 * static arrays (titles, icons, unread counts) are rebuilt by role before the pager adapter reads
 * them, so tab indexes always have to be mapped through the title ids rather than fixed. onCreate
 * starts several background requests, and their answers all return through onHttpResult, which
 * branches on the API name. The server agreement check, for example, chains into a list request
 * and then a dialog. Incoming notify links and schema callbacks switch tabs and reach live
 * fragments by rebuilding the pager's fragment tags.
 */
package com.preference.driver.ui.activity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import app.login.LoginManager;
import com.preference.driver.cloundFaceVerify.FaceVerifyActivity;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.AgrementResult;
import com.preference.driver.data.response.AppConfigResult;
import com.preference.driver.data.response.ConfigInfoResult;
import com.preference.driver.data.response.IsAgrementResult;
import com.preference.driver.data.response.Restore_orderList;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.data.send.CollectionParam;
import com.preference.driver.data.send.DefaultParam;
import com.preference.driver.data.send.GetProtocolParam;
import com.preference.driver.data.send.LogoutParam;
import com.preference.driver.data.send.TaskCountParam;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.hy.HyNavigator;
import com.preference.driver.service.LocationLogService;
import com.preference.driver.service.NetConnChangeReceiver;
import com.preference.driver.service.push.OrderPushQueue;
import driver.app.common.PushManager2;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DisorderSubject;
import app.common.JsonUtil;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.LogPaths;
import com.preference.driver.tools.PermissionJumper;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.tools.log.PushLogger;
import com.preference.driver.tools.schema.DISchemaActFrag;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.tools.timeset.SystemTimeSync;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.fragment.HomeFragment2;
import com.preference.driver.ui.activity.fragment.MallFragment;
import com.preference.driver.ui.activity.fragment.SoftSettingFragment;
import com.preference.driver.ui.activity.fragment.TaskListFragment;
import com.preference.driver.ui.activity.informations.DriverInformationsActivity;
import com.preference.driver.ui.activitys.FlowCardListActivity;
import com.preference.driver.ui.activitys.IncentiveDetailActivity;
import com.preference.driver.ui.activitys.IncentivesListActivity;
import com.preference.driver.ui.activitys.SignInActivity;
import com.preference.driver.ui.dialogs.RedPackageDialog;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.UserProtocolDialog;
import com.preference.driver.ui.view.pageindicator.TabDecorProvider;
import com.preference.driver.ui.view.pageindicator.TabPageIndicator;
import com.preference.driver.ui.view.pageindicator.TabReselectedListener;
import com.preference.driver.voice.TtsPlayer;
import com.vallalia.WebActivity;
import com.umeng.analytics.MobclickAgent;
import revision.driver.QrnLauncher;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Main screen that also acts as the DISchemaActFrag target, so schema links dispatched from here
 * land in the q* callbacks below.
 */
public class MainTabActivity extends BaseAwakedActivity implements ViewPager.OnPageChangeListener, DISchemaActFrag, TabPageIndicator.OnTabReselectedListener {
    public static final int TAB_HOME_TITLE = R.string.tab_order_home;
    public static final int TAB_TASK_TITLE = R.string.tab_task_item_text;
    public static final int TAB_MALL_TITLE = R.string.tab_order_mall;
    public static final int TAB_PERSON_CENTER_TITLE = R.string.tab_order_person_center;

    /**
     * Tab title string ids in display order. initTabsByRole replaces this array, and every
     * index-to-tab lookup reads it.
     */
    private static int[] tabTitles = new int[]{TAB_HOME_TITLE, TAB_TASK_TITLE, TAB_MALL_TITLE, TAB_PERSON_CENTER_TITLE};
    /**
     * Icons parallel to tabTitles, looked up by the same index in getTabIcon.
     */
    private static int[] tabIcons = new int[]{R.drawable.tab_home_item_s, R.drawable.tab_task_item_s, R.drawable.tab_mall_item_s, R.drawable.tab_center_item_s};
    /**
     * Static flag read in onResume. When it is true, the next resume fetches the in-service orders
     * once and then clears it. onDestroy clears it as well.
     */
    public static boolean restoreOrderOnResume = false;
    @ViewInject(R.id.pager)
    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;
    TabPageIndicator tabIndicator;
    /**
     * Badge counts parallel to tabTitles. Its length has to match the current title array, because
     * indexes from getIndexFromTabPageId are used on it directly.
     */
    private int[] tabUnReadCounts = new int[]{0, 0, 0, 0};
    /**
     * Agreements returned by the server, later handed to the protocol dialog.
     */
    private List<AgrementResult.Agrement> agreementList = new ArrayList<>();
    /**
     * Sub-tab the task list should open on. It is passed to TaskListFragment when that fragment is
     * first created, or pushed with jumpToOtherTab if the fragment already exists. Its value of -1
     * means nothing is pending.
     */
    private int pendingFocusItem = -1;

    /**
     * Both show overloads only ask QrnLauncher to load the home view and start nothing else.
     */
    public static void show(Activity activity) {
        QrnLauncher.loadQrnHomeView(activity);
    }

    public static void show(Activity activity, Uri nfcMsg) {
        QrnLauncher.loadQrnHomeView(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: initTabsByRole must rebuild the tab arrays before TabPagerAdapter
        // is created, because the adapter's count, titles and fragments all come from them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabs);
        initTabsByRole();
        setMainTabTitle(tabTitles[0]);
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        // A limit of 3 pages on each side keeps all tabs alive, since there are at most four. A
        // fragment created once can therefore still be found later by its pager tag.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnTabReselectedListener(this);
        tabIndicator.setOnPageChangeListener(this);

        TtsPlayer.getInstance();
        initGeXinSDK();
        //初始化App用户信息
        initBuglyUser2();

        //调用通讯录接口
        syncContacts();
        requestReadAgreementStatus();

        //请求同步系统时间
        SystemTimeSync.getInstance().requestSystemTime();
        showAccountErrorIfNeeded();
        collectMobileInfo();
        // The launch intent is handled only on a fresh start. After a restore, the saved state
        // already reflects it, and dispatching it again would repeat its navigation.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        }
        LocationLogService.refresh("MainTabActivity");

        // 校验 app 权限，如果没有权限则引导开启
        PermissionJumper.getInstance().checkPermissionAllowed(this);

        updateSoftSettingNewPoint();
        acquireWakeLock();
        // Config is requested twice: the application-wide fetch here, and this screen's configInfo
        // request, whose answer is handled in onHttpResult.
        DriverApplication.getContext().fetchConfig();
        requestConfigInfo();
    }

    /**
     * First step of the agreement flow. The IS_ReadDriverService_Agreement answer in onHttpResult
     * decides whether the agreement list is fetched.
     */
    private void requestReadAgreementStatus() {
        GetProtocolParam getProtocolParam = new GetProtocolParam();
        RequestSender.getInstance(this).startRequest(getProtocolParam, ServiceMap.IS_ReadDriverService_Agreement, 9, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, but openAdsClickUrl clears the pending URL, so a given ad link
        // opens only once.
        openAdsClickUrl();
    }

    private void openAdsClickUrl() {
        // The static URL is copied into the bundle and then nulled before the web page starts, so
        // a later onStart finds it empty and does nothing.
        if (!TextUtils.isEmpty(DriverApplication.openAppAdsClickUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", new String(DriverApplication.openAppAdsClickUrl));
            DriverApplication.openAppAdsClickUrl = null;
            bundle.putInt("open_type_key", 0);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(this, WebActivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * Despite its name, this only registers an observer for the first-open reward event. When an
     * AppConfigResult carrying reward data arrives, it shows the red package dialog. onDestroy
     * removes the observer by the same key.
     */
    void acquireWakeLock() {
        DisorderSubject.INSTANCE.addObserver(DisorderSubject.Key.FIRST_OPEN_APP_AWARD_FOR_HOME_FRAGMENT, new DisorderSubject.Observer() {
            @Override
            public void action(@Nullable Object value) {
                // Values that are null or of another type are ignored, as is a result lacking data
                // or reward.
                if (value != null && value instanceof AppConfigResult) {
                    AppConfigResult result = (AppConfigResult) value;
                    if (getFragmentManager() != null && result.data != null && result.data.reward != null) {
                        RedPackageDialog.Companion.show(getSupportFragmentManager(), "redpackage", result.data.reward.firstOpenReward);
                    }
                }
            }
        });
    }

    /**
     * Only records a tab click event carrying the resolved title text. No on-screen title is
     * changed here.
     */
    public void setMainTabTitle(int titleId) {
        String title = getString(titleId);
        ClickTracker.getInstance().onClick("MainTabActivity", "tab", "title=" + title);
    }

    /**
     * Role decides the tab set: a kuguan driver gets three tabs with no mall tab, everyone else
     * gets four. All three arrays are replaced together, so they stay the same length.
     */
    private void initTabsByRole() {
        boolean isKuguanDriver = LoginManager.getInstance(this).isKuguanDriver();
        if (isKuguanDriver) {
            tabTitles = new int[]{TAB_HOME_TITLE, TAB_TASK_TITLE, TAB_PERSON_CENTER_TITLE};
            tabIcons = new int[]{R.drawable.tab_home_item_s, R.drawable.tab_task_item_s, R.drawable.tab_center_item_s};
            tabUnReadCounts = new int[]{0, 0, 0};
        } else {
            tabTitles = new int[]{TAB_HOME_TITLE, TAB_TASK_TITLE, TAB_MALL_TITLE, TAB_PERSON_CENTER_TITLE};
            tabIcons = new int[]{R.drawable.tab_home_item_s, R.drawable.tab_task_item_s, R.drawable.tab_mall_item_s, R.drawable.tab_center_item_s};
            tabUnReadCounts = new int[]{0, 0, 0, 0};
        }
    }

    /**
     * Maps a pager position to its title id, or -1 past the end. With the three-tab role, index 2
     * gives TAB_PERSON_CENTER_TITLE, while with four tabs it gives TAB_MALL_TITLE.
     */
    public int getTabPageIdFromIndex(int index) {
        return tabTitles.length > index ? tabTitles[index] : -1;
    }

    /**
     * Linear search over the current title array, returning -1 when the tab is absent. For
     * example, TAB_MALL_TITLE gives -1 for a kuguan driver.
     */
    public int getIndexFromTabPageId(int pageId) {
        for (int i = 0; i < tabTitles.length; i++) {
            if (pageId == tabTitles[i]) {
                return i;
            }
        }
        return -1;
    }

    //服务进行中
    public void restoreOrderList() {
        // The answer is handled in onHttpResult under RESTORE_ORDERLIST, where the in-service
        // order is saved and the serving dialog is shown.
        TaskCountParam param = new TaskCountParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();

        RequestSender.getInstance(this).startRequest(param, ServiceMap.RESTORE_ORDERLIST, 1, this);
    }

    //请求配置信息
    public void requestConfigInfo() {
        // The cityCode is sent along with the usual phone sign and driver id. A successful answer
        // sets DriverApplication.drvBlackSet.
        DefaultParam param = new DefaultParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.cityCode = DriverApplication.getLoginEngine().getDriverCityCode();
        RequestSender.getInstance(this).startRequest(param, ServiceMap.configInfo, 1, this);
    }

    // gps 不可用，引导用户开启 gps开关
    private void checkGpsOpen() {
        // Checked on every resume, so the GPS dialog comes back each time the user returns with
        // GPS still off.
        if (!SystemUtils.isGPSOpen(this)) {
            showGpsDialog();
        }
    }

    public static String getSdcardDir() {
        return LogPaths.getBaiduNaviPath();
    }

    public void initGeXinSDK() {
        //初始化推送SDK
        PushManager2.getInstance().initPushSDKs(true);
    }


    //初始化Bugly App用户信息
    private void initBuglyUser2() {
        DriverApplication.getLoginEngine().initBuglyUser();
    }

    //客服电话不在通讯录中时添加，并上报结果
    private void syncContacts() {
        // The logged action is "hasContacts" when the service number is already present or was
        // saved before, and "addContacts" after inserting it. If the lookup or the insert throws,
        // the log is still sent with the initial value.
        String type = "";
        String QNAME = getString(R.string.qunar_phone);
        try {
            String contactName = queryContactName(QNAME);
            // The saved-event flag stops the contact from being inserted again after the user
            // deletes or renames it, because this check then reports it as present.
            if (!TextUtils.isEmpty(contactName) || DriverPrefs.hasSaveContactsEvent()) {
                type = "hasContacts";
            } else {
                String name = getString(R.string.contacts_name);
                insertContact(name, QNAME);
                type = "addContacts";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogEntity log = new LogEntity();
        log.MainName = "MainTabActivity";
        log.subName = LogEntity.LogName.contacts;
        log.putExtras(LogEntity.LogName.action, type);
        ClickTracker.getInstance().onLog(log);
    }

    /**
     * Follows the contacts provider's two-step insert. First an empty raw contact is created to
     * obtain its id, then name and phone data rows are attached to that id.
     */
    private void insertContact(String name, String number) {
        try {
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = getContentResolver();
            ContentValues values = new ContentValues();
            // Inserting an empty ContentValues row creates the raw contact, and parseId reads the
            // new row id from the returned URI.
            Uri newContactUri = resolver.insert(uri, values);
            long mInsertId = ContentUris.parseId(newContactUri);

            //插入姓名
            Uri uriData = Uri.parse("content://com.android.contacts/data");
            // The same ContentValues object is reused. It is still empty after the raw contact
            // insert, and it is cleared again before the phone row.
            values.put("raw_contact_id", mInsertId);
            values.put("mimetype", "vnd.android.cursor.item/name");
            // In the contacts data table, data2 of a name row is the given name.
            values.put("data2", name);//姓名
            resolver.insert(uriData, values);
            values.clear();

            //插入号码
            values.put("raw_contact_id", mInsertId);
            values.put("mimetype", "vnd.android.cursor.item/phone_v2");
            // For a phone row, data2 is the phone type, where 2 is mobile, and data1 is the number
            // itself.
            values.put("data2", "2");
            values.put("data1", number);
            resolver.insert(uriData, values);
            // Recorded only after both data rows are inserted, so a failure part way through
            // leaves the flag unset, and the next launch tries again.
            DriverPrefs.saveContactsEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the phone filter URI to match contacts by number and returns the display name of the
     * first match. It returns an empty string when there is no match or when anything throws,
     * including a null cursor failing on moveToFirst.
     */
    private String queryContactName(String number) {
        try {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(uri, new String[]{"display_name"}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void fetchSystemTime() {
        BaseVerifyParam param = new BaseVerifyParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        RequestSender.getInstance(this).startRequest(param, ServiceMap.FETCH_SYSTEM_TIME, 1, this);
    }

    //账户异常检测
    private void showAccountErrorIfNeeded() {
        String defaultBody = "";
        // Reads the account error flag and body stored in account settings. The dialog is shown
        // only when the flag is true, and the stored body defaults to an empty string.
        boolean isError = AccountSettings.getMySettingBoolean(mContext, AccountSettings.AccountField.ACCOUNT_ERROR, false);
        if (isError) {
            String body = AccountSettings.getMySettingString(mContext, AccountSettings.AccountField.ACCOUNT_ERROR_BODY, defaultBody);
            KefuNavigator.showAccountErrorDialog(mContext, body);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkGpsOpen();
        // The flag is cleared after the request starts, so each time it is set yields exactly one
        // restore request.
        if (restoreOrderOnResume) {
            restoreOrderList();
            restoreOrderOnResume = false;
        }

        // Tells the push order queue the main screen is in the foreground, through the value 2,
        // which is passed through unchanged.
        OrderPushQueue.getInstance().update(2);

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static flag here keeps a restore request from leaking into a later instance
        // of this screen. The observer is removed before super so no reward dialog can be shown
        // during teardown.
        restoreOrderOnResume = false;
        DisorderSubject.INSTANCE.removeObserver(DisorderSubject.Key.FIRST_OPEN_APP_AWARD_FOR_HOME_FRAGMENT);
        super.onDestroy();
        // TTS shutdown can throw IllegalArgumentException, and that exception is swallowed so
        // destruction carries on to unregister the network listener.
        try {
            TtsPlayer.getInstance().shutdown();
        } catch (IllegalArgumentException e) {
            // ignored
        }
        NetConnChangeReceiver.removeStatusChangedListener();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getDataString() != null) {
            String dataString = intent.getDataString();
            if (dataString.startsWith("preferencenotify://")) {
                this.handleNotifyScheme(dataString);
            } else {
                super.onNewIntent(intent);
                new DSchemaDispatcher(this).dispatchRequest(intent.getData());
            }
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * Switches to the task tab for "tasknotify" or "tasking" links, and opens the home web entry
     * for "driverhome". Matching is by substring, so a link containing both task words follows the
     * "tasking" choice.
     */
    private void handleNotifyScheme(String dataString) {
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        if (dataString.contains("tasknotify") || dataString.contains("tasking")) {
            // The task tab exists for both roles, but the -1 check keeps the rest from running if
            // it were absent.
            int supportTab = getIndexFromTabPageId(R.string.tab_task_item_text);
            if (supportTab != -1) {
                tabIndicator.setCurrentItem(getIndexFromTabPageId(R.string.tab_task_item_text));
                // "tasking" selects task sub-tab 0 and any other task notify selects 4. The value
                // is kept in pendingFocusItem so a fragment created later still opens on it.
                pendingFocusItem = dataString.contains("tasking") ? 0 : 4;
                if (pagerAdapter != null) {
                    String tag = buildSwitcherTag(viewPager.getId(), getIndexFromTabPageId(R.string.tab_task_item_text));
                    // The fragment is looked up only if the pager already created it. Otherwise
                    // getItem passes pendingFocusItem into the new instance.
                    TaskListFragment fragment = (TaskListFragment) getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment != null) {
                        fragment.jumpToOtherTab(pendingFocusItem);
                    }
                }
            }
        } else if (dataString.contains("driverhome")) {
            HomeFragment2.onTopWebClick(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen the default way and instead goes through exitApp.
        exitApp();
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        QLog.log(QLog.LogTag.http, task.serviceMap.getAPIName());

        // Responses are routed by comparing API names, and each branch acts only when
        // task.isSuccess() is true.
        if (task.serviceMap.getAPIName().equals(ServiceMap.RESTORE_ORDERLIST.getAPIName())) {
            if (task.isSuccess()) {
                //保存进行中的订单，订单变化时刷新定位日志服务
                String servingOrder = DriverPrefs.getInServiceOrderId();
                Restore_orderList rlst = (Restore_orderList) task.result;
                if (!(rlst == null || rlst.data == null)) {
                    DriverPrefs.saveInServiceOder(rlst.data.beginService);
                }

                if (!servingOrder.equalsIgnoreCase(DriverPrefs.getInServiceOrderId())) {
                    LocationLogService.refresh("MainTabActivityReFresh");
                }

                // Shown after every successful restore, whether or not the response carried data.
                DialogUtil.showInServingDialog(this);
            }
        } else if (task.serviceMap.getAPIName().equals(ServiceMap.configInfo.getAPIName())) {
            if (task.isSuccess()) {
                ConfigInfoResult confInfoRlst = (ConfigInfoResult) task.result;
                if (confInfoRlst != null && confInfoRlst.data != null) {
                    // 设置司机惩罚配置
                    DriverApplication.drvBlackSet = confInfoRlst.data.drvBlackSet;
                    // 检测作弊应用是否安装
                    SystemUtils.checkFakeGPSAppInstalled(this);
                }
            }
        } else if (task.serviceMap.getAPIName().equals(ServiceMap.IS_ReadDriverService_Agreement.getAPIName())) {
            if (task.isSuccess()) {
                IsAgrementResult rlst = (IsAgrementResult) task.result;
                // data is the server's has-read answer. Only a false value starts fetching the
                // agreements to show.
                if (rlst != null && !rlst.data) {
                    requestAgreementList();
                }
            }
        } else if (task.serviceMap.getAPIName().equals(ServiceMap.GET_SERVICE_AGREMMENT.getAPIName())) {
            if (task.isSuccess()) {
                AgrementResult rlst = (AgrementResult) task.result;
                if (rlst != null) {
                    // A null result leaves the previous list in place. The dialog opens only if
                    // the resulting list is non-empty.
                    this.agreementList = rlst.data;
                }
                if (agreementList != null && agreementList.size() > 0) {
                    showUserProtocolDialog();
                }
            }
        } else if (task.serviceMap.getAPIName().equals(ServiceMap.LOGOUT.getAPIName())) {
        }
    }

    /**
     * 展示用户协议
     */
    private void showUserProtocolDialog() {
        // The dialog's buttons close the agreement flow: cancel logs the driver out and accept
        // reports the agreement to the server.
        UserProtocolDialog userProtocolDialog = new UserProtocolDialog(MainTabActivity.this, R.style.ActionSheetDialogStyle);
        userProtocolDialog.setOnItemClickListener(new UserProtocolDialog.OnProtocolClickListener() {

            @Override
            public void OnCancelClick() {
                //点击退出，退出登录
                logout();
            }

            @Override
            public void OnSureClick() {
                //点击同意,告诉服务器用户同意
                agreeProtocol();
            }
        });
        userProtocolDialog.setAgrementList(agreementList);
    }


    //同意框架协议
    private void agreeProtocol() {
        // Sends the acceptance with the same empty protocol parameter used to query the status.
        GetProtocolParam getProtocolParam = new GetProtocolParam();
        RequestSender.getInstance(this).startRequest(getProtocolParam, ServiceMap.ADD_READDriverService_Agreement, 9, MainTabActivity.this);
    }

    //请求要展示的协议List
    private void requestAgreementList() {
        GetProtocolParam getProtocolParam = new GetProtocolParam();
        RequestSender.getInstance(this).startRequest(getProtocolParam, ServiceMap.GET_SERVICE_AGREMMENT, 9, this);
    }

    /**
     * The titleId must belong to a current tab, because its index is used on tabUnReadCounts
     * directly. The indicator is updated only when the count actually changes.
     */
    public void setTabUnRead(int titleId, int count) {
        int index = getIndexFromTabPageId(titleId);
        int curCount = tabUnReadCounts[index];
        if (curCount != count) {
            tabUnReadCounts[index] = count;
            if (tabIndicator != null) {
                tabIndicator.resetTabViewCount(index, count);
            }
        }
    }

    public void updateSoftSettingNewPoint() {
        // The personal center dot appears when there is new feedback or a new incentive, and it is
        // hidden when there are neither.
        if (DriverPrefs.isFeedbackNewPoint() || DriverPrefs.isIncentiveNewPoint()) {
            setTabUnReadPoint(R.string.tab_order_person_center, true);
        } else {
            setTabUnReadPoint(R.string.tab_order_person_center, false);
        }
    }

    /**
     * The dot is changed only while the tab's numeric count is 0, so a count badge always takes
     * precedence over the plain dot.
     */
    public void setTabUnReadPoint(int titleId, boolean isShow) {
        int index = getIndexFromTabPageId(titleId);
        int curCount = tabUnReadCounts[index];
        if (curCount == 0 && tabIndicator != null) {
            tabIndicator.resetTabViewPoint(index, isShow);
        }
    }

    @Override
    public void onTabReselected(int index) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // SETTLING while the current item still equals the last selected position means a swipe is
        // snapping back to the same page. In that case the task list is told to cancel its drag.
        if (state == ViewPager.SCROLL_STATE_SETTLING && viewPager.getCurrentItem() == currentPosition) {
            int tabPageId = getTabPageIdFromIndex(viewPager.getCurrentItem());
            switch (tabPageId) {
                case R.string.tab_task_item_text:
                    //接单
                    String taskTag = buildSwitcherTag(viewPager.getId(), viewPager.getCurrentItem());
                    TaskListFragment taskListFragment = (TaskListFragment) getSupportFragmentManager().findFragmentByTag(taskTag);
                    if (taskListFragment != null)
                        taskListFragment.cancelDrag();
                    break;
                default:
                    //其他页面
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Index of the last page reported by onPageSelected. onPageScrollStateChanged compares against
     * it to spot a swipe that returned to the same page.
     */
    int currentPosition = 0;

    @Override
    public void onPageSelected(int index) {
        // The tag matches the one FragmentPagerAdapter gives its fragments, so the tab's fragment
        // can be found and told it is now shown.
        String tag = buildSwitcherTag(viewPager.getId(), index);
        if (getTabPageIdFromIndex(index) == R.string.tab_order_home) {
            HomeFragment2 fragment2 = (HomeFragment2) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment2 != null) {
                fragment2.switchToMe();
            }
        } else if (getTabPageIdFromIndex(index) == R.string.tab_order_person_center) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment instanceof SoftSettingFragment) {
                ((SoftSettingFragment) fragment).switchToMe();
            }
        } else if (getTabPageIdFromIndex(index) == R.string.tab_order_mall) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment instanceof MallFragment) {
                ((MallFragment) fragment).switchToMe();
            }
        }

        // Updated after the fragment is notified, then used to record the tab title click.
        currentPosition = index;
        setMainTabTitle(tabTitles[currentPosition]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, and only to the task list fragment, which must
        // already exist in the pager.
        if (resultCode == RESULT_OK) {
            String tag = buildSwitcherTag(viewPager.getId(), getIndexFromTabPageId(R.string.tab_task_item_text));
            TaskListFragment fragment = (TaskListFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 优惠活动
     */
    public void driverMarket(String url, String title) {
        // The title goes into the default URL parameters, while the bundle's own title is set to
        // null. come_from tells the web page the request came from the home fragment.
        url = UrlParamUtils.addDefaultParam2Url(url, title);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("open_type_key", 0);
        bundle.putString("title", null);
        bundle.putString("come_from", HomeFragment2.class.getCanonicalName());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, WebActivity.class);
        startActivity(intent);
    }

    public void qOpenWebView(String url, String title) {
        // Links the app's schema dispatcher accepts are opened as a VIEW intent, with failures
        // only logged. Anything else opens in the in-app web page with the given title.
        if (DSchemaDispatcher.isLegalSchema(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("open_type_key", 0);
            bundle.putString("title", title);
            qStartActivity(WebActivity.class, bundle);
        }
    }

    /**
     * Shared launcher for plain screens. A null bundle just starts the class with no extras.
     */
    public void qStartActivity(Class<? extends Activity> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivity(intent);
    }

    private void showGpsDialog() {
        DialogUtil.showGpsDialog(this);
    }

    /**
     * The checker's result picks the dialog: 1 leads to the location permission editor, 2 leads to
     * the floating window permission editor, and any other value shows nothing.
     */
    private void checkMiuiPermissions() {
        // 判断系统所需要权限是否打开
        int notAllowed = SystemUtils.checkMiUIAllowedPermission(this);
        switch (notAllowed) {
            case 1:
                DialogUtil.showMiuiPermissionEditorDialog(this, R.string.dialog_content_location_permission_open_tip, "GPS");
                break;
            case 2:
                DialogUtil.showMiuiPermissionEditorDialog(this, R.string.windows_alert_permission_allowed_content, "WINDOW_FLOAT");
                break;
            default:
                break;
        }
    }

    private void checkSmsPermission() {
        boolean permissionAllow = SystemUtils.checkSendSMSPermission(this);
        if (!permissionAllow) {
            DialogUtil.showSendSmsPermissionDialog(this);
        }
        // The permission state is logged as "1" for allowed and "0" for denied, whether or not the
        // dialog was shown.
        String action = permissionAllow ? "1" : "0";
        PushLogger.getInstance().logEventStatus(LogEntity.LogName.SMSPermission, action);
    }

    public void recordServerOnlineClick(Object sender, String page) {
        LogEntity log = new LogEntity();
        // A String sender is used as the page name, and any other object gives its class's simple
        // name. A null sender leaves MainName unset.
        if (sender != null) {
            if (sender instanceof String)
                log.MainName = (String) sender;
            else
                log.MainName = sender.getClass().getSimpleName();
        }
        log.subName = LogEntity.LogName.CallServerOnline;
        log.putExtras(LogEntity.LogName.page, page);
        ClickTracker.getInstance().onLog(log);
    }


    /**
     * Rebuilds FragmentPagerAdapter's tag format "android:switcher:<viewId>:<itemId>". The
     * adapter's item id defaults to the position, which is why callers pass tab indexes.
     */
    private String buildSwitcherTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * 每天一次上报已安装app、辅助功能服务及手机信息
     */
    private void collectMobileInfo() {
        // Collection runs at most once per calendar day. The last run time is stored in account
        // settings and defaults to 0, so a first launch always collects.
        final long time = AccountSettings.getMySettingLong(getContext(), AccountSettings.AccountField.SAVE_COLLECT_MOBILE_CURRENT_TIME_MILLIS, 0L);
        final long currentTime = System.currentTimeMillis();
        if (DateUtils.isAnotherDay(currentTime, time)) {
            // A plain background thread gathers the app list and device data, keeping that work
            // off the main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        JsonObject jsonObject = new JsonObject();
                        // Each list is added to the JSON only when it is non-empty, while
                        // phoneData is always added.
                        List appList = SystemUtils.appList(MainTabActivity.this);
                        if (appList != null && !appList.isEmpty()) {
                            String appListJson = JsonUtil.toJson(appList);
                            jsonObject.addProperty("appList", appListJson);
                        }
                        List<AccessibilityServiceInfo> wgList = SystemUtils.getInstalledForQunarDriver_AccessibilityServiceList(MainTabActivity.this, "com.preference.driver");
                        if (wgList != null && !wgList.isEmpty()) {
                            String wgListStr = JsonUtil.toJson(wgList);
                            jsonObject.addProperty("WGList", wgListStr);
                        }

                        String phoneData = JsonUtil.toJson(SystemUtils.collectMobileInfo(MainTabActivity.this));
                        jsonObject.addProperty("phoneData", phoneData);

                        CollectionParam param = new CollectionParam();
                        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                        param.driverId = DriverApplication.getLoginEngine().getDriverId();
                        param.collection = jsonObject.toString();
                        RequestSender.getInstance(MainTabActivity.this).startRequest(param, ServiceMap.MOBILE_INFO_COLLECT, 1, MainTabActivity.this);
                        // The timestamp is saved only after the request starts without an
                        // exception, so a failure earlier in the thread leaves the day open for
                        // another attempt.
                        AccountSettings.setMySettingLong(getContext(), AccountSettings.AccountField.SAVE_COLLECT_MOBILE_CURRENT_TIME_MILLIS, currentTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public void qStartTab(int url, Bundle bundle) {
        // The url argument is a tab title id, not a web address. It is mapped to the current index
        // before the tab is selected.
        int index = this.getIndexFromTabPageId(url);
        tabIndicator.setCurrentItem(index);
        // Bundle.getInt returns 0 when "focusItem" is missing, so the task tab then opens on
        // sub-tab 0.
        int focusItem = bundle.getInt("focusItem");
        switch (url) {
            case TAB_TASK_TITLE:
                // The same two-way hand-off as in handleNotifyScheme: it is stored for a fragment
                // not yet created, or pushed to a live one.
                pendingFocusItem = focusItem;
                if (pagerAdapter != null) {
                    String tag = buildSwitcherTag(viewPager.getId(), index);
                    TaskListFragment fragment = (TaskListFragment) getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment != null) {
                        fragment.jumpToOtherTab(pendingFocusItem);
                    }
                }
                break;
            case TAB_MALL_TITLE:
                break;
            case TAB_PERSON_CENTER_TITLE:
                // The full bundle is passed on so the personal center fragment can act on the
                // schema's own parameters.
                if (pagerAdapter != null) {
                    String tag = buildSwitcherTag(viewPager.getId(), index);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment != null && fragment instanceof SoftSettingFragment) {
                        ((SoftSettingFragment) fragment).parseSchemaDo(bundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void qStartDriverHome(@Nullable String url) {
        // An empty URL opens the native driver home screen, and any other URL is opened as a web
        // page.
        if (TextUtils.isEmpty(url)) {
            DriverHomeActivity.show(this);
        } else {
            openWebView(url);
        }
    }

    @Override
    public void qOpenWebView(String url) {

    }

    @Override
    public void qOpenWebView(String url, @Nullable String title, int searching, boolean devMode) {
        // Only default parameters are added here, with an empty title. The searching flag controls
        // the web page chrome.
        url = UrlParamUtils.addDefaultParam2Url(url, "");
        Bundle bundle = new Bundle();
        //searching:  0=不显示控制按钮和查找按钮和菜单, 1=显示控制按钮和查找按钮和菜单
        if (searching == 0) {
            bundle.putBoolean("showManage", false);
            bundle.putBoolean("showHomeIcon", false);
            bundle.putBoolean("showFavoriteIcon", false);
        } else if (searching == 1) {
            bundle.putBoolean("showManage", true);
            bundle.putBoolean("showHomeIcon", true);
            bundle.putBoolean("showFavoriteIcon", true);
        }

        // In dev mode, open type 1 is used and the title is passed as "query". Otherwise open type
        // 0 is used with the URL alone.
        if (devMode) {
            bundle.putString("url", url);
            bundle.putString("query", title);
            bundle.putInt("open_type_key", 1);
        } else {
            bundle.putString("url", url);
            bundle.putInt("open_type_key", 0);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, WebActivity.class);
        this.startActivity(intent);
    }

    /**
     * logout
     */
    private void logout() {
        // The logout request is sent before local state is reset. The login engine is then
        // restarted, the activity stack cleared and the sign-in screen shown, all without waiting
        // for the server's answer.
        LogoutParam param = new LogoutParam();
        param.driverPhone = DriverApplication.getLoginEngine().getUserPhone();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        RequestSender.getInstance(getContext()).startRequest(param, ServiceMap.LOGOUT, 10, this);
        DriverApplication.getLoginEngine().onRestart();
        ActivityStack.getInstance().clearStack();
        SignInActivity.Launcher.show(this);
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public Context getContext() {
        // Returns the application context, which is what logout and collectMobileInfo get when
        // they call getContext.
        return getApplicationContext();
    }

    public void qStartQchat() {
    }

    @Override
    public void qOrderSettings() {
        // The q* methods from here down are schema callbacks, and each one opens a single
        // destination screen.
        MatchOrderSettingsActivity.show(this);
    }

    @Override
    public void qOrderHall() {
        OrderHallActivity.show(this);
    }

    @Override
    public void qExam() {
        ExamContainerActivity.show(this);
    }

    @Override
    public void qDriverAuthentication() {
        DriverInformationsActivity.show(this);
    }

    @Override
    public void qPhoneBox(@Nullable String url) {
        FragmentContainerActivity.showDialBox(this, url);
    }

    @Override
    public void qSettings() {
        SettingsActivity.show(this);
    }

    @Override
    public void qCarCondition(@Nullable String url) {
        // The car condition screen is opened with an empty first argument and the schema URL.
        CarConditionActivity.show(this, "", url);
    }

    @Override
    public void qFaceVerify() {
        FaceVerifyActivity.Companion.show(this);
    }

    @Override
    public void qBlueStandard(@Nullable String url) {
        BlueStandardActivity.show(this, url);
    }

    @Override
    public void qHotPoint() {
        HotPointActivity.show(this);
    }

    @Override
    public void qHybrid(@Nullable String url) {
        HyNavigator.startHyActivity(this, url);
    }

    @Override
    public void qDriverCalendar() {
        DriverCalendarActivity.show(this);
    }

    @Override
    public void qAutoTakenSettings() {
        AutoGrabSettingActivity.show(this);
    }

    @Override
    public void qAutoCheck() {
        AutoCheckActivity.show(this);
    }

    @Override
    public void qNavigation(LatLngData latLngData) {
        LocationUtil.startNavi(this, latLngData);
    }

    @Override
    public void qDriverCaste() {
        DriverCasteActivity.show(this);
    }

    @Override
    public void qAppeal() {
        DriverAppealActivity.show(this);
    }

    @Override
    public void qFlowCard() {
        // The flow card list is opened with a fixed argument of 1.
        FlowCardListActivity.Companion.show(this, 1);
    }

    @Override
    public void qIncentiveList() {
        IncentivesListActivity.Companion.show(this);
    }

    @Override
    public void qIncentiveDetail(@Nullable String s) {
        IncentiveDetailActivity.Companion.show(this, s);
    }


    /**
     * Builds each tab's fragment from the role-specific title arrays, so the same position can
     * yield different fragments per role. It also supplies the indicator's icons and badge counts.
     */
    class TabPagerAdapter extends FragmentPagerAdapter implements TabDecorProvider {

        public TabPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            // Positions are mapped through the title ids rather than fixed indexes, so for a
            // kuguan driver position 2 yields the personal center fragment.
            int tabPageId = getTabPageIdFromIndex(position);
            switch (tabPageId) {
                case TAB_HOME_TITLE:
                    fragment = HomeFragment2.newInstance();
                    break;
                case TAB_TASK_TITLE:
                    // Reads pendingFocusItem when the task fragment is first built, so a notify or
                    // schema link that arrived earlier still takes effect.
                    fragment = TaskListFragment.newInstance(-2, pendingFocusItem, false);
                    break;
                case TAB_MALL_TITLE:
                    fragment = MallFragment.newInstance();
                    break;
                case TAB_PERSON_CENTER_TITLE:
                    fragment = SoftSettingFragment.newInstance();
                    break;
                default:
                    // An unknown id falls back to the home fragment rather than returning null.
                    fragment = HomeFragment2.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps the position. With four tabs, position 5 gives the title at index
            // 1.
            return getString(tabTitles[position % tabTitles.length]);
        }

        @Override
        public int getTabIcon(int index) {
            return tabIcons[index];
        }

        @Override
        public int getCount() {
            // The count follows the role-specific title array, so it is 3 or 4.
            return tabTitles.length;
        }

        @Override
        public int getTabBadgeCount(int index) {
            // Badge counts come from tabUnReadCounts, which setTabUnRead keeps current.
            return tabUnReadCounts[index];
        }

    }

}
