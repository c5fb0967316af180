/*
 * Forwards download progress messages to the web view as "progress" status events until the
 * download is marked completed.
 */
package com.lantalio.atom.browser.patch.plugin.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

class ProgressHandler extends Handler {

	final AppDownLoad appDownLoad;

	ProgressHandler(AppDownLoad appDownLoad) {
		this.appDownLoad = appDownLoad;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		
		// Once CompleteReceiver sets isCompleted, progress messages still queued are dropped.
		if (!appDownLoad.isCompleted) {
			
			Log.i("TEST", "what:"+msg.what);
			Log.i("TEST", "arg1:"+msg.arg1);
			Log.i("TEST", "arg2:"+msg.arg2);
			Log.i("TEST", "obj:"+msg.obj);
			
			JSONObject jObject = new JSONObject();
			jObject.put("state", "progress");
			
			JSONObject hitObject = new JSONObject();
			// For arg1 512 and arg2 2048 the event is
			// {"state":"progress","message":{"current":512,"total":2048}}.
			hitObject.put("current", msg.arg1);
			hitObject.put("total", msg.arg2);
			
			jObject.put("message", hitObject);
			
			appDownLoad.hyPRWebView.requestTo("app.downloadStatus", appDownLoad.hyPRWebView, null, jObject);
			
			
		}
		
		
		
		
	}

}
