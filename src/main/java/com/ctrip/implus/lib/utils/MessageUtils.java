/*
 * Static helpers that classify and describe messages and hold no state. Revoke checks read two
 * separate fields: the send status marks revokes of own messages and the read status marks revokes
 * of received ones. isRevokeMessage combines all four cases. generateMsgConTitle first turns any
 * revoked message into a fixed notice, then maps the content class to a digest. Other helpers make
 * local ids, pick the timestamp that fits the direction, parse group sender ids and build robot
 * command messages as JSON custom messages.
 */
package com.ctrip.implus.lib.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;

import java.util.UUID;

/** Message helpers: ids, times, revoke states, list digests and AI command messages. */
public class MessageUtils {
    public static String generateMsgLocalId() {
        // A random UUID with its hyphens removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Server ids are usable unless empty or a placeholder ("-1", "0"). */
    public static boolean effectiveID(String id) {
        return !TextUtils.isEmpty(id) && !"-1".equals(id) && !"0".equals(id);
    }

    public static long getMsgTime(Message m) {
        if (m == null) return 0L;
        // Sent messages are dated by send time and received ones by receive time. A null message
        // gives 0.
        return m.getMessageDirection() == MessageDirection.SEND ? m.getSendTime() : m.getReceivedTime();
    }

    public static boolean isSelfRevokeMessage(Message m) {
        return m != null && m.getSendStatus() == MessageSendStatus.SELF_REVOKE;
    }

    public static boolean isOtherRevokeMessage(Message m) {
        return m != null && m.getReadStatus() == MessageReadStatus.OTHER_REVOKE;
    }

    public static boolean isSelfSystemRevokeMessage(Message m) {
        return m != null && m.getSendStatus() == MessageSendStatus.SYSTEM_REVOKE;
    }

    public static boolean isOtherSystemRevokeMessage(Message m) {
        return m != null && m.getReadStatus() == MessageReadStatus.SYSTEM_REVOKE;
    }

    public static boolean isSystemRevokeMessage(Message m) {
        return isSelfSystemRevokeMessage(m) || isOtherSystemRevokeMessage(m);
    }

    public static boolean isRevokeMessage(Message m) {
        return isSelfRevokeMessage(m) || isOtherRevokeMessage(m) || isSystemRevokeMessage(m);
    }

    /** Notice shown in place of a message the other side recalled. */
    public static String getOtherRevokeMessageText(Message m, String name) {
        // An empty or null name falls back to the generic word for the other party.
        return (TextUtils.isEmpty(name) ? "对方" : name) + "撤回了一条消息";
    }

    /** Group sender ids look like "group/uid" or "uid@host"; returns the uid part. */
    public static String parseGroupChatSender(String fromId) {
        if (fromId == null) return null;
        // Example: "g1/alice@host" becomes "alice@host" after the last '/', then "alice" before
        // the first '@'. An id with neither separator is returned unchanged.
        String s = fromId.contains("/") ? fromId.substring(fromId.lastIndexOf('/') + 1) : fromId;
        return s.contains("@") ? s.substring(0, s.indexOf('@')) : s;
    }

    /** A single link (with or without scheme) that can be sent as a card. */
    public static boolean isNeedTransferCard(String text) {
        // The text is trimmed and the whole string must be one URL, so text with words around a
        // link does not qualify.
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    /** Text that is a JSON object is sent as a rich (custom) message. */
    public static boolean isRichTextMessage(String text) {
        // A cheap prefix check comes before parsing: plain text or a JSON array returns false
        // without calling the parser, and any parse failure also gives false.
        if (TextUtils.isEmpty(text) || !text.trim().startsWith("{")) return false;
        try {
            return JSON.parseObject(text) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** A custom message carrying a robot command request (question, command, question id, payload). */
    public static Message generateAIMsg(Conversation conversation, String question, String command, String questionId, String content) {
        JSONObject json = new JSONObject();
        json.put("title", question);
        json.put("command", command);
        json.put("questionId", questionId);
        json.put("content", content);
        // conversation must be non-null. The four arguments become the title, command, questionId
        // and content keys of the JSON payload, and the thread id is copied from the conversation.
        Message m = MessageBuilder.creatCustomMessage(conversation.getType(), conversation.getPartnerId(), conversation.getBizType(), json.toJSONString());
        m.setThreadId(conversation.getThreadId());
        return m;
    }

    /** Digest of a message for conversation lists and notifications. */
    public static String generateMsgConTitle(Message m) {
        if (m == null) return "";
        if (isRevokeMessage(m)) return "[消息已撤回]";
        return generateMsgConTitle(m.getContent());
    }

    public static String generateMsgConTitle(MessageContent c) {
        // The first matching instanceof branch wins, so the order matters wherever one content
        // class extends another.
        if (c instanceof TextMessage) return ((TextMessage) c).getText();
        if (c instanceof ImageMessage) return "[图片]";
        if (c instanceof AudioMessage) return "[语音]";
        if (c instanceof VideoMessage) return "[视频]";
        if (c instanceof FileMessage) return "[文件]";
        if (c instanceof LocationMessage) return "[位置]";
        if (c instanceof CardMessage) return ((CardMessage) c).getTitle();
        if (c instanceof CustomSystemMessage) return ((CustomSystemMessage) c).getTitle();
        if (c instanceof SystemMessage) return ((SystemMessage) c).getContent();
        if (c instanceof CustomMessage) {
            JSONObject o;
            try {
                // A custom payload that is not valid JSON, or that has no title, gives the generic
                // placeholder instead of throwing.
                o = JSON.parseObject(((CustomMessage) c).getContent());
            } catch (Exception e) {
                o = null;
            }
            String t = o == null ? null : o.getString("title");
            return TextUtils.isEmpty(t) ? "[消息]" : t;
        }
        // Null or unrecognised content gives an empty digest.
        return "";
    }
}
