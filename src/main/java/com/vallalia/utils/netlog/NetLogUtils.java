/*
 * Collects per-request network logs, keeps them in one disk-cache file and uploads them in
 * batches. newNetLog creates a NetLog only when the switchNetworkLogCloseFlag preference is
 * nonzero and the request is not itself a NETLOG upload. The safe* setters fill that log, and
 * isOver passes it to saveNetLog, which filters it by the same flag. appendNetLog merges the new
 * entry with the stored file after checking the stored content against the Goblin.getCrc32 value
 * kept in the file name; it then either starts an upload at the threshold or rewrites the file.
 * Upload state lives in netLogStatus, which handler updates from request messages and which holds
 * back new uploads while one is pending.
 */
package com.vallalia.utils.netlog;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.QunarApp;
import com.vallalia.model.param.BaseParam;
import com.vallalia.net.IServiceMap;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.NetworkTask;
import com.vallalia.net.ServiceMap;
import com.vallalia.net.task.AbstractHttpTask;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.QLog;
import com.vallalia.utils.cache.CacheHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import qunar.legoOld.utils.DateTimeUtils;
import qunar.legoOld.utils.Goblin;

public class NetLogUtils {

    public static final String LOG_TAG = "NetLogUtils";

    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_2G = "2G";
    public static final String TYPE_3G = "3G";
    public static final String TYPE_4G = "4G";
    public static final String TYPE_NO_NET = "nonet";
    public static final String TYPE_UNKNOWN = "unknown";

    /**
     * Sentinel codes returned by getNetworkCode alongside TelephonyManager network types, mapped
     * to labels in safeGetNetworkType.
     */
    public static final int TYPE_CODE_WIFI = -4008123;
    public static final int TYPE_CODE_ERROR = -4008124;
    public static final int TYPE_CODE_NO_NET = -4008125;

    //网络日志状态
    public static final int NET_LOG_LOCAL = 0;
    public static final int NET_LOG_UPLOADING = 1;
    public static final int NET_LOG_UPLOADED = 2;
    /**
     * Shared upload state: appendNetLog and sendNetLog start an upload only while it is
     * NET_LOG_LOCAL, and handler moves it through the other states.
     */
    public static int netLogStatus = NET_LOG_LOCAL;

    /**
     * Upper bound both for stored entries and for the configurable upload threshold in
     * getUploadCount.
     */
    public static final int MAX_SAVE_COUNT = 25;

    public static void saveNetLog(final NetLog log) {
        // Flag 1 stores every log, flag 2 stores only logs whose httpCode is not "200", and any
        // other value, including the default 0, stores nothing.
        int flag = DataUtils.getPreferences("switchNetworkLogCloseFlag", 0);

        if (flag == 1) {
            appendNetLog(JSONObject.toJSONString(log));
        } else if (flag == 2) {
            if (!"200".equals(log.httpCode)) {
                appendNetLog(JSONObject.toJSONString(log));
            }
        }
    }

