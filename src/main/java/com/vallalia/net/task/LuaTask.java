/*
 * Runs a request locally through LuaRunner instead of the network. getResult serializes the param
 * to JSON, runs param.luaCode on it via runLuaSafe, and maps the outcome into a LuaBaseResult and
 * a serverStatus. Result type 0 carries result JSON, type 1 an error message and type 2 the text
 * of a thrown exception.
 */
package com.vallalia.net.task;

import com.alibaba.fastjson.JSON;
import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.lua.LuaBaseResult;
import com.vallalia.net.NetworkTask;
import com.vallalia.net.TaskListener;
import com.vallalia.utils.QLog;

import java.util.HashMap;
import java.util.Map;

import qunar.legoOld.utils.CheckUtils;
import qunar.legoOld.utils.LuaRunner;
import qunar.legoOld.utils.lua.LuaRunnerResult;

public class LuaTask extends BaseTask {

	private static final String TAG = LuaTask.class.getSimpleName();

	public LuaTask(TaskListener listener,NetworkTask task) {
		super(task, listener);
	}

	public interface LKey {
		/**
		 * LParam and LResult share the key "json", so input and output use the same map entry.
		 */
		String LParam = "json", LResult = "json", LError = "lua.error";
	}

	@Override
	protected BaseResult getResult() {
		String param = JSON.toJSONString(networkTask.param.param);
		LuaRunnerResult result = runLuaSafe(networkTask.param.luaCode, param);
		LuaBaseResult luaResult = null;
		// Type 0 parses the JSON into the key's class and sets 1317, and a parse or cast failure
		// leaves 1318. Type 1 returns an empty instance holding the error with 1318. Type 2 gives
		// 1316. Other types keep the 1318 that doInBackground set.
		switch (result.type) {
		case 0:
			luaResult = null;
			try {
				luaResult = (LuaBaseResult) JSON.parseObject(result.msg, networkTask.param.key.getClazz());
				luaResult.setLuaRunnerResult(result);
				networkTask.serverStatus = 1317;
			} catch (Exception e) {
				e.printStackTrace();
				networkTask.serverStatus = 1318;
			}
			break;
		case 1:
			luaResult = null;
			try {
				luaResult = (LuaBaseResult) networkTask.param.key.getClazz().newInstance();
				luaResult.setLuaRunnerResult(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			networkTask.serverStatus = 1318;
			break;
		case 2:
			networkTask.serverStatus = 1316;
			luaResult = null;
			break;
		default:
			luaResult = null;
			break;
		}

		return luaResult;
	}

	/**
	 * Uses LKey.LError as the map key under which the script reports errors.
	 */
	public static LuaRunnerResult runLuaSafe(String luacode, String param) {
		return runLuaSafe(LKey.LError, luacode, param);
	}

	public static LuaRunnerResult runLuaSafe(String error, String luaCode, String param) {
		LuaRunnerResult result = new LuaRunnerResult();
		// An empty error key or empty script yields type 1 without running anything.
		if (CheckUtils.isEmpty(error) || CheckUtils.isEmpty(luaCode)) {
			result.type = 1;
			result.msg = new String("NOT ALLOW NULL!");
		} else {
			Map<String, Object> map = null;
			// An empty param sends a null map to the runner.
			if (!CheckUtils.isEmpty(param)) {
				map = new HashMap<String, Object>();
				map.put(LKey.LParam, param.getBytes());
				QLog.v("request", "param = " + param);
			}
			try {
				long start = System.currentTimeMillis();
				map = LuaRunner.runLua(error, luaCode, (Map) map);
				long end = System.currentTimeMillis();
				if (map == null) {
					throw new RuntimeException("the lua reuslt is null...");
				}
				result.runtime = end - start;
				result.mapping = map;
				if (map.containsKey(LKey.LResult)) {
					result.type = 0;
					// remove keeps the result bytes out of the mapping stored on the result.
					result.msg = new String((byte[]) map.remove(LKey.LResult));
				} else {
					result.type = 1;
					// If the error key is absent as well, the String constructor gets null and
					// throws, which the catch turns into type 2.
					result.msg = new String((byte[]) map.get(error));
				}
				QLog.v("response", String.valueOf(result.msg));
			} catch (Throwable e) {
				result.type = 2;
				result.msg = e.toString();
			}
		}
		return result;
	}

}
