/*
 * Stores statistics events on disk as one JSON line each and feeds stored files back into the send
 * queue. Callers hand events to putWriteLine, which queues serialized lines in writeLine. A single
 * background thread started by init drains writeLine and appends each line to the current .tmp
 * file through writeLocalFile, renaming the file to .log once it is full. startScanning runs a
 * timer that loads every .log file into a fresh bean, puts it on LogMsgLine and deletes the file.
 * init must succeed before anything is written or scanned, because the field flag gates both. stop
 * turns everything off and closes the current file as .log.
 */
package com.vallalia.im.base.statistics.transit;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vallalia.im.base.common.BackgroundExecutor;
import com.vallalia.im.base.statistics.bean.StatisticsBean;
import com.vallalia.im.base.statistics.bean.StatisticsBeanFactory;
import com.vallalia.im.base.statistics.utils.CrcUtils;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.base.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 本地日志队列
 */
public class LogStoreManager {
    private static final String TAG = "LogStoreManager";
    private static LogStoreManager instance = null;

    /**
     * Capacity of writeLine. Once it is full, the put in putWriteLine blocks the caller until the
     * writer thread takes a line.
     */
    private final int MAX_LOG_STORE_LINE = 200;

    /**
     * A .tmp name marks the file still being appended. rename swaps it for .log so the scanner
     * only ever loads files that are no longer written to.
     */
    private final String writtingExtension = ".tmp";
    private final String writtedExtension = ".log";
    private final int interval = 5 * 60 * 1000;//定时发送

    /**
     * Lines written to currentFile since the last rotation. It is changed only inside the
     * synchronized writeLocalFile.
     */
    private volatile AtomicInteger count = new AtomicInteger(0);
    /**
     * Millisecond clock value used as the current file's name, so file names follow creation
     * order.
     */
    private long latestWriteTime = 0L;

    BlockingQueue<String> writeLine = new ArrayBlockingQueue<String>(MAX_LOG_STORE_LINE);//写入磁盘队列

    String PATH;
    private String currentFile;
    File currentDir;
    private Context context;
    private Timer timer;

    private LogMsgLine logLine = LogMsgLine.getInstance();
    /**
     * Set by init only when the log directory exists. It gates startScanning and writeLocalFile,
     * and stop clears it.
     */
    private boolean flag = false;

    private LogStoreManager() {

    }

    public static LogStoreManager getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private synchronized static LogStoreManager createInstance() {
        if (instance == null) {
            instance = new LogStoreManager();
        }
        return instance;
    }

