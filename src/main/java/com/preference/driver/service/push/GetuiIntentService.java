/*
 * Receives callbacks from the push SDK's intent service. Pass-through payloads are acknowledged
 * with a feedback call and passed as strings to MessageDispatcher. A new client id is registered
 * with the server through RequestSender and stored locally. When the SDK reports an empty client
 * id, a static Handler schedules PushHelper.initGeTui 30 seconds later, replacing any pending
 * retry. The service is its own request callback, and a successful REGISTTOKEN response marks the
 * id as registered; the other callbacks only log or track.
 */
package com.preference.driver.service.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.preference.driver.DriverApplication;
import com.preference.driver.dispatch.MessageDispatcher;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.RegLocalSettings;
import com.preference.driver.data.send.RegistTokenParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import app.common.JsonUtil;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.stats.ClickTracker;

public class GetuiIntentService extends GTIntentService implements
		Request.RequestCallback {
	/**
	 * Static, so it is shared by all service instances. Message what=1 is the only one used, and
	 * removeMessages(1) discards any other pending copy so a single initialization runs.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeMessages(1);
			super.handleMessage(msg);
			PushHelper.initGeTui();
		}
	};

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		logInfo("GetuiIntentService.onReceiveServicePid : " + pid);
		ClickTracker.getInstance().onClick("Push",
				"GetuiIntentService.onReceiveServicePid", "pid=" + pid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		logInfo("GetuiIntentService.onReceiveMessageData : " + msg);
		if (msg != null) {
			String taskId = msg.getTaskId();
			String messageId = msg.getMessageId();
			byte[] payload = msg.getPayload();
			// Feedback is sent before the payload is checked, so every non-null message is
			// acknowledged even when it has no payload.
			PushManager.getInstance().sendFeedbackMessage(
					context, taskId, messageId, 90001);
			if (payload != null) {
				// Decoded with the platform default charset.
				String data = new String(payload);
				saveReceiverMsg(data, taskId, messageId);
			}
			ClickTracker.getInstance().onClick("Push",
					"GetuiIntentService.onReceiveMessageData",
					"msg=" + JsonUtil.toJson(msg));
		}
	}

	/**
	 * Title: saveReceiverMsg Description: TODO(保存透传消息)
	 * 
	 * @param msg
	 * @return: void
	 */
	private void saveReceiverMsg(final String msg, String taskId,
			String messageId) {
		// Empty strings are dropped. Note the argument order: messageId comes before taskId, the
		// reverse of this method's parameters.
		if (!TextUtils.isEmpty(msg)) {
			MessageDispatcher.getInstance().addReceiverMsg(msg, 1, messageId,
					taskId);
		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		logInfo("GetuiIntentService.onReceiveClientId : " + clientid);
		if (!TextUtils.isEmpty(clientid)) {
			RegistTokenParam regTokenParam = new RegistTokenParam();
			regTokenParam.driverId = DriverApplication.getLoginEngine()
					.getDriverId();
			// phoneSign stays unset when the login engine has none.
			if (!TextUtils.isEmpty(DriverApplication.getLoginEngine()
					.getPhoneSign())) {
				regTokenParam.phoneSign = DriverApplication.getLoginEngine()
						.getPhoneSign();
			}
			regTokenParam.token = clientid;
			regTokenParam.type = 1;

			RequestSender sender = RequestSender
					.getInstance(DriverApplication.getContext());
			sender.startRequest(regTokenParam, ServiceMap.REGISTTOKEN,
					1, this);

			// The id is saved and the retry counter reset to 0 as soon as the request starts. Only
			// the registered flag waits for a successful onHttpResult.
			LocalSettings.setSettingString(context,
					LocalSettings.Field.GEXIN_GID, clientid);
			RegLocalSettings.setSettingInt(DriverApplication.getContext(),
					RegLocalSettings.Field.GEXIN_RETRY_COUNTS, 0);
		} else {
			handler.removeMessages(1);
			// 30000 ms, so initialization is retried 30 seconds later. Removing first keeps at
			// most one retry pending.
			handler.sendEmptyMessageDelayed(1, 30000L);
		}
	}

	void logInfo(String msg) {
		QLog.loge(QLog.LogTag.push, msg);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean arg1) {
		logInfo("GetuiIntentService.onReceiveOnlineState : " + arg1);
		ClickTracker.getInstance().onClick(
				"Push",
				"onlineState",
				"status=" + (arg1 ? 1 : 0) + "_driverId="
						+ DriverApplication.getLoginEngine().getDriverId());
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
		logInfo("GetuiIntentService.onReceiveCommandResult : " + msg);
	}

	@Override
	public void onNotificationMessageArrived(Context context,
			GTNotificationMessage msg) {
		logInfo("GetuiIntentService.onNotificationMessageArrived : " + msg);
	}

	@Override
	public void onNotificationMessageClicked(Context context,
			GTNotificationMessage msg) {
		logInfo("GetuiIntentService.onNotificationMessageClicked : " + msg);
	}

	@Override
	public void onHttpStart(NetworkTask task) {

	}

	@Override
	public void onHttpProgress(Integer progress) {

	}

	@Override
	public void onHttpResult(NetworkTask task) {
		// Failed responses are ignored. GEXIN_GID_REGISTED then keeps its previous value, and
		// nothing here re-sends the token.
		if (task.isSuccess()) {
			if (task.serviceMap.getAPIName().equals(
					ServiceMap.REGISTTOKEN.getAPIName())) {
				LocalSettings.setSettingBoolean(
						DriverApplication.getContext(),
						LocalSettings.Field.GEXIN_GID_REGISTED, true);
			}
		}
	}
}
