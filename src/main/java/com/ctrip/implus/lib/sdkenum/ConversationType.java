package com.ctrip.implus.lib.sdkenum;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public enum ConversationType {
    SINGLE, GROUP, SYSTEM_NOTIFY, IQ_NOTIFY, NORMAL;
    public String getValue() {
        throw new UnsupportedOperationException("TODO"); // intent.putExtra("CONVERSATION_TYPE", type.getValue());
    }
}
