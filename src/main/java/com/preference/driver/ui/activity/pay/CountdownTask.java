/*
 * On each timer run, lowers the activity's countdownSeconds by one and sends the new value to
 * countdownHandler, so 60 becomes 59.
 */
package com.preference.driver.ui.activity.pay;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	
	final SetPayPwd1Activity activity;

	CountdownTask(SetPayPwd1Activity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		activity.countdownSeconds --;
		activity.countdownHandler.sendEmptyMessage(activity.countdownSeconds);
	}
}
