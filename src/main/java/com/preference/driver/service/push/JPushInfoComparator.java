/*
 * Orders push entries so that a higher broadcast score comes first and, among equal scores (both
 * null counts as equal), the entry added to the queue earlier comes first. A null score sorts
 * after any non-null score. The dispatcher passed to the constructor is stored but compare never
 * reads it.
 */
package com.preference.driver.service.push;

import com.preference.driver.data.JPushInfo;

import java.util.Comparator;

final class JPushInfoComparator implements Comparator {

	JPushInfoComparator(OrderPushQueue pushdispatcher) {
		super();
		controller = pushdispatcher;
	}

	@Override
	public final int compare(Object first, Object second) {
		JPushInfo firstInfo = (JPushInfo) first;
		JPushInfo secondInfo = (JPushInfo) second;

		int comparison = 0;

		// higher score first, then earlier queue time first
		if (firstInfo.getTaskInfo().broadcastScore == secondInfo.getTaskInfo().broadcastScore
				|| firstInfo.getTaskInfo().broadcastScore != null
				&& firstInfo.getTaskInfo().broadcastScore.equals(secondInfo.getTaskInfo().broadcastScore)) {
			if (firstInfo.addQueueTime < secondInfo.addQueueTime)
				comparison = -1;
			else if (firstInfo.addQueueTime == secondInfo.addQueueTime)
				comparison = 0;
			else
				comparison = 1;
		} else {
			// Reached only when the scores differ. For example, scores 5 and 3 give -1, so 5 sorts
			// first, while null against 3 gives 1, so the null entry goes last.
			if (secondInfo.getTaskInfo().broadcastScore == null
					|| firstInfo.getTaskInfo().broadcastScore != null
					&& firstInfo.getTaskInfo().broadcastScore > secondInfo.getTaskInfo().broadcastScore)
				comparison = -1;
			else
				comparison = 1;
		}
		return comparison;
	}

	final OrderPushQueue controller;

}