    private static void appendNetLog(final String log) {
        // The class lock serializes the read-merge-rewrite of the shared file and the count
        // preference across threads.
        synchronized (NetLogUtils.class) {
            // The stored count can reach 26 when uploads are held back; from then on each new
            // entry is dropped here.
            if (DataUtils.getPreferences("net_log_count", 0) > MAX_SAVE_COUNT) {
                QLog.d(LOG_TAG, "超过添加限制不给添加");
            } else {
                String preFileName = DataUtils.getPreferences("net_log_file_name", "");
                BufferedWriter bw = null;
                String netlog = null;
                try {
                    StringBuilder originNetlogSb = new StringBuilder();
                    StringBuilder destNetlogSb = new StringBuilder();
                    if (!TextUtils.isEmpty(preFileName)) {
                        // the encoded file name starts with the CRC of the stored content
                        String fileCrc = Goblin.da(preFileName.substring(0, preFileName.lastIndexOf("."))).split("_")[0];
                        File file = CacheHelper.getDiskCacheDir(QunarApp.getContext(), preFileName);
                        if (file.exists()) {
                            BufferedReader br = new BufferedReader(new InputStreamReader(
                                    new FileInputStream(file)));
                            String brLine = null;
                            while ((brLine = br.readLine()) != null) {
                                originNetlogSb.append(brLine);
                            }
                            br.close();
                            // The old file is removed right after reading; its content now lives
                            // only in originNetlogSb until it is rewritten under a new name below.
                            file.delete();
                        }
                        // Stored content whose Goblin.getCrc32 value differs from the one in the
                        // file name is discarded, leaving only the new entry.
                        if (fileCrc.equals("" + Goblin.getCrc32(originNetlogSb.toString()))) {
                            destNetlogSb.append(Goblin.da(originNetlogSb.toString()));
                        }
                    }

                    // Entries are concatenated with no separator; each one is a single JSON object
                    // produced by saveNetLog.
                    destNetlogSb.append(log);
                    // count includes the entry just added: with the default threshold of 20, a
                    // stored count of 19 becomes 20 and triggers the upload.
                    int count = DataUtils.getPreferences("net_log_count", 0) + 1;
                    QLog.d(LOG_TAG, "count:" + count);
                    // While an upload is pending, the entry is still written to disk and the count
                    // keeps growing, so the batch goes out on a later append or sendNetLog.
                    if (count >= getUploadCount() && netLogStatus == NET_LOG_LOCAL) {
                        // The preferences are cleared before the request starts. The old file was
                        // already deleted above, so the merged batch now exists only in the
                        // request.
                        DataUtils.putPreferences("net_log_file_name", "");
                        DataUtils.putPreferences("net_log_count", 0);
                        NetLogHandler.sendNetLog(destNetlogSb.toString(), handler);
                        return;
                    }
                    netlog = Goblin.ea(destNetlogSb.toString());
                    String crc = "" + Goblin.getCrc32(netlog);
                    // The file name is the Goblin.getCrc32 value of netlog joined by "_" to
                    // today's yyyyMMdd date, passed through Goblin.ea and given ".txt". Readers
                    // undo this and split on "_" to recover the value.
                    String fileName = Goblin.ea(crc + "_" + DateTimeUtils.printCalendarByPattern(
                            Calendar.getInstance(), "yyyyMMdd")) + ".txt";

                    File file = CacheHelper.getDiskCacheDir(QunarApp.getContext(), fileName);
                    bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
                    bw.write(netlog);
                    bw.flush();
                    // Name and count are stored only after the write has flushed; on an exception
                    // the previous preference values remain.
                    DataUtils.putPreferences("net_log_file_name", fileName);
                    DataUtils.putPreferences("net_log_count", count);

                } catch (IOException e) {
                    QLog.e(LOG_TAG, e.getMessage(), e);
                } catch (Exception e) {
                    QLog.e(LOG_TAG, e.getMessage(), e);
                } finally {
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            QLog.e(LOG_TAG, e.getMessage(), e);
                        } catch (Exception e) {
                            QLog.e(LOG_TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper and reacts only to messages whose obj is a NETLOG NetworkParam,
     * updating netLogStatus by msg.what.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof NetworkParam && ((NetworkParam) msg.obj).key == ServiceMap.NETLOG) {
                // upload state follows the network task messages
                switch (msg.what) {
                    // 1313 sets uploading, 1317 sets uploaded, and 1316 or 1318 return to local.
                    // 1315 returns to local only from uploaded, so a 1315 arriving while still
                    // uploading changes nothing.
                    case 1313:
                        netLogStatus = NET_LOG_UPLOADING;
                        break;
                    case 1315:
                        if (netLogStatus == NET_LOG_UPLOADED) {
                            netLogStatus = NET_LOG_LOCAL;
                        }
                        break;
                    case 1316:
                    case 1318:
                        netLogStatus = NET_LOG_LOCAL;
                        break;
                    case 1317:
                        netLogStatus = NET_LOG_UPLOADED;
                        break;
                    default:
                        break;
                }
            }
        }
    };

	/**
	 * Uploads the stored batch once the count reaches getUploadCount, or earlier when isOver is
	 * true and at least one entry is stored. Example: with threshold 20 and 7 entries stored,
	 * sendNetLog(false) returns at once, while sendNetLog(true) sends.
	 */
	public static void sendNetLog(boolean isOver) {
        try {
            int count = DataUtils.getPreferences("net_log_count", 0);
            if (count == 0 || (count < getUploadCount() && !isOver)) {
                return;
            }
            String fileName = DataUtils.getPreferences("net_log_file_name", "");
            if (!TextUtils.isEmpty(fileName)) {
                File file = CacheHelper.getDiskCacheDir(QunarApp.getContext(), fileName);
                if (file != null && file.exists()) {
                    String fileCrc = Goblin.da(fileName.substring(0, fileName.lastIndexOf("."))).split("_")[0];
                    String tName = "t__" + fileName;
                    File tFile = new File(file.getParentFile(), tName);
                    // The preferences are cleared and the file is renamed with a "t__" prefix
                    // before reading, so appends made meanwhile start a fresh file instead of
                    // merging into this batch.
                    DataUtils.putPreferences("net_log_count", 0);
                    DataUtils.putPreferences("net_log_file_name", "");
                    file.renameTo(tFile);
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            new FileInputStream(tFile)));
                    String brLine = null;
                    StringBuilder originNetlog = new StringBuilder();
                    while ((brLine = br.readLine()) != null) {
                        originNetlog.append(brLine);
                    }
                    // The batch is sent only if its content matches the Goblin.getCrc32 value from
                    // the name and no upload is pending; the temporary file is deleted afterwards
                    // in both cases.
                    if (fileCrc.equals("" + Goblin.getCrc32(originNetlog.toString()))
                            && netLogStatus == NET_LOG_LOCAL) {
                        NetLogHandler.sendNetLog(Goblin.da(originNetlog.toString()), handler);
                    }
                    br.close();
                    tFile.delete();
                }
            }
        } catch (Exception e) {
            QLog.e(LOG_TAG, e.getMessage(), e);
        }
    }

