/*
 * Handles started intents one at a time on the IntentService worker thread and routes them by
 * action. Registration and sign-out update the Session's app-key list and then activate or quit
 * YPushCore. Reconnect actions tell every registered key the current token, or "reconnect", before
 * activating the core. "distribute.qpush.sdk" intents are dispatched by an integer tag. Replies
 * reach apps as broadcasts whose action is the app key plus ".msg.qunar.push", carrying a view tag
 * and a string payload. onCreate must run first, because it sets mSession.
 */
package com.vallalia.yacca.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.vallalia.yacca.sdk.Session;
import com.vallalia.yacca.sdk.YPushCore;
import com.vallalia.yacca.sdk.alarm.Alarm;
import com.vallalia.yacca.sdk.kernel.PushIMPL;
import com.vallalia.yacca.sdk.utils.RLog;
import com.vallalia.yacca.sdk.utils.Utils;

public class YaccaService extends IntentService {

	/**
	 * Set in onCreate and null until then.
	 */
	private Session mSession = null;

	/**
	 * Captured when the class is initialized, before onCreate replaces the default handler, so the
	 * replacement can chain to the handler that was in place first.
	 */
	private static final Thread.UncaughtExceptionHandler sPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();

	public YaccaService() {
		super("YaccaService");
	}

	public YaccaService(String name) {
		super(name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so clients can reach the service only through started intents.
		throw new IllegalArgumentException("Push service unsupport bind");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Calls start on the Alarm for the application context each time a service instance is
		// created.
		Alarm.get(getApplicationContext()).start();
		mSession = Session.getInstance(getApplicationContext());
		
		// Replaces the process-wide default handler: a crash on any thread is logged, then passed
		// to the earlier handler if one existed, so that handler's normal handling still happens.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				RLog.E.p("crash...."+ex);
				if (sPreviousHandler != null) {
					sPreviousHandler.uncaughtException(thread, ex);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Puts tag and data into the what and obj fields of a pooled Message and delivers it on the
	 * given handler's thread.
	 */
	public void publish_msg(final Handler handler, final int tag, final Object data) {
		Message msg = Message.obtain(handler);
		msg.what = tag;
		msg.obj = data;
		msg.sendToTarget();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Distribute intents are handled before the readiness check, so tagged messages go out
		// even when the core is not ready; none of the actions tested below match them.
		if ("distribute.qpush.sdk".equals(intent.getAction())) {
			handle_yaccamsg(intent);
		}

		// Every other action is dropped while YPushCore is not ready.
		if(!YPushCore.getInstance(YaccaService.this).isReady()){
			RLog.D.p("网络错误，即将关闭....");
			return;
		}
		if ("register.qpush.appkey".equals(intent.getAction())) {
			// register
			String app_key = intent.getStringExtra("qpush.key.appkey");

			String package_name = intent.getStringExtra("qpush.key.packagename");
			// Both extras are required, and an empty or missing one throws
			// IllegalArgumentException before the key is added.
			if (TextUtils.isEmpty(app_key) || TextUtils.isEmpty(package_name)) {
				throw new IllegalArgumentException("illegal request");
			}

			mSession.addAppKey(app_key);

			// A newly registered key is sent the hex form of the current token at once, with view
			// tag 1, when a token already exists.
			if (mSession.getToken() != null) {
				sendTo_app(app_key, 1, Utils.toHex(mSession.getToken()));
			}

			YPushCore.getInstance(getApplicationContext()).activate();

		} else if ("disconn.qpush.sdk".equals(intent.getAction())) {
			RLog.D.p("disconn.qpush.sdk, reconnect!");
			// Both reconnect actions send every registered key view tag -1, with the hex token if
			// one exists and otherwise the text "reconnect", and then activate the core.
			if (mSession.getToken() != null) {
				broadcast(-1, Utils.toHex(mSession.getToken()));
			} else {
				broadcast(-1, "reconnect");
			}
			RLog.D.p("disconn.qpush.sdk-->activce.qpush.sdk");
			YPushCore.getInstance(getApplicationContext()).activate();
			

		} else if ("activce.qpush.sdk".equals(intent.getAction())) {
			RLog.D.p("disconn.qpush.sdk, reconnect!!!");
			if (mSession.getToken() != null) {
				broadcast(-1, Utils.toHex(mSession.getToken()));
			} else {
				broadcast(-1, "reconnect");
			}
			RLog.D.p("activce.qpush.sdk");
			YPushCore.getInstance(getApplicationContext()).activate();
		} else if ("sign.out.qpush.sdk".equals(intent.getAction())) {

			String app_key = intent.getStringExtra("qpush.key.appkey");

			String package_name = intent.getStringExtra("qpush.key.packagename");
			if (TextUtils.isEmpty(app_key) || TextUtils.isEmpty(package_name)) {
				throw new IllegalArgumentException("illegal request");
			}
			mSession.delAppKey(app_key);
			// Removing one key quits YPushCore outright, however many other keys are still
			// registered.
			YPushCore.getInstance(getApplicationContext()).quit();
		} else if ("distribute.qpush.token".equals(intent.getAction())) {

			// Sends the hex token to every registered key with view tag 2.
			broadcast(2, Utils.toHex(mSession.getToken()));

		}
	}

	/**
	 * Sends one message to each key that the Session returns, in the order it returns them; with
	 * no keys, nothing is sent.
	 */
	public void broadcast(final int tag, final String msg) {
		for (String app_key : mSession.getAllAppKey()) {
			sendTo_app(app_key, tag, msg);
		}
	}

	public void sendTo_app(String app_key, int tag, String data) {
		// For example, app key "abc" gives the action "abc.msg.qunar.push".
		String action = new StringBuilder(app_key).append(".msg.qunar.push").toString();
		// Only this app registers app keys (the service is not exported), so the token and messages stay in it.
		Intent intent = new Intent(action).setPackage(getPackageName());
		intent.putExtra("qpush.key.data.view", tag);
		intent.putExtra("qpush.key.data", data);
		getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * 消息分发
	 * 
	 * @param intent
	 */
	public void handle_yaccamsg(Intent intent) {
		Bundle extras = intent.getExtras();
		// Tag 10 relays a string to one app key, 10001 sets RLog debug mode, and 20014 forwards
		// two byte arrays to the kernel's handler; any other tag is ignored.
		int tag = extras.getInt("qpush.key.tag");
		switch (tag) {
		case 10:
			String appKey = intent.getStringExtra("qpush.key.appkey");
			String content = intent.getStringExtra("qpush.key.data");
			sendTo_app(appKey, 10, content);
			break;
		case 10001:
			boolean debugMode = extras.getBoolean("qpush.key.data");
			RLog.isDebugMode = debugMode;
			break;
		case 20014:
			PushIMPL pi = (PushIMPL) PushIMPL.asKernel(getApplicationContext());
			Handler yaccaHandler = pi.getYaccaHandler();

			byte[] appkey = extras.getByteArray("qpush.key.appkey");
			byte[] msg = extras.getByteArray("qpush.key.data");

			// The key bytes and message bytes are packed in that order into one array and posted
			// as message 20014 to the handler taken from the PushIMPL kernel.
			byte[] packedData = Utils.packList(new byte[][] { appkey, msg });
			publish_msg(yaccaHandler, 20014, packedData);
			break;
		default:
			break;
		}
	}
}
