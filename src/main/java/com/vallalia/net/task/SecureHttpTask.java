/*
 * Sends task parameters as one encrypted form field and decrypts the reply with the same key.
 * buildHttpEntity flattens the parameters into an &-joined query string, adds a signature over
 * their values and fixed device fields, and AES-encrypts the result with a 16-byte key cut from
 * networkTask.param.ke. It wraps that key with RSA under two public keys, joins version, platform,
 * both wrapped keys and the Base64 ciphertext with SEPARATING_CHARACTER, and sends the whole as
 * reqData. buildHttpResultString decrypts a successful reply; both directions call getSixteenBytes
 * on param.ke, so that field must not change between sending and parsing.
 */
package com.vallalia.net.task;

import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.net.NetworkTask;
import com.vallalia.net.TaskListener;
import com.vallalia.pay.constants.Constants;
import com.vallalia.pay.utils.AesCipher;
import com.vallalia.pay.utils.Base64Codec;
import com.vallalia.pay.utils.CalculateUtils;
import com.vallalia.pay.utils.RsaUtils;
import com.vallalia.utils.MainVariables;
import com.vallalia.utils.QLog;
import com.vallalia.utils.uc.UCUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import qunar.legoOld.utils.Goblin;

@SuppressWarnings("resource")
public class SecureHttpTask extends AbstractHttpTask { 
	public static final String SEPARATING_CHARACTER = "0====0";

	// 加密开关
	public static boolean SECURE_HTTP_OPEN_STATUS = false;

	public SecureHttpTask(final TaskListener listener, final NetworkTask task) {
		super(task, listener);
	}

	@Override
	protected String buildHttpResultString(final byte[] buffer)
			throws Exception {
		final String reason = new String(buffer, 0, buffer.length, "utf-8");
		try {
			JSONObject json = new JSONObject(reason);
			// Only a reply whose flag is the string "true" and whose status is "0" is decrypted. A
			// missing key makes getString throw, and the catch turns that into a logged null, so
			// callers get null for any failed or malformed reply.
			if ("true".equals(json.getString("flag")) && "0".equals(json.getString("status"))) {
				// respData is Base64 text; it is decoded to bytes and AES-decrypted with the same
				// 16-byte key that encrypted the request.
				return AesCipher.decrypt(Base64Codec.decode(json.getString("respData")), getSixteenBytes(networkTask.param.ke));
			}else{
				QLog.e("The SecureHttpTask buildHttpResultString error!",reason);
			}
		} catch (Exception e) {
			QLog.e("The SecureHttpTask buildHttpResultString paser data error!",e);
		}
		return null;
	}

