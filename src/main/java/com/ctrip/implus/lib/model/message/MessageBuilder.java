package com.ctrip.implus.lib.model.message;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class MessageBuilder {
    public static Message createCardMessageWithImageUrl(ConversationType p0, String p1, String p2, String p3, String p4, String p5, String p6) {
        throw new UnsupportedOperationException("TODO"); // Message message = MessageBuilder.createCardMessageWithImageUrl(
    }
    public static Message createTextMessage(ConversationType p0, String p1, String p2, String p3) {
        throw new UnsupportedOperationException("TODO"); // Message message = MessageBuilder.createTextMessage(
    }
    public static Message creatCustomMessage(ConversationType p0, String p1, String p2, String p3) {
        throw new UnsupportedOperationException("TODO"); // Message message = MessageBuilder.creatCustomMessage(
    }
    public static Object creatCustomMessage(ConversationType p0, String p1, String p2) {
        throw new UnsupportedOperationException("TODO"); // queueCardMessage = MessageBuilder.creatCustomMessage(
    }
    public static Message createCustomSystemMessage(ConversationType p0, String p1, String p2, String p3, String p4, boolean p5) {
        throw new UnsupportedOperationException("TODO"); // Message message = MessageBuilder.createCustomSystemMessage(
    }
}
