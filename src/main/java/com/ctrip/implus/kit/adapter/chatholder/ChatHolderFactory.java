package com.ctrip.implus.kit.adapter.chatholder;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ChatHolderFactory {
    public static Object createChatHolder(Context p0, int p1) {
        throw new UnsupportedOperationException("TODO"); // holder = ChatHolderFactory.createChatHolder(parent.getContext(), type);
    }
    public static String getViewType(Message p0) {
        throw new UnsupportedOperationException("TODO"); // type = ChatHolderFactory.getViewType(message);
    }
    public static Object createHistoryChatHolder(Context p0, int p1) {
        throw new UnsupportedOperationException("TODO"); // chatHolder = ChatHolderFactory.createHistoryChatHolder(parent.getContext(), viewType);
    }
}
