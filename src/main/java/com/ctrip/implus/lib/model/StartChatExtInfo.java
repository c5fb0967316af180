package com.ctrip.implus.lib.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class StartChatExtInfo {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }
    public String getMessage() {
        return message;
    }
    public static String serialStartChatExtInfo(StartChatExtInfo p0) {
        throw new UnsupportedOperationException("TODO"); // L.d("restartChatExtInfo:" + StartChatExtInfo.serialStartChatExtInfo(readyConversation.getStartChatEx
    }
}
