/*
 * Two-leg flight search keys: departure, transfer and arrival cities, a date and two flight
 * numbers, plus progress flags and a timestamp. A static set holds the saved keys, read as a JSON
 * array from the "MultiwaySearchKey" preference when the class loads, and rewritten whole by
 * saveList. equals and hashCode use only the six string fields, so lookups ignore the flags, time,
 * type and buyFlightPosition. save only changes memory; the preference is written by remove,
 * update, or a removeOver call that drops something.
 */
package com.vallalia.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalia.utils.DataUtils;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * 机票多程搜索
 * 
 */
public class MultiwaySearchKey implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The set is shared and unsynchronized; LinkedHashSet keeps insertion order in the saved JSON.
	 */
	private static LinkedHashSet<MultiwaySearchKey> set;
	static {
		set = new LinkedHashSet<MultiwaySearchKey>();
		String values = DataUtils.getPreferences("MultiwaySearchKey", null);
		if (!TextUtils.isEmpty(values)) {
			set.addAll(JSON.parseArray(values, MultiwaySearchKey.class));
		}
	}

	private static void saveList() {
		DataUtils.putPreferences("MultiwaySearchKey", JSON.toJSONString(set));
	}

	/**
	 * Keys older than one day are dropped, since 1000*60*60*24 is 86,400,000 ms. They are first
	 * gathered into a separate list so the set isn't changed while it is being iterated, and the
	 * preference is rewritten only if at least one key was removed.
	 */
	public static void removeOver() {
		LinkedList<MultiwaySearchKey> overTimes = new LinkedList<MultiwaySearchKey>();
		for (MultiwaySearchKey key : set) {
			if (isOver(key, 1000 * 60 * 60 * 24)) {
				overTimes.add(key);
			}
		}
		if (!overTimes.isEmpty()) {
			for (MultiwaySearchKey over : overTimes) {
				set.remove(over);
			}
			saveList();
		}
	}

	/**
	 * The time comes from System.currentTimeMillis, so a key left at the constructor's time of 0
	 * counts as over at once.
	 */
	private static boolean isOver(MultiwaySearchKey searchKey, long range) {
		// 当前时间比保存时间超出 range，即表示超时
		return System.currentTimeMillis() - searchKey.time > range;
	}

	/**
	 * Returns the stored key equal to k, which may have different flags, time or type than k; null
	 * if none is stored.
	 */
	public static MultiwaySearchKey load(MultiwaySearchKey k) {
		for (MultiwaySearchKey key : set) {
			if (key.equals(k)) {
				return key;
			}
		}
		return null;
	}

	public static void remove(MultiwaySearchKey k) {
		set.remove(k);
		saveList();
	}

	/**
	 * Only the two done flags are copied onto the stored key, and it is saved; if no equal key
	 * exists, nothing changes and nothing is written.
	 */
	public static void update(MultiwaySearchKey k) {
		for (MultiwaySearchKey key : set) {
			if (key.equals(k)) {
				key.firstDone = k.firstDone;
				key.secondDone = k.secondDone;
				saveList();
				break;
			}
		}
	}

	public static void save(MultiwaySearchKey k) {
		// An equal key that is already stored is kept as it is, so the new flags and time are
		// ignored. Nothing is saved until a later call that persists.
		set.add(k);
	}

	public String depCity;
	public String transferCity;
	public String arrCity;
	public String depDate;
	public String firstFlightNo;
	public String secondFlightNo;
	public boolean firstDone;
	public boolean secondDone;
	public Long time;
	public int type;
	public int buyFlightPosition = 1;

	/**
	 * The strings start empty rather than null, so a new key equals another new key; time starts
	 * at 0.
	 */
	public MultiwaySearchKey() {
		depCity = "";
		transferCity = "";
		arrCity = "";
		depDate = "";
		firstFlightNo = "";
		secondFlightNo = "";
		time = 0L;
	}

	/**
	 * This uses the same six fields as equals, which keeps set lookups consistent.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((depCity == null) ? 0 : depCity.hashCode());
		result = prime * result + ((transferCity == null) ? 0 : transferCity.hashCode());
		result = prime * result + ((arrCity == null) ? 0 : arrCity.hashCode());
		result = prime * result + ((depDate == null) ? 0 : depDate.hashCode());
		result = prime * result + ((firstFlightNo == null) ? 0 : firstFlightNo.hashCode());
		result = prime * result + ((secondFlightNo == null) ? 0 : secondFlightNo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MultiwaySearchKey other = (MultiwaySearchKey) obj;
		if (depCity == null) {
			if (other.depCity != null)
				return false;
		} else if (!depCity.equals(other.depCity))
			return false;
		if (transferCity == null) {
			if (other.transferCity != null)
				return false;
		} else if (!transferCity.equals(other.transferCity))
			return false;
		if (arrCity == null) {
			if (other.arrCity != null)
				return false;
		} else if (!arrCity.equals(other.arrCity))
			return false;
		if (depDate == null) {
			if (other.depDate != null)
				return false;
		} else if (!depDate.equals(other.depDate))
			return false;
		if (firstFlightNo == null) {
			if (other.firstFlightNo != null)
				return false;
		} else if (!firstFlightNo.equals(other.firstFlightNo))
			return false;
		if (secondFlightNo == null) {
			if (other.secondFlightNo != null)
				return false;
		} else if (!secondFlightNo.equals(other.secondFlightNo))
			return false;
		return true;
	}
}
