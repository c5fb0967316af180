/*
 * Keeps one shared, newest-first list of up to three SimpleCity entries for hotel city choices.
 * The list is loaded through QHistory.loadHistory on first access and saved through
 * QHistory.saveHistory after each add or clear.
 */
package com.vallalia.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.LinkedList;

/**
 * 酒店城市选择历史 补充说明：需要将国内和海外的城市分开保存
 * 
 */
public class HotelCityHistory implements IHistory<SimpleCity> {
	private static HotelCityHistory instance;

	private final LinkedList<SimpleCity> cities = new LinkedList<SimpleCity>();

	/**
	 * Lazy creation without any locking. If loading throws, an empty history is created instead.
	 */
	public static HotelCityHistory getInstance() {
		if (instance == null) {
			try {
				instance = QHistory.loadHistory(HotelCityHistory.class);
			} catch (Exception e) {
				instance = new HotelCityHistory();
			}
		}
		return instance;
	}

	@Override
	public void addHistory(SimpleCity entity) {
		// The equal entry is removed before the insert, so a repeated city is moved to the front.
		if (cities.contains(entity)) {
			cities.remove(entity);
		}
		// Cutting to two before addFirst holds the list at three entries at most.
		while (cities.size() > 2) {
			cities.removeLast();
		}

		cities.addFirst(entity);

		QHistory.saveHistory(this);
	}

	public LinkedList<SimpleCity> getCities() {
		return cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	public void clear() {
		cities.clear();

		QHistory.saveHistory(this);
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public String getHistoryName() {
		return "HotelCityHistory";
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public int getHistoryVersion() {
		return 1;
	}
}
