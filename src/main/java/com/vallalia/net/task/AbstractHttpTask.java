/*
 * Runs a request as one HTTP POST on a background task. doPre picks the target URL and a proxy
 * from the current network state. getResult builds the body with the subclass's buildHttpEntity,
 * executes it, and turns a 200 reply into a BaseResult through dealWithResponse. The outcome goes
 * into networkTask.serverStatus: 1317 for a parsed result, 1316 when the client cannot be made or
 * execution throws, and 1318 for the other failures. Phase timings go to a NetLog that is opened
 * in getResult and closed in onPostExecute, and a non-200 reply starts a separate UPLOADRPE report
 * unless the failed request was one.
 */
package com.vallalia.net.task;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.NetConnChangeReceiver;
import com.vallalia.QunarApp;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.param.RpeParam;
import com.vallalia.model.response.BaseResult;
import com.vallalia.net.IProto;
import com.vallalia.net.IProtoClazz;
import com.vallalia.net.IServiceMap;
import com.vallalia.net.NetworkManager;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.NetworkTask;
import com.vallalia.net.Request;
import com.vallalia.net.Response;
import com.vallalia.net.ServiceMap;
import com.vallalia.net.TaskListener;
import com.vallalia.utils.DataUtils;
import com.vallalia.yacca.sdk.utils.EqualUtils;
import com.vallalia.utils.MainVariables;
import com.vallalia.utils.PhoneCallStat;
import com.vallalia.utils.QLog;
import com.vallalia.utils.QunarUtils;
import com.vallalia.utils.netlog.NetLogUtils;
import com.vallalia.utils.uc.UCUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

import qunar.legoOld.graphic.TextDrawable;

public abstract class AbstractHttpTask extends BaseTask {

	public AbstractHttpTask(NetworkTask task, TaskListener listener) {
		super(task, listener);
	}

	private static final String TAG = AbstractHttpTask.class.getSimpleName();

	/**
	 * Set in doPre and possibly extended by buildHttpEntity, which getResult calls before it
	 * builds the HttpPost, so a query a subclass appends is part of the posted URL.
	 */
	public String hostUrl;

	private String apnName;

	private String proxyHost;

	private int proxyPort;

	/**
	 * Called once per getResult, after doPre and before the HttpPost is built, so it may still
	 * change hostUrl or networkTask.param.url.
	 */
	protected abstract HttpEntity buildHttpEntity();

	/**
	 * Turns a raw 200 body into JSON text for fastjson; anything it throws is caught in
	 * dealWithResponse and becomes a null result.
	 */
	protected abstract String buildHttpResultString(byte[] result) throws Exception;

	/**
	 * A non-empty param.hostPath wins over COMMON_URL. On Wi-Fi the non-mobile proxy is used, but
	 * it is dropped when it matches the platform default proxy host; otherwise the mobile proxy is
	 * used.
	 */
	@Override
	protected void doPre() {
		super.doPre();
		if (!TextUtils.isEmpty(networkTask.param.hostPath)) {
			hostUrl = networkTask.param.hostPath;
		} else {
			hostUrl = QunarAppConstants.COMMON_URL;
		}
		QLog.i("hostUrl", hostUrl);
		apnName = NetworkManager.getApnName();
		// Refreshes the receiver's state once if it was never checked, so the isWifi test below
		// reads a current value.
		if (!NetConnChangeReceiver.networkChecked) {
			NetConnChangeReceiver.refreshNetworkState(QunarApp.getContext());
		}
		if (NetConnChangeReceiver.isWifi) {
			proxyHost = NetworkManager.getProxyHost(false);
			proxyPort = NetworkManager.getProxyPort(false);
			if (EqualUtils.equalsIgnoreCase(proxyHost, Proxy.getDefaultHost())) {
				proxyHost = null;
			}
		} else {
			proxyHost = NetworkManager.getProxyHost(true);
			proxyPort = NetworkManager.getProxyPort(true);
		}
		if (networkTask.param.key.getCode() == 1) {
			// no proxy on these APNs
			if (EqualUtils.equalsIgnoreCase("#777", apnName) || EqualUtils.equalsIgnoreCase("ctwap", apnName)) {
				proxyHost = null;
			}
		}
	}

