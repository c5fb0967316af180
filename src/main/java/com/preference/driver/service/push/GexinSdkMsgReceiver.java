/*
 * Handles push SDK broadcasts by switching on the integer "action" extra. The payload action
 * forwards the decoded bytes to MessageDispatcher. The client-id action registers the id with the
 * server and stores it, and retries SDK initialization once when the id is empty. The Context from
 * onReceive is kept so that onHttpResult can write settings later. A successful UPLOAD_PUSH_DATA
 * response deletes from the database each message whose id appears in the uploaded JSON list.
 */
package com.preference.driver.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.dispatch.MessageDispatcher;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.PushRecordInfo;
import com.preference.driver.data.RegLocalSettings;
import com.preference.driver.data.send.PushRecieveParam;
import com.preference.driver.data.send.RegistTokenParam;
import com.preference.driver.database.DbHelper;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.QLog;

import java.util.List;

public class GexinSdkMsgReceiver extends BroadcastReceiver implements
		Request.RequestCallback {

	/**
	 * Assigned at the start of each onReceive and read by onHttpResult when it writes settings.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		QLog.logi(QLog.LogTag.push, "Gexin onReceive() action="
				+ bundle.getInt("action"));
		// Actions other than the three listed fall to default and do nothing.
		switch (bundle.getInt("action")) {
		case 10001: { // 获取透传数据
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			QLog.logi(QLog.LogTag.push, "Gexin Receive::|taskid = " + taskid);
			QLog.logi(QLog.LogTag.push, "Gexin Receive::|messageid = "
					+ messageid);
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// Same path as GetuiIntentService: a default-charset string passed to
				// addReceiverMsg with messageid before taskid.
				String data = new String(payload);
				MessageDispatcher.getInstance().addReceiverMsg(data, 1,
						messageid, taskid);
			}
			break;
		}
		case 10002: { // 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			QLog.logi(QLog.LogTag.push, "Current Gexin ID::" + cid);
			if (!TextUtils.isEmpty(cid)) {
				LocalSettings.getSettingString(context,
						LocalSettings.Field.GEXIN_GID, "");
				RegistTokenParam regTokenParam = new RegistTokenParam();
				regTokenParam.driverId = DriverApplication.getLoginEngine()
						.getDriverId();
				if (!TextUtils.isEmpty(DriverApplication.getLoginEngine()
						.getPhoneSign())) {
					regTokenParam.phoneSign = DriverApplication
							.getLoginEngine().getPhoneSign();
				}
				regTokenParam.token = cid;
				regTokenParam.type = 1;
				// The cid is saved and the retry counter cleared without waiting for the server.
				// Only GEXIN_GID_REGISTED depends on the response.
				RequestSender.getInstance(this.context).startRequest(
						regTokenParam, ServiceMap.REGISTTOKEN,
						1, this);
				LocalSettings.setSettingString(context,
						LocalSettings.Field.GEXIN_GID, cid);
				RegLocalSettings.setSettingInt(DriverApplication.getContext(),
						RegLocalSettings.Field.GEXIN_RETRY_COUNTS, 0);
			} else {
				// A persisted counter limits retries. At count 0, initialization runs and the
				// counter becomes 1. Later empty ids only log until a non-empty id resets the
				// counter to 0.
				int count = RegLocalSettings.getSettingInt(
						DriverApplication.getContext(),
						RegLocalSettings.Field.GEXIN_RETRY_COUNTS, 0);
				QLog.loge(QLog.LogTag.push,
						"gexin clientId is null,try again count=" + count);
				if (count == 0) {
					PushHelper.initGeTui();
					RegLocalSettings.setSettingInt(
							DriverApplication.getContext(),
							RegLocalSettings.Field.GEXIN_RETRY_COUNTS, 1);
				}
			}
			break;
		}
		case 10006:
			// Action 10006 only writes a separator line to the log.
			QLog.log(QLog.LogTag.push,
					"=================================================");
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpStart(NetworkTask task) {

	}

	@Override
	public void onHttpProgress(Integer progress) {

	}

	@Override
	public void onHttpResult(NetworkTask task) {
		if (task.isSuccess()) {
			if (task.serviceMap.getAPIName().equals(
					ServiceMap.REGISTTOKEN.getAPIName())) {
				LocalSettings.setSettingBoolean(this.context,
						LocalSettings.Field.GEXIN_GID_REGISTED, true);
			} else if (task.serviceMap.getAPIName().equals(
					ServiceMap.UPLOAD_PUSH_DATA.getAPIName())) {
				// The request parameter still carries the uploaded messages, so it is cast back to
				// recover their ids.
				deleteGexinMessages((PushRecieveParam) task.param);
			}
		}
	}

	private void deleteGexinMessages(PushRecieveParam param) {
		// messages holds a JSON array of PushRecordInfo. A null or empty parsed list deletes
		// nothing, and each entry's messageid selects one row to delete.
		List<PushRecordInfo> pushMsg = JSON.parseArray(param.messages,
				PushRecordInfo.class);
		if (pushMsg != null && pushMsg.size() != 0) {
			for (PushRecordInfo pushRecord : pushMsg) {
				String messageid = pushRecord.messageid;
				DbHelper.getInstance().deleteGexinMsg(PushRecordInfo.class,
						messageid);
			}
		}
	}
}
