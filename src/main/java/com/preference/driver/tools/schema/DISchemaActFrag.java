/*
 * Callback contract that a screen implements so the dealers in DSchemaDispatcher can act on it:
 * each q method handles one parsed link by opening a tab, page, web view, hybrid page or
 * navigation, and getContext exposes the Android Context.
 */
package com.preference.driver.tools.schema;

import android.content.Context;
import android.os.Bundle;

import com.preference.driver.data.LatLngData;

/**
 * 当前activity需要处理的跳转
 */
public interface DISchemaActFrag {

	public void qStartDriverHome(String url);

	public void qStartTab(int resId, final Bundle data);

	public void qNavigation(LatLngData latLngData);

	public void qOpenWebView(String url);

	/**
	 * Callback receives browserType parsed as an int, and type is true when the method parameter
	 * is non-zero.
	 */
	public void qOpenWebView(String url, String title, int Callback, boolean type);

	public void qHybrid(String fullPathName);

	public void qOrderSettings();

	public void qOrderHall();

	public void qExam();

	public void qDriverAuthentication();

	/**
	 * from carries the activityFrom parameter, or the string -1 when the link has none.
	 */
	public void qPhoneBox(String from);

	public void qSettings();

	public void qCarCondition(String from);

	public void qBlueStandard(String from);

	public void qHotPoint();

	public void qDriverCalendar();

	public void qAutoTakenSettings();

	public void qAutoCheck();

	public void qDriverCaste();

	public void qAppeal();

	public void qIncentiveDetail(String id);

	public void qIncentiveList();

	public void qFlowCard();

	public Context getContext();

	public void qFaceVerify();
}