	/**
	 * Returns null for a null body or for any exception. When the key implements IProtoClazz and
	 * names a proto class, the body is decoded as a Wire message, and key.getClazz() must
	 * implement IProto or the thrown IllegalArgumentException is caught here. Otherwise the text
	 * from buildHttpResultString is parsed as JSON into key.getClazz().
	 */
	public BaseResult dealWithResponse(byte[] result) {
		BaseResult returnObj = null;
		try {
			if (result != null) {
				IServiceMap key = networkTask.param.key;
				if (key instanceof IProtoClazz) {
					Class<? extends com.squareup.wire.Message> protoClazz = ((IProtoClazz) key).getProtoClazz();
					if (protoClazz != null) {
						if (IProto.class.isAssignableFrom(key.getClazz())) {
							returnObj = Response.parseProtoResponse(networkTask.param, protoClazz, result, networkTask.param.ke);
						} else {
							throw new IllegalArgumentException("result must be imp IProto!");
						}
					} else {
						returnObj = JSON.parseObject(buildHttpResultString(result), key.getClazz());
					}
				} else {
					returnObj = JSON.parseObject(buildHttpResultString(result), key.getClazz());
				}
			}

		} catch (Exception e) {
			QLog.e("", e.getMessage(), e);
			returnObj = null;
		}
		return returnObj;
	}

	/**
	 * Created anew in each getResult that gets past the cancel check; before then it keeps its
	 * previous value, which onPostExecute still passes to isOver.
	 */
	private NetLogUtils.NetLog logger;

	@Override
	protected BaseResult getResult() {
		BaseResult returnObj = null;
		// With no param, no connection is made and the task reports 1318.
		if (networkTask.param.param == null) {
			networkTask.serverStatus = 1318;
		} else {
			HttpEntity entity = buildHttpEntity();
			// The entity is already built at this point, so a task cancelled just now skips the
			// network, but its hostUrl and param.url changes have already happened.
			if (!networkTask.cancel) {
				logger = NetLogUtils.newNetLog(networkTask, this);

				long connstart = System.currentTimeMillis();

				HttpClient client = null;
				try {
					client = NetworkManager.getHttpClient(proxyHost, proxyPort);
				} catch (Exception e) {
					QLog.e(e);
					// This return comes before the try-finally, so nothing is shut down, because
					// no client exists.
					networkTask.serverStatus = 1316;
					NetLogUtils.safeHttpFailure(logger, e);
					return returnObj;
				}
				try {
					HttpPost request = new HttpPost(hostUrl);

					NetLogUtils.safeConnTime(logger, connstart);

					// Key code 3 gets no form Content-Type header, which leaves any content type
					// the entity carries, such as a multipart one.
					if (networkTask.param.key.getCode() != 3) {
						request.addHeader("Content-Type", "application/x-www-form-urlencoded");
					}
					request.setEntity(entity);
					long reqstart = System.currentTimeMillis();
					HttpResponse response = null;

					try {
						response = client.execute(request);
					} catch (Exception e) {
						QLog.e(e);
						networkTask.serverStatus = 1316;
						// Returning inside the outer try still runs the finally block, so the
						// client's connection manager is shut down.
						return returnObj;
					}
					NetLogUtils.safeReqTime(logger, reqstart);

					int code = response.getStatusLine().getStatusCode();
					NetLogUtils.safeHttpcode(logger, code);

					QLog.v("response", "http status code : %d", code);
					if (code == 200) {
						byte[] result = EntityUtils.toByteArray(response.getEntity());
						NetLogUtils.safeResSize(logger, result);

						// A body shorter than 9 bytes is not parsed. For example, an 8-byte reply
						// falls through to status 1318 with a null result.
						if (!networkTask.cancel && result != null && result.length >= 9) {
							long parserstart = System.currentTimeMillis();
							returnObj = dealWithResponse(result);
							NetLogUtils.safeParseTime(logger, parserstart);

							if (returnObj != null) {
								// Only a non-null parsed result counts as success. This early
								// return skips the 1318 assignment below.
								networkTask.serverStatus = 1317;
								return returnObj;
							}
						}
					} else {
						// report the failed request
						if (networkTask.param.key != ServiceMap.UPLOADRPE) {
							// Skipped when the failing request is itself an UPLOADRPE, so a failed
							// report does not start another report.
							RpeParam rpeParam = new RpeParam();
							NetworkParam param = Request.getRequest(rpeParam, ServiceMap.UPLOADRPE,
									Request.RequestFeature.ADD_ONORDER, Request.RequestFeature.CANCELABLE);
							// c carries the gcc fields as plain JSON, and ce carries the same
							// fields passed through chrome for the failed request's ke.
							rpeParam.c = gcc(String.valueOf(networkTask.param.ke)).toJSONString();
							rpeParam.ce = chrome(String.valueOf(networkTask.param.ke));
							rpeParam.v = QunarAppConstants.COMMON_DIV.substring(0, 4) + "lex";
							rpeParam.qs = String.valueOf(TextDrawable.defaultTextSize);
							param.hostPath = "https://mrek.example/a";
							param.cancelAble = true;
							Request.startRequest(param, null);
						}
					}
				} catch (Exception e) {
					QLog.e(e);
					NetLogUtils.safeHttpFailure(logger, e);
				} finally {
					// Each request gets its own client, so its connection manager is shut down
					// whether the request succeeded or failed.
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}
				// Reached after a non-200 status, a short or unparsable body, or a caught
				// exception.
				networkTask.serverStatus = 1318;
			}
		}
		return returnObj;
	}

