/*
 * Routes SDK log messages to two sinks. The first is the Android log plus a dated file under the
 * external cache directory, gated by CommonUtils.isDebug() and isEnableLog. The second is an
 * optional BasePhoneLogWriter registered through setWriter. Each level method calls printLog and
 * then invokeOutterLogWriter, so the external writer receives the raw message while the local
 * sinks get a version prefixed with the calling file, line and thread id. The one-argument
 * overloads use the SDKWrap tag.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {

    private static final String DEFAULT_TAG = "SDKWrap";
    private static boolean isEnableLog = false;

    /**
     * External sink installed by setWriter; null turns forwarding off. It is a plain static field
     * with no synchronization around reads or writes.
     */
    private static BasePhoneLogWriter outterLogWriter;

    public static void setWriter(BasePhoneLogWriter writer) {
        outterLogWriter = writer;
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }
    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }
    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }
    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        printLog(Log.DEBUG, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.DEBUG.getValue(), msg);
    }
    public static void i(String tag, String msg) {
        printLog(Log.INFO, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.INFO.getValue(), msg);
    }
    public static void w(String tag, String msg) {
        printLog(Log.WARN, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.WARN.getValue(), msg);
    }
    public static void e(String tag, String msg) {
        printLog(Log.ERROR, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.ERROR.getValue(), msg);
    }

    /**
     * Verbose messages reach the external writer tagged with the INFO level value, so its level
     * filter treats them exactly like i().
     */
    public static void v(String tag, String msg) {
        printLog(Log.VERBOSE, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.INFO.getValue(), msg);
    }

    /**
     * 把日志输出
     */
    private static void printLog(int level, String tag, String msg) {

        if (!CommonUtils.isDebug() || !isEnableLog) {
            return;
        }

        String content = msg;
        try {
            content = fromatMessage(msg);
            writeFile(content);
        } catch (Exception e) {
            Log.e("logwriter", "throw exception; message = " + e.getMessage());
        }

        switch (level) {
            case Log.WARN:
                Log.w(tag, content);
                break;
            case Log.ERROR:
                Log.e(tag, content);
                break;
            default:
                break;
        }
    }

    private static String fromatMessage(String strMessage) {

        String strContant = "";
        String strMsg = " Information is not available ";

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null && stackTrace.length - 1 >= 6 && stackTrace[6] != null) {

            if (strMessage != null
                    && strMessage.trim().length() != 0) {
                strMsg = strMessage;
            }

            strMsg = " ThreadID:" + Thread.currentThread().getId()
                    + " " + strMsg;
            int nLineNum = stackTrace[6].getLineNumber();

            // A line number of 0 or less, meaning unknown or native, drops the number, giving for
            // example "[HttpHandler] ThreadID:12 x".
            if (nLineNum > 0) {
                strContant = ":" + nLineNum + "] " + strMsg;
            } else {
                strContant = "]" + strMsg;
            }

            String strClass = stackTrace[6].getFileName();

            if (!TextUtils.isEmpty(strClass)) {
                strContant = "["
                        + strClass.replace(".java", "") + strContant;
            } else {
                strContant = "[" + strContant;
            }
        } else {
            if (TextUtils.isEmpty(strMessage)) {
                strMsg = " Information is not available ";
            } else {
                strMsg = strMessage;
            }
            return strMsg;
        }

        return strContant;
    }

    /**
     * 把日志输出到外部
     * @param level
     * @param msg
     */
    private static void invokeOutterLogWriter(int level, String msg) {

        // A message is dropped when its ClientLogLevel value is greater than the value of the
        // writer's configured level.
        if ( outterLogWriter == null){
            return;
        }
        if ( level > outterLogWriter.getLevel().getValue()){
            return;
        }
        // Time and thread are captured on the logging thread, so the external writer sees the
        // thread that logged rather than the one that later writes.
        LogInfo logInfo = new LogInfo();
        logInfo.setLevel(level);
        logInfo.setLogTime(System.currentTimeMillis());
        logInfo.setThreadName(Thread.currentThread().getName());
        logInfo.setThreadId((int) Thread.currentThread().getId());
        logInfo.setMsg(msg);
        outterLogWriter.write(logInfo);
    }

    public static void logDebugInfo(String message) {
        d(message);
    }

    private static String filePath = "";

    /**
     * The directory is resolved once from the external cache dir and kept in filePath. If the
     * context or that directory is missing, writing is skipped through the empty path or the
     * swallowed exception, and the lookup is retried on the next call.
     */
    private static void writeFile(String content) {
        try {
            if( TextUtils.isEmpty(filePath)) {
                Context context = CommonUtils.getContext();
                if( context != null) {
                    filePath = context.getExternalCacheDir().getPath() + File.separator + "voiplog";
                }
            }

            if( TextUtils.isEmpty(filePath)) {
                return;
            }

            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentTime = dateFormat.format(new Date());
            // 创建文件
            String fileNameTime = filePath + File.separator + currentTime + "-log.txt";
            File file = new File(fileNameTime);
            if (!file.exists())
                file.createNewFile();

            // 写入文件
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String timeNow = "time: " + sdf.format(new Date()) + ";  info:"
                    +content + "\n";
            // The file is opened in append mode for each entry and closed straight after. Any
            // write error is swallowed by the empty catch and that line is lost.
            FileOutputStream out = new FileOutputStream(fileNameTime,true);
            out.write(timeNow.getBytes());
            out.close();

        } catch (Exception ex) {
        }
    }
}
