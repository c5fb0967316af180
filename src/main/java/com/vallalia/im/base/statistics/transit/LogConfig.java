/*
 * Static settings shared by the statistics transit classes: fixed limits for queue size, worker
 * count and file rotation, plus mutable fields. SendService.setBuilder and SendService.init
 * overwrite those fields, and Worker and LogStoreManager read them each time they send or write.
 */
package com.vallalia.im.base.statistics.transit;

/**
 * 统计log发送一些默认配置
 */
public class LogConfig {
    //log发送目标URL
    public static String TARGET_URL;
    //log发送间隔(ms)5min
    public static final int INTERVAL = 5 * 60 * 1000;
    //log缓存队列容量(条数)
    public static final int LINE_MAX_SIZE = 30;
    //线程池最大线程数量
    public static final int MAX_WORKERS = 5;
    //线程池调整阀值
    public static final int ADJUSTMENT_PERIOD = 5 * 1000;
    //验证wifi网络
    public static boolean varifyWifi = false;

    /**
     * LogStoreManager and Worker pass this key to CrcUtils.encrypt and decrypt, and only when
     * enableEcrypt is true.
     */
    public static final String KEY = "REPLACE_WITH_24_CHAR_KEY";

    public static boolean enableEcrypt = false;

    public static String version = "v1.0";

    public static String clientName;

    public static int appVersion ;

    public static String platform ;

    /**
     * Resolved under the directory chosen by LogStoreManager.getFilesDir, so java.io.File places
     * it inside that parent directory.
     */
    public static final String LOG_DIRECTORY = "/opt_logs/";

    /**
     * writeLocalFile adds to its counter before it compares against this value, so the first file
     * after init holds one line fewer than this (see writeLocalFile).
     */
    public static final int LOG_MAX_PER_FILE = 30;

}
