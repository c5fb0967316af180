/*
 * Keeps a list of URLs being loaded and registers a crash callback that reports the most recently
 * added one still in the list. Creating the single instance is what registers that callback with
 * CrashHandler.
 */
package com.lantalio.hy.log;

import com.lantalio.crash.CrashCallback;
import com.lantalio.crash.CrashHandler;

import java.util.LinkedList;

public class CrashAppend {
	private static CrashAppend crashAppend = null;
	private CrashCallback crashCallback = null;
	LinkedList<String> urls = null;
	private CrashAppend() {
		crashCallback = new MyCrashCallBack();
		CrashHandler.getInstance().registCallback(crashCallback);
		urls = new LinkedList<String>();
	}
	public static CrashAppend instance(){
		if(crashAppend == null){
			crashAppend = new CrashAppend();
		}
		return crashAppend;
		
	}
	
	
	/**
	 * 记录最后加载的URL
	 * @param url
	 */
	public void setUrl(String url) {
		// Duplicates are kept, each appended at the end.
		urls.add(url);
	}
	
	/**
	 * 某个URL加载结束，移除
	 * @param url
	 */
	public void removeUrl(String url) {
		// Removes only the first equal entry; crash reports then name the last URL among those
		// left.
		urls.remove(url);
	}
	class MyCrashCallBack implements CrashCallback{
		@Override
		public String onExceptionOccur(Throwable e) {
			// peekLast returns null on an empty list, which gives "url=null".
			return "url="+urls.peekLast();
		}
		
	}
}
