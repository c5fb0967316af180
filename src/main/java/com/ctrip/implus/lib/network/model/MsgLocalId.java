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

public class MsgLocalId {
    private String localId;
    private boolean msgId;

    public String getLocalId() {
        return localId;
    }
    public boolean getMsgId() {
        return msgId;
    }
}
