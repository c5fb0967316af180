/*
 * Caches one address detail in a static instance, loading it from preferences under SAVE_KEY on
 * first read and writing through on save and clear. The city name, city url and street getters
 * read through getAddressDetail and return null when nothing is cached. saveAddressDetail stamps
 * the current time, which update checks against UPDATE_INTERVAL before storing the handler it is
 * given.
 */
package com.vallalia.utils;

import android.os.Handler;

import com.vallalia.model.response.LocationResult;

// 位置缓存类, 方便获取位置信息.
public class LocationCache {
	private static LocationCache instance = new LocationCache();
	private static final String SAVE_KEY = "CityCache2014";
	
	/**
	 * An entry stamped at t counts as stale from t + 300000 ms onward.
	 */
	private static final long UPDATE_INTERVAL = 300000L; //5分钟
	
	private LocationResult.AddressDetail addressDetail;
	private Handler handler;
	
	private LocationCache() {}
	
	/** * get a readable city name * @return city name */
	public static String getCityName() {
		LocationResult.AddressDetail addressDetail = getAddressDetail();
		if(addressDetail == null) return null;
		return addressDetail.cityName;
	}
	
	/**
	 * get a cityUrl. 
	 * @return cityUrl
	 */
	public static String getCityUrl() {
		LocationResult.AddressDetail addressDetail = getAddressDetail();
		if(addressDetail == null) return null;
		return addressDetail.cityUrl;
	}
	
	/**  * 街道名 * @return street */
	public static String getStreet() {
		LocationResult.AddressDetail addressDetail = getAddressDetail();
		if(addressDetail == null) return null;
		return addressDetail.street;
	}
	
	public static LocationResult.AddressDetail getAddressDetail() {
		if(instance.addressDetail == null) {
			// Reads only while the field is null, so after clear the next call goes back to
			// preferences, which clear has also emptied.
			instance.addressDetail = DataUtils.getPreferences(SAVE_KEY, LocationResult.AddressDetail.class, null);
		}
		return instance.addressDetail;
	}
	/** * 保存地址详情信息 * @param addressDetail */
	public static void saveAddressDetail(LocationResult.AddressDetail addressDetail) {
		// Stamps the passed object itself, then caches and persists it.
		addressDetail.time = System.currentTimeMillis();
		instance.addressDetail = addressDetail;
		DataUtils.putPreferences(SAVE_KEY, addressDetail);
	}
	/** 清空 */
	public static void clear() {
		instance.addressDetail = null;
		DataUtils.removePreferences(SAVE_KEY);
	}
	
	/**
	 * 更新
	 * @param handler 
	 */
    public static void update(Handler handler){
        if(handler != null){
            LocationResult.AddressDetail addressDetail = LocationCache.getAddressDetail();
            if(addressDetail == null || ((System.currentTimeMillis() - addressDetail.time) >= UPDATE_INTERVAL)){
                instance.handler = handler;
            }
        }
    }
    
 
}
