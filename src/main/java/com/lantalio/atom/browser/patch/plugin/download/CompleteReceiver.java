/*
 * Reacts to the system's download-complete broadcast for the download that AppDownLoad is
 * tracking. When the ids match, it marks the download completed and tells the web view the
 * download ended. It then hashes the saved file with MD5 and sends a second "check" status whose
 * result says whether that hash equals the expected one.
 */
package com.lantalio.atom.browser.patch.plugin.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.util.Md5Tool;

import java.io.File;

class CompleteReceiver extends BroadcastReceiver {
	final AppDownLoad appDownLoad;

	CompleteReceiver(AppDownLoad appDownLoad) {
		this.appDownLoad = appDownLoad;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The value -1 is the fallback when the broadcast carries no download id.
		long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (appDownLoad.downloadId != -1 ) {
			
			JSONObject demo = new JSONObject();
			
			if (appDownLoad.downloadId == completeDownloadId) {
				// Set before any status is sent, so that ProgressHandler stops forwarding progress
				// messages from this point on.
				appDownLoad.isCompleted = true;
				demo.put("state", "downloadEnd");
				JSONObject message = new JSONObject();
				message.put("result", "sucess");
				demo.put("message", message);
				appDownLoad.hyPRWebView.requestTo("app.downloadStatus", appDownLoad.hyPRWebView, null, demo);
				
				Md5Tool md5Tool = new Md5Tool();
				
				String fileMD5String = md5Tool.getFileMD5String(new File(appDownLoad.appPath));
				
				JSONObject demo2 = new JSONObject();
				demo2.put("state", "check");
				JSONObject message2 = new JSONObject();
				if(TextUtils.equals(fileMD5String, appDownLoad.md5)){
					message2.put("result", "sucess");
				}else{
					message2.put("result", "error");
				}
				demo2.put("message", message2);
				
				appDownLoad.hyPRWebView.requestTo("app.downloadStatus", appDownLoad.hyPRWebView, null, demo2);
			}
		}
	}
}
