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

public class CustomSystemMessage {
    private String see;
    private int visible;
    private String action;
    private String sid;

    public static String getTitle() {
        throw new UnsupportedOperationException("TODO"); // String contentText = ((CustomSystemMessage) currentMessage.getContent()).getTitle();
    }
    public String getSee() {
        return see;
    }
    public int getVisible() {
        return visible;
    }
    public String getAction() {
        return action;
    }
    public static Object obtainMessageContent(String p0) {
        throw new UnsupportedOperationException("TODO"); // content = CustomSystemMessage.obtainMessageContent(string);
    }
    public String getSid() {
        return sid;
    }
    public static String getExt() {
        throw new UnsupportedOperationException("TODO"); // String ext = ((CustomSystemMessage) message.getContent()).getExt();
    }
}
