/*
 * Handles the "uploadImage" call from a web page. It reads a local image path, a target URL and
 * extra form fields from the JSON request, and re-encodes the image as a smaller JPEG copy when
 * its longer side exceeds 800 pixels. It then posts the image as multipart/form-data on a new
 * thread. receiveJsMsg parses and checks the request, the first uploadFile picks the file to send,
 * and toUploadFile runs on a fresh plugin instance that receives only jsRes and cookies from the
 * caller. Results go back through JSResponse: an error with code 1, or a success carrying the
 * server's data field under serverId.
 */
package com.lantalio.atom.browser.patch.plugin.uploadpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.patch.plugin.photo.utils.QWebUtil;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.lantalio.react.utils.Storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ImageUploadPlugin implements HyPlugin {
	/**
	 * 分界符
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	/**
	 * 前缀
	 */
	private static final String PREFIX = "--";
	/**
	 * 换行符
	 */
	private static final String LINE_END = "\r\n";
	/**
	 * 编码
	 */
	private static final String CHARSET = "utf-8";	
	/**
	 * Taken from the hyView of each request and used for toasts and for the cache directory in
	 * checkImageSize.
	 */
	private Context context;
	private int readTimeOut = 30 * 1000; // 读取超时
	private int connectTimeout = 30 * 1000; // 超时时间
	private static int requestTime = 0;
	private static final String TAG = "ImageUploadPlugin";
	/**
	 * Allowed upload host: the request URL's host must equal this value or be a subdomain of it
	 * (see isDomainHost).
	 */
	public static final String DOMAIN = "vallalia.com";
	/**
	 * Set to the cache directory only when checkImageSize goes on to write a resized copy.
	 */
	private File mCacheFile = null;
	/**
	 * jsRes and cookies are per-request state; uploadFile copies both onto the worker instance
	 * before its thread starts, so a later request on this instance does not change them for a
	 * running upload.
	 */
	private String cookies = "";
	private JSResponse jsRes = null;
	/**
	 * Assigned only when the request has a quality key, so otherwise it keeps its earlier value,
	 * which starts as empty.
	 */
	private String quality="";
	/**
	 * Filled by swithQuality just before compressing and 0 until then.
	 */
	private int compressQuality=0;

	public ImageUploadPlugin() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	@PluginAnnotation(name = "uploadImage")
	public void receiveJsMsg(JSResponse res, String shortName) {
		// Stored first so the error replies below, and the worker thread, answer this request.
		jsRes = res;
		ContextParam param = res.getContextParam();
		// Without context data nothing is parsed and no reply is sent.
		if (param == null || param.data == null) {
			return;
		}
		context = param.hyView.getContext();
		HashMap<String, String> params = new HashMap<String, String>();

		String filePath = null, url = null, key = null;
		try {
			JSONObject object = new JSONObject(param.data);
			// localId 可以是字符串，也可以是数组（取第一个）
			Object localId = object.get("localId");
			if (localId instanceof JSONArray) {
				// Only the first array entry is uploaded; if that entry is not a string, the cast
				// fails and the request ends in the generic error.
				filePath = (String) ((JSONArray) localId).get(0);
			} else {
				filePath = object.getString("localId");
			}
			// The path is URL-decoded and the hylocalresource: prefix removed, leaving a plain
			// file path.
			filePath = URLDecoder.decode(filePath, "UTF-8");
			filePath = filePath.replace("hylocalresource:", "");
			url = object.getString("serverAddress");
			url = URLDecoder.decode(url, "UTF-8");
			// Each serverParams entry becomes a text form field; a value that cannot be read is
			// logged and stored as null.
			if (object.containsKey("serverParams")) {
				JSONObject serverObj = object.getJSONObject("serverParams");
				for (Object serverKey : serverObj.keySet()) {
					String k = String.valueOf(serverKey), v = null;
					try {
						v = serverObj.getString(k);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.put(k, v);
				}
			}
			
			// fileKey names the multipart field that carries the image and defaults to "file".
			if(object.containsKey("fileKey")){
				key = object.getString("fileKey");
			}
			else{
				key = "file";
			}
			
			if(object.containsKey("quality")){
				quality = object.getString("quality");
			}
		} catch (Exception e) {
			// Any failure while reading the request, such as a missing key leading to a null or a
			// bad cast, ends here with the generic error.
			sendErrorMessage(jsRes);
			return;
		}

		try {
			// The path is decoded a second time, so "a%2520b" becomes "a%20b" above and "a b"
			// here; a stray "%" throws IllegalArgumentException and is reported as an error.
			filePath = URLDecoder.decode(filePath, CHARSET);
		} catch (UnsupportedEncodingException | IllegalArgumentException e1) {
			sendErrorMessage(jsRes);
			return;
		}

		URL realUrl = null;

		try {
			// Only a parse check: the upload later opens its connection from the same string.
			realUrl = new URL(url);
		} catch (MalformedURLException e) {
			sendErrorMessage(jsRes);
			return;
		}
		// Uploads go only to the allowed domain, and the cookies sent are the ones stored for that
		// host.
		if (!isDomainHost(realUrl.getHost())) {
			sendErrorMessage(jsRes);
		} else {
			String hostStr = realUrl.getHost();
			cookies = HyWebSynCookieUtil.getCookie(hostStr);
			uploadFile(filePath, key, url, params, cookies);
		}
	}

	private void uploadFile(String filePath, String fileKey, String url,
			Map<String, String> param, String cookies) {
		// A null path only shows a toast, and the page gets no reply.
		if (filePath == null) {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
		} else {
			try {
				// checkImageSize returns either a resized copy's path or the original path; any
				// exception on the way becomes an error reply.
				String checkedImgPath = checkImageSize(filePath);
				uploadFile(new File(checkedImgPath), fileKey, url, param, cookies);
			} catch (Exception e) {
				sendErrorMessage(jsRes);
				Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Checks that the file exists on the calling thread, then hands the upload to a new thread.
	 */
	private void uploadFile(final File file, final String fileKeyName,
			final String requestURL, final Map<String, String> param, final String cookies) {
		if (file == null || !file.exists()) {
			sendErrorMessage(jsRes);
			Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
			return;
		}
		// A fresh instance runs the upload, so it uses the default 30 second timeouts and starts
		// with empty fields except the copied jsRes and cookies.
		final ImageUploadPlugin task = new ImageUploadPlugin();
		task.jsRes = jsRes;
		task.cookies = cookies;
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.toUploadFile(file, fileKeyName, requestURL, param);
			}
		}).start();
	}
	/**
	 * Writes the multipart body by hand (one part per form field, then the file part, then the
	 * closing boundary) and turns the HTTP reply into a JSResponse result; runs on the worker
	 * thread.
	 */
	private void toUploadFile(File file, String fileKeyName, String requestURL,
			Map<String, String> param) {
		HttpURLConnection conn = null;
		StringBuffer sb = null;
		DataOutputStream dos = null;
		InputStream is = null;
		try {
			URL url = new URL(requestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(readTimeOut); // 读取超时
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true); // 允许输入
			conn.setDoOutput(true); // 允许输出
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);// 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);
			// No Cookie header is sent when the host has no cookies.
			if (!TextUtils.isEmpty(cookies)) {
				conn.setRequestProperty("Cookie", cookies);
			}
			dos = new DataOutputStream(conn.getOutputStream());
			// Each field is written as dashes, boundary, CRLF, a Content-Disposition line naming
			// the key, a blank line, then the value and CRLF; a null value is written as the text
			// null.
			if (param != null && param.size() > 0) {
				Iterator<String> it = param.keySet().iterator();
				while (it.hasNext()) {
					sb = new StringBuffer();
					String key = it.next();
					String value = param.get(key);
					sb.append(PREFIX)
							.append(BOUNDARY)
							.append(LINE_END)
							.append("Content-Disposition: form-data; name=\"")
							.append(key).append("\"")
							.append(LINE_END).append(LINE_END);
					sb.append(value).append(LINE_END);
					dos.write(sb.toString().getBytes());
				}
			}

			sb = new StringBuffer();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition:form-data; name=\"" + fileKeyName
					+ "\"; filename=\"" + file.getName() + "\"" + LINE_END);// file是服务器端需要的参数名
			// The part is always labelled image/jpeg, whether or not it was re-encoded.
			sb.append("Content-Type:image/jpeg" + LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes());

			is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len = 0;
			int curLen = 0;
			// Copies the file in 1 KB chunks straight into the request body.
			while ((len = is.read(bytes)) != -1) {
				curLen += len;
				dos.write(bytes, 0, len);
			}
			is.close();
			// The file part ends with CRLF; the body then ends with the boundary followed by two
			// dashes, which tells the server that no parts follow.
			dos.write(LINE_END.getBytes());
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();// 数据结束标志
			dos.write(end_data);
			dos.flush();
			conn.connect();
			int res = conn.getResponseCode();
			// Only status 200 counts as success; any other code, including other 2xx codes, is an
			// error.
			if (res == 200) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream strBuf = new ByteArrayOutputStream();
				int bufe = 0;
				while ((bufe = input.read()) != -1) {
					strBuf.write(bufe);
				}
				// The whole body is buffered and decoded as UTF-8 before parsing.
				String responseData = strBuf.toString(CHARSET);
				JSONObject jsonObg = null;
				try {
					jsonObg = JSONObject.parseObject(responseData);
					if (jsonObg == null
							|| TextUtils.isEmpty(jsonObg.toString())) {
						sendErrorMessage(jsRes);
					} else {
						String dataStr = null;
						// The server's data field is passed back as serverId; if the field is
						// missing, serverId is null but the call still succeeds.
						if (jsonObg.containsKey("data")) {
							dataStr = jsonObg.getString("data");
						}
						JSONObject finalObj = new JSONObject();
						finalObj.put("serverId", dataStr);
						sendSuccessMessage(jsRes, finalObj);
					}
				} catch (JSONException e) {
					sendErrorMessage(jsRes);
				}
			} else {
				sendErrorMessage(jsRes);
			}
		} catch (MalformedURLException e) {
			sendErrorMessage(jsRes);
		} catch (IOException e) {
			sendErrorMessage(jsRes);
		} finally {
			// Streams and connection are released on every path, and close errors are ignored.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			try {
				if (dos != null) {
					dos.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	/**
	 * True for DOMAIN itself or any subdomain such as "img." + DOMAIN; a null host, or one that
	 * merely ends in the same letters without the dot, is rejected.
	 */
	private static boolean isDomainHost(String host) {
		return host != null && (host.equals(DOMAIN) || host.endsWith("." + DOMAIN));
	}

	private void sendErrorMessage(JSResponse res) {
		res.error(1, "上传图片失败！", null);
	}

	private void sendSuccessMessage(JSResponse res, JSONObject object) {
		res.success(object);
	}

	@Override
	public void onDestory() {
	}

	/**
	 * Maps a quality name to a JPEG quality: empty gives 60, original 100, high 90, middle 60 and
	 * low 40; any other name leaves compressQuality as it was.
	 */
	private void swithQuality(String qualityType){
		//如果app端没有传递quality字段，默认给一个低质量的上传,60
		if(TextUtils.isEmpty(qualityType)){
			compressQuality=60;
		}
		
		if(qualityType.equals("original")){
			compressQuality=100;
		}else if(qualityType.equals("high")){
			compressQuality=90;
		}else if(qualityType.equals("middle")){
			compressQuality=60;
		}else if(qualityType.equals("low")){
			compressQuality=40;
		}
	}
	
	/**
	 * Returns the path to upload. When the longer side exceeds 800 pixels, a thumbnail from
	 * QWebUtil.getThumbnail with 800 as its limit is written as JPEG into the HyPhoto folder under
	 * the app's file directory, and that path is returned. For example, 1200x900 is re-encoded
	 * while 800x600 is sent as is; any failure, including failing to create the folder, falls back
	 * to the original path.
	 */
	private String checkImageSize(String imagePath) {
		File imageFile = new File(imagePath);
		Bitmap tmpBmp = null;
		FileOutputStream out = null;
		int imgSizeThres = 800;
		BitmapFactory.Options bmpinfo = QWebUtil.getImageSize(imagePath);
		int imageSize = Math.max(bmpinfo.outHeight, bmpinfo.outWidth);

		if (imageSize > imgSizeThres) {
			try {
				tmpBmp = QWebUtil.getThumbnail(imageFile, imgSizeThres);
				mCacheFile = new File(Storage.getFileDir(context), TEMP_DIR);
				File outFile = new File(mCacheFile, QWebUtil.hashKeyForDisk(imagePath)+".jpg");
				if (!mCacheFile.exists()) {
					if (!mCacheFile.mkdirs())
						return imagePath;
				}
				out = new FileOutputStream(outFile);
				// Quality is chosen only here, right before encoding, from the name stored by
				// receiveJsMsg.
				swithQuality(quality);
				tmpBmp.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
				return outFile.getAbsolutePath();
			} catch (Exception e) {
				return imagePath;
			} finally {
				// The stream is closed and the bitmap recycled after the return value is fixed, on
				// success and failure alike.
				try {
					if (out != null) {
						out.close();
						out = null;
					}
				} catch (IOException e) {
				}
				if (tmpBmp != null) {
					tmpBmp.recycle();
					tmpBmp = null;
				}
			}
		} else {
			return imagePath;
		}
	}

	/**
	 * Name of the cache folder that holds resized copies.
	 */
	public static final String TEMP_DIR = "HyPhoto";
}