	@Override
	protected HttpEntity buildHttpEntity() {
		// fastjson turns the parameter object into a map of its fields; a null param gives null,
		// and the loop below is skipped.
		@SuppressWarnings("unchecked")
		final Map<String, String> pocessingParams = (Map<String, String>) JSON
				.toJSON(networkTask.param.param);

		final StringBuffer data = new StringBuffer();
		final StringBuffer encode = new StringBuffer();
		String isAppSupportBind = null;
		if (pocessingParams != null) {
			// The map's iteration order decides both the order of pairs in data and the order of
			// values in encode, so the sign computed later depends on it.
			for (final String key : pocessingParams.keySet()) {
				// isAppSupportBind is held back: it is left out of the signed text and appended
				// after the loop without URL encoding.
				if("isAppSupportBind".equals(key)){
					isAppSupportBind = pocessingParams.get(key);
					continue;
				}
				final String originalValue = pocessingParams.get(key);
				// A key whose value is null is dropped from both the query string and the signed
				// text.
				if (originalValue == null) {
					continue;
				}
				encode.append(originalValue);

				try {
					String value=originalValue;
					// cardHolderName is URL-encoded here and again on append: "A B" becomes "A+B"
					// and then "A%2BB".
					if(key.equalsIgnoreCase("cardHolderName")){
						value = URLEncoder.encode(originalValue, "UTF-8");
					}		
					data.append("&").append(key).append("=")
							.append(URLEncoder.encode(value, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					QLog.e(e);
				}
			}
		}

		String location = "";
		final Location currentLocation = null;
		if(currentLocation != null){
			location = currentLocation.getLongitude()+","+currentLocation.getLatitude();
		}
		if (!TextUtils.isEmpty(isAppSupportBind)) {
			data.append("&").append("isAppSupportBind").append("=").append(isAppSupportBind);
		}
		
		// The sign covers the raw values joined with no separator, so values "12" and "ab" are
		// signed as "12ab"; the fields appended after it are not part of the signed text.
		data.append("&").append("sign").append("=")
				.append(Goblin.es(encode.toString()));
		data.append("&").append("did").append("=")
				.append(QunarAppConstants.UID);
		
		data.append("&").append("gid").append("=")
		.append(MainVariables.getInstance().guid);
		data.append("&").append("location").append("=")
		.append(location);
		data.append("&").append("platform").append("=")
		.append(QunarAppConstants.COMMON_DIV);
		data.append("&").append("channel").append("=")
		.append(MainVariables.getInstance().dic);
		data.append("&").append("avers").append("=")
		.append(20130408);
		data.append("&").append("registerPhone").append("=")
		.append(UCUtils.getInstance().getPhone());
		data.append("&").append("pid").append("=")
		.append(QunarAppConstants.COMMON_DIP);
		
		final StringBuffer entity = new StringBuffer();

		// If any step in this block throws, param.url is not reassigned and keeps its earlier
		// value, which the entity below then carries.
		try {
			// 版本号
			entity.append(20130408).append(
					SEPARATING_CHARACTER);
			// 平台信息 android / iphone / ...
			entity.append(QunarAppConstants.COMMON_DIV).append(
					SEPARATING_CHARACTER);
			// 密钥 rsa加密的字符串
			final RSAPublicKey publicKey1 = RsaUtils.buildPublicKey(
					Goblin.getPayKey(), "65537");
			// The same 16-byte key is wrapped twice, once under the key built from
			// Goblin.getPayKey and once under the one built from Constants.DATA, giving the third
			// and fourth fields of the payload.
			entity.append(
					RsaUtils.encryptRsa(
							getSixteenBytes(networkTask.param.ke), publicKey1))
					.append(SEPARATING_CHARACTER);

			final RSAPublicKey publicKey2 = RsaUtils
					.buildPublicKey(Constants.DATA, "65537");
			entity.append(
					RsaUtils.encryptRsa(
							getSixteenBytes(networkTask.param.ke), publicKey2))
					.append(SEPARATING_CHARACTER);
			// 数据
			entity.append(Base64Codec.encode(AesCipher.encrypt(data.toString(),
					getSixteenBytes(networkTask.param.ke))));

			// The five-field payload is URL-encoded as a single form value, so the separators and
			// the Base64 characters '+', '/' and '=' pass through as one field.
			networkTask.param.url = "reqData="
					+ URLEncoder.encode(entity.toString(), "UTF-8");
		} catch (final Exception e) {
			QLog.e("error", e.getLocalizedMessage(), e);
		}
		StringEntity result = null;
		try {
			result = new StringEntity(networkTask.param.url);
		} catch (final UnsupportedEncodingException e) {
			QLog.e("error", e.getLocalizedMessage(), e);
		}
		return result;
	}
	
	/**
	 * Derives a 16-byte AES key from the UTF-8 bytes of key. A longer key keeps its last 16 bytes,
	 * and a shorter one is copied to the front with the rest left zero. For example, a 20-byte key
	 * uses bytes 4 to 19, and a 10-byte key leaves bytes 10 to 15 as zero. A null key throws
	 * NullPointerException.
	 */
	private byte[] getSixteenBytes(final String key) {
		final byte[] bytesKey = key.getBytes(Charset.forName("UTF-8"));
		final byte[] bytes = new byte[16];
	    if(bytesKey.length >= 16) {
	    	System.arraycopy(bytesKey,  bytesKey.length - 16, bytes, 0, 16);
	    } else {
	        System.arraycopy(bytesKey, 0, bytes, 0, bytesKey.length);
	    }
	  
	    return bytes;
	}
}
