/*
 * Supplies extra crash text for the crash callback: the last entry of the appender's urls,
 * formatted as url=<value>.
 */
package com.lantalio.hy.log;

import com.lantalio.crash.CrashCallback;

class MyCrashCallBack implements CrashCallback
{
	final CrashAppend appender;
	MyCrashCallBack(CrashAppend append)
	{
		appender = append;
	}

	@Override
	public String onExceptionOccur(Throwable ex)
	{
	    String crashInfo = "";
		//webView页面url
		String url = appender.urls.peekLast();
		crashInfo += "url=" + url;

		return crashInfo;
	}
}
