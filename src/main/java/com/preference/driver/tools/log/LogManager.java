/*
 * Reads, appends, deletes and clears log files through LogFileStore, using a pluggable
 * LogFormatter that names the default file and turns data into JSON. setLogInter must be called
 * before any method that takes no path: it caches the formatter's path in localLogPath, and every
 * write, delete and clear throws NullPointerException while no formatter is set. The inner
 * formatters build their file names from the log directory read at construction and stamp each
 * entry with the current time. Public file operations are synchronized on the manager, so calls
 * through one instance do not overlap.
 */
package com.preference.driver.tools.log;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.LogPaths;
import com.preference.driver.tools.QLog;

import java.io.File;

/**
 * 日志管理<br>
 * 管理所有log写入
 */
public class LogManager {

	private String logPath;
	/**
	 * Default file for reads, writes, deletes and clears that take no path; it changes only in
	 * setLogInter.
	 */
	private String localLogPath;

	private Context context;
	private LogFormatter logInter;
	private LogFileStore fileStore;
	/**
	 * Directory that getLocationFiles lists, read from LogPaths once in the constructor.
	 */
	private String locationLogPath;

	/**
	 * Delegates without a null check, so calling this before setLogInter throws
	 * NullPointerException.
	 */
	public JSONObject formatLog(Object data) {
		return logInter.formatLog(data);
	}

	public void setLogInter(LogFormatter logInter) {
		this.logInter = logInter;
		// Switching formatters also switches the default file; entries already written stay in the
		// previous file.
		localLogPath = logInter.createFilePath();
		QLog.log(QLog.LogTag._log, "localLogPath=" + localLogPath);
	}

	public File[] getLocationFiles() {
		File file = new File(locationLogPath);
		// Returns null rather than an empty array when the directory is missing, and listFiles
		// itself returns null if the path is not a directory.
		if (!file.exists()) return null;
		return file.listFiles();
	}

	public LogFormatter getLogInter() {
		return logInter;
	}

	public LogManager(Context context) {
		this.context = context;
		fileStore = new LogFileStore();
		logPath = LogPaths.getLogPath();
		locationLogPath = LogPaths.getLocationLogPath();
	}

	/**
	 * 读出File中的log列表.
	 */
	public synchronized JSONArray readFromLogFile() {
		if (logInter == null) {
			throw new NullPointerException("logInter can not be NULL.");
		}

		return readFromLogFile(localLogPath);
	}

	/**
	 * 读出File中的log列表.
	 * 
	 * @param filePath
	 */
	public synchronized JSONArray readFromLogFile(String filePath) {
		// Unlike every other entry point, this one needs no formatter, so any path can be read
		// before setLogInter.
		return fileStore.readFromFile(filePath);
	}

	/**
	 * 添加到File中
	 * 
	 * @param message
	 */
	public synchronized void writeToFile(String message) {
		if (logInter == null) {
			throw new NullPointerException("logInter can not be NULL.");
		}

		writeToFile(message, localLogPath);
	}

	/**
	 * 添加到日志
	 * 
	 * @param message
	 * @param path
	 */
	public synchronized void writeToFile(String message, String path) {
		// A formatter is still required here even though the path is given explicitly.
		if (logInter == null) {
			throw new NullPointerException("logInter can not be NULL.");
		}

		fileStore.writeToFile(message, path);
	}

	/**
	 * 删除log文件
	 */
	public synchronized void deleteFile() {
		if (logInter == null) {
			throw new NullPointerException("logInter can not be NULL.");
		}

		fileStore.deleteFile(localLogPath);
	}

	/**
	 * 清理log文件（清空文件内容）
	 */
	public synchronized void clearFile() {
		if (logInter == null) {
			throw new NullPointerException("logInter can not be NULL.");
		}

		fileStore.clearFileContent(localLogPath);
	}

	/**
	 * app错误日志
	 */
	public class AppErrorLogger implements LogFormatter {

		@Override
		public String createFilePath() {
			// As an inner class it reads the enclosing manager's logPath and context, so instances
			// must be created from a LogManager.
			return logPath + "appError.txt";
		}

		@Override
		public JSONObject formatLog(Object data) {
			JSONObject object = new JSONObject();
			// data must be a String or the cast throws ClassCastException; the entry holds the
			// text under d and the formatted current time under t.
			String err = (String) data;
			try {
				object.put("d", err);
				object.put("t", DateUtils.formatNowYYMMDDHHMMSS(context));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return object;
		}

	}

	/**
	 * 服务器异常日志
	 */
	public class ServerErrorLogger implements LogFormatter {

		@Override
		public String createFilePath() {
			// Same d and t layout as AppErrorLogger, written to a separate file.
			return logPath + "serverError.txt";
		}

		@Override
		public JSONObject formatLog(Object data) {
			JSONObject object = new JSONObject();
			String err = (String) data;
			try {
				object.put("d", err);
				object.put("t", DateUtils.formatNowYYMMDDHHMMSS(context));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return object;
		}

	}

	/**
	 * 导航记录
	 */
	public class NaviRecordLogger implements LogFormatter {

		@Override
		public String createFilePath() {
			return logPath + "naviRecord.txt";
		}

		@Override
		public JSONObject formatLog(Object data) {
			// Returns null, so this formatter supplies only a file path and callers of formatLog
			// get no JSON from it.
			return null;
		}

	}

	/**
	 * 格式化log日志
	 */
	public interface LogFormatter {

		/**
		 * 返回对应log文件path
		 */
		public String createFilePath();

		/**
		 * 格式化log为json
		 * 
		 * @param data
		 */
		public JSONObject formatLog(Object data);
	}
}
