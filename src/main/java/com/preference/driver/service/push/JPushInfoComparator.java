package com.preference.driver.service.push;

import com.preference.driver.data.JPushInfo;

import java.util.Comparator;

/**
 * Sorts pushes by descending broadcastScore, with ties broken by ascending addQueueTime.
 */
final class JPushInfoComparator implements Comparator {

	JPushInfoComparator(OrderPushQueue pushdispatcher) {
		super();
		controller = pushdispatcher;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		JPushInfo jpushinfo = (JPushInfo) obj;
		JPushInfo jpushinfo1 = (JPushInfo) obj1;

		// Scores tie when they are the same reference, including both null, or are equal values.
		int comparison = 0;

		// higher score first, then earlier queue time first
		if (jpushinfo.getTaskInfo().broadcastScore == jpushinfo1.getTaskInfo().broadcastScore
				|| jpushinfo.getTaskInfo().broadcastScore != null
				&& jpushinfo.getTaskInfo().broadcastScore.equals(jpushinfo1.getTaskInfo().broadcastScore)) {
			if (jpushinfo.addQueueTime < jpushinfo1.addQueueTime)
				comparison = -1;
			else if (jpushinfo.addQueueTime == jpushinfo1.addQueueTime)
				comparison = 0;
			else
				comparison = 1;
		} else {
			// Example: scores 5 and 3 give -1, so the score-5 push sorts first.
			if (jpushinfo1.getTaskInfo().broadcastScore == null
					|| jpushinfo.getTaskInfo().broadcastScore != null
					&& jpushinfo.getTaskInfo().broadcastScore > jpushinfo1.getTaskInfo().broadcastScore)
				comparison = -1;
			else
				comparison = 1;
		}
		return comparison;
	}

	final OrderPushQueue controller;

}
