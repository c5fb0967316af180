/*
 * Sends a request as a multipart POST. It holds the same c, b and v values as the form body, plus
 * one part for each ParamPart, chosen by the part's type. Unlike CommonTask, it leaves the host
 * URL unchanged, and it decodes replies with Response.parseResponse using ke.
 */
package com.vallalia.net.task;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vallalia.QunarApp;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.NetworkTask;
import com.vallalia.net.ParamPart;
import com.vallalia.net.Response;
import com.vallalia.net.TaskListener;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.QLog;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultiTask extends AbstractHttpTask {

	public MultiTask(TaskListener listener,NetworkTask task) {
		super(task, listener);
	}

	@Override
	protected String buildHttpResultString(byte[] result) throws Exception {
		return Response.parseResponse(result, networkTask.param.ke);
	}

	@Override
	protected HttpEntity buildHttpEntity() {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		String ou = String.valueOf(networkTask.param.ke);
		try {
			String c = chrome(ou);
			String b = NetworkParam.convertValue(JSON.toJSONString(networkTask.param.param, SerializerFeature.WriteTabAsSpecial), ou);
			entity.addPart("c", new StringBody(c, Charset.forName("UTF-8")));
			entity.addPart("b", new StringBody(b, Charset.forName("UTF-8")));
			entity.addPart("v", new StringBody("alex", Charset.forName("UTF-8")));
			// Mirrors the parts as a form string in param.url, so cancelWithUrl can match this
			// task the same way as a form task.
			networkTask.param.url = "c=" + c + "&b=" + b + "&v=alex";
		} catch (UnsupportedEncodingException e) {
			QLog.e(e);
		}
		// Type 0 sends raw bytes with the part name as file name. Type 1 sends UTF-8 text, type 2
		// reads the value as a file path and type 3 as a content URI. Other types are ignored. A
		// part that fails is logged and left out, while the other parts still go.
		if (!QArrays.isEmpty(networkTask.param.paramParts)) {
			for (ParamPart part : networkTask.param.paramParts) {
				switch (part.getType()) {
				case 0:
					entity.addPart(part.getName(), new ByteArrayBody(part.getValue(), part.getName()));
					break;
				case 1:
					try {
						String value = new String(part.getValue(), "UTF-8");
						entity.addPart(part.getName(), new StringBody(value, Charset.forName("UTF-8")));
					} catch (Exception e) {
						QLog.e(e);
					}
					break;
				case 2:
					try {
						String filePath = new String(part.getValue(), "UTF-8");
						entity.addPart(part.getName(), new FileBody(new File(filePath)));
					} catch (Exception e) {
						QLog.e(e);
					}
					break;
				case 3:
					try {
						Uri uri = Uri.parse(new String(part.getValue(), "UTF-8"));
						// The stream is opened through the app's ContentResolver and read by the
						// entity when the request is sent.
						InputStream is = QunarApp.getContext().getContentResolver().openInputStream(uri);
						entity.addPart(part.getName(), new InputStreamBody(is, part.getName()));
					} catch (Exception e) {
						QLog.e(e);
					}
					break;
				default:
					break;
				}
			}
		}
		return entity;
	}

}
