/*
 * Sends a request as a form-encoded POST. buildHttpEntity appends qrt to the host URL and posts
 * the fields c, b and v, and the reply is decoded by Response.parseResponse with the same ke
 * value.
 */
package com.vallalia.net.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vallalia.model.param.pay.VouchParam;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.NetworkTask;
import com.vallalia.net.Response;
import com.vallalia.net.TaskListener;
import com.vallalia.utils.QLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

import qunar.legoOld.utils.Goblin;

public class CommonTask extends AbstractHttpTask {

	public CommonTask(TaskListener listener,NetworkTask task) {
		super(task, listener);
	}

	@Override
	protected String buildHttpResultString(byte[] result) throws Exception {
		return Response.parseResponse(result, networkTask.param.ke);
	}

	@Override
	protected HttpEntity buildHttpEntity() {
		StringEntity sendEntity = null;
		if (hostUrl.indexOf("?") > 0) {
			hostUrl += "&qrt=" + networkTask.param.key.getDesc();
		} else {
			hostUrl += "?qrt=" + networkTask.param.key.getDesc();
		}
		String ou = String.valueOf(networkTask.param.ke);
		String c = "c=" + chrome(ou);
		String b = "b=" + NetworkParam.convertValue(JSON.toJSONString(networkTask.param.param, SerializerFeature.WriteTabAsSpecial), ou);
		// The body is also kept in param.url, which is what cancelWithUrl compares against.
		networkTask.param.url = c + "&" + b + "&v=alex";

		try {
			// StringEntity(String) encodes with ISO-8859-1. If construction fails, a null entity
			// is returned.
			sendEntity = new StringEntity(networkTask.param.url);
		} catch (UnsupportedEncodingException e) {
			QLog.e(e);
		}
		return sendEntity;
	}

	/**
	 * Does nothing for a null vouchPar. Otherwise it appends the URL-encoded JSON of vouchPar,
	 * then a sign from Goblin.ve over the non-null field values concatenated in the map's
	 * iteration order.
	 */
	protected void dealVouchRequest(StringBuilder url, VouchParam vouchPar) {
		if (vouchPar != null) {
			Map map = (Map<String, String>) JSON.toJSON(vouchPar);
			StringBuffer vouchParamStr = new StringBuffer();
			if (map != null) {
				Set<Map.Entry> set = map.entrySet();
				for (Map.Entry item : set) {
					if (item.getValue() != null) {
						vouchParamStr.append((String) item.getValue());
					}
				}
			}
			try {
				//拼接参数
				url.append("&").append("vouchParam").append("=").append(URLEncoder.encode(
						JSON.toJSONString(vouchPar, SerializerFeature.WriteTabAsSpecial), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			//拼接签名参数
			url.append("&").append("sign").append("=").append(Goblin.ve(vouchParamStr.toString()));
		}

	}

}
