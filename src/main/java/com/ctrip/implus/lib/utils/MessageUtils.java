package com.ctrip.implus.lib.utils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class MessageUtils {
    public static String generateMsgConTitle(Message p0) {
        throw new UnsupportedOperationException("TODO"); // String msgStr = MessageUtils.generateMsgConTitle(lastMsg);
    }
    public static boolean isSelfSystemRevokeMessage(Message p0) {
        throw new UnsupportedOperationException("TODO"); // if (!MessageUtils.isSelfSystemRevokeMessage(message)) {
    }
    public static boolean isRevokeMessage(Message p0) {
        throw new UnsupportedOperationException("TODO"); // if (MessageUtils.isRevokeMessage(message)) {
    }
    public static String getOtherRevokeMessageText(Message p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // String otherRecallText = MessageUtils.getOtherRevokeMessageText(message, "");
    }
    public static boolean isOtherRevokeMessage(Message p0) {
        throw new UnsupportedOperationException("TODO"); // if (MessageUtils.isOtherRevokeMessage(message)) {
    }
    public static boolean isSelfRevokeMessage(Message p0) {
        throw new UnsupportedOperationException("TODO"); // } else if (MessageUtils.isSelfRevokeMessage(message)) {
    }
    public static boolean isOtherSystemRevokeMessage(Message p0) {
        throw new UnsupportedOperationException("TODO"); // } else if (MessageUtils.isOtherSystemRevokeMessage(message)) {
    }
    public static void generateMsgLocalId() {
        throw new UnsupportedOperationException("TODO"); // message.setLocalId(MessageUtils.generateMsgLocalId());
    }
    public static long getMsgTime(Message p0) {
        throw new UnsupportedOperationException("TODO"); // conversation.setLastActiveTime(MessageUtils.getMsgTime(message));
    }
    public static boolean effectiveID(String p0) {
        throw new UnsupportedOperationException("TODO"); // if (MessageUtils.effectiveID(str)) {
    }
    public static boolean isNeedTransferCard(String p0) {
        throw new UnsupportedOperationException("TODO"); // if (MessageUtils.isNeedTransferCard(text))
    }
    public static boolean isRichTextMessage(String p0) {
        throw new UnsupportedOperationException("TODO"); // else if (MessageUtils.isRichTextMessage(text))
    }
    public static boolean isSystemRevokeMessage(Message p0) {
        throw new UnsupportedOperationException("TODO"); // } else if (MessageUtils.isSystemRevokeMessage(message)) {
    }
    public static Object generateAIMsg(Conversation p0, String p1, String p2, String p3, String p4) {
        throw new UnsupportedOperationException("TODO"); // msgOnCutter = MessageUtils.generateAIMsg(conversation, qaQuestion, relationGuid, questionId, "");
    }
    public static Object parseGroupChatSender(String p0) {
        throw new UnsupportedOperationException("TODO"); // boolean is_send = StringUtil.equalsIgnoreCase(MessageUtils.parseGroupChatSender(citeMsg.getMessageFr
    }
}
