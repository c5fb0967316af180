/*
 * Helpers for showing a quoted ("cited") chat message. parseCiteInfo turns the cite data embedded
 * in a message into a standalone Message copy, with direction, receipt and send status set for the
 * current user. The other methods read that copy: checkCiteMsgStatus ranks its valid, status and
 * visible flags, getImageUrlByMessage picks a preview image, and getChatMember with
 * processUsername build the "name : " prefix. The class keeps no state.
 */
package com.ctrip.implus.kit.view.widget.cite;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.VideoMessage;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageReceiptStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.sdkenum.MessageType;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;

import ctrip.foundation.util.StringUtil;

import res.StringRes;

import app.chat.holder.ImageMessageHolder;

import app.i18n.UserSession;

import java.util.List;

import org.json.JSONObject;

public class IMKitCiteUtil {
	/**
	 * @param shouldHideTitle 是否隐藏标题 隐藏时不返回被引用消息的类型标题
	 */
	public static String buildCiteText(boolean shouldHideTitle, Message citeMessage, boolean isTextContent) {
		// The title is dropped only when hiding is requested and the content is not text; text
		// content always gets the title.
		if (isTextContent || !shouldHideTitle) {
			return MessageUtils.generateMsgConTitle(citeMessage);
		} else {
			return "";
		}
	}

	/**
	 * 检查被引用消息的状态 是否可用 是否撤回 是否可见
	 */
	public static int checkCiteMsgStatus(Message message) {


		// The checks run in priority order, so a message that is both invalid and revoked reports
		// 4, not 2. A null message falls through to 1.
		if (message != null && "0".equalsIgnoreCase(message.getValid())) {
			return 4; //不可用
		}

		if (message != null && ("2".equalsIgnoreCase(message.getStatus())
				|| "3".equalsIgnoreCase(message.getStatus()))) {
			return 2;  //撤销的消息 不可引用
		}

		if (message != null && "0".equalsIgnoreCase(message.getVisible())) {
			return 3; //不可见
		}

		return 1; //默认返回 正常的引用消息
	}

	public static GroupMember getChatMember(List<GroupMember> allMembers, String uid) {
		// A null or empty list, or an empty uid, skips the loop and returns null. Otherwise the
		// first member whose user id matches ignoring case wins, and null entries are skipped.
		if (!CollectionUtils.isEmpty(allMembers) && !TextUtils.isEmpty(uid)) {
			for (GroupMember member : allMembers) {
				if (member != null && StringUtils.isEqualsIgnoreCase(uid, member.getUserId())) {
					return member;
				}
			}
		}
		return null;
	}

	public static String getImageUrlByMessage(Message message) {
		if (message == null) return "";
		int msgType = getMsgType(message);
		String imgPath = "";
		MessageContent content = message.getContent();
		// Both the numeric type and the content class must agree; a mismatch on either leaves the
		// empty string.
		if (MessageType.IMAGE.getValue() == msgType && content instanceof ImageMessage) {
			ImageMessage img = (ImageMessage) content;
			imgPath = ImageMessageHolder.chooseImagePath(img.getImagePath(), img.getImageUrl(), img.getImagePath(), img.getThumbUrl(), message.getMessageFromId());

		} else if (MessageType.VIDEO.getValue() == msgType && (content instanceof VideoMessage)) {
			//视频消息 展示封面图
			VideoMessage video = (VideoMessage) content;
			imgPath = getVideoCover(video);
		}
		return imgPath;
	}

	public static int getMsgType(Message message) {
		// -1 stands for "no message", so it never equals an image or video type value.
		if (message == null) return -1;
		return message.getMsgType();
	}

