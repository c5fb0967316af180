/*
 * Replaces the process's default uncaught-exception handler with one that shows a toast and writes
 * the stack trace to a dated file under the app's external data directory. It then passes the
 * crash on to the previous handler after a three-second delay. init must run first: it captures
 * the previous handler, fixes the log path and deletes logs older than two days. Log names start
 * with "crash-" and the yyyy-MM-dd day, so text order of names follows day order, which cleanLog
 * relies on.
 */
package com.lantalio.hy.log;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.lantalio.hy.util.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志.
 * 
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "Test";

	//系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	//CrashHandler实例
	private static MyCrashHandler INSTANCE = new MyCrashHandler();

	//程序的Context对象
	private Context mContext;

	//用来存储设备信息和异常信息
	private Map<String, String> infos = new HashMap<String, String>();

	//用于格式化日期,作为日志文件名的一部分
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	// 使用外部存储空间
	private String path = null;
	// 保留2天的log
	private final int SAVE_TIME = 2;
	private String url = "";

	// ZIP文件名称
	public static final String ZIP_FILE_NAME = "CrashLog.rar";
	private File zipFile = null;

	private final int MAX_URL_LENGTH = 2048;

	// 单例模式，保证只有一个CrashHandler实例
	private MyCrashHandler() {
	}

	// 获取CrashHandler实例 ,单例模式
	public static MyCrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器

		// Logs go into a Crash subfolder, which is created only when a log is saved.
		path = getExternalPath() + File.separator + "Crash";
		// Runs after path is set because cleanLog lists that directory.
		cleanLog(SAVE_TIME);
	}

	// 获取SD卡存储根目录，并确保目录存在
	private String getExternalPath() {
		String dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android"
				+ File.separator + "data" + File.separator + mContext.getPackageName();
		// The mkdirs result is ignored; a directory that already exists is fine.
		new File(dirPath).mkdirs();
		return dirPath;

	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogTool.i(TAG, "uncaughtException");
		// handleException returns false only for a null throwable; in the other branch the
		// previous handler, if any, still runs after the delay.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果自定义的没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the toast thread time to show its message before the previous
				// handler runs.
				Thread.sleep(3000);
			} catch (InterruptedException e) { // 延迟3秒杀进程
				LogTool.e(TAG, "error : ", e);
			}
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
	}

	/**
	 * 自定义错误处理,提示用户并保存错误日志.
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		// 使用Toast来显示异常信息
		new Thread() {
			@Override
			public void run() {
				// A plain thread has no Looper and Toast needs one; loop() keeps this thread
				// running so the toast can display.
				Looper.prepare();
				Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();

		// 保存日志文件
		saveCrashInfo2File(ex);

		return true;
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return  返回文件名称
	 */
	private String saveCrashInfo2File(Throwable ex) {

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// Each cause in the chain is printed again after the main trace.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		try {
			long timestamp = System.currentTimeMillis();
			// Example: "crash-" + day + "-" + millis + ".log"; the millisecond stamp keeps names
			// apart within a day.
			String fileName = "crash-" + formatter.format(new Date()) + "-" + timestamp + ".log";

			// 保存文件
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				FileOutputStream fos = new FileOutputStream(path + File.separator + fileName);
				try {
					// getBytes uses the platform default charset.
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}

			return fileName;
		} catch (Exception e) {
			LogTool.e(TAG, "an error occured while writing file...", e);
		}

		return null;
	}

	// 清除指定天数之前的日志
	private void cleanLog(int saveTime) {
		// 得到当前时间-指定的天数
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_MONTH, -saveTime);
		// With SAVE_TIME 2, the cutoff is "crash-" plus the day two days back.
		String lateName = "crash-" + formatter.format(c.getTime());

		File dir = new File(path);
		File[] files = dir.listFiles();
		// listFiles gives null when the folder does not exist yet, e.g. before the first crash
		// log.
		if (null != files) {
			// 删除早于保留期限的日志文件
			for (int i = 0; i < files.length; i++) {
				// Names compare as text, so a log from an earlier day sorts below the cutoff and
				// is deleted. A log from the cutoff day shares its prefix but is longer, so it is
				// kept.
				if (files[i].getName().compareTo(lateName) < 0) {
					files[i].delete();
				}

			}
		}
	}

	private Map<String, String> getParams() {
		final Map<String, String> map = new HashMap<String, String>();
		return map;
	}
}
