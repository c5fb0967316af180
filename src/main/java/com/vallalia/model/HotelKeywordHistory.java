/*
 * Keeps one shared, newest-first list of up to ten keyword strings. The list is loaded through
 * QHistory.loadHistory on first access and saved through QHistory.saveHistory after each add or
 * clear. setKeywords replaces the contents but does not save.
 */
package com.vallalia.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.utils.QArrays;

import java.util.LinkedList;

/**
 * 酒店地标输入历史
 * 
 */
public class HotelKeywordHistory implements IHistory<String> {
	private static HotelKeywordHistory instance;

	private final LinkedList<String> keywords = new LinkedList<String>();

	/**
	 * Lazy creation without any locking. If loading throws, the history starts out empty.
	 */
	public static HotelKeywordHistory getInstance() {
		if (instance == null) {
			try {
				instance = QHistory.loadHistory(HotelKeywordHistory.class);
			} catch (Exception e) {
				instance = new HotelKeywordHistory();
			}
		}
		return instance;
	}

	public void clear() {
		keywords.clear();

		QHistory.saveHistory(this);
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public void addHistory(String keyword) {
		// Keywords are compared with String equality, so a repeat is moved to the front; a keyword
		// that differs only in case counts as a separate entry.
		if (keywords.contains(keyword)) {
			keywords.remove(keyword);
		}
		// Trimming to nine before addFirst caps the list at ten keywords.
		while (keywords.size() > 9) {
			keywords.removeLast();
		}

		keywords.addFirst(keyword);

		QHistory.saveHistory(this);
	}

	public LinkedList<String> getKeywords() {
		return keywords;
	}

	/**
	 * This replaces the whole list with the array's elements in order, without the ten-entry cap
	 * and without calling saveHistory.
	 */
	public void setKeywords(String[] keywords) {
		this.keywords.clear();
		this.keywords.addAll(QArrays.asReadOnlyList(keywords));
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public String getHistoryName() {
		return "hotelKeywords.history";
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public int getHistoryVersion() {
		return 1;
	}
}