	/**
	 * Serializes the gcc fields and converts them with a key made of the first four characters of
	 * COMMON_DIV plus "lex". COMMON_DIV needs at least four characters, or substring throws.
	 */
	protected String chrome(String ke) {
		JSONObject c = gcc(ke);
		String key = QunarAppConstants.COMMON_DIV.substring(0, 4) + "lex";
		return NetworkParam.convertValue(c.toString(), key);
	}

	/**
	 * Builds 16 fields; the constructor argument 13 is only an initial capacity hint.
	 */
	protected JSONObject gcc(String ke) {
		JSONObject c = new JSONObject(13);
		c.put("un", UCUtils.getInstance().getUsername());
		c.put("uid", QunarAppConstants.UID);
		c.put("model", Build.MODEL);
		// For example, RELEASE "9" with BUILD_DYM true and SDK_INT 28 gives "9_newdym_28".
		c.put("osVersion", Build.VERSION.RELEASE + (QunarAppConstants.BUILD_DYM ? "_newdym" : "") + "_" + Build.VERSION.SDK_INT);
		c.put("gid", MainVariables.getInstance().guid);
		c.put("sid", MainVariables.getInstance().sid);
		c.put("pid", QunarAppConstants.COMMON_DIP);
		c.put("msg", PhoneCallStat.getInstance().toMsgString());
		c.put("cid", MainVariables.getInstance().dic);
		c.put("vid", QunarAppConstants.COMMON_DIV);
		c.put("ma", DataUtils.getPreferences("mac_cache", ""));
		c.put("adid", NetworkManager.getADID());
		// apnName is captured in doPre, so it is null if gcc runs before doPre.
		c.put("nt", apnName);//networkType
		c.put("mno", QunarUtils.getSimOperator(QunarApp.getContext()));//SIM 卡的供应商
		c.put("t", networkTask.param.key.getDesc());
		c.put("ke", ke);
		return c;
	}

	/**
	 * Closes the request's log before the base class hands the result to the handler and listener.
	 */
	@Override
	protected void onPostExecute(BaseResult result) {
		NetLogUtils.isOver(logger);
		super.onPostExecute(result);
	}

}
