/*
 * Single-entry LruCache that backs the current exam subject with DriverPrefs. A cache miss loads
 * the subject from prefs. An entry pushed out by a new one is saved back, while an entry removed
 * or replaced by put clears the stored copy.
 */
package com.preference.driver.ui.activity.exam;

import androidx.collection.LruCache;

import com.preference.driver.data.response.ExamSubjectsResult;
import com.preference.driver.manager.DriverPrefs;

final class ExamSubjectCache extends LruCache {

	final ExamContainerActivity activity;

	ExamSubjectCache(ExamContainerActivity activity) {
		// A max size of 1 with the default per-entry size of 1 keeps at most one entry in memory.
		super(1);
		this.activity = activity;
	}

	@Override
	protected final Object create(Object key) {
		// Runs on a get miss with any key. If the loader yields null, get returns null and nothing
		// is cached.
		return DriverPrefs.loadExamSubject();
	}

	@Override
	protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		final ExamSubjectsResult.ExamSubject subject = (ExamSubjectsResult.ExamSubject) oldValue;
		// evicted is true only when the entry is dropped to make room, so its value is persisted.
		// A remove call or a put that replaces the value passes false and clears the saved copy.
		if (evicted) {
			DriverPrefs.saveExamSubject(subject);
		} else {
			DriverPrefs.clearExamSubject();
		}
	}

}
