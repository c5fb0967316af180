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

public class CustomMessage {
    private String see;
    private int visible;
    private String cardHide;
    private String content;
    private String actionCode;
    private String sid;

    public String getSee() {
        return see;
    }
    public int getVisible() {
        return visible;
    }
    public String getCardHide() {
        return cardHide;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String p0) {
        this.content = p0;
    }
    public String getActionCode() {
        return actionCode;
    }
    public static Object obtainMessageContent(String p0) {
        throw new UnsupportedOperationException("TODO"); // content = CustomMessage.obtainMessageContent(string);
    }
    public String getSid() {
        return sid;
    }
    public static void obtain(String p0) {
        throw new UnsupportedOperationException("TODO"); // queueCardMessage.setContent(CustomMessage.obtain(customMessage.toJSONString()));
    }
}
