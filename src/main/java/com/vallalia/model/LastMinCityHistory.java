/*
 * Keeps one shared, newest-first list of up to three SimpleCity entries for last-minute departure
 * cities, at history version 2. Unlike the other histories, this one is loaded with
 * QHistory.loadHistoryByVersion and created under double-checked locking.
 */
package com.vallalia.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.LinkedList;

/**
 * 特价机票出发城市历史
 * 
 */
public class LastMinCityHistory implements IHistory<SimpleCity> {
	private static final int VERSION = 2;

	/**
	 * volatile lets the unlocked first check in getInstance see a fully built instance published
	 * by another thread.
	 */
	private static volatile LastMinCityHistory instance;

	private final LinkedList<SimpleCity> cities = new LinkedList<SimpleCity>();

	public static LastMinCityHistory getInstance() {
		if (instance == null) {
			synchronized (LastMinCityHistory.class) {
				if (instance == null) {
					// The second null check inside the lock stops two threads that both passed the
					// first check from loading twice. If loading fails, an empty history is used.
					try {
						instance = QHistory.loadHistoryByVersion(LastMinCityHistory.class);
					} catch (Exception e) {
						instance = new LastMinCityHistory();
					}
				}
			}
		}
		return instance;
	}

	@Override
	public void addHistory(SimpleCity entity) {
		// An equal city is removed first, so re-adding it moves it to the front.
		if (cities.contains(entity)) {
			cities.remove(entity);
		}
		// Trimming to two before addFirst caps the list at three cities.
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
		return "LastMinCityHistory";
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public int getHistoryVersion() {
		// VERSION is returned here; it is the one history in these files not at version 1.
		return VERSION;
	}
}
