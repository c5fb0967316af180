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

public class ConversationUtils {
    public static String getB2B_B2OTitle(Conversation p0, boolean p1, ResultCallBack p2) {
        throw new UnsupportedOperationException("TODO"); // ConversationUtils.getB2B_B2OTitle(conv, true, new ResultCallBack<GroupMember>() {
    }
    public static boolean useOriginalGroupConName(Conversation p0) {
        throw new UnsupportedOperationException("TODO"); // if (ConversationUtils.useOriginalGroupConName(conversation)) {
    }
    public static Conversation getConFromMessage(Message p0) {
        throw new UnsupportedOperationException("TODO"); // Conversation group = ConversationUtils.getConFromMessage(message);
    }
    public static String getConCustomerUid(Conversation p0) {
        throw new UnsupportedOperationException("TODO"); // titleStr = StringUtils.encryptUID(ConversationUtils.getConCustomerUid(chatTarget));
    }
    public static String getB2OTitle(Conversation p0, String p1, boolean p2, ResultCallBack p3) {
        throw new UnsupportedOperationException("TODO"); // ConversationUtils.getB2OTitle(conversationInfo, "", true, new ResultCallBack<GroupMember>() {
    }
    public static String getConTitle(Conversation p0) {
        throw new UnsupportedOperationException("TODO"); // username = ConversationUtils.getConTitle(conversation);
    }
}
