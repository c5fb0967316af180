/*
 * Base for AsyncTask-driven network tasks. onPreExecute runs doPre unless the task is already
 * cancelled. doInBackground resets serverStatus to 1318, calls the subclass's getResult and may
 * store the result in the memory and disk caches. onPostExecute then publishes it to the task's
 * Handler and TaskListener. The shared NetworkTask carries the param, the cancel flag and
 * serverStatus between these stages and the cancelWith methods.
 */
package com.vallalia.net.task;

import android.os.Handler;
import android.os.Message;

import com.vallalia.model.param.BaseParam;
import com.vallalia.model.response.BaseResult;
import com.vallalia.net.IServiceMap;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.NetworkTask;
import com.vallalia.net.TaskListener;
import com.vallalia.utils.AsyncTask;
import com.vallalia.utils.DCHelper;
import com.vallalia.utils.QLog;
import com.vallalia.utils.cache.ResponseMemCache;

import qunar.legoOld.utils.CheckUtils;

public abstract class BaseTask extends AsyncTask<Void, Integer, BaseResult> {
	private static final String TAG = BaseTask.class.getSimpleName();

	protected TaskListener listener = null;

	public NetworkTask networkTask = null;

	public BaseTask(NetworkTask task, TaskListener listener) {
		super();
		this.networkTask = task;
		this.listener = listener;
	}

	protected abstract BaseResult getResult();

	protected void doPre() {
	}

	/**
	 * Each cancelWith method sets the shared cancel flag and calls cancel(true) only on a match
	 * with a cancelable param, and returns whether it cancelled.
	 */
	public boolean cancelWithHandler(Handler handler) {
		boolean flag = false;
		if (networkTask.handler == handler && networkTask.param.cancelAble) {
			flag = true;
			networkTask.cancel = true;
			cancel(true);
		}
		return flag;
	}

	public boolean cancelWithKey(IServiceMap key) {
		boolean flag = false;
		if (networkTask.param.key == key && networkTask.param.cancelAble) {
			flag = true;
			networkTask.cancel = true;
			cancel(true);
		}
		return flag;
	}

	public boolean cancelWithType(int type) {
		boolean flag = false;
		// Type 6 cancels every task, even one whose param is not cancelable.
		if (type == 6) {
			flag = true;
			networkTask.cancel = true;
			cancel(true);
		} else if (networkTask.param.key.getCode() == type && networkTask.param.cancelAble) {
			flag = true;
			networkTask.cancel = true;
			cancel(true);
		}
		return flag;
	}

	public boolean cancelWithUrl(String url) {
		boolean flag = false;
		// Requires the task's param.url to be set; the match is exact string equality.
		if (networkTask.param.url.equals(url) && networkTask.param.cancelAble) {
			flag = true;
			networkTask.cancel = true;
			cancel(true);
		}
		return flag;
	}

	public boolean cancelWithParam(NetworkParam param) {
		boolean flag = false;
		if (networkTask.param.equals(param) && networkTask.param.cancelAble) {
			flag = true;
			networkTask.cancel = true;
			cancel(true);
		}
		return flag;
	}

	public NetworkParam getNetworkParam() {
		return networkTask == null ? null : networkTask.param;
	}

	/**
	 * Looks up the hashed newCacheKey with the key's result class. On a hit it stores the result
	 * in param.result and posts message 1319 carrying the param. On a miss, or with no param or
	 * key, no message is sent.
	 */
	public static void findDiskCache(NetworkParam param, Handler callback) {
		QLog.d(TAG, "try to find disk cache");
		if (callback == null) {
			QLog.e(TAG, "WTF? unknown callback...");
		} else {
			BaseParam param1 = param.param;
			String cacheKey = param1 == null ? null : param1.newCacheKey();
			if (param1 != null && !CheckUtils.isEmpty(cacheKey)) {
				cacheKey = DCHelper.hashKeyForDisk(cacheKey);
				BaseResult result = DCHelper.getDataWithCacheKeySafe(cacheKey, param.key.getClazz());
				if (result == null) {
					QLog.d(TAG, "find cache by " + cacheKey + " , but failure...");
				} else {
					QLog.d(TAG, "YEAH! hitted disk cache! ");
					param.result = result;
					callback.sendMessage(callback.obtainMessage(1319, param));
				}
			} else {
				QLog.d(TAG, "param is null or cacheKey is empty...");
			}
		}
	}

	/**
	 * Writes only a non-null result from a request whose status is 1317 and whose param gives a
	 * non-empty key. Write failures are only logged.
	 */
	protected void putCacheToDisk(BaseParam param, BaseResult result) {
		if (result == null) {
			QLog.d(TAG, "try to put cache to disk , but result is null...");
		} else if (networkTask.serverStatus != 1317) {
			QLog.d(TAG, " request err , don't cache ");
		} else {
			String cacheKey = param == null ? null : param.newCacheKey();
			if (CheckUtils.isEmpty(cacheKey)) {
				QLog.d(TAG, "WTF? cachekey is empty ? ");
			} else if (!DCHelper.putDataToDiskSafe(DCHelper.hashKeyForDisk(cacheKey), result)) {
				QLog.d(TAG, "do my best , but failure when write file...");
			}
		}
	}

	/**
	 * A task cancelled before it starts is cancelled without interrupting, so doPre never runs.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!networkTask.cancel) {
			doPre();
		} else {
			cancel(false);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onTaskCancel(networkTask);
		}
	}

	@Override
	protected BaseResult doInBackground(Void... arg0) {
		BaseResult returnObj = null;
		if (!networkTask.cancel) {
			// A getResult that returns without setting a status therefore reports failure.
			networkTask.serverStatus = 1318;
			returnObj = getResult();
			// The memory cache also requires business status code 0, while the disk cache checks
			// only serverStatus.
			if (returnObj != null && getNetworkParam().memCache && returnObj.bstatus.code == 0) {
				ResponseMemCache.put(getNetworkParam(), returnObj);
			}
			if (getNetworkParam().diskCache) {
				putCacheToDisk(getNetworkParam().param, returnObj);
			}
		} else {
			cancel(true);
		}
		return returnObj;
	}

	@Override
	protected void onPostExecute(BaseResult result) {
		if (!networkTask.cancel) {//任务执行完成
			networkTask.param.result = result;
			if (networkTask.handler != null) {
				// The handler gets 1317 only for a non-null result with status 1317. Otherwise it
				// gets the raw status; for example, a null result after a throwing execute arrives
				// as 1316.
				Message msg = networkTask.param.result != null && networkTask.serverStatus == 1317 ? networkTask.handler
						.obtainMessage(1317, networkTask.param) : networkTask.handler.obtainMessage(networkTask.serverStatus,
						networkTask.param);
				networkTask.handler.sendMessage(msg);
			}
			if (listener != null) {
				listener.onTaskComplete(networkTask);
			}

		} else {//任务取消
			if (listener != null) {
				listener.onTaskCancel(networkTask);
			}
		}
	}

}
