/*
 * Runs app-wide setup and two file-backed logging pipelines for the Android process whose name is
 * the package name or "com.Qunar:upload". onCreate captures crashes on its own thread, clears
 * stale database files off the main thread and registers a connectivity receiver. Activities
 * register weak references that later supply a context and are finished together on close. A
 * single Handler receives the progress messages of every request started here and routes them by
 * ServiceMap key: a login result compares local table versions with the server's and starts update
 * requests, and their results are queued on DBUpdateManager. UE behaviour logs and crash logs live
 * in cache files whose names, counts and on/off switches are kept in preferences, and the send,
 * delete and restore methods coordinate through those keys and the "temp_" and "t__" name
 * prefixes.
 */
package com.vallalia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.preference.driver.DriverApplication;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.db.CountryPrenumDBDao;
import com.vallalia.db.DBOpenHelper;
import com.vallalia.cache.DbtVersionDao;
import com.vallalia.db.FlightCityDBDao;
import com.vallalia.db.HolidaysDBDao;
import com.vallalia.db.HotCitysDBDao;
import com.vallalia.db.HotelCityDBDao;
import com.vallalia.db.update.CountryPrenumUpdateDBDao;
import com.vallalia.db.update.DBUpdateManager;
import com.vallalia.db.update.DbtUpdateDBDao;
import com.vallalia.db.update.FlightCityUpdateDBDao;
import com.vallalia.db.update.HolidaysUpdateDBDao;
import com.vallalia.db.update.HotCitysUpdateDBDao;
import com.vallalia.db.update.HotelCityUpdateDBDao;
import com.vallalia.model.param.BaseParam;
import com.vallalia.model.param.CitysUpdateParam;
import com.vallalia.model.param.DbtParam;
import com.vallalia.model.param.ExceptionLogParam;
import com.vallalia.model.param.UELogParam;
import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.CountryPrenumResult;
import com.vallalia.model.response.DbtResult;
import com.vallalia.model.response.FlightCitysUpdateResult;
import com.vallalia.model.response.Global;
import com.vallalia.model.response.HolidaysResult;
import com.vallalia.model.response.HotCitysResult;
import com.vallalia.model.response.HotelCitysUpdateResult;
import com.vallalia.model.response.LoginResult;
import com.vallalia.net.NetworkManager;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.CookieRefresher;
import com.vallalia.utils.DCHelper;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.MainVariables;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.QLog;
import com.vallalia.utils.QLogger;
import com.vallalia.utils.cache.CacheHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimerTask;

import qunar.legoOld.graphic.TextDrawable;
import qunar.legoOld.utils.CheckUtils;
import qunar.legoOld.utils.DateTimeUtils;
import qunar.legoOld.utils.Goblin;

/**
 * Serves as the uncaught-exception handler, but only for the thread that runs onCreate; the login
 * and UE-log interface methods are backed by the int status fields below and by the handler field.
 */
