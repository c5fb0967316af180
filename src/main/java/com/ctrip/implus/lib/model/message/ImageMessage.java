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

public class ImageMessage {
    public static String getImagePath() {
        throw new UnsupportedOperationException("TODO"); // ((ImageMessage) content).setImagePath(((ImageMessage) currentMessage.getContent()).getImagePath());
    }
    public static String getImageUrl() {
        throw new UnsupportedOperationException("TODO"); // ((ImageMessage) content).setImageUrl(((ImageMessage) currentMessage.getContent()).getImageUrl());
    }
    public static int getThumbHeight() {
        throw new UnsupportedOperationException("TODO"); // ((ImageMessage) content).setThumbHeight(((ImageMessage) currentMessage.getContent()).getThumbHeight(
    }
    public static int getThumbWidth() {
        throw new UnsupportedOperationException("TODO"); // ((ImageMessage) content).setThumbWidth(((ImageMessage) currentMessage.getContent()).getThumbWidth())
    }
    public static String getThumbPath() {
        throw new UnsupportedOperationException("TODO"); // ((ImageMessage) content).setThumbPath(((ImageMessage) currentMessage.getContent()).getThumbPath());
    }
    public static String getThumbUrl() {
        throw new UnsupportedOperationException("TODO"); // ((ImageMessage) content).setThumbUrl(((ImageMessage) currentMessage.getContent()).getThumbUrl());
    }
    public static Object obtainMessageContent(String p0) {
        throw new UnsupportedOperationException("TODO"); // content = ImageMessage.obtainMessageContent(string);
    }
    public static Object serializeMessageContentForAIMessage() {
        throw new UnsupportedOperationException("TODO"); // msgOnCutter = MessageUtils.generateAIMsg(conversation, "", "PICTURE", "", ((ImageMessage) replyMessa
    }
    public static String getExt() {
        throw new UnsupportedOperationException("TODO"); // ext = ((ImageMessage) replyMessage.getContent()).getExt();
    }
}