    public static void print(NetLog log) {
    }

    /**
     * Records the throwable's message, or "unknow" when e is null; like every safe* setter, it
     * ignores a null log.
     */
    public static void safeHttpFailure(final NetLog log, final Throwable e) {
        if (log != null) {
            log.hf = e == null ? "unknow" : e.getMessage();
        }
    }

    /**
     * A null log, which newNetLog returns when logging is off or for NETLOG requests, is not
     * saved.
     */
    public static void isOver(final NetLog log) {
        print(log);
        if (log != null) {
            saveNetLog(log);
        }
    }

    /**
     * Stores the milliseconds elapsed since time as a decimal string; safeConnTime and safeReqTime
     * use the same subtraction.
     */
    public static void safeParseTime(final NetLog log, final long time) {
        if (log != null) {
            log.parseTime = castStr(System.currentTimeMillis() - time);
        }
    }

    /**
     * A null body is recorded as "-1"; otherwise the byte count is stored, e.g. "512" for a
     * 512-byte array.
     */
    public static void safeResSize(final NetLog log, final byte[] in) {
        if (log != null) {
            log.resSize = in == null ? "-1" : castStr(in.length);
        }
    }

    public static void safeConnTime(final NetLog log, final long start) {
        if (log != null) {
            log.connTime = castStr(System.currentTimeMillis() - start);
        }
    }

    public static void safeReqTime(final NetLog log, final long start) {
        if (log != null) {
            log.reqTime = castStr(System.currentTimeMillis() - start);
        }
    }

    public static void safeHttpcode(final NetLog log, final int code) {
        if (log != null) {
            log.httpCode = castStr(code);
        }
    }

    private static String castStr(final int in) {
        return in + "";
    }

    private static String castStr(final long in) {
        return in + "";
    }

