/*
 * Handles broadcasts of incoming chat messages and turns unread single or group messages into
 * system notifications. Handling stops early when the intent is null, the client is not
 * initialized, or the message extra is missing. Unread messages are checked against the
 * notification settings, given a title and content, and then shown. Each step appends text to a
 * reason string, and every exit logs that string and sends it as a tracked event, so the event
 * shows how far handling got.
 */
package com.ctrip.implus.car.receiver;

import android.common.lib.logcat.L;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;
import app.notification.NotificationUtil;
import com.ctrip.implus.lib.logtrace.ActionTracker;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.SystemMessage;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;

import ctrip.foundation.FoundationContextHolder;

import java.util.HashMap;

public class OnlineMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = "OnlineMessageReceiver onReceive message ,";
		// A null intent and an uninitialized client produce the same reason text.
		if (intent == null || !IMPlusClient.getInstance().isInited()) {
			reason += "IMPlusClient.getInstance().isInit() failed ; ";
			logReceiveEvent(reason);
			return;
		}

		Message message = intent.getParcelableExtra("message");
		if (message == null) {
			reason += "onReceive message is null ; ";
			logReceiveEvent(reason);
			return;
		}
		// System messages never raise a notification here, and types outside the listed ones add
		// nothing to the reason.
		if (message.getContent() instanceof SystemMessage) {
			SystemMessageType type = ((SystemMessage) message.getContent()).getType();
			if (type == SystemMessageType.MUC_MEMBER_CONFIG_CHANGED || type == SystemMessageType.MUC_QUIT) {
				reason += "type == SystemMessageType.MUC_MEMBER_CONFIG_CHANGED || type == SystemMessageType.MUC_QUIT ; ";
			} else if (type == SystemMessageType.OFFSITE_LOGIN) {
				reason += "type == SystemMessageType.OFFSITE_LOGIN ; ";
			} else if (type == SystemMessageType.CUSTOM_NOTIFY) {
				reason += "type == SystemMessageType.CUSTOM_NOTIFY ; ";
			} else if (type == SystemMessageType.MAM_READ || type == SystemMessageType.MUC_READ) {
				reason += "type == SystemMessageType.MAM_READ || type == SystemMessageType.MUC_READ ; ";
			}
		} else if (message.getReadStatus() == MessageReadStatus.UNREAD) {
			String title = null;
			String partnerId = message.getPartnerId();
			boolean isGroup = false;
			// Conversation types other than SINGLE and GROUP skip the settings check and leave
			// title null, but a notification is still shown.
			if (message.getConversationType() == ConversationType.SINGLE) {
				isGroup = false;
				if (!NotificationUtil.shouldShowNotification(context, partnerId, isGroup, false, true,message.getContent())) {// 用户设置了不接收通知
					reason += "NotificationUtil.isAllowNotification is false ; ";
					logReceiveEvent(reason);
					return;
				}
				Contact user = IMPlusClient.getService(GroupApi.class).getContact(partnerId);
				// When the contact is missing or its nick is empty, the title falls back to
				// encryptUID of the partner id.
				title = user != null ? user.getNick() : "";
				if (TextUtils.isEmpty(title)) {
					title = StringUtils.encryptUID(partnerId);
				}
			} else if (message.getConversationType() == ConversationType.GROUP) {
				isGroup = true;
				if (!NotificationUtil.shouldShowNotification(context, partnerId, isGroup, false, true,message.getContent())) {// 用户设置了不接收通知
					reason += "NotificationUtil.isAllowNotification is false : Group ; ";
					logReceiveEvent(reason);
					return;
				}
				Conversation group = ConversationUtils.getConFromMessage(message);
				// The group title stays null when no conversation can be derived from the message.
				title = group != null ? group.getTitle() : null;
			}

			String content = MessageUtils.generateMsgConTitle(message);
			reason += "will notificationChatMessage ; ";
			// Whether the app is in the foreground is read at the moment of display and passed
			// along with the message.
			NotificationUtil.showNotification(context, message, title, content,FoundationContextHolder.isAppOnForeground(),"");
		} else {
			reason += "0nReceive message is read ; ";
		}
		// Reached by every path that does not return early, including system and already-read
		// messages.
		logReceiveEvent(reason);
	}

	/**
	 * Writes the reason to the log and tracks it as an event whose only data key is "reason".
	 */
	private void logReceiveEvent(String reason) {
		L.d(reason);
		HashMap<String,String> data = new HashMap<>();
		data.put("reason",reason);
		ActionTracker.getInstance().trackEvent("b_implus_new_msg_broadcast",data);
	}
}
