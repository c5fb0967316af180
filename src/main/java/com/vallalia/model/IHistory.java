/*
 * The contract for a stored recent-items history: add an entry, count the entries, and give the
 * name and version used when storing it.
 */
package com.vallalia.model;

public interface IHistory<T> {
	public void addHistory(T entity);

	public int getCount();

	public String getHistoryName();

	public int getHistoryVersion();
}
