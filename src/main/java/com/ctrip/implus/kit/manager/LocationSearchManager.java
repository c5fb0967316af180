/*
 * Sends two location requests and turns their JSON replies into callback results: getStaticMap
 * asks the backend for a signed static map image URL, and searchPoi asks for points of interest
 * around a coordinate. Each request is built as a parameter map and executed. Its reply goes to a
 * static handler that reports SUCCESS or FAILED to the caller's ResultCallBack. The singleton
 * keeps no state of its own, and POI paging values are read from static fields of
 * LocationChooseActivity when a search is built.
 */
package com.ctrip.implus.kit.manager;

import request.ApiRequest;

import android.common.lib.logcat.L;
import android.text.TextUtils;

import app.chat.request.PoiSearchRequest;
import app.chat.request.StaticMapRequest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.location.CtripLatLng;
import com.ctrip.implus.kit.location.LocationChooseActivity;
import com.ctrip.implus.kit.location.POIInfo;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.utils.OSUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSearchManager {
	private static LocationSearchManager instance;
	public static ChangeQuickRedirect changeQuickRedirect;

	private LocationSearchManager() {}

	/**
	 * Lazily creates the stateless singleton with double-checked locking.
	 */
	public static LocationSearchManager getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 962, new Class[0]);
		if (proxyResult.isSupported) {
			return (LocationSearchManager) proxyResult.result;
		} else {
			if (instance == null) {
				synchronized (LocationSearchManager.class) {
					if (instance == null) {
						instance = new LocationSearchManager();
					}
				}
			}
			return instance;
		}
	}

	/**
	 * Builds the request header with a fixed set of keys, each given an empty value; org.json's
	 * put declares JSONException, which is caught and logged so the object is still returned.
	 */
	public org.json.JSONObject buildHeader() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 964, new Class[0]);
		if (proxyResult.isSupported) {
			return (org.json.JSONObject) proxyResult.result;
		}

		org.json.JSONObject jSONObject = new org.json.JSONObject();

		try {
			jSONObject.put("syscode", "");
			jSONObject.put("lang", "");
			jSONObject.put("auth", "");
			jSONObject.put("cid", "");
			jSONObject.put("ctok", "");
			jSONObject.put("cver", "");
			jSONObject.put("sid", "");
			jSONObject.put("appid", "");
			jSONObject.put("sauth", "");
		} catch (Exception e) {
			L.exception(e);
		}

		return jSONObject;
	}

	/**
	 * Builds a map path centred on the point with a marker at the same point, zoom 16, 400x240
	 * PNG; lat 31.2 and lon 121.4 give center=31.2,121.4. Only the path is sent to the backend as
	 * staticUrl, while the same path on the Google Maps host is kept as the fallback URL for the
	 * reply.
	 */
	public void getStaticMap(double lat, double lon, final ResultCallBack<String> resultCallBack) {
		if (PatchProxy.proxy(new Object[]{lat, lon, resultCallBack}, this, changeQuickRedirect, false, 965, new Class[]{
				Double.TYPE, Double.TYPE, ResultCallBack.class})
			.isSupported) {
			return;
		} else {
			ApiRequest staticMapRequest = new StaticMapRequest();
			Map<String, Object> params = new HashMap<>();
			String staticMapUrl = "/maps/api/staticmap?size=400x240&maptype=roadmap&center=" + lat + "," + lon + "&zoom=16&format=png&markers=icon:http://pic.maps.example/platform/h5/service/map_address3.png|" + lat + "," + lon + "&language=zh-CN";

			String realURL = "https://maps.google.com" + staticMapUrl;
			params.put("type", "staticmap");
			params.put("channel", "BASEBIZ_B");
			params.put("staticUrl", staticMapUrl);
			staticMapRequest.setParams(params);
			// The lambda captures realURL so the reply handler can fall back to it when the
			// backend returns no signed URL.
			staticMapRequest.setCallBack((ResultCallBack<JSONObject>) (code, result, errorMsg) -> {
				handleStaticMapResult(realURL, resultCallBack, code, result, errorMsg);
			});

			staticMapRequest.execute();
		}
	}

	/**
	 * Three outcomes. Transport success with statusCode 200 gives SUCCESS with signatureUrl, or
	 * the fallback when that is empty. Success with any other statusCode, including 0, which
	 * fastjson's getIntValue gives for a missing key, gives FAILED but still passes the fallback
	 * URL. A failed call or null body gives FAILED with no URL and the error message.
	 */
	private static void handleStaticMapResult(String defaultUrl, final ResultCallBack<String> resultCallBack, ResultCallBack.StatusCode code, JSONObject result, String errorMsg) {
		if (PatchProxy.proxy(new Object[]{defaultUrl, resultCallBack, code, result, errorMsg}, null, changeQuickRedirect, true, 966, new Class[]{
				String.class, ResultCallBack.class, ResultCallBack.StatusCode.class, JSONObject.class, String.class})
			.isSupported) {
			return;
		}

		if (code == ResultCallBack.StatusCode.SUCCESS && result != null) {
			int status = result.getIntValue("statusCode");
			if (status == 200) {
				String url = result.getString("signatureUrl");
				if (!TextUtils.isEmpty(url)) {
					defaultUrl = url;
				}

				if (resultCallBack != null) {
					resultCallBack.onResult(ResultCallBack.StatusCode.SUCCESS, defaultUrl, null);
				}
			} else if (resultCallBack != null) {
				resultCallBack.onResult(ResultCallBack.StatusCode.FAILED, defaultUrl, null);
			}
		} else if (resultCallBack != null) {
			resultCallBack.onResult(ResultCallBack.StatusCode.FAILED, null, errorMsg);
		}

	}

	/**
	 * Returns without calling the callback when location is null or its type is neither COMMON nor
	 * GPS, so the caller gets no reply at all in those cases. The coordinate type is sent as 2 for
	 * GPS and 1 for COMMON, with radius 4000 and the page number and token held in
	 * LocationChooseActivity.
	 */
	public void searchPoi(final CtripLatLng location, String keyword, String cityName, final String defaultTitle, final String defaultSubTitle, final ResultCallBack<List<POIInfo>> resultCallBack) {
		if (PatchProxy.proxy(new Object[]{location, keyword, cityName, defaultTitle, defaultSubTitle, resultCallBack}, this, changeQuickRedirect, false, 963, new Class[]{
				CtripLatLng.class, String.class, String.class, String.class, String.class, ResultCallBack.class})
			.isSupported) {
			return;
		} else if (location == null) {
			return;
		} else {
			CtripLatLng.CTLatLngType type = location.mCTLatLngType;
			if (type != CtripLatLng.CTLatLngType.COMMON && type != CtripLatLng.CTLatLngType.GPS) {
				return;
			} else {
				ApiRequest poiSearchRequest = new PoiSearchRequest();
				Map<String, Object> params = new HashMap<>();
				params.put("latitude", location.latitude);
				params.put("longitude", location.longitude);
				params.put("cityName", cityName);
				params.put("type", (location.mCTLatLngType == CtripLatLng.CTLatLngType.GPS) ? 2 : 1);
				params.put("radius", 4000);
				params.put("keyword", keyword);
				params.put("baiduPageNo", LocationChooseActivity.BAIDU_PAGE_NO);
				params.put("gooleNextPageToken", LocationChooseActivity.GOOGLE_TOKEN);
				String language = OSUtils.getCurrentLocale();
				// Locales beginning with zh-CN are sent as exactly zh-CN; any other value, e.g.
				// en-US, is sent unchanged.
				params.put("language", language.startsWith("zh-CN") ? "zh-CN" : language);
				params.put("buName", "basebiz");
				params.put("head", buildHeader());
				poiSearchRequest.setParams(params);
				poiSearchRequest.setCallBack((ResultCallBack<JSONObject>) (code, result, errorMsg) -> {
					handlePoiResult(location, defaultTitle, defaultSubTitle, resultCallBack, code, result, errorMsg);
				});

				poiSearchRequest.execute();
			}
		}
	}

	/**
	 * On success the list starts with an entry for the current place, then one entry per non-null
	 * poiList element in reply order. The list may be empty and is still reported as SUCCESS. A
	 * non-success code or null body reports FAILED with the error message.
	 */
	private static void handlePoiResult(CtripLatLng location, String point, String defaultSubTitle, ResultCallBack<List<POIInfo>> resultCallBack, ResultCallBack.StatusCode code, JSONObject result, String errorMsg) {
		if (PatchProxy.proxy(new Object[]{location, point, defaultSubTitle, resultCallBack, code, result, errorMsg}, (Object) null, changeQuickRedirect, true, 967, new Class[]{
				CtripLatLng.class, String.class, String.class, ResultCallBack.class, ResultCallBack.StatusCode.class, JSONObject.class, String.class})
			.isSupported) {
			return;
		} else if (code == ResultCallBack.StatusCode.SUCCESS && result != null) {
			List<POIInfo> list = new ArrayList<>();
			POIInfo currentPoiInfo = new POIInfo();
			currentPoiInfo.from = location.mCTLatLngType;
			// The caller's title and subtitle win only when both are non-empty, and then the
			// caller's own coordinates are used; otherwise the reply's currentAddress fills the
			// entry, leaving subTitle unset.
			if (!TextUtils.isEmpty(point) && !TextUtils.isEmpty(defaultSubTitle)) {
				currentPoiInfo.latitude = location.latitude;
				currentPoiInfo.longitude = location.longitude;
				currentPoiInfo.title = point;
				currentPoiInfo.subTitle = defaultSubTitle;
			} else {
				JSONObject currentAddress = result.getJSONObject("currentAddress");
				if (currentAddress != null) {
					currentPoiInfo.latitude = currentAddress.getDoubleValue("lat");
					currentPoiInfo.longitude = currentAddress.getDoubleValue("lon");
					currentPoiInfo.placeID = currentAddress.getString("placeId");
					currentPoiInfo.title = currentAddress.getString("formattedAddress");
					currentPoiInfo.vicinity = currentAddress.getString("vicinity");
				}
			}

			// The current-place entry is kept only if it got a title, so with no defaults and no
			// currentAddress it is left out.
			if (!TextUtils.isEmpty(currentPoiInfo.title)) {
				list.add(currentPoiInfo);
			}

			JSONArray poiArray = result.getJSONArray("poiList");
			if (poiArray != null && poiArray.size() > 0) {
				for (int i = 0; i < poiArray.size(); ++i) {
					JSONObject poi = poiArray.getJSONObject(i);
					if (poi != null) {
						POIInfo info = new POIInfo();
						// fastjson's getDoubleValue gives 0 for a missing lat or lon, so such an
						// entry carries that coordinate as 0.
						info.latitude = poi.getDoubleValue("lat");
						info.longitude = poi.getDoubleValue("lon");
						info.placeID = poi.getString("placeId");
						info.title = poi.getString("name");
						info.subTitle = poi.getString("formattedAddress");
						info.url = poi.getString("url");
						info.vicinity = poi.getString("vicinity");
						// Every entry is tagged with the coordinate type of the request location.
						info.from = location.mCTLatLngType;
						list.add(info);
					}
				}
			}

			boolean hasNextPage = result.getBooleanValue("haveNextPage");
			result.getIntValue("baiduPageNo");
			String gooleNextPageToken = result.getString("googleNextPageToken");
			if ((!hasNextPage || location.mCTLatLngType != CtripLatLng.CTLatLngType.COMMON) && !TextUtils.isEmpty(gooleNextPageToken)) {
				// paging info is not used here
			}

			if (resultCallBack != null) {
				resultCallBack.onResult(ResultCallBack.StatusCode.SUCCESS, list, null);
			}
		} else if (resultCallBack != null) {
			resultCallBack.onResult(ResultCallBack.StatusCode.FAILED, null, errorMsg);
		}

	}
}
