/*
 * Runs two message codes on the handler's looper for the order push queue, and ignores any other
 * code. Code 10 first lets the grab notifier dispatch its next pending item, and only when that
 * reports nothing does it pass message.arg1 to the queue's pending-push handling. Code 20 backs
 * out of the order page when it is the top activity, otherwise it asks the queue to show the next
 * entry.
 */
package com.preference.driver.service.push;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.TTSOrderActivity;
import com.preference.driver.ui.activity.fragment.ordering.OrderGrabNotifier;

final class PushMessageHandler extends Handler {
	final OrderPushQueue controller;

	PushMessageHandler(OrderPushQueue dispatcher) {
		super();
		controller = dispatcher;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 10:
			QLog.LogTag logtag = QLog.LogTag.push;
			QLog.logError();
			if (!OrderGrabNotifier.getInstance().dispatchNextPending())
				controller.handlePendingPush(message.arg1);
			else {
				QLog.LogTag logtag1 = QLog.LogTag.push;
				QLog.logError();
			}
			break;
		case 20:
			// close the order page if it is on top, otherwise show the next one
			QLog.LogTag logtag2 = QLog.LogTag.push;
			QLog.logError();
			Activity activity = ActivityStack.getInstance().getTopActivity();
			if (activity instanceof TTSOrderActivity) {
				QLog.LogTag logtag3 = QLog.LogTag.push;
				QLog.logError();
				// Going through onBackPressed rather than finish lets the activity's own back
				// handling run.
				activity.onBackPressed();
			} else {
				controller.showNext(1);
			}
			break;
		}
	}
}
