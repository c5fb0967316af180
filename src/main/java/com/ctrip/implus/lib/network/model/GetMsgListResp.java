package com.ctrip.implus.lib.network.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class GetMsgListResp {
    private boolean haveRest;
    private long firstMessageTime;
    private long lastMessageTime;
    private List<Message> messageList;

    public boolean isHaveRest() {
        return haveRest;
    }
    public long getFirstMessageTime() {
        return firstMessageTime;
    }
    public long getLastMessageTime() {
        return lastMessageTime;
    }
    public List<Message> getMessageList() {
        return messageList;
    }
}