    /**
     * Uses external app storage when media is mounted and internal files otherwise. Any exception
     * yields null, and new File(null, child) in init then resolves the log directory from the
     * child path alone.
     */
    public File getFilesDir(Context context) {
        File f = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                f = getExternalFilesDir(context);
            } else {
                f = context.getFilesDir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            f = null;
        }
        return f;
    }

    /**
     * On API 8 and later this asks the Context first. If that returns null, or on older versions,
     * it builds the Android/data/<package>/files path under external storage by hand, without
     * creating it.
     */
    public File getExternalFilesDir(Context context) {
        File f = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            f = context.getExternalFilesDir(null);
            if (null != f) {
                return f;
            }
        }

        String format = "/Android/data/" + context.getPackageName() + "/files/";
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        f = new File(externalStorageDirectory.getPath() + format);
        return f;
    }

    /**
     * 初始化
     *
     * @param c Context
     */

    public void init(Context c) {
        // Only the first call after construction, or after stop, does any work.
        if (!flag) {
            context = c;
            File files = getFilesDir(context);
            currentDir = new File(files, LogConfig.LOG_DIRECTORY);
            if (currentDir != null && !currentDir.exists()) {

                currentDir.mkdirs();
            }


            latestWriteTime = System.currentTimeMillis();
            currentFile = latestWriteTime + writtingExtension;
            // The new .tmp name is chosen before the sweep, but the file is created only on the
            // first write, so only .tmp files left over from an earlier run are renamed to .log
            // and picked up by the scanner.
            checkoutTmpFile();

            // If mkdirs failed, the directory is still missing, flag stays false and no writer
            // thread starts, so later writes are refused and startScanning does nothing.
            if (currentDir != null && currentDir.exists()) {
                flag = true;
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        while (!Thread.interrupted()) {
                            try {
                                // Blocks until a line arrives. Empty strings, such as the one stop
                                // puts to wake this thread, are skipped rather than written.
                                String json = writeLine.take();
                                if (!TextUtils.isEmpty(json)) {
                                    writeLocalFile(json);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Interruption, for example from BackgroundExecutor.cancelAll in
                                // stop, ends the writer loop.
                                break;
                            }
                        }
                    }
                }, "writeService", null);
            }
        }
    }

    /**
     * 检查临时文件
     */
    private void checkoutTmpFile() {
        File[] files = currentDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (f.getName().endsWith(writtingExtension)) {
                    return true;
                }
                return false;
            }
        });
        // listFiles returns null when the directory cannot be read, which leaves nothing to
        // rename.
        if (files != null && files.length > 0) {
            for (File mF : files) {
                rename(mF.getName());
            }
        }
    }

    /**
     * 开启定时扫描日志
     */
    public void startScanning() {
        // Does nothing before a successful init. Each call creates its own Timer that fires
        // immediately and then every interval of 300000 ms (five minutes).
        if (flag) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Only closed .log files are loaded, so the .tmp file being appended is never
                    // read while it is written.
                    File[] files = currentDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File f) {
                            if (f.getName().endsWith(writtedExtension)) {
                                return true;
                            }
                            return false;
                        }
                    });

                    if (files != null && files.length > 0) {
                        for (File mF : files) {
                            if (mF.exists() && mF.isFile()) {
                                // Each file gets its own bean, so all of a file's lines reach the
                                // send queue as one batch.
                                StatisticsBean statisticsBean = StatisticsBeanFactory.createBean();
                                loadLogToLine(mF, statisticsBean);
                            }
                        }

                    }
                }
            }, 0, interval);
        }
    }

    /**
     * 重命名文件
     *
     * @param name 原命名
     */

    private void rename(String name) {
        if (!TextUtils.isEmpty(name)) {

            File tFile = new File(currentDir, name);
            if (tFile != null && tFile.exists()) {
                // replace swaps every ".tmp" in the full path, so dir/123.tmp becomes dir/123.log.
                // A rename that does not happen leaves the .tmp file, which checkoutTmpFile
                // retries on the next init.
                tFile.renameTo(new File(tFile.getPath().replace(writtingExtension, writtedExtension)));
            }
        }
    }

    /**
     * 关闭更新定时其他辅助
     */
    public void stop() {
        // The order matters: flag goes false so writeLocalFile refuses new lines, the empty string
        // wakes the writer blocked in take, cancelAll interrupts it, and the last .tmp is then
        // renamed so the next scan uploads it.
        flag = false;
        if (timer != null) {
            timer.cancel();
        }

        try {
            writeLine.put("");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BackgroundExecutor.cancelAll("writeService", true);

        rename(currentFile);
    }

    /**
     * 批量写入
     *
     * @param statisticsBeans List<StatisticsEvent>
     */
    public boolean putWriteLine(List<StatisticsBean.StatisticsEvent> statisticsBeans) {
        // Returns false for null or empty input, or when interrupted while waiting for space.
        // Events queued before the interruption stay queued. Each event becomes one JSON line,
        // encrypted first when enableEcrypt is set.
        if (statisticsBeans != null && !statisticsBeans.isEmpty()) {

            for (StatisticsBean.StatisticsEvent statisticsEvent : statisticsBeans) {

                if (writeLine.size() <= MAX_LOG_STORE_LINE) {
                    String data = JsonUtils.getGson().toJson(statisticsEvent);
                    if (LogConfig.enableEcrypt) {
                        data = CrcUtils.encrypt(data, LogConfig.KEY);
                    }
                    try {
                        writeLine.put(data);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 写入
     *
     * @param statisticsBean
     */
    public boolean putWriteLine(StatisticsBean.StatisticsEvent statisticsBean) {

        // Single-event form used by SendService.sendMsg when its queue put is interrupted. It
        // serializes and encrypts the same way as the list form.
        if (writeLine.size() <= MAX_LOG_STORE_LINE) {
            String data = JsonUtils.getGson().toJson(statisticsBean);
            if (LogConfig.enableEcrypt) {
                data = CrcUtils.encrypt(data, LogConfig.KEY);
            }
            try {
                writeLine.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }



    /**
     * 写入本地文件
     *
     * @param data String
     */

    final synchronized boolean writeLocalFile(String data) {

        // This local holds the result. The field this.flag is the manager's enabled state.
        boolean flag = true;

        if (!this.flag || TextUtils.isEmpty(data)) {
            flag = false;
        } else {
            // Example with LOG_MAX_PER_FILE = 30: counts 1 to 29 go into the first file. The 30th
            // call renames that file to .log, starts a new .tmp, resets count to 0 and writes
            // there, so each later file ends up with 30 lines.
            if (count.incrementAndGet() >= LogConfig.LOG_MAX_PER_FILE) {
                rename(currentFile);
                latestWriteTime = System.currentTimeMillis();
                currentFile = latestWriteTime + writtingExtension;
                count.set(0);
            }

            File writefile = null;
            BufferedWriter stringWriter = null;

            try {
                writefile = new File(currentDir, currentFile);

                if (!writefile.exists()) {
                    writefile.createNewFile();
                }
                // The file is opened in append mode for each line and closed in finally, so every
                // line is flushed to disk before the method returns and no handle stays open
                // between writes.
                stringWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(writefile, true)));
                stringWriter.write(data + "\n");
                stringWriter.flush();

            } catch (IOException e) {
                e.printStackTrace();
                flag = false;
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            } finally {
                if (stringWriter != null) {
                    try {
                        stringWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return flag;
    }

    /**
     * 加载log
     *
     * @param f              File
     * @param statisticsBean StatisticsBean
     */

    final synchronized void loadLogToLine(File f, StatisticsBean statisticsBean) {
        // Synchronized on the same monitor as writeLocalFile, so loading a file and writing a line
        // never run at the same time.
        if (f == null || !f.exists())
            return;
        BufferedReader reader = null;
        // 读取失败时保留文件
        boolean deleteFile = true;
        // deleteFile stays true unless opening or reading the file throws. A bad line is caught
        // inside the loop and does not keep the file.
        try {
            reader = new BufferedReader(new FileReader(f));
            String temp = null;

            while ((temp = reader.readLine()) != null) {
                LogUtil.d("LogStoreManager", temp);
                try {
                    if (LogConfig.enableEcrypt) {
                        temp = CrcUtils.decrypt(temp, LogConfig.KEY);
                    }
                    // A line that decrypt turns into null, or that cannot be parsed, is skipped and
                    // the rest of the file is kept.
                    if (temp != null) {
                        StatisticsBean.StatisticsEvent statisticsEvent = JsonUtils.getGson().fromJson(temp, StatisticsBean.StatisticsEvent.class);
                        statisticsBean.events.add(statisticsEvent);
                        LogUtil.d("LogStoreManager", "put data from LogStoreManager:" + statisticsBean.events);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // Blocks while LogMsgLine holds 30 beans, and writeLocalFile waits on the monitor
            // meanwhile. If this put is interrupted, the loaded events are queued again for a new
            // local file.
            try {
                logLine.put(statisticsBean);
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "写入发送队列异常", e);
                putWriteLine(statisticsBean.events);
            }//消息数据入缓存队列

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            deleteFile = false;

        } catch (IOException e) {
            e.printStackTrace();
            deleteFile = false;

        } catch (Exception e) {
            e.printStackTrace();
            deleteFile = false;

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Also reached when every line was skipped or when the events were written back after
            // an interrupted put, so the file is deleted in those cases too.
            if (deleteFile) {
                boolean flag = f.delete();
                LogUtil.d(TAG, Boolean.toString(flag));
            }
        }

    }
}
