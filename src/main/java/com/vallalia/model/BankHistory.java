/*
 * Keeps one shared, newest-first list of recently used BankInfo entries. The list is loaded
 * through QHistory.loadHistory on first access, and every addHistory or clear writes it back with
 * QHistory.saveHistory.
 */
package com.vallalia.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.model.response.pay.TTSBankListResult.BankInfo;

import java.util.LinkedList;

/**
 * 银行卡输入历史
 * 
 */
public class BankHistory implements IHistory<BankInfo> {
	private static BankHistory instance;

	private final LinkedList<BankInfo> banks = new LinkedList<BankInfo>();

	/**
	 * Lazy creation without any locking. If loading throws, the history starts empty.
	 */
	public static BankHistory getInstance() {
		if (instance == null) {
			try {
				instance = QHistory.loadHistory(BankHistory.class);
			} catch (Exception e) {
				instance = new BankHistory();
			}
		}
		return instance;
	}

	@Override
	public void addHistory(BankInfo bank) {
		// The equal entry is removed first, so adding it again moves it to the front instead of
		// storing it twice.
		if (banks.contains(bank)) {
			banks.remove(bank);
		}
		// Trimming to two before addFirst caps the list at three; for example, a full list of
		// three drops its oldest entry and then takes the new one.
		while (banks.size() > 2) {
			banks.removeLast();
		}

		banks.addFirst(bank);

		QHistory.saveHistory(this);
	}

	public LinkedList<BankInfo> getBanks() {
		return banks;
	}

	public void clear() {
		banks.clear();

		QHistory.saveHistory(this);
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public String getHistoryName() {
		return "BankHistory";
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public int getHistoryVersion() {
		return 1;
	}

	@Override
	public int getCount() {
		return banks.size();
	}
}