    /**
     * Returns null when the flag preference is 0 or the request itself is a NETLOG upload, so
     * upload traffic never lands in the batch it sends. When logging is on, networkTask and task
     * must be non-null.
     */
    public static NetLog newNetLog(final NetworkTask networkTask, final AbstractHttpTask task) {
        NetLog log = null;
        if (DataUtils.getPreferences("switchNetworkLogCloseFlag", 0) != 0
                && (networkTask.param == null || networkTask.param.key != ServiceMap.NETLOG)) {
            log = new NetLog();
            log.loc = safeGetLocation();
            log.netType = safeGetNetworkType();
            log.reqUrl = task.hostUrl;
            log.t = safeT(networkTask.param == null ? null : networkTask.param.key);
        }
        return log;

    }

    /**
     * Uses key.name(), or "unknow" when the request has no param or key.
     */
    private static String safeT(final IServiceMap key) {
        return key == null ? "unknow" : key.name();
    }

    private static String safeGetLocation() {
        return null;
    }

    private static String joinLocation(final Location location) {
        return location == null ? null : location.getLatitude() + "," + location.getLongitude();
    }

    /**
     * Produces "<code>_<label>": a Wi-Fi connection gives "-4008123_wifi" and an LTE cell gives
     * "13_4G". If any Throwable is thrown, the result stays plain "unknown" with no code.
     */
    private static String safeGetNetworkType() {
        String netType = TYPE_UNKNOWN;

        try {
            int code = getNetworkCode(QunarApp.getContext());

            switch (code) {
                case TYPE_CODE_WIFI:
                    netType = joinType(code, TYPE_WIFI);
                    break;
                case TYPE_CODE_ERROR:
                    netType = joinType(code, TYPE_UNKNOWN);
                    break;
                case TYPE_CODE_NO_NET:
                    netType = joinType(code, TYPE_NO_NET);
                    break;
                // Mobile network types are grouped into 2G, 3G and 4G labels; any code outside
                // these lists keeps its number and gets the unknown label.
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    netType = joinType(code, TYPE_2G);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    netType = joinType(code, TYPE_3G);
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = joinType(code, TYPE_4G);
                    break;
                default:
                    netType = joinType(code, TYPE_UNKNOWN);
            }

        } catch (Throwable e) {
        }

        return netType;
    }

    private static String joinType(int code, final String type) {
        return code + "_" + type;
    }

    /**
     * Any available network that is not Wi-Fi is classified by the telephony network type; a
     * missing or unavailable active network gives TYPE_CODE_NO_NET.
     */
    private static int getNetworkCode(Context context) {
        final NetworkInfo net = getNetworkInfo(QunarApp.getContext());

        if (net != null && net.isAvailable()) {
            if (net.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_CODE_WIFI;
            } else {
                return getNetworkTypeCode(QunarApp.getContext());
            }
        } else {
            return TYPE_CODE_NO_NET;
        }
    }

    /**
     * Returns null when the service lookup throws, which getNetworkCode then treats as no network.
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        NetworkInfo ni = null;

        try {
            ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        } catch (Throwable e) {
            QLog.e(e);
        }

        return ni;
    }

    private static int getNetworkTypeCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to TYPE_CODE_ERROR when no telephony service is returned.
        return tm != null ? tm.getNetworkType() : TYPE_CODE_ERROR;
    }

    /**
     * Every field is a string filled by the safe* setters or newNetLog, and saveNetLog serializes
     * the whole object with fastjson.
     */
    public static class NetLog extends BaseParam {
        public String loc;
        public String reqUrl;
        public String netType;
        public String t;
        public String resSize;
        public String httpCode;
        public String reqTime;
        public String connTime;
        public String hf;
        public String parseTime;
    }

    /**
     * The threshold comes from upload_netlog_min_count, default 20, capped at MAX_SAVE_COUNT, so a
     * stored 40 yields 25. A value of 0 or below makes each append upload at once while no upload
     * is pending.
     */
    private static int getUploadCount() {
        int count = DataUtils.getPreferences("upload_netlog_min_count", 20);
        return count <= MAX_SAVE_COUNT ? count : MAX_SAVE_COUNT;
    }

}
