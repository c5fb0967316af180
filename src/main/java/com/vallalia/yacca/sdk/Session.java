/*
 * Keeps the push SDK's persistent client state in one shared instance: the token in a file on the
 * SD card path, and the host queue, registered app keys, push on/off flag and a string map in the
 * default SharedPreferences. The constructor loads all of it through readSettings, then creates a
 * HostLawman that refills the host queue through YaccaAPI. Setters update the in-memory copy first
 * and then persist it through writePreference, which picks the storage type by key. Hosts are
 * consumed in rotation by poller; once the queue is empty a host request starts, and its success
 * handler replaces the queue and starts the push service.
 */
package com.vallalia.yacca.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.vallalia.yacca.sdk.common.network.ApiAsyncTask.ApiRequestListener;
import com.vallalia.yacca.sdk.common.network.YaccaAPI;
import com.vallalia.yacca.sdk.strategy.Fail;
import com.vallalia.yacca.sdk.strategy.Strategy;
import com.vallalia.yacca.sdk.utils.FileUtils.FileBuilder;
import com.vallalia.yacca.sdk.utils.FileUtils.HandleType;
import com.vallalia.yacca.sdk.utils.FileUtils.PathType;
import com.vallalia.yacca.sdk.utils.RLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class Session {
    /**
     * File name for the token bytes; readSettings reads it and the F_STR_TOKEN branch of
     * writePreference writes it.
     */
    private final static String TOKEN_FILE_NAME = "yacca_rtoken";
    private static final String P_INT_HOST_POS = "perf.pos.host.keys";
    private static final String P_STR_HOST = "pref.host.keys";
    // 使用场景：持久化Host队列的内容。
    private static final String P_STR_HOSTS_QUEUE = "perf.hosts.queue";
    // 使用场景:缓存appKeys的信息，也就是来源于哪个caller
    private static final String P_SET_CLIENT_KEY = "perf.sets.client.key";
    private static final String P_SET_TASK_KEY = "perf.sets.task.key";
    // 使用场景:开关此次推送
    private static final String B_OPEN_PUSH = "perf.bool.open.push";

    /**
     * Used as a preference key, but writePreference sends values under it to the token file
     * instead of SharedPreferences.
     */
    private static final String F_STR_TOKEN = "pref.token.keys";
    /**
     * writePreference returns without storing anything for this key.
     */
    private static final String P_MAP_MAPPING = "pref.mapping.keys";

    /**
     * Holds the map from updateData and delData, serialized as key,value pairs joined by ';'.
     */
    private static final String P_MAP_DATA_KEY = "perf.map.data.key";

    private static List<String> sEncrypt = new ArrayList<String>();
    static {
        sEncrypt.add(F_STR_TOKEN);
    }
    private static Session mInstance = null;
    /**
     * Created lazily on the first call; the context passed then is kept and later contexts are
     * ignored. Construction reads storage and throws if the manifest lacks the app key.
     */
    public static Session getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new Session(ctx);
        }
        return mInstance;
    }

    private String mAppKey = null;
    private byte[] mToken = null;
    private Queue<String> mHosts = null;
    // Application Keys
    private Set<String> mAppKeySet;
    private Context mContext;
    private static SharedPreferences mPreference;
    /**
     * In-memory copy of the stored string map; saveData writes it back whole after each change.
     */
    private Map<String, String> mdata = null;
    private HostCaller mCaller;

    private Session(Context context) {
        this.mContext = context;
        mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Must run before HostLawman is created and before any getter is used, since it fills
        // mToken, mAppKey, mHosts, mAppKeySet, mdata and isOpenPush.
        readSettings();
        this.mCaller = new HostLawman(context, this);
    }


    private void readSettings() {
        FileBuilder builder = new FileBuilder(mContext);
        // Reads back the token file written by the token branch of writePreference.
        mToken = (byte[]) builder.setFileName(TOKEN_FILE_NAME).setExtra(null).setHandleType(
                HandleType.GetBytes).setPathType(PathType.SDCard).build().doWork();
        RLog.D.p("读取到Token " + RLog.gBytes(mToken));
        if (mToken != null) {
            // Only an 8-byte token is accepted; any other length is dropped, so hasToken reports
            // false and YPushCore.connect requests a new token.
            if (mToken.length != 8) {
                RLog.E.p("bad token!!!");
                mToken = null;
            }
        }
        // Throws IllegalArgumentException if the manifest meta-data lacks the app key, which
        // aborts construction.
        mAppKey = initAppKey(mContext);

        mHosts = readHost();
        mAppKeySet = readAppsCK();
        mdata = readMapData();
        // Defaults to true, so push stays on until setEnable(false) has been stored.
        isOpenPush = mPreference.getBoolean(B_OPEN_PUSH, true);
    }

    public boolean isOpenPush() {
        return isOpenPush;
    }

    /**
     * The initializer runs before the constructor body, so the stored value loaded in readSettings
     * overrides this default.
     */
    private boolean isOpenPush = true;

    public void setEnable(boolean enable) {
        this.isOpenPush = enable;
        writePreference(new Pair<String, Object>(B_OPEN_PUSH, enable));
    }

    public String getAppKey() {
        return mAppKey;
    }

    public Set<String> getAllAppKey() {
        return mAppKeySet;
    }

    public void setAppKey(String appKey) {
        // Changes only the in-memory value; the next Session start reads the key from the manifest
        // again.
        this.mAppKey = appKey;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public void setToken(byte[] token) {
        this.mToken = token;
        // Goes to the token file, not SharedPreferences; a token that is not 8 bytes long is
        // discarded when it is read back on the next start.
        writePreference(new Pair<String, Object>(F_STR_TOKEN, token));
    }

    public byte[] getToken() {
        return mToken;
    }

    public boolean hasToken() {
        return mToken != null;
    }

    /**
     * Chooses the storage by key: host, task and data values as strings, the host position as an
     * int, the app key set joined by commas, and the push flag as a boolean. The token goes to its
     * file and returns early, and the mapping key or any unknown key stores nothing. Each cast
     * assumes the caller passed the matching value type; a mismatch throws ClassCastException.
     */
    public void writePreference(Pair<String, Object> pair) {
        SharedPreferences.Editor editor = mPreference.edit();
        String key = pair.first;
        if (P_STR_HOST.equals(key) || P_STR_HOSTS_QUEUE.equals(key)) {
            editor.putString(key, (String) pair.second);
        } else if (P_MAP_MAPPING.equals(key)) {
            return;
        } else if (F_STR_TOKEN.equals(key)) {
            FileBuilder builder = new FileBuilder(mContext);
            builder.setExtra(null).setFileName(TOKEN_FILE_NAME).setHandleType(HandleType.Add)
                    .setPathType(PathType.SDCard).setSource((byte[]) pair.second).build().doWork();
            return;
        } else if (P_INT_HOST_POS.equals(key)) {
            editor.putInt(key, (Integer) pair.second);
        } else if (P_SET_CLIENT_KEY.equals(key)) {
            editor.putString(key, setToString((Set) pair.second));
        } else if (B_OPEN_PUSH.equals(key)) {
            editor.putBoolean(key, (Boolean) pair.second);
        } else if (P_SET_TASK_KEY.equals(key)) {
            editor.putString(key, (String) pair.second);
        } else if (P_MAP_DATA_KEY.equals(key)) {
            editor.putString(key, (String) pair.second);
        } else {
            return;
        }
        // Reached only by keys stored in SharedPreferences, because the early returns skip it.
        apply(editor);
    }

    /**
     * Looks up Editor.apply by reflection once, yielding null where the method is absent.
     */
    private static Method findApplyMethod() {
        Method mApply = null;
        try {
            mApply = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            /* ignore */
        }
        return mApply;
    }

    private static final Method sApplyMethod = findApplyMethod();

    /**
     * Prefers the asynchronous apply when it was found. If it is missing, or its invocation throws
     * one of the caught exceptions, this falls back to the synchronous commit, so the edit is
     * written either way.
     */
    public static void apply(SharedPreferences.Editor editor) {
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                return;
            } catch (IllegalAccessException e) {
                /* ignore */
            } catch (InvocationTargetException e) {
                /* ignore */
            }
        }
        editor.commit();
    }

    private String initAppKey(Context context) {
        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appinfo.metaData;
            // A missing meta-data bundle or a missing key is turned into NameNotFoundException, so
            // both cases share the catch below and leave as IllegalArgumentException.
            if (metaData == null || !metaData.containsKey(YPush.Key.MANIFEST_APPKEY))
                throw new PackageManager.NameNotFoundException("make sure appKey in your manifest");
            return metaData.getString(YPush.Key.MANIFEST_APPKEY);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Replaces the queue object outright and persists its contents.
     */
    final void setHostList(Queue<String> queue) {
        this.mHosts = queue;
        saveHost();
    }

    public boolean hasHost() {
        return mHosts.size() != 0;
    }

    /**
     * Returns the head without removing it, unlike poller. Only below Honeycomb is an empty queue
     * first filled from the comma-separated system property or its default list.
     */
    public String getHost() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (mHosts == null || mHosts.size() == 0) {
                // 备用推送 Host, 可由系统属性 driver.host.yacca.push 改写 (逗号分隔的 ip:port)
                for (String host : System.getProperty("driver.host.yacca.push", "203.0.113.91:8080,203.0.113.92:8080").split(",")) {
                    mHosts.add(host);
                }
            }
        }
        // peek yields null when the queue is empty.
        return mHosts.peek();
    }

    public void refreshHosts() {
        mCaller.requestHosts();
    }

    public void updateData(String key, String value) {
        // Keys and values must not contain ',' or ';', because readMapData splits on them and
        // drops any pair that does not split into exactly two parts.
        mdata.put(key, value);
        saveData();
    }

    public void delData(String key) {
        mdata.remove(key);
        saveData();
    }

    public String getData(String key, String defaultValue) {
        String value = mdata.get(key);
        return  value == null ? defaultValue:value;
    }

    public void addAppKey(String appKey) {
        // Persists only when the key is new, so repeated adds do not rewrite preferences.
        if (!mAppKeySet.contains(appKey)) {
            mAppKeySet.add(appKey);
            writePreference(new Pair<String, Object>(P_SET_CLIENT_KEY, mAppKeySet));
        }
    }

    public void delAppKey(String appKey) {
        if (mAppKeySet.contains(appKey)) {
            mAppKeySet.remove(appKey);
            writePreference(new Pair<String, Object>(P_SET_CLIENT_KEY, mAppKeySet));
        }
    }
    /**
     * Returns true only while no app key is registered.
     */
    public boolean isEnabled() {
        return mAppKeySet.size() == 0;
    }
    /**
     * Session按轮换方式管理Hosts：依次取出队首的Host，队列用完后重新请求Host。
     *
     * @return 取出的Host，队列为空时为null
     */
    public String poller() {
        // Example: queue [a, b] returns a and stores "b"; the next call returns b and stores "";
        // the third returns null and starts a host request. The queue is saved after every call,
        // so a restart resumes from the next host.
        String host = mHosts.poll();
        if (host == null) {
            RLog.D.p("本地存储的Host已经用完，重新请求Host...");
            // HostLawman ignores this while an earlier request is still in progress.
            mCaller.requestHosts();
        }
        saveHost();
        return host;
    }

    /**
     * Parses the comma-joined string written by saveHost back into a queue, keeping entries in
     * their stored order.
     */
    private Queue<String> readHost() {
        Queue<String> queue = new LinkedBlockingQueue<String>();
        String souce = mPreference.getString(P_STR_HOSTS_QUEUE, null);
        if (TextUtils.isEmpty(souce)) {
            RLog.D.p("没有查找到本地的Host....");
        } else {
            String[] hosts = souce.split(",");
            if (hosts == null || hosts.length == 0) {
                RLog.E.p("读取本地Host出错! --> " + souce);
            } else {
                // Only entries matching this pattern are kept: digits and dots, a colon, then
                // digits. For example "abc:80" fails because of its letters, and it is logged and
                // skipped.
                String bad = "^[0-9\\.]+:[0-9]+$";
                for (String host : hosts) {
                    if (TextUtils.isEmpty(host) || !host.matches(bad)) {
                        RLog.E.p("read bad host ---> " + host);
                        continue;
                    }
                    queue.add(host);
                }
            }
        }
        return queue;
    }

    private String setToString(Set<String> apps) {
        // Joins with commas and cuts the trailing one, so {a, b} gives "a,b" or "b,a" depending on
        // set iteration order. An empty set gives "".
        String joined = "";
        if (apps.size() != 0) {
            StringBuffer buffer = new StringBuffer(apps.size());
            for (String key : apps) {
                buffer.append(key).append(",");
            }
            joined = buffer.substring(0, buffer.length() - 1);
        }
        return joined;
    }

    private String mapToString(Map<String, String> map) {
        // Serializes as key,value pairs separated by ';', so {k1=v1, k2=v2} gives "k1,v1;k2,v2" in
        // map iteration order. An empty map gives "".
        String joined = "";
        boolean isNul = map.isEmpty();
        if (isNul) {
            return joined;
        }
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        Map.Entry<String, String> entry = iterator.next();
        joined = entry.getKey() + "," + entry.getValue();
        while (iterator.hasNext()) {
            entry = iterator.next();
            joined += ";"+entry.getKey() + "," + entry.getValue();
        }
        return joined;
    }

    private Map<String,String> readMapData() {
        // An empty stored string splits into one empty piece, which has no comma and is dropped,
        // leaving an empty map.
        String stored = mPreference.getString(P_MAP_DATA_KEY, "");
        System.out.println(stored);
        String[] array = stored.split(";");
        Map<String, String> map = new HashMap<String, String>();
        for (String iter:array) {
            String[] sArray = iter.split(",");
            if (sArray.length == 2) {
                map.put(sArray[0], sArray[1]);
            }
        }
        return map;
    }

    private Set<String> readAppsCK() {
        Set<String> apps = new HashSet<String>();
        // Reverses setToString; a missing or empty value gives an empty set.
        String keys = mPreference.getString(P_SET_CLIENT_KEY, null);
        if (!TextUtils.isEmpty(keys)) {
            String[] sArray = keys.split(",");
            for (String key : sArray) {
                apps.add(key);
            }
        }
        return apps;
    }

    private void saveHost() {
        // Writes the queue as a comma-joined string in queue order. An empty queue stores "",
        // which readHost reads back as no hosts.
        int size = mHosts.size();
        if (size != 0) {
            StringBuffer buffer = new StringBuffer(size);
            for (String host : mHosts) {
                buffer.append(host).append(",");
            }
            String ret = buffer.substring(0, buffer.length() - 1);
            RLog.D.p("host:" + ret);
            writePreference(new Pair<String, Object>(P_STR_HOSTS_QUEUE, ret));
            return;
        }
        writePreference(new Pair<String, Object>(P_STR_HOSTS_QUEUE, ""));
    }

    private void saveData() {
        String data = mapToString(mdata);
        RLog.D.p("data:"+data);
        writePreference(new Pair<String, Object>(P_MAP_DATA_KEY, data));
    }

    /**
     * 我需要获取Yacca的推送Host
     * */
    public interface HostCaller {

        void requestHosts();

    }

    /**
     * 需要Session帮助我存储一些信息
     * 获取特定API到Hosts资源
     */
    public static class HostLawman implements HostCaller, ApiRequestListener {
        Context context;
        private Session session;
        /**
         * Set while a host request is in flight and cleared by onSuccess or onError, so
         * requestHosts starts at most one request at a time.
         */
        private boolean isGoing = false;

        public HostLawman(Context ctx, Session se) {
            this.context = ctx;
            this.session = se;
        }

        @Override
        public void onSuccess(int diff, Object result) {
            isGoing = false;
            // Only a Queue result is used. It replaces and persists the session's hosts, then the
            // push service is started with the ACTIVE action in this package.
            if (result instanceof Queue) {
                session.setHostList((Queue<String>) result);
                // start service
                Intent intent = new Intent(YPush.Action.ACTIVE).setPackage(context.getPackageName());
                context.startService(intent);
            } else {
                RLog.D.p("unknown error!");
            }
        }

        /**
         * @param error 请求失败时返回的错误码
         */
        @Override
        public void onError(int diff, int error) {
            isGoing = false;
            RLog.D.p("请求Host失败！ "+error);
            // 失败次数+1
            Strategy strategy = YPushCore.getInstance(context).getStrategy();
            // The failure is counted before the strategy is asked, so isNeedRetry sees the updated
            // count.
            strategy.addFailure(Fail.FetchHost);
            // 判断是否应该重试
            if (strategy.isNeedRetry(Fail.FetchHost)) {
                RLog.D.p("重新请求Host...delay " + strategy.retryInterval(Fail.FetchHost));
                // The retry calls YaccaAPI directly with this same listener, so its result again
                // arrives in onSuccess or onError.
                Strategy.retryByStrategy(strategy, Fail.FetchHost, new Runnable() {
                    @Override
                    public void run() {
                        YaccaAPI.requestHost(context, HostLawman.this, null);
                    }
                });
            } else {
                RLog.D.p("放弃请求...");
                // Once the strategy stops retrying, the whole push core is shut down.
                YPushCore.getInstance(context).quit();

            }
        }

        @Override
        public void requestHosts() {
            if (!isGoing) {
                isGoing = true;
                RLog.D.p("开始请求Hosts....");
                YaccaAPI.requestHost(context, this, null);
            } else {
                RLog.D.p("已经在请求...稍后重试...");
            }
        }
    }
}