public class QunarApp extends Application implements ExceptionInterface,
        LoginInterface, UELogInterface,
        Thread.UncaughtExceptionHandler {

    /**
     * Assigned only after the process-name check in onCreate passes, so it stays unset in any
     * other process.
     */
    private static WeakReference<QunarApp> instance;
    /**
     * Set by the handler's login branch: 2 while a login request is running, 1 after success, and
     * -1 after failure, after a cancel during a run, or in onClose.
     */
    private int clientLoginStatus = -1;

    /**
     * sendUELog will not start while this is 1, and removeSentUELog acts only while it is 0.
     */
    private int ueLogStatus = 0;//0:没在执行发UE行为日志    1:开始发送UE行为日志   2:发送UE行为日志成功，需要删除这个行为日志文件

    /**
     * Holds one entry per activity class in insertion order. Putting an existing key again
     * replaces the reference but keeps the key's original position, so "last" in getLastContext
     * means the class registered first most recently, not the one re-registered last.
     */
    private final LinkedHashMap<Class<? extends BaseActivity>, WeakReference<Context>> contextObjects = new LinkedHashMap<Class<? extends BaseActivity>, WeakReference<Context>>();
    /**
     * Every setActiveContext call adds an entry here, and resetActiveContext does not remove it,
     * so onClose can still finish an activity whose class entry was reset.
     */
    private final LinkedList<WeakReference<Context>> openedActivities = new LinkedList<WeakReference<Context>>();

    public static int screenHeight;
    public static int screenWidth;

    public Global global;
    public String ext;
    public Locale locale;

    public static final int DYM_UNUSE = 0;
    public static final int DYM_SC = 1;
    public static final int DYM_FA = 2;
    public static final int DYM_SCD = 3;
    public static final int DYM_FAD = 4;
    /**
     * Starts as DYM_UNUSE and is written into every crash report after "dym:" by dealErrorMsg.
     */
    public static int sDymOK = DYM_UNUSE;

    /**
     * 网络状态改变广播接收器
     */
    private NetConnChangeReceiver netConnChangeReceiver;

    QLogger logger = QLogger.getLogger(getClass());

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the current thread gets this handler; other threads keep whatever handler the
        // platform gives them.
        Thread.currentThread().setUncaughtExceptionHandler(this);
        String processName = this.getCurrentProcessName(this);
        // A null process name means the lookup failed, and initialisation then continues as if
        // this were the main process; any other named process returns here with no receiver,
        // database work or instance set.
        if (processName != null && !processName.equalsIgnoreCase(this.getPackageName()) && !processName.equalsIgnoreCase("com.Qunar:upload")) {
            return;
        }
        instance = new WeakReference<QunarApp>(this);
        MainVariables.getInstance();
        QLog.i("QunarAppConstants.BUILD_DYM", "QunarAppConstants.BUILD_DYM == " + QunarAppConstants.BUILD_DYM, new Object[0]);
        TextDrawable.defaultTextSize = 12;
        DCHelper.checkDCVersion();

        // Copies the stored flag into a static field at start-up, with false as the default when
        // nothing is stored.
        SettingsFragment.autoSwapImage = DataUtils.getPreferences(
                "autoSwapImage", false);
        try {
            // The locale stays null if the configuration lookup throws, and dealErrorMsg then
            // falls back to the default locale.
            locale = getResources().getConfiguration().locale;
        } catch (Exception e) {
        }
        // 删除temp.db
        File temp = getDatabasePath("temp.db");
        // temp.db is removed on every start of an initialising process, before any database work
        // begins.
        if (temp != null && temp.exists()) {
            temp.delete();
        }
        // The file checks and initDBFile run on a separate thread, so onCreate returns without
        // waiting for a database copy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dbfile = getDatabasePath("qunar_v9.db");
                // Rebuilds the current database when the file is missing or DBOpenHelper.isDBOK
                // rejects it, and only in that case removes qunar.db and qunar_v5.db through
                // qunar_v8.db (i runs 5, 6, 7, 8).
                if (!dbfile.exists() || !DBOpenHelper.isDBOK(getContext())) {
                    DBOpenHelper.initDBFile(getContext());
                    dbfile = getDatabasePath("qunar.db");
                    if (dbfile.exists()) {
                        dbfile.delete();
                    }
                    // 删除旧版本的数据库文件
                    for (int i = 5; i < 9; i++) {
                        dbfile = getDatabasePath("qunar_v" + i + ".db");
                        if (dbfile.exists()) {
                            dbfile.delete();
                        }
                    }
                }
            }
        }).start();

        // The null check stops a second registration. If registerReceiver throws, the exception is
        // swallowed but the field stays set, so onClose will still try to unregister it.
        if (netConnChangeReceiver == null) {
            netConnChangeReceiver = new NetConnChangeReceiver();
            IntentFilter mNetworkChangeFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                registerReceiver(netConnChangeReceiver, mNetworkChangeFilter);
            } catch (Exception e) {
            }
        }

        CookieRefresher.getInstance().initCookie();

    }

    /**
     * Walks the running processes for the one whose pid matches this process. It returns null when
     * none matches or when any call throws.
     */
    private String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Delegates to DriverApplication rather than returning this instance, so it works even in
     * processes where instance was never set.
     */
    public static Context getContext() {
        return DriverApplication.getContext();
    }

    /**
     * Iterates over a copy of the keys so entries can be removed from the map inside the loop
     * without a ConcurrentModificationException. It walks from the newest key backwards, drops
     * entries whose context was collected, and returns the first live one. Example: keys A, B, C
     * with C collected removes C and returns B's context; when every entry is collected the map
     * ends empty and null is returned.
     */
    public synchronized Context getLastContext() {
        Context ctx = null;
        ArrayList<Class<? extends BaseActivity>> list = new ArrayList<Class<? extends BaseActivity>>(contextObjects.keySet());

        ListIterator<Class<? extends BaseActivity>> listIterator = list.listIterator(list.size());

        while (listIterator.hasPrevious()) {
            Class<? extends BaseActivity> activityClass = listIterator.previous();
            WeakReference<Context> contextRef = contextObjects.get(activityClass);
            if (contextRef == null) {
                return null;
            }
            ctx = contextRef.get();
            if (ctx != null) {
                return ctx;
            }

            contextObjects.remove(activityClass);
        }
        return ctx;
    }

    /**
     * Returns null when the class was never registered or was reset, and also when its context has
     * been collected, in which case the stale entry is removed.
     */
    public synchronized Context getActiveContext(
            Class<? extends BaseActivity> cls) {
        WeakReference<Context> contextRef = contextObjects.get(cls);
        if (contextRef == null) {
            return null;
        }
        Context ctx = contextRef.get();
        if (null == ctx) {
            contextObjects.remove(cls);
        }
        return ctx;
    }

    /**
     * Both collections share the same WeakReference object, so a collected activity appears
     * cleared in both.
     */
    public synchronized void setActiveContext(
            Class<? extends BaseActivity> cls, Context ctx) {
        WeakReference<Context> cw = new WeakReference<Context>(ctx);
        contextObjects.put(cls, cw);
        openedActivities.add(cw);
    }

    /**
     * Only the class map is cleared; the entry in openedActivities stays.
     */
    public synchronized void resetActiveContext(Class<? extends BaseActivity> cls) {
        contextObjects.remove(cls);
    }

    @Override
    public void setClientLoginStatus(int status) {
        clientLoginStatus = status;
    }

    @Override
    public int getClientLoginStatus() {
        return clientLoginStatus;
    }

    /**
     * Every request started in this class passes this same handler, so all lifecycle messages
     * arrive in handleMessage below.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public String getNetworkInfo() {
        // Returns the type name of the active network, or null when there is none.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null) ? info.getTypeName() : null;
    }

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread constructing the
     * Application, which is the main thread. All status fields and DAO task queuing below
     * therefore run there.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages whose obj is not a NetworkParam, including null, are ignored.
            if (msg.obj == null || !(msg.obj instanceof NetworkParam))
                return;
            NetworkParam np = (NetworkParam) msg.obj;
            // Each branch keys on the ServiceMap value the request was started with, so results
            // are told apart by service, not by message code.
            if (np.key == ServiceMap.LOGIN) {// 登陆异步请求完成
                switch (msg.what) {
                    case 1313:// 异步请求开始
                        setClientLoginStatus(2);
                        break;
                    case 1317:// 异步请求成功
                        setClientLoginStatus(1);
                        try {
                            // Status is set to 1 before parsing, and a parse exception is only
                            // logged, so a malformed login result still leaves the status at
                            // success.
                            dealLoginLogic(np);
                        } catch (Exception e) {
                            logger.printStackTrace(e);
                        }
                        break;
                    case 1316:// 异步请求失败
                    case 1318:
                        setClientLoginStatus(-1);
                        break;
                    case 1315:// 异步请求取消
                        // A cancel resets only an in-flight login (2), so a cancel arriving after
                        // success leaves status 1 unchanged.
                        if ((getClientLoginStatus() == 2)) {
                            setClientLoginStatus(-1);
                        }
                        break;
                    default:
                        break;
                }
            } else if (np.key == ServiceMap.UE_LOG) {// UE的异步请求完成
                switch (msg.what) {
                    case 1313:// 异步请求开始
                        setUELogStatus(1);
                        break;
                    case 1317:// 异步请求成功
                        setUELogStatus(2);
                        break;
                    case 1316:// 异步请求失败
                    case 1318:
                        setUELogStatus(0);
                        break;
                    case 1315:// 异步请求取消
                        if ((getUELogStatus() == 2)) {
                            setUELogStatus(0);
                        }
                        removeSentUELog();
                        break;
                    default:
                        break;
                }
            } else if (np.key == ServiceMap.UPDATE_FLIGHT_CITY) {
                // The cast happens for every message code, but result is read only on success.
                final FlightCitysUpdateResult result = (FlightCitysUpdateResult) np.result;
                switch (msg.what) {
                    case 1317: {// 异步请求成功

                        // Work is queued only for a success with code 0 and a non-empty patch
                        // list. The database write runs later inside DBUpdateManager's task, with
                        // any exception logged, and other message codes are ignored.
                        if (result != null
                                && result.bstatus.code == 0
                                && !QArrays.isEmpty(result.data.patches)) {
                            DBUpdateManager.getInstance().addTask(new TimerTask() {

                                @Override
                                public void run() {
                                    try {
                                        FlightCityUpdateDBDao dao = new FlightCityUpdateDBDao(
                                                getApplicationContext());
                                        dao.batchDealUpdateData(
                                                result.data.patches,
                                                result.data.ver);
                                    } catch (Exception e) {
                                        logger.printStackTrace(e);
                                    }
                                }
                            });

                        }
                    }
                    break;
                    default:
                        break;
                }
            } else if (np.key == ServiceMap.UPDATE_HOTEL_CITY) {
                final HotelCitysUpdateResult result = (HotelCitysUpdateResult) np.result;
                switch (msg.what) {
                    case 1317: {// 异步请求成功

                        // Follows the same rule as the flight branch: code 0 and non-empty
                        // patches, applied with the version sent back by the server.
                        if (result != null
                                && result.bstatus.code == 0
                                && !QArrays.isEmpty(result.data.patches)) {
                            DBUpdateManager.getInstance().addTask(new TimerTask() {

                                @Override
                                public void run() {
                                    try {
                                        HotelCityUpdateDBDao dao = new HotelCityUpdateDBDao(
                                                getApplicationContext());
                                        dao.batchDealUpdateData(
                                                result.data.patches,
                                                result.data.ver);
                                    } catch (Exception e) {
                                        logger.printStackTrace(e);
                                    }
                                }
                            });

                        }
                    }
                    break;
                    default:
                        break;
                }
            } else if (np.key == ServiceMap.UPDATE_HOLIDAYS) {
                final HolidaysResult result = (HolidaysResult) np.result;
                switch (msg.what) {
                    case 1317: {// 异步请求成功

                        // The holidays list must be non-empty; the whole data object is then
                        // passed to insertAll.
                        if (result != null
                                && result.bstatus.code == 0
                                && !QArrays.isEmpty(result.data.holidays)) {
                            DBUpdateManager.getInstance().addTask(new TimerTask() {

                                @Override
                                public void run() {
                                    try {
                                        HolidaysUpdateDBDao dao = new HolidaysUpdateDBDao(
                                                getApplicationContext());
                                        dao.insertAll(result.data);
                                    } catch (Exception e) {
                                        logger.printStackTrace(e);
                                    }
                                }
                            });

                        }
                    }
                    break;
                    default:
                        break;
                }
            } else if (np.key == ServiceMap.UPDATE_HOTCITYS) {
                final HotCitysResult result = (HotCitysResult) np.result;
                switch (msg.what) {
                    case 1317: {// 异步请求成功

                        // Unlike the city branches there is no emptiness check, so a code-0 result
                        // is always queued for insert.
                        if (result != null
                                && result.bstatus.code == 0) {
                            DBUpdateManager.getInstance().addTask(new TimerTask() {

                                @Override
                                public void run() {
                                    try {
                                        HotCitysUpdateDBDao dao = new HotCitysUpdateDBDao(getApplicationContext());
                                        dao.insertAll(result.data);
                                    } catch (Exception e) {
                                        logger.printStackTrace(e);
                                    }
                                }
                            });

                        }
                    }
                    break;
                    default:
                        break;
                }
            } else if (np.key == ServiceMap.UPDATE_COUNTRY_PRENUM) {
                final CountryPrenumResult result = (CountryPrenumResult) np.result;
                switch (msg.what) {
                    case 1317: {// 异步请求成功

                        // Any code-0 result is queued for insert without checking whether its data
                        // is empty.
                        if (result != null
                                && result.bstatus.code == 0) {
                            DBUpdateManager.getInstance().addTask(new TimerTask() {

                                @Override
                                public void run() {
                                    try {
                                        CountryPrenumUpdateDBDao dao = new CountryPrenumUpdateDBDao(getApplicationContext());
                                        dao.insertAll(result.data);
                                    } catch (Exception e) {
                                        logger.printStackTrace(e);
                                    }
                                }
                            });

                        }
                    }
                    break;
                    default:
                        break;
                }
            } else if (np.key == ServiceMap.UPDATE_DBT) {
                switch (msg.what) {
                    case 1317: {// 异步请求成功
                        // The model is taken from the request's own param, because the flight and
                        // hotel DBT requests share one ServiceMap key and only param.model tells
                        // their results apart.
                        if (np.result != null && np.result.bstatus.code == 0) {
                            final DbtParam param = (DbtParam) np.param;
                            final DbtResult result = (DbtResult) np.result;
                            DBUpdateManager.getInstance().addTask(new TimerTask() {
                                @Override
                                public void run() {
                                    try {
                                        DbtUpdateDBDao dao = new DbtUpdateDBDao(getApplicationContext());
                                        dao.insert(result.data, param.model);
                                    } catch (Exception e) {
                                        logger.printStackTrace(e);
                                    }
                                }
                            });
                        }
                    }
                    break;
                    default:
                        break;
                }
            } else if (np.key == ServiceMap.ANDROIDERROR) {// 上传错误日志接口

                // Failure, or success with a missing result or non-zero code, calls rel, which
                // renames every "temp_" file back so the next sel resends it.
                switch (msg.what) {
                    case 1316:// 异步请求失败
                        rel();
                        break;
                    case 1317:// 请求成功
                        BaseResult result = np.result;
                        if (result == null
                                || result.bstatus.code != 0) {
                            rel();
                        } else {
                            if (np.param != null && np.param instanceof ExceptionLogParam) {
                                ExceptionLogParam param = (ExceptionLogParam) np.param;
                                // sel stored the file's name from before its rename, so prefixing
                                // "temp_" rebuilds the exact name of the file being uploaded, and
                                // only that one is deleted.
                                rl("temp_" + param.getFileName());
                                QLog.i("ANDROIDERROR", "success.." + param.getFileName(), new Object[0]);
                            }
                        }
                        break;
                }

            }
        }

    };

    /**
     * Finishes every registered activity that is still alive. The receiver field is nulled after
     * unregistering, so a second call skips that step.
     */
    public void onClose() {
        this.setClientLoginStatus(-1);
        for (WeakReference<Context> ref : openedActivities) {
            if (ref.get() != null && ref.get() instanceof Activity) {
                ((Activity) ref.get()).finish();
            }
        }
        if (netConnChangeReceiver != null) {
            unregisterReceiver(netConnChangeReceiver);
            netConnChangeReceiver = null;
        }
    }

    @Override
    public void dealLoginLogic(NetworkParam np) {
        //将登录信息解析，存于本地
        LoginResult lr = (LoginResult) np.result;

        // Non-zero codes are ignored entirely, so nothing below runs and no preference is written.
        if (lr.bstatus.code == 0) {
            Set<String> dataFiles = new HashSet<String>();
            String CommonConstants_C = "c" + QunarAppConstants.COMMON_DIC;
            String CommonConstants_V = "v" + QunarAppConstants.COMMON_DIV;

            dataFiles.add(CommonConstants_C);
            dataFiles.add(CommonConstants_V);
            dataFiles.add(CommonConstants_V + CommonConstants_C);

            // An upgradeFlag above 0 opens UpgradeActivity with the whole login result.
            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the Application
            // context, not an Activity.
            if (lr.data.upgradeInfo != null && lr.data.upgradeInfo.upgradeFlag > 0) {//登录请求中带有升级信息
                Bundle bundle = new Bundle();
                bundle.putSerializable("loginResult", lr);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getLastContext(), UpgradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // When no upgrade is offered, the stored upgrade URL and version are cleared.
                // Every .apk in the files directory and every shared-preferences file whose name
                // starts with "Qunar_android" is deleted, and any failure is only logged.
                DataUtils.putPreferences(
                        "url_for_upgrade", "");
                DataUtils.putPreferences(
                        "new_version", "");
                try {

                    File file = getContext().getFilesDir();
                    if (file != null && file.exists() && file.isDirectory()) {
                        File[] apkFiles = file.listFiles(new FilenameFilter() {

                            @Override
                            public boolean accept(File dir, String filename) {
                                return filename.endsWith(".apk");
                            }
                        });
                        for (File f : apkFiles) {
                            f.delete();
                        }
                    }
                    File prefsDir = new File("/data/data/" + getPackageName() + "/shared_prefs/");

                    if (prefsDir != null && prefsDir.isDirectory()) {
                        File[] files = prefsDir.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                if (filename.startsWith("Qunar_android"))
                                    return true;
                                else
                                    return false;
                            }
                        });
                        for (File f : files) {
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    logger.printStackTrace(e);
                }
            }
            // Each local table version is compared with the server's, and a lower local version
            // starts an update request. Example: local flight version 3 against server 5 sends
            // UPDATE_FLIGHT_CITY with ver "3", and equal or higher versions send nothing. The
            // check is skipped when the database is not OK.
            if (DBOpenHelper.isDBOK(getApplicationContext())) {
                int flightOldVer = FlightCityDBDao.getTableVersion();
                //判断机票版本是否需要更新
                if (flightOldVer < lr.data.flightCityVer) {
                    CitysUpdateParam param = new CitysUpdateParam();
                    param.ver = String.valueOf(flightOldVer);
                    Request.startRequest(param,
                            ServiceMap.UPDATE_FLIGHT_CITY, handler,
                            Request.RequestFeature.ADD_ONORDER);
                }

                HotelCityDBDao hotelCityDBDao = new HotelCityDBDao(
                        getApplicationContext(), handler);
                int hotelOldVer = hotelCityDBDao.getTableVersion();
                //判断酒店版本是否需要更新
                if (hotelOldVer < lr.data.hotelCityVer) {
                    CitysUpdateParam param = new CitysUpdateParam();
                    param.ver = String.valueOf(hotelOldVer);
                    Request.startRequest(param,
                            ServiceMap.UPDATE_HOTEL_CITY, handler,
                            Request.RequestFeature.ADD_ONORDER);
                }

                CountryPrenumDBDao countryPrenumDBDao = new CountryPrenumDBDao(
                        getApplicationContext(), handler);
                int oldPrenumVer = countryPrenumDBDao.getTableVersion();
                //判断区号版本是否需要更新
                if (oldPrenumVer < lr.data.prenumVer) {
                    // The country-prefix update carries no parameters, only the service key.
                    Request.startRequest(null,
                            ServiceMap.UPDATE_COUNTRY_PRENUM, handler,
                            Request.RequestFeature.ADD_ONORDER);
                }

                HolidaysDBDao holidaysDBDao = new HolidaysDBDao(
                        getApplicationContext(), handler);
                int oldHolidaysVer = holidaysDBDao.getTableVersion();
                //判断节假日版本是否需要更新
                if (oldHolidaysVer < lr.data.hdver) {
                    Request.startRequest(new BaseParam() {
                                private static final long serialVersionUID = 1L;
                            },
                            ServiceMap.UPDATE_HOLIDAYS, handler,
                            Request.RequestFeature.ADD_ONORDER);
                }

                HotCitysDBDao hotCitysDBDao = new HotCitysDBDao(
                        getApplicationContext(), handler);
                int oldHotcityVer = hotCitysDBDao.getTableVersion();
                //判断热门城市版本是否需要更新
                if (oldHotcityVer < lr.data.hotcityVer) {
                    Request.startRequest(new BaseParam() {
                                private static final long serialVersionUID = 1L;
                            },
                            ServiceMap.UPDATE_HOTCITYS, handler,
                            Request.RequestFeature.ADD_ONORDER);
                }

                DbtVersionDao dbtDb = new DbtVersionDao(
                        getApplicationContext(), handler);
                // DBT versions are tracked per model name, so flight and hotel are checked and
                // requested separately under the same UPDATE_DBT key.
                int localFlightDbtVer = dbtDb.getVersionByModel("flight");
                //判断动态blhankey版本是否需要更新 飞机
                if (localFlightDbtVer < lr.data.flightDbtVer) {
                    DbtParam param = new DbtParam();
                    param.model = "flight";
                    Request.startRequest(param,
                            ServiceMap.UPDATE_DBT, handler,
                            Request.RequestFeature.ADD_ONORDER);
                }

                int localHotelDbtVer = dbtDb.getVersionByModel("hotel");
                //判断动态blhankey版本是否需要更新 酒店
                if (localHotelDbtVer < lr.data.hotelDbtVer) {
                    DbtParam param = new DbtParam();
                    param.model = "hotel";
                    Request.startRequest(param,
                            ServiceMap.UPDATE_DBT, handler,
                            Request.RequestFeature.ADD_ONORDER);
                }
            }
            //保存机票搜索的最大日期和酒店loading的文案的版本
            DataUtils.putPreferences("flight_search_max_day", lr.data.flightSearchMaxDay);
            DataUtils.putPreferences("hotel_loading_msg_version", lr.data.hotelLoadMsgVer);
            QLog.d("dev_user", "lr.data.hotelLoadMsgVer = " + lr.data.hotelLoadMsgVer, new Object[0]);
            try {
                QLog.d("CookieRefresher", "the tslgapm come back ! " + DateTimeUtils.tslgapm, new Object[0]);
                // A cookie refresh failure is logged and does not stop the net-log count from
                // being saved next.
                CookieRefresher.getInstance().refreshCookieIfNeed();
            } catch (Exception e) {
                QLog.e(e);
            }
            //保存上传netlog的最小条数
            DataUtils.putPreferences("upload_netlog_min_count", lr.data.netLogInfo.timesPerReq);
        }
    }

    public static void startUELogRequest(boolean sychronized) {

    }

    @Override
    public void setUELogStatus(int status) {
        ueLogStatus = status;
    }

    @Override
    public int getUELogStatus() {
        return ueLogStatus;
    }

    /**
     * Runs only when "uelog_switch" is on (default true) and no send is already running (status
     * not 1). It renames the current file to a "t__" name and clears the current-name and count
     * preferences first, so appendUELog starts a fresh file. The content is sent only when its CRC
     * matches the one carried in the file name. All exceptions are swallowed.
     */
    @Override
    public void sendUELog() {
        if (DataUtils.getPreferences(
                "uelog_switch", true) && getUELogStatus() != 1) {
            BufferedReader br = null;
            try {

                String name = DataUtils.getPreferences(
                        "ue_log_file_name", "");
                if (!TextUtils.isEmpty(name)) {//能够找到需要发UE日志的标记
                    File file = CacheHelper.getDiskCacheDir(getContext(), name);
                    if (file != null && file.exists()) {
                        // The name stem before the last dot is passed through Goblin.da, and the
                        // text before its first underscore is the CRC that appendUELog embedded
                        // when it named the file.
                        String uecrc = Goblin.da(name.substring(0, name.lastIndexOf("."))).split("_")[0];

                        name = "t__" + name;

                        File temp_file = new File(file.getParentFile(), name);

                        DataUtils.putPreferences(
                                "ue_log_count", 0);
                        DataUtils.putPreferences(
                                "ue_log_file_name", "");
                        DataUtils.putPreferences(
                                "ue_log_file_name_temp", name);

                        // Renaming before reading separates the file being sent from new appends.
                        // The "t__" name kept in preferences is what removeSentUELog deletes
                        // later.
                        file.renameTo(temp_file);

                        br = new BufferedReader(new InputStreamReader(
                                new FileInputStream(temp_file)));
                        String line = "";
                        StringBuilder sb = new StringBuilder();
                        // Lines are concatenated without separators, matching how appendUELog
                        // wrote and read the content.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }

                        // On a match the content is sent through Goblin.da as the behaviour
                        // string. On a mismatch the renamed file is deleted and the preferences
                        // are cleared, so the data is dropped rather than retried.
                        if (uecrc.equals("" + Goblin.getCrc32(sb.toString()))) {
                            UELogParam param = new UELogParam();
                            param.behaviors = Goblin.da(sb.toString());
                            Request.startRequest(param, ServiceMap.UE_LOG,
                                    handler, Request.RequestFeature.ADD_ONORDER);
                        } else {
                            if (temp_file.exists()) {
                                temp_file.delete();
                                DataUtils.putPreferences("ue_log_file_name_temp", "");
                            }
                            DataUtils.putPreferences(
                                    "ue_log_count", 0);
                            DataUtils.putPreferences(
                                    "ue_log_file_name", "");
                        }

                    }
                }

            } catch (Exception e) {
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除之前已经发通过的UE行为日志文件
     */
    @Override
    public void removeSentUELog() {
        // Acts only while no send is in flight (status 0). The temp-name preference is cleared
        // only when the delete succeeds, so a failed or missing file keeps the name for a later
        // attempt.
        if (DataUtils.getPreferences(
                "uelog_switch", true) && getUELogStatus() == 0) {
            String name = DataUtils.getPreferences(
                    "ue_log_file_name_temp", "");
            if (!TextUtils.isEmpty(name)) {
                File file = new File(CacheHelper.getDiskCacheDir(getContext(), name).getPath());
                if (file.exists() && file.delete()) {
                    DataUtils.putPreferences("ue_log_file_name_temp", "");
                    QLog.i(QunarApp.class.getSimpleName(), "removeSentUELog success ....", new Object[0]);
                } else {
                    QLog.i(QunarApp.class.getSimpleName(), "removeSentUELog failed ....", new Object[0]);
                }
            }
        }
    }

    /**
     * 删除当前UE文件
     */
    @Override
    public void removeCurrentUELog() {
        // Deletes the file being appended to. The count and name are reset only after a successful
        // delete, so a failed delete keeps appending to the same file.
        if (DataUtils.getPreferences(
                "uelog_switch", true)) {
            String name = DataUtils.getPreferences(
                    "ue_log_file_name", "");
            if (!TextUtils.isEmpty(name)) {
                File file = CacheHelper.getDiskCacheDir(getContext(), name);
                if (file != null && file.exists()) {
                    if (file.delete()) {
                        DataUtils.putPreferences("ue_log_count", 0);
                        DataUtils.putPreferences("ue_log_file_name", "");
                        QLog.i(QunarApp.class.getSimpleName(), "removeCurrentUELog success ....", new Object[0]);
                    } else {
                        QLog.i(QunarApp.class.getSimpleName(), "removeCurrentUELog failed ....", new Object[0]);
                    }
                }
            }
        }
    }

    @Override
    public void appendUELog(String env) {
        if (DataUtils.getPreferences(
                "uelog_switch", true)) {
            // Locking on this serialises the read, rewrite and rename of the log file between
            // concurrent callers.
            synchronized (this) {
                int curCount = DataUtils.getPreferences(
                        "ue_log_count", 0);
                // The count is reset to 0 by sendUELog and removeCurrentUELog and grows by 1 per
                // append, so values 0 through 25 still append. That allows 26 appends per file
                // before further events are dropped.
                if (curCount > 25) {
                    return;
                }
                String name = DataUtils.getPreferences(
                        "ue_log_file_name", "");
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    StringBuilder oldSb = new StringBuilder();
                    StringBuilder newSb = new StringBuilder();
                    // Each append reads the whole old file and deletes it, then writes old plus
                    // new content to a new file, so only one UE file exists at a time.
                    if (!TextUtils.isEmpty(name)) {//如果能够找到文件，就在原来的后面继续append
                        File oldFile = CacheHelper.getDiskCacheDir(getContext(), name);
                        if (oldFile.exists()) {
                            br = new BufferedReader(new InputStreamReader(
                                    new FileInputStream(oldFile)));
                            String line = "";
                            while ((line = br.readLine()) != null) {
                                oldSb.append(line);
                            }
                            oldFile.delete();
                        }
                    }
                    // The old content goes through Goblin.da before env is added, and the combined
                    // text goes through Goblin.ea before writing.
                    String newK = Goblin.ea(
                            newSb.append(Goblin.da(oldSb.toString())).append(env)
                                    .toString());
                    // The file name carries Goblin.getCrc32 of the exact text written plus the day
                    // as yyyyMMdd, both passed through Goblin.ea. sendUELog relies on this name to
                    // verify the content.
                    String newName = Goblin.ea(Goblin.getCrc32(newK) + "_"
                            + DateTimeUtils.printCalendarByPattern(
                            Calendar.getInstance(), "yyyyMMdd"))
                            + ".txt";
                    File newFile = CacheHelper.getDiskCacheDir(getContext(), newName);
                    bw = new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(newFile)));
                    bw.write(newK);
                    bw.flush();
                    // The preferences are updated only after the write succeeds; an IOException is
                    // logged and leaves them unchanged.
                    DataUtils.putPreferences(
                            "ue_log_file_name", newName);
                    DataUtils.putPreferences("ue_log_count",
                            DataUtils.getPreferences("ue_log_count", 0) + 1);
                } catch (IOException e) {
                    QLog.e("error", e.getMessage(), e);
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (bw != null) {
                            bw.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }


    /**
     * The report is saved first, then the platform's default handler still runs, so normal crash
     * handling is unchanged.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveLog(ex);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread,
                ex);
    }

    /**
     * 记录部分异常信息
     */
    public void saveLog(Throwable ex, Object... infos) {
        QLog.e("error", ex.getMessage(), ex);
        BufferedWriter writer = null;
        try {
            // This switch defaults to true here but to false in sel, rl and rel, so logs can be
            // written while uploading stays off.
            if (DataUtils.getPreferences("common_errorlog",
                    true)) {
                File dir = CacheHelper.getDiskCacheDir(getContext(), "el");

                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, DateTimeUtils.printCalendarByPattern(
                        Calendar.getInstance(), "yyyyMMdd"));
                writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file, true)));
                String msg = dealErrorMsg(ex, file, infos);
                // The regex replacement "\\n" yields a literal backslash followed by n, so every
                // line break becomes those two characters and the entry is stored as a single
                // line.
                msg = msg.replaceAll("\n", "\\\\n");
                writer.write(Goblin.ea(msg));
                writer.flush();

                // The CRC is taken over the escaped message before Goblin.ea. sel recomputes it
                // over the file content after Goblin.da and compares the two.
                String crc = Goblin.getCrc32(msg) + "";
                file.renameTo(new File(file.getParentFile(),
                        Goblin.ea("log" + crc) + "_" + file.getName()));
            }
        } catch (Throwable e1) {
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Throwable e2) {
            }
        }
    }


    /**
     * Builds a header line of package, time, version code, version name and three app constants,
     * followed by IMEI, the dym state, every Build field, locale country and language, any extra
     * infos, and finally the stack trace.
     */
    private String dealErrorMsg(Throwable ex, File file, Object... infos) throws PackageManager.NameNotFoundException, IllegalAccessException {

        StringBuilder sb = new StringBuilder();
        // The separator is added only when the target file already exists on disk.
        if (file.exists())
            sb.append("\n===============\n");

        PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);

        sb.append(packageInfo.packageName);
        sb.append("-");
        sb.append(DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCurrentDateTime(), "yyyy-MM-dd HH:mm:ss"));
        sb.append("-");
        sb.append(packageInfo.versionCode);
        sb.append("-");
        sb.append(packageInfo.versionName);
        sb.append("-");
        sb.append(QunarAppConstants.COMMON_DIP);
        sb.append("-");
        sb.append(QunarAppConstants.COMMON_DIV);
        sb.append("-");
        sb.append(QunarAppConstants.COMMON_DIC);
        sb.append("\n");
        sb.append("imei:");
        sb.append(NetworkManager.getIMEI());

        sb.append("\n");
        sb.append("dym:");
        sb.append(sDymOK);

        sb.append("\n");

        // Every declared field of Build is written, with its name lower-cased using the locale
        // captured in onCreate, or the default locale when none was captured.
        Locale locale = this.locale != null ? this.locale : Locale.getDefault();
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName().toLowerCase(locale);
            Object value = field.get(null);
            sb.append(name);
            sb.append("=");
            sb.append(value.toString());
            sb.append("\n");
        }
        sb.append("country=").append(locale.getCountry()).append("\n");
        sb.append("language=").append(locale.getLanguage()).append("\n");

        // Extra infos are written one per line through String.valueOf, so a null entry appears as
        // "null".
        if (!CheckUtils.isEmpty(infos)) {
            for (Object info : infos) {
                sb.append(String.valueOf(info));
                sb.append("\n");
            }
        }

        sb.append("\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        ex.printStackTrace(printWriter);

        sb.append(writer.toString());
        return sb.toString();
    }

    /**
     * 将之前的 以log开头的 文件 上传情请求
     */
    @Override
    public void sel() {
        if (DataUtils.getPreferences("common_errorlog",
                false)) {//做一次开关
            BufferedReader br = null;
            try {
                File[] files = gef();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String crc = Goblin.da(files[i].getName().substring(0, files[i].getName().indexOf("_")));
                        if (!files[i].getName().startsWith("temp_")
                                && crc.startsWith("log")) {
                            // Clears any leftover "temp_" copy so the rename target is free.
                            File temp = new File(files[i].getParentFile(), "temp_" + files[i].getName());
                            if (temp.exists())
                                temp.delete();

                            // The "temp_" prefix marks the file as in flight, so a later sel pass
                            // skips it until the handler deletes it through rl or restores it
                            // through rel.
                            files[i].renameTo(temp);
                            br = new BufferedReader(new InputStreamReader(
                                    new FileInputStream(temp)));

                            String line = "";
                            StringBuilder errorMsg = new StringBuilder();
                            while ((line = br.readLine()) != null) {
                                errorMsg.append(line);
                            }
                            String error = Goblin.da(errorMsg.toString());
                            br.close();
                            br = null;

                            /*
                             * 如果文件大于6К则删除
                             */
                            if (error.toString().getBytes().length / 1024 > 6) {
                                temp.delete();
                            } else {
                                // On a CRC mismatch nothing is sent and the "temp_" file stays in
                                // place until rel or rl handles it.
                                if (crc.replace("log", "").equals(Goblin.getCrc32(error) + "")) {

                                    ExceptionLogParam param = new ExceptionLogParam();
                                    param.error = error;
                                    // The name from before the rename is sent, and the handler
                                    // adds "temp_" to it to find the file to delete.
                                    param.setFileName(files[i].getName());//一个标志

                                    Request.startRequest(param, ServiceMap.ANDROIDERROR,
                                            handler, Request.RequestFeature.ADD_ONORDER);
                                    if (br != null) {
                                        try {
                                            br.close();
                                            br = null;
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * With a non-empty name it deletes only the file with exactly that name. With null or empty it
     * deletes every "temp_" file whose Goblin.da prefix starts with "log". Nothing happens while
     * "common_errorlog" is off.
     */
    @Override
    public void rl(String names) {
        if (DataUtils.getPreferences("common_errorlog",
                false)) {
            try {
                File[] files = gef();
                if (files != null) {
                    if (names != null && !TextUtils.isEmpty(names)) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].getName().equals(names)) {
                                files[i].delete();
                            }
                        }
                    } else {
                        for (int i = 0; i < files.length; i++) {
                            String crc = Goblin.da(files[i].getName().substring(0, files[i].getName().indexOf("_")));
                            if (files[i].getName().startsWith("temp_") && crc.startsWith("log")) {
                                files[i].delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Strips "temp_" from every in-flight file so the next sel treats them as unsent.
     * String.replace removes every occurrence of "temp_" in the name, not only the leading one.
     */
    @Override
    public void rel() {
        if (DataUtils.getPreferences("common_errorlog",
                false)) {
            try {
                File[] files = gef();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getName().startsWith("temp_")) {
                            File file = new File(files[i].getParentFile(), files[i].getName().replace("temp_", ""));
                            files[i].renameTo(file);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lists everything in the "el" cache directory. It returns null, never an empty array, when
     * the directory is missing, cannot be listed or is empty, so callers test only for null.
     */
    @Override
    public File[] gef() {
        File dir = CacheHelper.getDiskCacheDir(getContext(), "el");

        File[] files = null;
        if (dir != null && dir.exists()) {
            files = dir.listFiles();
            if (files == null || files.length == 0) {
                files = null;
            }
        }
        return files;
    }
}
