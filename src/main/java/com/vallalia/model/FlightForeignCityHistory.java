/*
 * Keeps one shared, newest-first list of up to three SimpleCity entries for foreign flight cities,
 * stored under its own history name. The list is loaded through QHistory.loadHistory on first
 * access and saved through QHistory.saveHistory after each add or clear.
 */
package com.vallalia.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.LinkedList;

/**
 * 机票国外城市选择历史
 * 
 */
public class FlightForeignCityHistory implements IHistory<SimpleCity> {
	private static FlightForeignCityHistory instance;

	private final LinkedList<SimpleCity> cities = new LinkedList<SimpleCity>();

	/**
	 * Lazy creation without any locking. Any exception during loading leaves an empty history in
	 * place.
	 */
	public static FlightForeignCityHistory getInstance() {
		if (instance == null) {
			try {
				instance = QHistory.loadHistory(FlightForeignCityHistory.class);
			} catch (Exception e) {
				instance = new FlightForeignCityHistory();
			}
		}
		return instance;
	}

	@Override
	public void addHistory(SimpleCity entity) {
		// An equal city is taken out first, so re-adding it moves it to the front instead of
		// making a duplicate.
		if (cities.contains(entity)) {
			cities.remove(entity);
		}
		// Trimming to two before addFirst keeps at most three cities; for example, from [A,B,C],
		// adding D gives [D,A,B].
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
		return "FlightForeignCityHistory";
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public int getHistoryVersion() {
		return 1;
	}
}
