/*
 * Holds one exam subject in memory, loaded from driver preferences on a miss and saved or cleared
 * there when it leaves.
 */
package com.preference.driver.ui.activity.bluestandard;

import androidx.collection.LruCache;

import com.preference.driver.data.response.ExamSubjectsResult.ExamSubject;
import com.preference.driver.manager.DriverPrefs;

final class ExamSubjectCache extends LruCache<Integer, ExamSubject> {
	
	final BlueStandardExamContainerActivity activity;
	ExamSubjectCache(BlueStandardExamContainerActivity activity){

		super(1);
		this.activity = activity;
	}
	@Override
	protected final ExamSubject create(Integer key) {

		return DriverPrefs.loadExamSubject();
	}

	@Override
	protected final void entryRemoved(boolean evicted, Integer key,
			ExamSubject oldValue, ExamSubject newValue) {

		// Eviction for capacity saves the subject; a remove or a replacing put clears the stored
		// copy instead.
		if (evicted)
			DriverPrefs.saveExamSubject(oldValue);
		else
			DriverPrefs.clearExamSubject();

	}

}
