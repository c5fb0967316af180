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

public enum AgentState {
    OFFLINE, OFF_WORK, IDLE;
    public static void fromType(int p0) {
        throw new UnsupportedOperationException("TODO"); // containsTag = selectedAgentStates.contains(AgentState.fromType(i));
    }
    public String getValue() {
        throw new UnsupportedOperationException("TODO"); // attribute.put("state", state.getValue());
    }
}
