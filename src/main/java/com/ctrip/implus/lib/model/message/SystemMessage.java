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

public class SystemMessage {
    private SystemMessageType type;
    private String content;

    public SystemMessageType getType() {
        return type;
    }
    public String getContent() {
        return content;
    }
    public static void obtain(String p0, SystemMessageType p1) {
        throw new UnsupportedOperationException("TODO"); // content = SystemMessage.obtain(string, SystemMessageType.SYSTEM_DEFAULT);
    }
}
