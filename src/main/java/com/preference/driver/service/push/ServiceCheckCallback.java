/*
 * One-method callback for signalling that a check has finished.
 */
package com.preference.driver.service.push;

public interface ServiceCheckCallback {
	void onFinished();
}