	public static String getVideoCover(VideoMessage videoMessageContent) {
		String currentVideoUrl = videoMessageContent.getUrl();
		if (!TextUtils.isEmpty(currentVideoUrl) && videoMessageContent.getCover() != null) {
			// An absolute http or https cover is returned as is; any other value is taken as a
			// file name next to the video.
			if (videoMessageContent.getCover().startsWith("http://") || videoMessageContent.getCover().startsWith("https://")) {
				return videoMessageContent.getCover();
			}
			int lastSlashPosition = currentVideoUrl.lastIndexOf("/");
			if (lastSlashPosition > -1) {
				String replaceStr = videoMessageContent.getCover();
				// For example, url "v/a/clip.mp4" and cover "pic.jpg" give "v/a/pic.jpg".
				return currentVideoUrl.substring(0, lastSlashPosition + 1) + replaceStr;
			}
		}
		// Returns null when the video URL is empty or has no slash, or the cover is missing.
		return null;
	}

	/**
	 * 是否为有表情包类型
	 */
	public static boolean isYouyouEmojiMsg(Message message) {
		MessageContent content = message.getContent();
		if (content instanceof CustomMessage) {
			try {
				// json check
				JSONObject jsonContent = new JSONObject(((CustomMessage) content).getContent());
				String typeEmp = jsonContent.getJSONObject("ext").getString("emotionType");
				if (TextUtils.equals("youyou", typeEmp)) {
					return true;
				}
			} catch (Exception ignored) {

			}
		}
		return false;
	}

	/**
	 * 解析 引用数据
	 *
	 * @param message      当前消息包括引用数据
	 * @param conversation 当前会话
	 */
	public static Message parseCiteInfo(Message message, Conversation conversation) {
		if (message != null && message.getCiteInfo() != null) {
			Message citeMsg = message.getCiteInfo();

			// The embedded cite message is copied, so the setters below do not change
			// message.getCiteInfo().
			Message cloneMsg = Message.copy(citeMsg);
			// The id comes from the outer message's cite id, parsed as a long, not from the
			// embedded message.
			cloneMsg.setId(Long.parseLong(message.getCiteMsgId()));
			cloneMsg.setMessageFromId(citeMsg.getMessageFromId());
			cloneMsg.setMessageToId(citeMsg.getMessageToId());
			cloneMsg.setBizType(conversation.getBizType());
			cloneMsg.setConversationType(conversation.getType());
			// The sender part of the cite's from-id is compared with the logged-in account,
			// ignoring case, to decide whether the current user wrote the quoted message.
			boolean is_send = StringUtil.equalsIgnoreCase(MessageUtils.parseGroupChatSender(citeMsg.getMessageFromId()), UserSession.getInstance().getAccount());
			if (is_send) {
				cloneMsg.setMessageDirection(MessageDirection.SEND);
				cloneMsg.setReceiptStatus(MessageReceiptStatus.READ);
			} else {
				cloneMsg.setMessageDirection(MessageDirection.RECEIVE);
				cloneMsg.setReceiptStatus(MessageReceiptStatus.UNREAD);
			}

			// Revoke status takes precedence over the sent/received status chosen from direction.
			if ("2".equalsIgnoreCase(citeMsg.getStatus())
					|| "3".equalsIgnoreCase(citeMsg.getStatus())) {
				cloneMsg.setSendStatus(MessageSendStatus.SELF_REVOKE); // 统一使用自己撤回 不展示谁撤回的
			} else {
				if (is_send) {
					cloneMsg.setSendStatus(MessageSendStatus.SENT);
				} else {
					cloneMsg.setSendStatus(MessageSendStatus.RCV);
				}
			}

			cloneMsg.setPartnerId(conversation.getPartnerId());

			return cloneMsg;
		}
		return null;
	}

	public static String processUsername(GroupMember member, String uid, Context context, boolean is_send, boolean shouldSetZero) {
		String name;
		// The fallback order is remark name, then nickname, then the encrypted uid.
		if (member != null) {
			name = member.getRemarkName();
			if (TextUtils.isEmpty(name)) {
				name = member.getUserNickName();
			}
			if (TextUtils.isEmpty(name)) {
				name = StringUtils.encryptUID(uid);
			}
		} else {
			name = StringUtils.encryptUID(uid);
		}

		// For the current user the computed name is ignored and a localized "you" label is used
		// instead.
		if (is_send) {
			return I18nManager.getInstance().getString(context, StringRes.key_im_quote_tips_you_eaa) + " : ";
		} else {
			return name + " : ";
		}
	}
}
